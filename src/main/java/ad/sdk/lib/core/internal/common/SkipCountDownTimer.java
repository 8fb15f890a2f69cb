/*
 * Runs a task repeatedly on the main thread through a single Handler.
 */
package ad.sdk.lib.core.internal.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 跳过倒计时：延迟 delay 后每隔 period 在主线程执行一次任务，直到 cancel
 */
public class SkipCountDownTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick;

    public void start(long delay, final long period, final Runnable task) {
        // Cancels any earlier run, so only one tick is ever pending.
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // Rescheduling only while this runnable is still the current tick stops the loop
                // after cancel or a new start, even when either is called from inside the task.
                // For example, start(1000, 500, t) runs t at 1000, 1500 and 2000 ms, and so on.
                if (tick == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(tick, delay);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
