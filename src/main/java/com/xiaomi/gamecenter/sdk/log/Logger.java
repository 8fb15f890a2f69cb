/*
 * Every level ends in LogUtil.logDebug: the one-argument forms use DEF_TAG, and e and i add an "E
 * " or "I " prefix, so e("x") logs "E x" under MiGameSDK.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

import app.device.util.LogUtil;

/** The game-center SDK part's log, through the app's logger at debug level. */
public class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void d(String tag, String msg) {
        LogUtil.logDebug(tag, msg);
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.logDebug(tag, "E " + msg);
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.logDebug(tag, "I " + msg);
    }

    /**
     * Delegates to Android's Log formatting of the throwable's stack trace.
     */
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
