/*
 * Null-safe string checks: null and zero length both count as empty, and nullToEmpty turns null
 * into "".
 */
package app.util;

public final class StringUtils {
    public static boolean isEmpty(String value) {
        return (value == null || value.length() == 0);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNotEmpty(String value){
        return !isEmpty(value);
    }
}
