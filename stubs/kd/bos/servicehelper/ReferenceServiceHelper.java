/* Stand-in for the host platform: finds whether a record is referenced, from the fields declared to refer to its entity. */
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.orm.query.QFilter;

public class ReferenceServiceHelper {
    /** "table.field" of a referring row, holding an id, to the entity that id belongs to. */
    public static final Map<String, String> REFERENCES = new HashMap<>();

    public static boolean isReferenced(String entity, Object id) {
        return REFERENCES.entrySet().stream().filter(ref -> ref.getValue().equals(entity)).anyMatch(ref -> {
            String[] tableField = ref.getKey().split("\\.", 2);
            QFilter byId = new QFilter(tableField[1], "=", id);
            return QueryServiceHelper.table(tableField[0]).stream().anyMatch(byId::test);
        });
    }
}
