package com.xiaomi.onetrack.database2;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One batch of stored events read for upload: the events, their row ids, and whether it ends
 * the rows of its level.
 */
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
