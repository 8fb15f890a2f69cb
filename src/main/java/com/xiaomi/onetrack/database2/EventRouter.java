package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.TaskExecutor;

/**
 * Receives the upload broadcasts and handles them off the main thread.
 */
public class EventRouter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        TaskExecutor.threadPool.execute(new IntentActionTask(this, intent));
    }
}
