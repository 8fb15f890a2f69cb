/*
 * Counts one kind of tracked event in persistent preferences and passes it on to a listener.
 * trackEvent is the entry point: it acts only when the event name matches one decoded constant and
 * a data set is given. It then runs two counters that read the event value from the data set, and
 * calls the listener if the event is in trackedEvents. setTrackedEvents and setListener must run
 * first, or the counters still update but nothing is forwarded.
 */
package app.analytics;

import android.text.TextUtils;

import app.device.util.LogUtil;
import app.device.util.Prefs;

import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker {
    public ArrayList<String> trackedEvents;
    public EventStore.EventCallback listener;
    public static EventTracker instance;


    /**
     * Creates the shared instance on the first call, and every later call returns that same
     * object.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * A null or empty list is ignored, so the earlier non-empty list stays in place and cannot be
     * cleared this way.
     */
    public void setTrackedEvents(ArrayList<String> trackedEvents) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 154) + trackedEvents);
        if (trackedEvents != null && trackedEvents.size() > 0) {
            this.trackedEvents = trackedEvents;
        }
    }

    public void trackEvent(String event, HashMap<String, String> dataSet) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 215) + event + StringDecoder2.decode(new byte[]{}, 254) + dataSet);
        // Any other event name, or a null data set, does nothing beyond the log line, and the
        // listener is not called either.
        if (StringDecoder.decode(new byte[]{}, 66).equals(event) && dataSet != null) {
            incrementCounter(dataSet);
            incrementEventCount(dataSet);
            // By this point both counters have already been updated, whether or not the event is
            // then forwarded.
            if (trackedEvents != null && trackedEvents.contains(event)) {
                if (listener != null) {
                    listener.onEvent(event, dataSet);
                }
            }
        }
    }

    public final void incrementEventCount(HashMap<String, String> dataSet) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 7) + dataSet);
        String event = dataSet.get(StringDecoder.decode(new byte[]{}, 58));
        String adType = dataSet.get(StringDecoder.decode(new byte[]{}, 169));
        // A missing or empty adType skips the count, and so does one equal to a decoded constant.
        // Otherwise the stored int goes up by one, so 3 becomes 4, and an absent count counts as
        // 0.
        if (!TextUtils.isEmpty(adType)) {
            if (!StringDecoder2.decode(new byte[]{}, 32).equals(adType))
                Prefs.putInt(StringDecoder.decode(new byte[]{}, 22) + event, Prefs.getInt(StringDecoder2.decode(new byte[]{}, 26) + event, 0) + 1);
        }
    }


    public void setListener(EventStore.EventCallback listener) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 227) + listener);
        // A null listener is ignored, so once a listener is set it cannot be removed through this
        // method.
        if (listener != null) {
            this.listener = listener;
        }
    }


    public final void incrementCounter(HashMap<String, String> dataSet) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 236) + dataSet);

        String event = dataSet.get(StringDecoder2.decode(new byte[]{}, 145));

        // If the data set has no event value, the key ends in the text "null", because Java
        // concatenates a null reference that way.
        Prefs.putInt(StringDecoder.decode(new byte[]{}, 66) + event, Prefs.getInt(StringDecoder.decode(new byte[]{}, 196) + event, 0) + 1);
    }


}
