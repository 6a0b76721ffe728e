/* Stand-in for the host platform: a condition on a record's property, dotted through nested records. */
package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** Values are compared as text, so an id read as 1 matches 1L. */
    public boolean test(DynamicObject row) {
        String actual = String.valueOf(valueOf(row, property));
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(v -> String.valueOf(v).equals(actual));
        }
        if ("=".equals(cp)) {
            return String.valueOf(value).equals(actual);
        }
        throw new IllegalArgumentException(cp);
    }

    public static Object valueOf(DynamicObject row, String property) {
        Object value = row;
        for (String part : property.split("\\.")) {
            value = value instanceof DynamicObject ? ((DynamicObject) value).get(part) : null;
        }
        return value;
    }
}
