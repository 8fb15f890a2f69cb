/*
 * Runnable whose subclass work in runSafely may throw any Exception. run catches the exception and
 * logs it at error level with the stored tag and message, so it does not propagate.
 */
package app.util;

/**
 * 出错时只记日志、不抛出的任务。
 */
public abstract class SafeRunnable implements Runnable {
    public final String tag;
    public final String message;

    public SafeRunnable(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public abstract void runSafely() throws Exception;

    @Override
    public void run() {
        try {
            runSafely();
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(tag, message, e);
        }
    }
}
