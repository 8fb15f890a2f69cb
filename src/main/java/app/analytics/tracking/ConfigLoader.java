/*
 * Downloads event rules as JSON in a task handed to ExecutorManager and merges them into one
 * shared instance. The instance holds blocked event names, a map from event name to an integer
 * report type, and a per-type count of recorded events. All reads and writes of that state go
 * through synchronized methods, so the download thread and other callers do not interleave.
 */
package app.analytics.tracking;

import app.device.util.LogUtil;
import app.net.http.HttpFacade;
import app.net.http.HttpResponse;
import app.task.executor.ExecutorManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 统计事件规则（服务器下发）：名单内的事件、按上报类型单独记录的事件
 */
public class ConfigLoader {
    private static final String TAG = "ConfigLoader";
    // The rule server's address is a hidden string in the app and is not restored
    private static final String RULES_URL = "";
    /**
     * Created lazily by getInstance; the field is public, so code can also read or replace it
     * directly.
     */
    public static ConfigLoader instance;

    public final Set<String> blockedEvents = new HashSet<>();
    public final Map<String, Integer> reportTypes = new HashMap<>();
    // Count of recorded events by report type
    public final Map<Integer, Integer> recorded = new HashMap<>();

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void startUpdate() {
        ExecutorManager.getInstance().executeImmediately(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpFacade().get(RULES_URL);
                // Any non-200 status leaves the current rules untouched.
                if (response.getStatusCode() != 200) {
                    LogUtil.logInfo(TAG, "rules not loaded, code " + response.getStatusCode());
                    return;
                }
                // Bad JSON or a failure inside applyRules is only logged, so earlier rules stay in
                // force.
                try {
                    applyRules(new JSONObject(response.getBody()));
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, "bad rules " + e);
                }
            }
        });
    }

    public synchronized void applyRules(JSONObject rules) {
        JSONArray blocked = rules.optJSONArray("blocked");
        // A missing or non-array "blocked" key simply skips the loop; names are added to whatever
        // earlier calls left.
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            blockedEvents.add(blocked.optString(i));
        }
        JSONObject types = rules.optJSONObject("types");
        if (types != null) {
            Iterator<String> keys = types.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not a number is stored as -1, the same result classify gives for
                // an unknown event.
                reportTypes.put(key, types.optInt(key, -1));
            }
        }
    }

    public synchronized boolean isBlocked(String event) {
        return blockedEvents.contains(event);
    }

    public synchronized int classify(String event) {
        Integer type = reportTypes.get(event);
        return type == null ? -1 : type;
    }

    public synchronized void recordEvent(int type, String event, Map<String, Object> params) {
        // The first event of a type starts its count at 1, e.g. two calls with type 3 leave
        // recorded as {3=2}.
        Integer count = recorded.get(type);
        recorded.put(type, count == null ? 1 : count + 1);
        LogUtil.logInfo(TAG, "recorded " + event + " as type " + type + " " + params);
    }
}
