/*
 * Holds one event's seven values as public fields, set by the constructor and read back through
 * getters. EventBuilder supplies defaults and calls the constructor, and EventReporter reads the
 * getters to fill a report map.
 */
package sdk.common.event.model;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b_2;
import com.bytedance.a.a.c;

public class Event {
    /* 事件的类别 */
    public b_2 type;

    /* 事件来源 */
    public c source;

    /* 持续的时间 */
    public long duration;

    public String tag;
    public String payload;
    public long timestamp;
    public a_2 action;

    /**
     * Arguments are stored as given, with no null or range check. A null type, source or action
     * passes through here and only fails later, where EventReporter calls its a().
     */
    public Event(long timestamp, String tag, String payload, b_2 type, c source, a_2 action, long duration) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.payload = payload;
        this.type = type;
        this.source = source;
        this.action = action;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public c getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public b_2 getType() {
        return type;
    }

    public a_2 getAction() {
        return action;
    }

    public String getPayload() {
        return payload;
    }
}
