package app.device.util;

import android.util.Log;

import logging.LogManager;

/**
 * 日志工具，经 LogManager 输出
 */
public class LogUtil {

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void logDebugException(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logNotice(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    // LogcatPrinter reads the caller five frames up: keep one level between the callers and LogManager
    private static void log(int priority, String tag, String msg, Throwable e) {
        LogManager.getInstance().print(priority, tag, msg, e);
    }
}
