/*
 * Adjusts the room revenue list view: it hides the importdata control when data is created, strips
 * bill, status and audit fields from the filter panels, and drops the billno and billstatus
 * columns from the list.
 */
package kd.taxc.tdm.formplugin.realestateRevCost;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.list.IListColumn;
import kd.bos.list.plugin.AbstractListPlugin;

public class RoomRevenueListPlugin extends AbstractListPlugin {
    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        this.getView().setVisible(false, "importdata");
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        // The same hide list is applied to the scheme, common and fast filter areas, matched
        // exactly against each column's field name.
        List<String> hideList = Arrays.asList("billno", "createtime", "billstatus", "creator.number", "creator.name", "modifier.number", "modifier.name", "modifytime", "auditor.number", "auditor.name", "auditdate");
        args.getSchemeFilterColumns().removeIf((column) -> {
            return hideList.contains(column.getFieldName());
        });
        args.getCommonFilterColumns().removeIf((column) -> {
            return hideList.contains(column.getFieldName());
        });
        args.getFastFilterColumns().removeIf((column) -> {
            return hideList.contains(column.getFieldName());
        });
    }

    /**
     * Columns are matched here by list field key rather than field name, and only the bill number
     * and status columns are removed.
     */
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        List<String> hideList = Arrays.asList("billno", "billstatus");
        List<IListColumn> listColumns = args.getListColumns();
        listColumns.removeIf((column) -> {
            return hideList.contains(column.getListFieldKey());
        });
    }
}
