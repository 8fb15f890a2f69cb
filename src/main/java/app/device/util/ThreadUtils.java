/*
 * Holds one shared Handler from MessageDispatcher and posts Runnables to it, either immediately or
 * after a delay.
 */
package app.device.util;

import android.os.Handler;

import app.messaging.MessageDispatcher;

public class ThreadUtils {
    public static class HandlerHolder {
        /**
         * The nested holder class defers creating the Handler until first use, relying on Java's
         * class-initialization guarantees.
         */
        public static final Handler mainHandler = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return mainHandler;
        }
    }

    // Posts the given Runnable to the main thread
    public static void postToMainThread(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    // Returns the shared main-thread Handler
    public static Handler getMainHandler() {
        return HandlerHolder.getHandler();
    }

    /**
     * delayMillis counts from the moment of posting.
     */
    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }
}
