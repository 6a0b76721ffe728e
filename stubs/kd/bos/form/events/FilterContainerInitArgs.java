/* Stand-in for the host platform: the scheme, common and fast filter columns of a list. */
package kd.bos.form.events;

import java.util.List;

import kd.bos.filter.FilterColumn;

public class FilterContainerInitArgs {
    private final List<FilterColumn> scheme;
    private final List<FilterColumn> common;
    private final List<FilterColumn> fast;

    public FilterContainerInitArgs(List<FilterColumn> scheme, List<FilterColumn> common, List<FilterColumn> fast) {
        this.scheme = scheme;
        this.common = common;
        this.fast = fast;
    }

    public List<FilterColumn> getSchemeFilterColumns() {
        return scheme;
    }

    public List<FilterColumn> getCommonFilterColumns() {
        return common;
    }

    public List<FilterColumn> getFastFilterColumns() {
        return fast;
    }
}
