package kd.taxc.tdm.common.util;

public class ObjectUtils {
    /** A Long from a number or a numeric string; null for null or blank. */
    public static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().isBlank() ? null : Long.valueOf(value.toString().trim());
    }
}
