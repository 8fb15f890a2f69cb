/*
 * Lazily created singleton whose load() records the first launch and then refreshes the last
 * active time on the shared AnalyticsTracker, in that order.
 */
package app.sdk.core.analytics;

import app.analytics.tracking.AnalyticsTracker;

/**
 * 统计初始化时的启动记录：首次启动时间与本次活跃的开始
 */
public class StartupLoader {
    private static StartupLoader instance;

    public static synchronized StartupLoader getInstance() {
        if (instance == null) {
            instance = new StartupLoader();
        }
        return instance;
    }

    public void load() {
        AnalyticsTracker.getInstance().recordFirstLaunch();
        AnalyticsTracker.getInstance().updateLastActiveTime();
    }
}
