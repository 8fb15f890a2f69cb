/*
 * BroadcastReceiver.onReceive runs on the main thread, so the rescheduling is handed to the thread
 * pool as a StartupScheduler task. The receiver passes itself to that task.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.TaskExecutor;

/**
 * On a connectivity change, reschedules the uploads of every level.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Kept so that the StartupScheduler task can reach the retry handler through this receiver.
     */
    public final UploadRetryHandler retryHandler;

    public ConnectivityReceiver(UploadRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.threadPool.execute(new StartupScheduler(this));
    }
}
