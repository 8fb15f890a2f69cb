/*
 * Loads a provider class by reflection once, when IdProvider is first initialised. It creates an
 * instance and keeps the Method that takes a Context; getId invokes it on that instance. The class
 * and method names come from decoded strings. If any step of the static block throws, the error is
 * logged and fields set before that step keep their values, so getId returns null when the
 * instance or method is missing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import app.util.text.codec.strings.AltStringDecoder;
import app.util.text.codec.strings.StringDecoder;

import java.lang.reflect.Method;

public class IdProvider {
    public static Class<?> providerClass;
    public static Object provider;

    public static Method idMethod;

    // Loads the provider class by reflection and resolves its methods taking a Context
    static {
        try {
            providerClass = Class.forName(StringDecoder.decode(new byte[]{}, 119));
            provider = providerClass.newInstance();
            // The other three getMethod calls only check that those methods exist; their results
            // are not kept. This one runs before idMethod is assigned, so its failure leaves
            // idMethod null.
            providerClass.getMethod(StringDecoder.decode(new byte[]{}, 124), Context.class);
            idMethod = providerClass.getMethod(AltStringDecoder.decode(new byte[]{}, 41), Context.class);

            providerClass.getMethod(StringDecoder.decode(new byte[]{}, 28), Context.class);
            providerClass.getMethod(AltStringDecoder.decode(new byte[]{}, 173), Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[]{}, 53), AltStringDecoder.decode(new byte[]{}, 246), e);
        }
    }

    public static String getId(Context context) {
        return getId(context, idMethod);
    }

    /**
     * Returns null when the provider or method is missing, when the call throws, or when it
     * returns null. A non-String result throws ClassCastException inside the try and also yields
     * null.
     */
    public static String getId(Context context, Method method) {
        if (provider != null && method != null) {
            try {
                Object result = method.invoke(provider, context);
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
