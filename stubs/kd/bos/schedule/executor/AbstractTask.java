/* Stand-in for the host platform: the base of scheduled tasks, recording the progress and custom data they report. */
package kd.bos.schedule.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;

public abstract class AbstractTask {
    public final List<String> progress = new ArrayList<>();
    public Map<String, Object> customdata;

    public abstract void execute(RequestContext requestContext, Map<String, Object> map) throws KDException;

    public void feedbackProgress(int percent, String desc, Map<String, Object> data) {
        progress.add(percent + "% " + desc);
    }

    public void feedbackProgress(int percent) {
        progress.add(percent + "%");
    }

    public void feedbackCustomdata(Map<String, Object> data) {
        customdata = data;
    }
}
