// Stand-in for the Umeng statistics SDK's event door (the SDK is not rebuilt: the Central AAR
// com.umeng.umsdk:common fails bytecode verification on the JVM). Each call logs one line.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.device.util.LogUtil;

/**
 * Nothing is stored or sent here, unlike the Umeng SDK, which records these sessions, pages,
 * events and sign-ins and uploads them to its service.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        LogUtil.logInfo(TAG, "onResume");
    }

    public static void onPause(Context context) {
        LogUtil.logInfo(TAG, "onPause");
    }

    public static void onKillProcess(Context context) {
        LogUtil.logInfo(TAG, "onKillProcess");
    }

    public static void onPageStart(String page) {
        LogUtil.logInfo(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        LogUtil.logInfo(TAG, "onPageEnd " + page);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        LogUtil.logInfo(TAG, "onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        LogUtil.logInfo(TAG, "onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onProfileSignIn(String uid) {
        LogUtil.logInfo(TAG, "onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        LogUtil.logInfo(TAG, "onProfileSignIn " + provider + " " + uid);
    }

    public static void onProfileSignOff() {
        LogUtil.logInfo(TAG, "onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        LogUtil.logInfo(TAG, "setFirstLaunchEvent " + events);
    }
}
