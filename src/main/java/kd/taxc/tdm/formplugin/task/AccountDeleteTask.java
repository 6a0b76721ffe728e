/*
 * Runs as a background task that deletes the selected account records together with their child
 * records. It reads pkIds, selectedNumbers and orgId from the task parameters and loads the
 * matching nodes and their children. It then checks for references first from tdm_account and then
 * from tdm_account_summary. Any reference, or an empty lookup, stops the task before anything is
 * deleted. Otherwise summary rows and then account rows are deleted by the same id list. Progress
 * is reported at 0, 10, 30, 50, 70, 90 and 100 percent. The outcome goes back through
 * feedbackCustomdata as a map whose success value is the string "true" or "false", with a message
 * on failure.
 */
package kd.taxc.tdm.formplugin.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.taxc.tdm.business.account.TaxcAccountBusiness;
import kd.taxc.tdm.common.util.AppLogUtils;
import kd.taxc.tdm.common.util.ObjectUtils;

public class AccountDeleteTask extends AbstractTask {
    private static final Log logger = LogFactory.getLog(AccountDeleteTask.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        // 显示进度条,并更新进度条到10%
        this.feedbackProgress(0, ResManager.loadKDString("已经进入任务执行环节，开始执行任务",
                "AccountDeleteTask_0", "taxc-tdm-formplugin", new Object[0]), null);
        // The casts are unchecked, so the caller must put pkIds and selectedNumbers into the map
        // as lists; selectedNumbers is used only in the final success log.
        List<Object> pkIds = (List<Object>) map.get("pkIds");
        List<String> selectedNumbers = (List<String>) map.get("selectedNumbers");
        Long orgId = ObjectUtils.toLong(map.get("orgId"));
        this.feedbackProgress(10, ResManager.loadKDString("查询当前节点以及子节点信息",
                "AccountDeleteTask_1", "taxc-tdm-formplugin", new Object[0]), null);



        this.feedbackProgress(10);
        // Each returned row must expose an id column, which is collected below for the deletes.
        DynamicObjectCollection objs = TaxcAccountBusiness.getChildrenDynamicObject(pkIds, orgId);
        // An empty or null result means the records are already gone; the task reports failure at
        // 100% with a "data no longer exists" message instead of deleting.
        if (objs == null || objs.size() == 0) {
            this.feedbackProgress(100, ResManager.loadKDString("任务执行失败",
                    "AccountDeleteTask_2", "taxc-tdm-formplugin", new Object[0]), null);
            HashMap<String, Object> result = new HashMap<>();
            result.put("success", "false");
            result.put("message", ResManager.loadKDString("数据已不存在。", "AccountDeleteTask_3",
                    "taxc-tdm-formplugin", new Object[0]));
            this.feedbackCustomdata(result);
            return;
        }
        this.feedbackProgress(30, ResManager.loadKDString("查询科目表数据引用关系",
                "AccountDeleteTask_4", "taxc-tdm-formplugin", new Object[0]), null);
        this.feedbackProgress(30);
        List<Object> ids = new ArrayList<>();
        // Ids are gathered once so the same list drives both the summary and the account deletes.
        objs.forEach(row -> ids.add(row.get("id")));
        // A non-empty list holds the numbers of rows still referenced, and the task aborts before
        // any delete.
        List<String> numbers = TaxcAccountBusiness.checkRefrenceResult("tdm_account", objs);
        if (numbers.size() > 0) {
            // Referenced numbers are joined with 、, e.g. ["1001","1002"] becomes "1001、1002".
            String numberStr = StringUtils.join(numbers.toArray(), "、");
            String message = String.format(ResManager.loadKDString("删除失败，存在数据已被引用：%s", "AccountDeleteTask_5",
                    "taxc-tdm-formplugin", new Object[0]), numberStr);
            // The failure is also written to the operation log under tdm_account with the delete
            // operation name.
            AppLogUtils.addLog("tdm_account", ResManager.loadKDString("删除", "AccountDeleteTask_6",
                    "taxc-tdm-formplugin", new Object[0]), String.format(ResManager.loadKDString("删除失败，存在数据已被引用：%s",
                    "AccountDeleteTask_5", "taxc-tdm-formplugin", new Object[0]), numberStr));
            this.feedbackProgress(100, ResManager.loadKDString("任务执行失败",
                    "AccountDeleteTask_2", "taxc-tdm-formplugin", new Object[0]), null);
            HashMap<String, Object> result = new HashMap<>();
            result.put("success", "false");
            result.put("message", message);
            this.feedbackCustomdata(result);
            return;
        }
        this.feedbackProgress(50, ResManager.loadKDString("查询科目汇总表数据引用关系",
                "AccountDeleteTask_7", "taxc-tdm-formplugin", new Object[0]), null);
        // A second reference check runs against the summary table; its user message names that
        // table, while the operation log line uses the account template.
        List<String> summaryNumbers = TaxcAccountBusiness.checkRefrenceResult("tdm_account_summary", objs);
        if (summaryNumbers.size() > 0) {
            String summaryNumberStr = StringUtils.join(summaryNumbers.toArray(), "、");
            String message = String.format(ResManager.loadKDString("删除失败，科目汇总表存在数据已被引用：%s", "AccountDeleteTask_8",
                    "taxc-tdm-formplugin", new Object[0]), summaryNumberStr);
            AppLogUtils.addLog("tdm_account", ResManager.loadKDString("删除", "AccountDeleteTask_6",
                    "taxc-tdm-formplugin", new Object[0]), String.format(ResManager.loadKDString("删除失败，存在数据已被引用：%s",
                    "AccountDeleteTask_5", "taxc-tdm-formplugin", new Object[0]), summaryNumberStr));
            this.feedbackProgress(100, ResManager.loadKDString("任务执行失败",
                    "AccountDeleteTask_2", "taxc-tdm-formplugin", new Object[0]), null);
            HashMap<String, Object> result = new HashMap<>();
            result.put("success", "false");
            result.put("message", message);
            this.feedbackCustomdata(result);
            return;
        }
        this.feedbackProgress(70, ResManager.loadKDString("删除科目汇总表数据",
                "AccountDeleteTask_9", "taxc-tdm-formplugin", new Object[0]), null);
        // Summary rows are removed first, then account rows, both keyed by the ids gathered above.
        TaxcAccountBusiness.deleteAccountSummaryByIds(ids);
        this.feedbackProgress(90, ResManager.loadKDString("删除科目汇总表数据",
                "AccountDeleteTask_9", "taxc-tdm-formplugin", new Object[0]), null);
        TaxcAccountBusiness.deleteAccountByIds(ids);
        // The success log lists only the numbers the user selected, not the child numbers found,
        // e.g. ["A","B"] gives "A、B".
        String msg = StringUtils.join(selectedNumbers.toArray(), "、");
        AppLogUtils.addLog("tdm_account", ResManager.loadKDString("删除", "AccountDeleteTask_6",
                "taxc-tdm-formplugin", new Object[0]), String.format(ResManager.loadKDString("编号%s删除成功",
                "AccountDeleteTask_10", "taxc-tdm-formplugin", new Object[0]), msg));
        this.feedbackProgress(100, ResManager.loadKDString("任务执行完成", "AccountDeleteTask_11",
                "taxc-tdm-formplugin", new Object[0]), null);
        // On success the map carries only success, with no message key.
        HashMap<String, Object> result = new HashMap<>();
        result.put("success", "true");
        this.feedbackCustomdata(result);
    }
}
