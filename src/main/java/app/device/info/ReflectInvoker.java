/*
 * Calls a static two-String method on a class looked up by name, passing the key and a default.
 * Two wrappers fix the default to an empty string or null.
 */
package app.device.info;

import app.text.StringDecoder;
import app.text.StringDecoder2;
import app.util.LevelLogger;

import java.lang.reflect.Method;

public final class ReflectInvoker {

    public static String invokeStaticOrEmpty(String key) {
        return invokeStatic(key, "");
    }

    public static String invokeStaticOrNull(String key) {
        return invokeStatic(key, null);
    }
    /**
     * The class and method are looked up again on every call. Any exception is logged and
     * defaultValue is returned, but a successful call may still return null.
     */
    public static String invokeStatic(String key, String defaultValue) {
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 71));
            Method method;
            method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 124), String.class, String.class);
            return (String) method.invoke(null, key, defaultValue);
        } catch (Exception ex) {
            LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 129), ex);
        }
        return defaultValue;
    }

}
