package com.xiaomi.onetrack.database2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * When the network is back, runs a waiting retry now instead of after its back-off; one at a time.
 */
public class UploadRetryRunnable implements Runnable {
    public final UploadRetryHandler handler;

    public UploadRetryRunnable(UploadRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AtomicBoolean running = UploadRetryHandler.getRunning(handler);
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            if (handler.hasMessages(1000)) {
                handler.removeMessages(1000);
                handler.sendEmptyMessage(1000);
            }
        } finally {
            running.set(false);
        }
    }
}
