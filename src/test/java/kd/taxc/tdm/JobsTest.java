/*
 * Checks the list plug-in, the import plug-in, the account delete task, the descendant lookup and
 * toLong against in-memory tables. Before each test the shared tables, log and references are
 * cleared and refilled with one room, an account chain A (1) ← A1 (2) ← A11 (3) in organization 9,
 * an account X (4) in organization 8, summaries 1 to 3, and one use row with a 3 and s 2. Delete
 * tests then declare which use field refers to which entity, which turns that row into a
 * reference.
 */
package kd.taxc.tdm;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.entity.plugin.ImportLogger;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.list.IListColumn;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.OperationLogServiceHelper;
import kd.bos.servicehelper.ReferenceServiceHelper;
import kd.taxc.tdm.business.account.TaxcAccountBusiness;
import kd.taxc.tdm.common.util.ObjectUtils;
import kd.taxc.tdm.example.Example;
import kd.taxc.tdm.formplugin.realestateRevCost.RoomRevenueImportPlugin;
import kd.taxc.tdm.formplugin.realestateRevCost.RoomRevenueListPlugin;
import kd.taxc.tdm.formplugin.task.AccountDeleteTask;
import org.junit.Before;
import org.junit.Test;

public class JobsTest {
    @Before
    public void fill() {
        // The helpers keep their data in static fields, so without clearing, rows and log entries
        // would leak between tests.
        QueryServiceHelper.TABLES.clear();
        OperationLogServiceHelper.ENTRIES.clear();
        ReferenceServiceHelper.REFERENCES.clear();
        Example.fill(JSON.parseObject("{tables:{bastax_room:[{id:5,number:'R',taxorg:{number:'O'},taxproject:{number:'P'},"
                + "stage:{number:'S'},building:{number:'B'}}],tdm_account:[{id:1,number:'A',org:9},{id:2,number:'A1',parent:1,org:9},"
                + "{id:3,number:'A11',parent:2,org:9},{id:4,number:'X',org:8}],tdm_account_summary:[{id:1},{id:2},{id:3}],"
                + "use:[{a:3,s:2}]},references:{}}"));
    }

    @Test
    public void listHidesImportData() {
        RoomRevenueListPlugin plugin = new RoomRevenueListPlugin();
        plugin.afterCreateNewData(null);
        assertEquals(false, plugin.getView().isVisible("importdata"));
    }

    @Test
    public void listStripsFilterPanels() {
        List<FilterColumn> scheme = columns("billno", "name"), common = columns("auditor.name", "name"), fast = columns("name", "createtime");
        new RoomRevenueListPlugin().filterContainerInit(new FilterContainerInitArgs(scheme, common, fast));
        // A filter column prints as its field name, so this asserts that billno, auditor.name and
        // createtime were removed in place and name stayed in each panel.
        assertEquals("[name][name][name]", "" + scheme + common + fast);
    }

    @Test
    public void listDropsBillColumns() {
        // A mutable copy is needed because the plug-in removes columns from this very list.
        List<IListColumn> columns = new ArrayList<>(List.of(() -> "billno", () -> "name", () -> "billstatus"));
        new RoomRevenueListPlugin().beforeCreateListColumns(new BeforeCreateListColumnsArgs(columns));
        assertEquals(List.of("name"), columns.stream().map(IListColumn::getListFieldKey).toList());
    }

    @Test
    public void importFailsBlankAndUnmatchedAndPointsAtRoom() {
        String row = "{taxorg:{number:'O'},taxprojectnumber:'P',stagenumber:'S',buildingnumber:'%s',room:{number:'R'}}";
        List<ImportBillData> rows = new ArrayList<>();
        // Start indexes are 0, 1, 2: a blank building fails row 0, building C matches no room
        // (whose building is B) and fails row 1, and B is kept.
        for (String building : new String[]{"", "C", "B"}) {
            rows.add(new ImportBillData(rows.size(), JSON.parseObject(String.format(row, building))));
        }
        ImportLogger logger = new ImportLogger();
        new RoomRevenueImportPlugin().importBatch(rows, logger);
        assertEquals("[0, 1]", logger.failed.keySet().toString());
        assertEquals(1, rows.size());
        // The kept row's room is rewritten to point at the matching room by its id, 5.
        assertEquals("{\"importprop\":\"id\",\"id\":5}", rows.get(0).getData().getString("room"));
    }

    /**
     * Only references are added, with an empty tables object; orgId goes in as the text "9" and
     * selectedNumbers is always ["A"], which is why the log below names A.
     */
    private static AccountDeleteTask delete(String references, Object... pkIds) {
        Example.fill(JSON.parseObject("{tables:{},references:" + references + "}"));
        AccountDeleteTask task = new AccountDeleteTask();
        task.execute(null, Map.of("pkIds", List.of(pkIds), "selectedNumbers", List.of("A"), "orgId", "9"));
        return task;
    }

    @Test
    public void deleteFailsWhenNotFound() {
        // Account 4 belongs to organization 8, so nothing is found under organization 9.
        assertEquals("{success=false, message=数据已不存在。}", delete("{}", 4).customdata.toString());
    }

    @Test
    public void deleteFailsWhenAccountReferenced() {
        // use.a is 3, the id of A11, a grandchild of account 1, so the descendant check fails on
        // A11 and all four accounts remain.
        assertEquals("删除失败，存在数据已被引用：A11", delete("{'use.a':'tdm_account'}", 1).customdata.get("message"));
        assertEquals(4, QueryServiceHelper.table("tdm_account").size());
    }

    @Test
    public void deleteFailsWhenSummaryReferenced() {
        // use.s is 2, a summary id shared with account A1, so the failure names A1 and all three
        // summaries remain.
        assertEquals("删除失败，科目汇总表存在数据已被引用：A1", delete("{'use.s':'tdm_account_summary'}", 1).customdata.get("message"));
        assertEquals(3, QueryServiceHelper.table("tdm_account_summary").size());
    }

    @Test
    public void deleteRemovesSummaryThenAccountsAtAnyDepth() {
        // Deleting account 2 also removes its child 3, so summaries 2 and 3 go, leaving id 1, and
        // accounts 1 and 4 are left.
        AccountDeleteTask task = delete("{}", 2);
        assertEquals("{success=true}", task.customdata.toString());
        assertEquals(9, task.progress.size());
        assertEquals("[tdm_account 删除: 编号A删除成功]", OperationLogServiceHelper.ENTRIES.toString());
        assertEquals("[{id=1}]", QueryServiceHelper.table("tdm_account_summary").toString());
        assertEquals(2, QueryServiceHelper.table("tdm_account").size());
    }

    @Test
    public void childrenAreOfTheOrganization() {
        // Id 4 is in organization 8 and dropped; the order is the root, then each level below it.
        assertEquals(List.of("A", "A1", "A11"), TaxcAccountBusiness.getChildrenDynamicObject(List.of(1, 4), 9L).stream().map(row -> row.get("number")).toList());
    }

    @Test
    public void toLongTakesNumbersAndNumericText() {
        // An Integer takes the Number path, while " 7 " is trimmed before parsing; blank text
        // gives null.
        assertEquals(List.of(7L, 7L), List.of(ObjectUtils.toLong(7), ObjectUtils.toLong(" 7 ")));
        assertEquals(null, ObjectUtils.toLong(" "));
    }

    private static List<FilterColumn> columns(String... names) {
        return Stream.of(names).map(FilterColumn::new).collect(Collectors.toList());
    }
}
