// Stand-in for the tracking SDK's event entry point (not in the commit): logs each event through LogUtil.
package com.tracking;

import app.device.util.LogUtil;

import java.util.Map;

public class EventReporter {

    public static void trackEvent(String event, Map<String, String> params) {
        LogUtil.logInfo("EventReporter", "trackEvent " + event + " " + params);
    }

    public static void onEvent(String event, Map<String, Object> params) {
        LogUtil.logInfo("EventReporter", "onEvent " + event + " " + params);
    }
}
