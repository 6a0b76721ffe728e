/* Stand-in for the host platform: keeps the message of each failed import row by its index. */
package kd.bos.entity.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImportLogger {
    public final Map<Integer, String> failed = new LinkedHashMap<>();
    private int index;
    private String message;

    public ImportLogger log(int index, String message) {
        this.index = index;
        this.message = message;
        return this;
    }

    public ImportLogger fail() {
        failed.put(index, message);
        return this;
    }
}
