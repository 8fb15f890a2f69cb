/*
 * Collects event values through chained setters and turns them into an Event with build(). Each
 * setter returns this same builder, and any field left unset keeps its default.
 */
package sdk.common.event.model;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b_2;
import com.bytedance.a.a.c;

/* 事件构造器 */
public class EventBuilder {
    /**
     * The defaults are zero for time and duration, empty text for tag and payload, NO_VALUE for
     * type and source, and CLICK for action.
     */
    public long timestamp = 0;
    public String tag = "";
    public String payload = "";
    public b_2 type = b_2.NO_VALUE;
    public c source = c.NO_VALUE;
    public a_2 action = a_2.CLICK;
    public long duration = 0L;


    /* 持续的时间 */
    public EventBuilder setDuration(long d) {
        duration = d;
        return this;
    }


    public EventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventBuilder setAction(a_2 action) {
        this.action = action;
        return this;
    }

    public EventBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /* 事件触发的来源 */
    public EventBuilder setSource(c source) {
        this.source = source;
        return this;
    }

    /**
     * Can be called more than once. Each call makes a new Event from the current field values, so
     * setter calls made afterwards do not change events already built.
     */
    public Event build() {
        return new Event(timestamp, tag, payload, type, source, action, duration);
    }

    public EventBuilder setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public EventBuilder setType(b_2 t) {
        this.type = t;
        return this;
    }

}
