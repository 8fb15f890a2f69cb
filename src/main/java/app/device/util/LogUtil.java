package app.device.util;

import android.util.Log;

import logging.LogManager;

/**
 * 日志工具，经 LogManager 输出。级别都在系统默认可记录级别（INFO）之下：
 * 由 setLogFlag 打开，或把标签设为可记录时带上调用位置输出
 */
public class LogUtil {

    public static void logDebug(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void logDebugException(String tag, String msg, Throwable e) {
        log(Log.VERBOSE, tag, msg, e);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void logNotice(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    // LogcatPrinter reads the caller five frames up: keep one level between the callers and LogManager
    private static void log(int priority, String tag, String msg, Throwable e) {
        LogManager.getInstance().print(priority, tag, msg, e);
    }
}
