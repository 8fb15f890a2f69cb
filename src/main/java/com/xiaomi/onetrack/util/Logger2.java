/*
 * Sends every logging entry point to LogUtil: d and log go through debug, and e and logError go
 * through error, so each alias logs the same way as its target. Calls with a throwable to debug or
 * to three-argument error both reach LogUtil.logDebugException.
 */
package com.xiaomi.onetrack.util;

import app.device.util.LogUtil;

/**
 * The tracking library's logger; prints through the app's LogUtil.
 */
public class Logger2 {
    /**
     * None of the methods here check these flags before logging.
     */
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean DEBUG = false;

    /**
     * Returns the given name unchanged, with no prefix or shortening.
     */
    public static String tag(String name) {
        return name;
    }

    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        LogUtil.logDebugException(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    /**
     * Warnings and two-argument errors both call LogUtil.logNotice with the same arguments, so
     * their output is identical.
     */
    public static void warn(String tag, String msg) {
        LogUtil.logNotice(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.logNotice(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        LogUtil.logDebugException(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
