/*
 * Alias of LevelLogger that adds a printf-style debug call logged under logPrefix and a switch
 * that just calls setDebugMode.
 */
package app.util;

/**
 * LevelLogger 的另一名称，附调试开关
 */
public class Log2 extends LevelLogger {

    public static void debugFormat(String format, Object... args) {
        debugMessage(logPrefix, String.format(format, args));
    }

    public static void setInitialized(boolean initialized) {
        setDebugMode(initialized);
    }
}
