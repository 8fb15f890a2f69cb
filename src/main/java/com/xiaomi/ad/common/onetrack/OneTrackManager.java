/*
 * Holds a single process-wide OneTrack client. getInstance creates the manager lazily with
 * double-checked locking. init must run first to build the client from the application context,
 * and trackEvent then forwards an event name and parameter map and logs the name.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import sdk.core.common.tracker.ActivityTracker;

import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2;
import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder;

import java.util.Map;

public class OneTrackManager {

    /**
     * Declared volatile so that a thread which skips the lock still sees a fully constructed
     * instance.
     */
    public static volatile OneTrackManager instance;

    /**
     * Null until init runs, so calling trackEvent earlier throws NullPointerException.
     */
    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        // Builds the client in SDK mode with the exception catcher and automatic activity tracking
        // switched off. The channel and app id come from decoded strings.
        this.oneTrack = OneTrack.createInstance(context.getApplicationContext(), new Configuration.Builder().setExceptionCatcherEnable(false).setMode(OneTrack.Mode.SDK).setChannel(StringDecoder2.decode(new byte[]{}, 240)).setAutoTrackActivityAction(false).setAppId(StringDecoder2.decode(new byte[]{}, 255)).build());
        this.oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug mode copies the ActivityTracker flag once, at init time.
        OneTrack.setDebugMode(ActivityTracker.getInstance().debugEnabled);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 176));
    }

    public void trackEvent(String str, Map<String, Object> map) {
        this.oneTrack.track(str, map);
        MLog.i(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 26) + str);
    }
}
