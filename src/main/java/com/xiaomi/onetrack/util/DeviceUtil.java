/*
 * Static reads of the device model, brand and identifiers. Every identifier getter returns an
 * empty string instead of null when the value is missing or the lookup fails.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.event2.ContextProvider;

/**
 * Device model and identifiers.
 */
public class DeviceUtil {

    public static String getDeviceId() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            // Before ContextProvider.init there is no context, so the result is empty.
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, which is mapped to an empty string.
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        // Returns the same value as getDeviceModel.
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a TelephonyManager, or without an IMEI, the result is empty.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // no permission, or not allowed from Android 10 on
            return "";
        }
    }

    /**
     * The context argument is ignored; the result is the same ANDROID_ID string as getDeviceId().
     */
    public static String getRecommendId(Context context) {
        return getDeviceId();
    }
}
