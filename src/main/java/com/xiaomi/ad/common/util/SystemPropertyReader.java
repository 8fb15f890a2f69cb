package com.xiaomi.ad.common.util;

/**
 * Reads a system property; "" when it is unset or cannot be read.
 */
public class SystemPropertyReader {

    public static String get(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
