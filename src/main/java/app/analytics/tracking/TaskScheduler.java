/*
 * Repeatedly calls EventRecordStore's uploadPending on the main thread, with the delay between
 * runs taken from ConfigManager's report interval in seconds.
 */
package app.analytics.tracking;

import android.os.Handler;
import android.os.Looper;

import app.common.net.ConfigManager;
import app.db.EventRecordStore;

/**
 * 定时上传本地统计事件，间隔取 ConfigManager 的上报间隔（秒）
 */
public class TaskScheduler {
    private static TaskScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops start from queueing a second chain of uploads while one is already scheduled.
     */
    private boolean running = false;

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            EventRecordStore.getInstance().uploadPending();
            // Reads the interval again each round, so a changed setting applies from the next
            // delay.
            handler.postDelayed(this, intervalMillis());
        }
    };

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(uploadTask, intervalMillis());
    }

    private long intervalMillis() {
        // Clamped to at least one second: an interval of 0 gives 1000 ms, and 30 gives 30000 ms.
        return Math.max(1, ConfigManager.getInstance().getReportInterval()) * 1000L;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(uploadTask);
    }
}
