/*
 * Builds small parameter maps for events and logs events; report wraps a stay time under the key
 * stay and sends it as page_stay through AnalyticsTracker's sendEvent.
 */
package app.analytics.tracking;

import app.device.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计的实时部分：停留时长、接口结果的参数、每个事件入库前的日志
 */
public class TrackerReporter {
    private static final String TAG = "TrackerReporter";
    private static TrackerReporter instance;
    /**
     * Set to true by init; nothing in this class resets it.
     */
    public boolean initialized = false;

    public static synchronized TrackerReporter getInstance() {
        if (instance == null) {
            instance = new TrackerReporter();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    // Sends the time spent in the game's activity as an event
    public void report(int stay) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stay", stay);
        AnalyticsTracker.getInstance().sendEvent("page_stay", params);
    }

    /**
     * Each call returns a new map; null action or reason values are kept as null entries.
     */
    public HashMap<String, Object> buildParams(int code, String action, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("action", action);
        params.put("reason", reason);
        return params;
    }

    public void onEvent(String event, Map<String, Object> params) {
        LogUtil.logInfo(TAG, "event " + event + " " + params);
    }
}
