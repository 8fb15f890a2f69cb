/*
 * Provides the same lazy single-thread task queue as BackgroundHandler, but on its own
 * HandlerThread and without logging, so its tasks are never queued behind BackgroundHandler's.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class SimpleBackgroundHandler {
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 57);
    private static final String tag = StringDecoder2.decode(new byte[]{}, 162);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (SimpleBackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * The first post creates the thread; later posts reuse the same handler.
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
