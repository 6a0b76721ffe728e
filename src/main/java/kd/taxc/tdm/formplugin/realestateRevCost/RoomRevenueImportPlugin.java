/*
 * Before imported room revenue rows are saved, each row is checked for a tax organization, tax
 * project, stage, building and room number. A row missing any of the five, or whose numbers match
 * no bastax_room record, is logged as failed and removed from the batch. Each remaining row has
 * its room value replaced so that it points at the matched room by id instead of by number.
 */
package kd.taxc.tdm.formplugin.realestateRevCost;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.form.plugin.impt.BatchImportPlugin;
import kd.bos.form.plugin.impt.ImportBillData;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class RoomRevenueImportPlugin extends BatchImportPlugin {
    @Override
    protected void beforeSave(List<ImportBillData> billdatas, ImportLogger logger) {
        // Base-class handling runs before the per-row checks below.
        super.beforeSave(billdatas, logger);
        // An explicit iterator is needed because failed rows are dropped with it.remove();
        // removing through the list inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<ImportBillData> it = billdatas.iterator();
        while (it.hasNext()) {
            ImportBillData data = it.next();
            // The start index is the row position the logger attaches each failure message to.
            int index = data.getStartIndex();
            JSONObject taxorg = data.getData().getJSONObject("taxorg");
            // taxorg and room arrive as nested objects holding a number key; a missing object
            // becomes "" so the emptiness check below rejects the row.
            String taxorgNumber = taxorg == null ? "" : taxorg.getString("number");
            String taxprojectnumber = data.getData().getString("taxprojectnumber");
            String stagenumber = data.getData().getString("stagenumber");
            String buildingnumber = data.getData().getString("buildingnumber");
            JSONObject room = data.getData().getJSONObject("room");
            String roomnumber = room == null ? "" : room.getString("number");
            // Any single blank among the five numbers fails the whole row.
            if (StringUtils.isEmpty(taxorgNumber) || StringUtils.isEmpty(taxprojectnumber) || StringUtils.isEmpty(stagenumber) || StringUtils.isEmpty(buildingnumber)
                    || StringUtils.isEmpty(roomnumber)) {
                String errorInfo = ResManager.loadKDString("税务组织编码、税务项目编码、工程分期编码、楼栋编码和房间编码均不能为空。",
                        "RoomRevenueImportPlugin_0", "taxc-tdm-formplugin", new Object[0]);
                logger.log(index, errorInfo).fail();
                it.remove();
                continue;
            }
            QFilter taxorgFilter = new QFilter("taxorg.number", "=", taxorgNumber);
            QFilter taxprojectFilter = new QFilter("taxproject.number", "=", taxprojectnumber);
            QFilter stageFilter = new QFilter("stage.number", "=", stagenumber);
            QFilter buildingFilter = new QFilter("building.number", "=", buildingnumber);
            QFilter roomFilter = new QFilter("number", "=", roomnumber);
            // The room must match on organization, project, stage, building and room number
            // together; only its id is read.
            DynamicObject sysRoomData = QueryServiceHelper.queryOne("bastax_room", "id", new QFilter[]{taxorgFilter, taxprojectFilter, stageFilter, buildingFilter, roomFilter});
            if (sysRoomData == null) {
                String errorInfo = ResManager.loadKDString("系统中不存在与税务组织编码、税务项目编码、工程分期编码、楼栋编码和房间编码匹配的房间基础信息。",
                        "RoomRevenueImportPlugin_1", "taxc-tdm-formplugin", new Object[0]);
                logger.log(index, errorInfo).fail();
                it.remove();
                continue;
            }
            // The room number is swapped for an object whose importprop names id and which carries
            // the found id, e.g. {"importprop":"id","id":<matched id>}.
            JSONObject roomjson = new JSONObject();
            roomjson.put("importprop", "id");
            roomjson.put("id", sysRoomData.get("id"));
            data.getData().put("room", roomjson);
        }
    }
}
