/* Stand-in for the host platform: deletes the matching rows of a table. */
package kd.bos.servicehelper.operation;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class DeleteServiceHelper {
    public static void delete(String entity, QFilter[] filters) {
        QueryServiceHelper.table(entity).removeIf(row -> QueryServiceHelper.matches(row, filters));
    }
}
