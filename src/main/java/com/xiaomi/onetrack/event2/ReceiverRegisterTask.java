/*
 * Runnable that registers the library's action receiver on whatever thread executes it, using the
 * context it was given.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

/**
 * Registers the library's action receiver off the main thread.
 */
public class ReceiverRegisterTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public ReceiverRegisterTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        // The stored registrar is not used; only the context goes to the static register call.
        ReceiverRegistrar.register(context);
    }
}
