// Stand-in for the vendor's analytics SDK (outside code), written from analytics.AnalyticsReporter's calls.
// Trackers keep nothing; they hand each event on to the tracking library's OneTrackManager.
package com.xiaomi.analytics;

import android.content.Context;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;

public class Analytics {
    private static final Analytics instance = new Analytics();
    public boolean debugOn;

    public static Analytics getInstance(Context context) {
        return instance;
    }

    public void setDebugOn(boolean on) {
        debugOn = on;
    }

    public Tracker getTracker(String tag) {
        return new Tracker();
    }

    public static class Tracker {
        public void track(String name, Action action, LogEvent.IdType idType) {
            track(name, action);
        }

        // The ad SDK's events go on to the tracking library once it is started.
        public void track(String name, Action action) {
            OneTrackManager oneTrackManager = OneTrackManager.getInstance();
            if (oneTrackManager.oneTrack != null) {
                oneTrackManager.trackEvent(name, new HashMap<String, Object>(action.params));
            }
        }
    }
}
