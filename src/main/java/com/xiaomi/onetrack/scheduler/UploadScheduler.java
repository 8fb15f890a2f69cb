/*
 * Runs event uploads on a single background handler thread owned by a lazily created singleton.
 * The constructor starts the thread, builds an UploadHandler on its looper and registers a
 * broadcast receiver. requestUpload posts a delayed message whose what is 0, and the handler runs
 * Uploader.uploadEvents when that message arrives. schedule and sendDelayed keep at most one
 * pending message per what value.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.config.ControlConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import strings.obfuscation.runtime.codec.decoder.StringDecoder;
import strings.obfuscation.runtime.codec.decoder.StringDecoder2;

public class UploadScheduler {
    private static final String TAG = null;

    private static final int MSG_UPLOAD = 10;
    private UploadHandler handler;
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    /**
     * This field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private volatile static UploadScheduler instance;

    private UploadScheduler() {
        // The thread must be started before getLooper, which waits for the looper. After that,
        // every handler message, and so every upload pass, runs one at a time on this thread.
        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 156));
        handlerThread.start();
        this.handler = new UploadHandler(handlerThread.getLooper());
        // When ContextProvider yields null, registration is skipped without an error.
        registerReceiver(ContextProvider.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        // This posts what 0, which handleMessage treats as an upload run, after the interval
        // ControlConfig gives for type 0.
        handler.schedule(0);
    }

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * delayType is both the message what and the key passed to ControlConfig.getInterval.
         * While a message with that what is pending, the call only logs, so two requests within
         * the interval produce a single upload and the first delay is not pushed back.
         */
        public void schedule(int delayType) {
            if (!hasMessages(delayType)) {
                long delay = ControlConfig.getInterval(delayType);
                Logger2.log(StringDecoder.decode(new byte[]{}, 230),
                        StringDecoder.decode(new byte[]{}, 252) + delayType
                        + StringDecoder.decode(new byte[]{}, 246) + delay);
                sendDelayed(delayType, delay);
            } else {
                Logger2.log(StringDecoder.decode(new byte[]{}, 157),
                        StringDecoder.decode(new byte[]{}, 193) + delayType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 174),
                    StringDecoder.decode(new byte[]{}, 62) + msg.what);
            // On MSG_UPLOAD only re-schedule an upload when the network is up; any other message uploads now
            if (msg.what == MSG_UPLOAD) {
                boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder.decode(new byte[]{}, 90),
                        StringDecoder.decode(new byte[]{}, 116) + isNetworkConnected);
                if (isNetworkConnected) {
                    // Because this goes through sendDelayed, a what-0 message that is already
                    // pending is replaced rather than doubled.
                    sendDelayed(0, 1000);
                }
            } else {
                // The upload runs synchronously on the handler thread, so later messages wait
                // until this pass finishes.
                Uploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // A null token removes every pending callback and message on this handler, including
            // any queued upload.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int delayType, long delay) {
            // Removing first keeps one pending message per what, and the new delay replaces the
            // old one.
            removeMessages(delayType);
            Logger2.log(StringDecoder.decode(new byte[]{}, 33),
                    StringDecoder2.decode(new byte[]{}, 86) + delayType
                    + StringDecoder.decode(new byte[]{}, 138) + delay);
            sendEmptyMessageDelayed(delayType, delay);
        }
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 246));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // Registration failures are logged and swallowed, so the singleton is still
            // constructed.
            Logger2.log(StringDecoder.decode(new byte[]{}, 217),
                    StringDecoder.decode(new byte[]{}, 153) + e);
        }
    }
}
