/*
 * Counts ad loads per name in one eagerly created singleton and logs the new total each time.
 */
package ads.core.manager.lifecycle;

import app.device.util.LogUtil;

import java.util.HashMap;

/**
 * 广告加载次数的统计（按广告名）。
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public HashMap<String, Integer> loadCounts = new HashMap<String, Integer>();

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportLoad(String adName) {
        Integer count = loadCounts.get(adName);
        // The first load of a name stores 1. A null name is a valid HashMap key, so it is counted
        // too.
        loadCounts.put(adName, count == null ? 1 : count + 1);
        LogUtil.logInfo("EventReporter", "load " + adName + " " + loadCounts.get(adName));
    }
}
