/* The host's part: fills the stand-in's tables from a JSON file, runs each plug-in, prints what came back. */
package kd.taxc.tdm.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.list.IListColumn;
import kd.bos.servicehelper.OperationLogServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.ReferenceServiceHelper;
import kd.taxc.tdm.formplugin.realestateRevCost.RoomRevenueImportPlugin;
import kd.taxc.tdm.formplugin.realestateRevCost.RoomRevenueListPlugin;
import kd.taxc.tdm.formplugin.task.AccountDeleteTask;

/**
 * Drives the plug-ins the way the host would, against in-memory tables; the JSON file named by the
 * first argument must hold tables, references, a list object with scheme, common, fast and columns
 * arrays, an imports array and a deletes array.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        JSONObject input = JSON.parseObject(Files.readString(Path.of(args[0])));
        // Filling comes first so that queries made by the plug-ins find the rows.
        fill(input);

        JSONObject list = input.getJSONObject("list");
        RoomRevenueListPlugin listPlugin = new RoomRevenueListPlugin();
        // The view is the plug-in's own, so the visibility printed below reads what this call set.
        listPlugin.afterCreateNewData(null);
        // The three lists are printed afterwards from these same args, so the output shows what
        // the plug-in left in each panel.
        FilterContainerInitArgs filters = new FilterContainerInitArgs(filterColumns(list, "scheme"),
                filterColumns(list, "common"), filterColumns(list, "fast"));
        listPlugin.filterContainerInit(filters);
        List<IListColumn> columns = new ArrayList<>();
        // Each key becomes a column whose field key is that string; a non-string entry fails the
        // cast.
        list.getJSONArray("columns").forEach(key -> columns.add(() -> (String) key));
        listPlugin.beforeCreateListColumns(new BeforeCreateListColumnsArgs(columns));
        System.out.println("importdata visible: " + listPlugin.getView().isVisible("importdata"));
        System.out.println("filters: scheme " + filters.getSchemeFilterColumns() + ", common "
                + filters.getCommonFilterColumns() + ", fast " + filters.getFastFilterColumns());
        System.out.println("list columns: " + columns.stream().map(IListColumn::getListFieldKey).collect(Collectors.toList()));

        List<ImportBillData> rows = new ArrayList<>();
        JSONArray imports = input.getJSONArray("imports");
        for (int i = 0; i < imports.size(); i++) {
            // Rows are numbered from 1, so the failure indexes printed below count from 1 as well.
            rows.add(new ImportBillData(i + 1, imports.getJSONObject(i)));
        }
        ImportLogger logger = new ImportLogger();
        // The base importBatch runs beforeSave, which can log failures and drop rows from the
        // list, so the rows printed next are only the kept ones.
        new RoomRevenueImportPlugin().importBatch(rows, logger);
        logger.failed.forEach((index, message) -> System.out.println("import row " + index + " failed: " + message));
        rows.forEach(row -> System.out.println("import row " + row.getStartIndex() + " kept: " + row.getData()));

        for (Object delete : input.getJSONArray("deletes")) {
            // A new task per entry keeps progress and customdata to that one delete; each entry
            // needs pkIds, selectedNumbers and orgId, as the tests pass them.
            AccountDeleteTask task = new AccountDeleteTask();
            task.execute(null, (JSONObject) delete);
            System.out.println("delete " + delete + ": " + task.progress + " " + task.customdata);
        }
        // Log entries accumulate over all deletes, so they print once at the end.
        OperationLogServiceHelper.ENTRIES.forEach(entry -> System.out.println("log: " + entry));
        System.out.println("tdm_account left: " + QueryServiceHelper.table("tdm_account"));
        System.out.println("tdm_account_summary left: " + QueryServiceHelper.table("tdm_account_summary"));
    }

    /** Fills the tables and the declared references of the input. */
    public static void fill(JSONObject input) {
        // Rows are appended to any table already there, so calling fill twice adds rows; nested
        // JSON objects become nested records, which dotted filters such as taxorg.number can
        // reach.
        input.getJSONObject("tables").forEach((entity, rows) ->
                ((JSONArray) rows).forEach(row -> QueryServiceHelper.table(entity).add(toObject((JSONObject) row))));
        // Keys are "table.field" of a referring row; a repeated key keeps the last entity.
        input.getJSONObject("references").forEach((field, entity) -> ReferenceServiceHelper.REFERENCES.put(field, (String) entity));
    }

    private static DynamicObject toObject(JSONObject json) {
        DynamicObject object = new DynamicObject();
        // Only objects are converted recursively; arrays stay JSON arrays.
        json.forEach((key, value) -> object.set(key, value instanceof JSONObject ? toObject((JSONObject) value) : value));
        return object;
    }

    private static List<FilterColumn> filterColumns(JSONObject list, String panel) {
        return list.getJSONArray(panel).stream().map(name -> new FilterColumn((String) name)).collect(Collectors.toList());
    }
}
