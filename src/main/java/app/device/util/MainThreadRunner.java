/*
 * Runs a task on the main thread: inline when already on it, otherwise posted through ThreadUtils'
 * shared handler.
 */
package app.device.util;

import android.os.Looper;

public class MainThreadRunner {
    public static void runOnMainThread(Runnable runnable) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if (isMainThread) {
            runnable.run();
        } else {
            ThreadUtils.postToMainThread(runnable);
        }
    }
}
