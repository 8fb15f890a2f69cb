package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** A short device description used as user agent. */
public class DeviceInfoUtils {
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }
}
