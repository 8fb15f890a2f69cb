/*
 * Holds a shared cached thread pool and runs tasks on the main thread, directly when already on
 * it, otherwise posted to AppContext's main handler.
 */
package app.util;

import app.sdk.core.base.common.utils.device.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        // A null task is ignored rather than posted.
        if(runnable == null) {
            return;
        }
        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            AppContext.getMainHandler().post(runnable);
        }
    }
}
