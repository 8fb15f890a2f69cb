/*
 * Forwards key behaviour events to the app's own analytics through one shared instance. runSetup
 * starts the tracker with the hub's application, and dispatchEvent passes each event and its
 * parameters to the tracker unchanged.
 */
package app.sync;

import app.analytics.EventPluginHub;
import app.analytics.tracking.AnalyticsTracker;

import java.util.HashMap;

/**
 * 关键行为事件转给应用自己的统计（AnalyticsTracker）
 */
public class StatsManager {

    private static final StatsManager instance = new StatsManager();

    public static StatsManager getInstance() {
        return instance;
    }

    public void runSetup() {
        AnalyticsTracker.getInstance().init(EventPluginHub.getInstance().getApplication());
    }

    public void dispatchEvent(String event, HashMap<String, String> params) {
        AnalyticsTracker.getInstance().trackEvent(event, params);
    }
}
