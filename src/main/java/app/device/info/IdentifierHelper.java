/*
 * Loads a helper class by name once at class init, creates one instance and caches three methods
 * that take a Context. Each getter invokes its method through invokeString. If a step in the
 * static block fails, the error is logged and the fields after it stay null, while methods found
 * earlier stay usable. The getters then return null for anything that was not resolved.
 */
package app.device.info;

import android.content.Context;

import app.text.StringDecoder;
import app.text.StringDecoder2;
import app.util.LevelLogger;

import java.lang.reflect.Method;

public class IdentifierHelper {

    /**
     * These stay null if Class.forName or newInstance fails.
     */
    public static Class<?> helperClass;
    public static Object helperInstance;

    public static Method secondaryIdMethod;
    public static Method tertiaryIdMethod;
    public static Method primaryIdMethod;

    static {
        String helperClassName = StringDecoder.decode(new byte[]{}, 90);
        try {
            helperClass = Class.forName(helperClassName);
            helperInstance = helperClass.newInstance();
            primaryIdMethod = helperClass.getMethod(StringDecoder2.decode(new byte[]{}, 32), Context.class);
            secondaryIdMethod = helperClass.getMethod(StringDecoder2.decode(new byte[]{}, 9), Context.class);
            tertiaryIdMethod = helperClass.getMethod(StringDecoder2.decode(new byte[]{}, 232), Context.class);
            // 仅检查该方法是否存在
            helperClass.getMethod(StringDecoder.decode(new byte[]{}, 57), Context.class);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 58), e);
        }
    }

    /**
     * Returns null when the instance or method is missing, the call returns null, or it throws. A
     * non-String result makes the cast throw, which is caught and logged, so it also returns null.
     */
    public static String invokeString(Context context, Method method) {
        if (helperInstance != null) {
            if (method != null) {
                try {
                    Object object = method.invoke(helperInstance, context);
                    if (object != null) {
                        return (String) object;
                    }
                } catch (Exception e) {
                    LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 4), e);
                }
            }
        }
        return null;
    }

    public static String getSecondaryId(Context context) {
        return invokeString(context, secondaryIdMethod);
    }

    public static String getTertiaryId(Context context) {
        return invokeString(context, tertiaryIdMethod);
    }


    public static String getPrimaryId(Context context) {
        return invokeString(context, primaryIdMethod);
    }

}
