/*
 * Collects string identifiers for the current app. Sources are a reflected ApplicationInfo field,
 * then three static lookups through ReflectInvoker, with empty results skipped. A fixed decoded
 * entry is always appended last.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.text.StringDecoder2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于收集当前App的标识
 */
public final class AppIdentity {


    /**
     * 通过反射读取应用信息中的字段
     */
    public static String readApplicationInfoField(Context context) {
        // Any failure, such as a missing class or field or a non-String value, is caught and
        // yields null.
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            Class appInfoClazz = Class.forName(StringDecoder2.decode(new byte[]{}, 107));
            Field f = appInfoClazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 64));
            f.setAccessible(true);
            return (String) f.get(appInfo);
        } catch (Throwable ex) {
        }
        return null;
    }

    /**
     * Order is kept: the field, two lookups, the split pieces, then the constant. The list is
     * never empty, and duplicates are not removed.
     */
    public static List<String> getIdentities(Context context) {
        List<String> keys = new ArrayList<>();
        String typeKey = AppIdentity.readApplicationInfoField(context);
        if (!TextUtils.isEmpty(typeKey)) {
            keys.add(typeKey);
        }

        typeKey = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 90), "");
        if (!TextUtils.isEmpty(typeKey)) {
            keys.add(typeKey);
        }

        typeKey = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{}, 223), "");
        if (!TextUtils.isEmpty(typeKey)) {
            keys.add(typeKey);
        }

        typeKey = ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{}, 116), "");
        if (!TextUtils.isEmpty(typeKey)) {
            // String.split treats the decoded separator as a regex. Empty pieces are skipped, so a
            // value with a trailing or doubled separator adds no blank keys.
            for (String key : typeKey.split(StringDecoder.decode(new byte[]{119}, 91))) {
                if (null != key && !TextUtils.isEmpty(key)) {
                    keys.add(key);
                }
            }
        }

        keys.add(StringDecoder2.decode(new byte[]{}, 175));

        return keys;
    }
}
