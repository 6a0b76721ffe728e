/* Stand-in for the host platform: the base of list plug-ins, with a view of its own. */
package kd.bos.list.plugin;

import java.util.EventObject;

import kd.bos.form.FormView;
import kd.bos.form.events.FilterContainerInitArgs;

public abstract class AbstractListPlugin {
    private final FormView view = new FormView();

    public FormView getView() {
        return view;
    }

    public void afterCreateNewData(EventObject e) {
    }

    public void filterContainerInit(FilterContainerInitArgs args) {
    }
}
