/*
 * Runs posted Runnables one at a time, in post order, on a single lazily started HandlerThread
 * shared by all callers.
 */
package com.xiaomi.onetrack.db.executor;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscator.strings.codec.runtime.decoder.StringDecoder2;

public class BackgroundExecutor {
    private static final String tag = StringDecoder2.decode(new byte[]{}, 45);
    private static Handler handler = null;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 238);

    /**
     * Double-checked start: the second null check inside the class lock stops two racing callers
     * from each creating a thread.
     */
    private static void ensureThread() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void execute(Runnable runnable) {
        ensureThread();
        handler.post(runnable);
    }
}
