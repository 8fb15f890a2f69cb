/*
 * Handler that drives batched uploads by message code: code 1000 is a retry of type 2 with
 * doubling backoff, and any other code is an upload type passed to UploadManager.uploadBatch.
 * Callers queue work through requestCheck. A failed upload of a type queues a single retry, and
 * while that retry is pending requestCheck schedules nothing. The constructor registers a
 * ConnectivityReceiver whose broadcasts arrive on this handler's looper, so the receiver and
 * message handling run on one thread.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.config.ControlConfig;
import com.xiaomi.onetrack.util.Logger2;
import app.util.TaskExecutor;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class UploadRetryHandler extends Handler {
    private static final String tag = null;
    private final static int minIntervalMs = 5000;
    private final static int maxIntervalMs = 20 * 60 * 1000;      // 最大间隔20分钟
    private final static int retryIntervalMs = 15000;
    private final int baseIntervalMs = 1 * 1000;
    private final int defaultIntervalMs = 10 * 1000;        // 默认间隔
    private final int maxBackoffMs = 20 * 60 * 1000;        // 退避策略最大间隔
    private int currentIntervalMs = defaultIntervalMs;      // 退避策略控制

    private AtomicBoolean running = new AtomicBoolean(false);
    private BroadcastReceiver receiver;

    public UploadRetryHandler(Looper looper) {
        super(looper);
        receiver = new ConnectivityReceiver(this);
        // Registration runs in the constructor, so broadcasts can arrive as soon as the handler
        // exists; a null context skips registration without error.
        registerConnectivityReceiver(ContextProvider.getContext());
    }

    /**
     * Static accessor giving other classes the running flag, which this class itself never reads
     * or sets.
     */
    public static AtomicBoolean getRunning(UploadRetryHandler handler) {
        return handler.running;
    }

    private void registerConnectivityReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 195));
            // 在本 handler 的线程中接收广播，不需要单独处理同步
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 109) + e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Gate for every message: unless config is valid, supported and getEnabled returns false,
        // the message is dropped, not requeued, so that type stays idle until requestCheck or the
        // connectivity path queues it again.
        if (!ControlConfig.isValid() || !ControlConfig.isSupported() || ControlConfig.getEnabled()) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 0) + ControlConfig.isValid()
                    + StringDecoder.decode(new byte[]{}, 207) + ControlConfig.isSupported()
                    + StringDecoder2.decode(new byte[]{}, 142) + ControlConfig.getEnabled());
            return;
        }

        int msgWhat = msg.what;
        // 1000 is the retry code; every other what value is treated as an upload type.
        if (msgWhat == 1000) {
            retryUpload();
        } else {
            boolean result = UploadManager.getInstance().uploadBatch(msgWhat);
            Logger2.log(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 168) + result
                    + StringDecoder.decode(new byte[]{}, 151) + msgWhat);
            if (!result) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 82));
                // Keeps at most one retry pending; its delay is currentIntervalMs, 10000 ms unless
                // earlier failed retries have raised it.
                if (!hasMessages(1000)) {
                    sendEmptyMessageDelayed(1000, currentIntervalMs);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 83) + currentIntervalMs);
                }
            }
        }
    }

    public void submitTask() {
        TaskExecutor.threadPool.execute(new UploadRetryRunnable(this));
    }

    public void requestCheck(int upType, boolean preempt) {
        // 如果重试消息存在, 不再执行其它定时任务
        if (hasMessages(1000)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 50) + upType);
            return;
        }

        // Preempt drops the queued message for this type so it is rescheduled with zero delay;
        // without preempt, an already queued message keeps its timing.
        if (preempt) {
            removeMessages(upType);
        }

        if (!hasMessages(upType)) {
            final long delay = preempt ? 0 : ControlConfig.getInterval(upType);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 187) + upType
                    + StringDecoder.decode(new byte[]{}, 41) + delay);
            scheduleMessage(upType, delay);
        }
    }

    private void retryUpload() {
        // 重试上传
        boolean result = UploadManager.getInstance().uploadBatch(2);
        if (!result) {
            // Clearing first keeps a single pending retry even if another 1000 message was queued
            // in the meantime.
            removeMessages(1000);
            // 退避策略，均倍增
            currentIntervalMs *= 2;
            // From 10000 ms the delay goes 20000, 40000, 80000, 160000, 320000, 640000, then
            // 1280000 is capped to 1200000, so from the seventh failure in a row retries run every
            // 20 minutes.
            if (currentIntervalMs > maxBackoffMs) {
                currentIntervalMs = maxBackoffMs;
            }

            Logger2.log(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 19) + currentIntervalMs);
            sendEmptyMessageDelayed(1000, currentIntervalMs);
        } else {
            // 成功，则恢复初始默认值
            currentIntervalMs = defaultIntervalMs;
            Logger2.log(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 243));
        }
    }

    private void scheduleMessage(int upType, long delay) {
        // Removing again makes scheduling replace rather than add: whatever was queued for this
        // type becomes one message at the new delay.
        removeMessages(upType);
        Logger2.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 97) + upType
                + StringDecoder2.decode(new byte[]{}, 75) + delay);
        sendEmptyMessageDelayed(upType, delay);
    }
}
