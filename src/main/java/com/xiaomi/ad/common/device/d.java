package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.util.text.codec.strings.AltStringDecoder;
import app.util.text.codec.strings.StringDecoder;

import java.lang.reflect.Method;

public class d {
    public static Class<?> b;
    public static Object a;

    public static Method c;

    // Loads the provider class by reflection and resolves its methods taking a Context
    static {
        try {
            b = Class.forName(StringDecoder.decode(new byte[]{}, 119));
            a = b.newInstance();
            b.getMethod(StringDecoder.decode(new byte[]{}, 124), Context.class);
            c = b.getMethod(AltStringDecoder.decode(new byte[]{}, 41), Context.class);

            b.getMethod(StringDecoder.decode(new byte[]{}, 28), Context.class);
            b.getMethod(AltStringDecoder.decode(new byte[]{}, 173), Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 53), AltStringDecoder.decode(new byte[]{}, 246), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        if (a != null && method != null) {
            try {
                Object result = method.invoke(a, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                MLog.e(AltStringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 30), e);
            }
        }
        return null;
    }
}
