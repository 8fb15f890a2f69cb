/*
 * Lazily created singleton that forwards event recording, the watched-event list and the event
 * callback to the EventTracker singleton, and reads per-ad-type display counts and per-event
 * trigger flags and times from Prefs, each key formed as a decoded prefix followed by the given
 * name.
 */
package app.analytics;

import app.device.util.Prefs;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

public class EventStore {

    public static EventStore instance;

    public interface EventCallback {
        void onEvent(String eventId, HashMap<String, String> extra);
    }

    public static EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    public void recordEvent(String eventKey,HashMap<String,String> hashMap){
        EventTracker.getInstance().trackEvent(eventKey,hashMap);
    }

    public int queryAdTypeDisPlayCount(String ADType){
        String countKey = StringDecoder2.decode(new byte[]{}, 230) + ADType;
        // Yields 0 when no count is stored for this ad type.
        return Prefs.getInt(countKey, 0);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String ADType){
        String countKey = StringDecoder2.decode(new byte[]{}, 221) + ADType;
        return Prefs.getInt(countKey, 0);
    }

    public boolean isQueryEventTrigger(String EventName){
        String trigger = StringDecoder.decode(new byte[]{}, 4) + EventName;
        // False when no flag is stored for this event.
        return Prefs.getBoolean(trigger,false);
    }

    public long queryEventTriggerNewTime(String EventName){
        String eventTime = StringDecoder2.decode(new byte[]{}, 148) + EventName;
        // A -1 default separates a never-recorded trigger time from any stored value.
        return  Prefs.getLong(eventTime, -1L);
    }

    public void registerMonitorEvent(ArrayList<String> events) {
        EventTracker.getInstance().setTrackedEvents(events);
    }

    public void setAppointEventListener(EventCallback callback) {
        EventTracker.getInstance().setListener(callback);
    }
}
