/* Stand-in for the host platform: the database as in-memory tables by entity name, and queries on them. */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static final Map<String, DynamicObjectCollection> TABLES = new HashMap<>();

    public static DynamicObjectCollection table(String entity) {
        return TABLES.computeIfAbsent(entity, key -> new DynamicObjectCollection());
    }

    public static boolean matches(DynamicObject row, QFilter[] filters) {
        return Arrays.stream(filters).allMatch(filter -> filter.test(row));
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The real helper reads the platform's database; this stub only scans rows held in the static
     * TABLES map.
     */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : table(entity)) {
            if (matches(row, filters)) {
                DynamicObject selected = new DynamicObject();
                for (String field : selectFields.split(",")) {
                    selected.set(field.trim(), QFilter.valueOf(row, field.trim()));
                }
                result.add(selected);
            }
        }
        return result;
    }
}
