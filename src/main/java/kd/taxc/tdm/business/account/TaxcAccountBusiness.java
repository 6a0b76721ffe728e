/*
 * Finds an organization's accounts plus all their descendants through the parent field, reports
 * which rows are referenced from records of an entity, and deletes account and account-summary
 * records by id. Rows from getChildrenDynamicObject carry id and number, which is what
 * checkRefrenceResult reads, and a summary record is matched by its account's id.
 */
package kd.taxc.tdm.business.account;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.ReferenceServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

public class TaxcAccountBusiness {
    private static final String ACCOUNT = "tdm_account";
    private static final String ACCOUNT_SUMMARY = "tdm_account_summary";

    /** The organization's accounts with the given ids, then their children at any depth. */
    public static DynamicObjectCollection getChildrenDynamicObject(List<Object> pkIds, Long orgId) {
        QFilter orgFilter = new QFilter("org", "=", orgId);
        DynamicObjectCollection rows = QueryServiceHelper.query(ACCOUNT, "id,number", new QFilter[]{new QFilter("id", "in", pkIds), orgFilter});
        List<Object> ids = new ArrayList<>();
        rows.forEach(row -> ids.add(row.get("id")));
        List<Object> parents = ids;
        // Walks breadth-first, one query per level, always inside orgId: with accounts 1←2←3 and
        // pkIds [1], the rows come out 1, then 2, then 3, and the loop ends on the empty fourth
        // level; empty pkIds give an empty result.
        while (!parents.isEmpty()) {
            List<Object> children = new ArrayList<>();
            for (DynamicObject child : QueryServiceHelper.query(ACCOUNT, "id,number", new QFilter[]{new QFilter("parent", "in", parents), orgFilter})) {
                // Skipping ids already seen keeps a row from being added twice and ends the loop
                // even if parent links form a cycle.
                if (!ids.contains(child.get("id"))) {
                    rows.add(child);
                    children.add(child.get("id"));
                }
            }
            ids.addAll(children);
            parents = children;
        }
        return rows;
    }

    /** The numbers of the rows whose record of the entity, by the same id, is referenced. */
    public static List<String> checkRefrenceResult(String entity, DynamicObjectCollection objs) {
        List<String> numbers = new ArrayList<>();
        for (DynamicObject obj : objs) {
            if (ReferenceServiceHelper.isReferenced(entity, obj.get("id"))) {
                numbers.add(String.valueOf(obj.get("number")));
            }
        }
        return numbers;
    }

    public static void deleteAccountSummaryByIds(List<Object> ids) {
        DeleteServiceHelper.delete(ACCOUNT_SUMMARY, new QFilter[]{new QFilter("id", "in", ids)});
    }

    public static void deleteAccountByIds(List<Object> ids) {
        DeleteServiceHelper.delete(ACCOUNT, new QFilter[]{new QFilter("id", "in", ids)});
    }
}
