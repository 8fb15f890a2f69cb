/*
 * Runs posted tasks on one lazily created background thread, logging the calling thread's id on
 * each post and on creation. Tasks execute one at a time, in posting order, on that thread's
 * Looper.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class BackgroundHandler {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 213);
    private static final String tag = StringDecoder2.decode(new byte[]{}, 214);


    /**
     * Double-checked locking under the class lock lets concurrent first callers start only one
     * HandlerThread; getLooper waits until the started thread has prepared its looper.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    Log.d(StringDecoder.decode(new byte[]{}, 139),
                            StringDecoder2.decode(new byte[]{}, 122) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }

    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 114),
                StringDecoder2.decode(new byte[]{}, 123) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
