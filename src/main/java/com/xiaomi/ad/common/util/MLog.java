package com.xiaomi.ad.common.util;

import app.device.util.LogUtil;

/**
 * The ad SDK's logger; prints through the app's LogUtil.
 */
public class MLog {

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        LogUtil.logDebugException(tag, msg, t);
    }
}
