/* Stand-in for the host platform: the operation log, kept as the entries it is given. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

public class OperationLogServiceHelper {
    public static final List<String> ENTRIES = new ArrayList<>();

    public static void addLog(String entity, String operationName, String message) {
        ENTRIES.add(entity + " " + operationName + ": " + message);
    }
}
