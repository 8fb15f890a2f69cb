/*
 * Runnable that a ConnectivityReceiver hands off: it starts a retry task on the receiver's handler
 * and then, if the network is up, makes sure each upload priority 0, 1 and 2 has a delayed message
 * queued on that handler.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.config.ControlConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class StartupScheduler implements Runnable {
    public final ConnectivityReceiver owner;

    public StartupScheduler(ConnectivityReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 触发重试任务
        this.owner.retryHandler.submitTask();

        // 网络调用前先进行判断
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(StringDecoder.decode(new byte[]{69, 87, 69, 78, 89, 103, 78, 110, 77, 49, 111, 51, 85, 105, 65, 61, 10}, 68),
                    StringDecoder.decode(new byte[]{}, 103) + networkConnected);
            if (networkConnected) {
                // 有网络就重新调度
                int[] priorityArray = new int[]{0, 1, 2};

                // Each priority is its own message code, delayed by its configured interval; a
                // message already pending is left alone, so its earlier deadline is kept and no
                // duplicate is queued.
                for(int priority : priorityArray) {
                    int interval = ControlConfig.getInterval(priority);
                    if (!this.owner.retryHandler.hasMessages(priority)) {
                        this.owner.retryHandler.sendEmptyMessageDelayed(priority, interval);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including from the network check, is only logged, so run never throws
            // into the thread executing it.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 36) + e);
        }
    }
}
