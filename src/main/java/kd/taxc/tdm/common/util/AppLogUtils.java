package kd.taxc.tdm.common.util;

import kd.bos.servicehelper.OperationLogServiceHelper;

public class AppLogUtils {
    /** Writes one entry to the operation log of the entity. */
    public static void addLog(String entity, String operationName, String message) {
        OperationLogServiceHelper.addLog(entity, operationName, message);
    }
}
