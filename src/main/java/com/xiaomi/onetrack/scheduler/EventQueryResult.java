package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.db.model.Event;

import java.util.List;

/**
 * Ping rows read for upload, and whether they were the last ready ones.
 */
public class EventQueryResult {
    public final int count;
    public final List<Event> events;
    public final boolean isEnd;

    public EventQueryResult(int count, List<Event> events, boolean isEnd) {
        this.count = count;
        this.events = events;
        this.isEnd = isEnd;
    }
}
