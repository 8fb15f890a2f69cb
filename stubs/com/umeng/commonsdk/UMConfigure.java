// Stand-in for the Umeng SDK's set-up door (the SDK is not rebuilt: the Central AAR
// com.umeng.umsdk:common fails bytecode verification on the JVM). It keeps no device id.
package com.umeng.commonsdk;

import android.content.Context;

import app.device.util.LogUtil;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        LogUtil.logInfo(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        LogUtil.logInfo(TAG, "init " + appKey + " " + channel);
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
