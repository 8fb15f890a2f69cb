/*
 * Runs as a background task over one EventJson. Only an EventBatch is acted on: each of its events
 * is inserted through EventDatabase.insert, and then the upload scheduler is asked for one upload.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.db.model.Event;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

import java.util.List;

/**
 * Stores the monitor URLs an event carries, one ping row each, then schedules their upload.
 */
public class CallbackRunnable implements Runnable {
    public final EventDatabase database;
    public final EventJson event;

    public CallbackRunnable(EventDatabase database, EventJson event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // Any other EventJson type ends the task with no insert and no upload request.
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<Event> events = ((EventBatch) event).getEvents();
        // A null or empty list inserts nothing and asks for no upload.
        if (events == null || events.isEmpty()) {
            return;
        }
        for (Event e : events) {
            EventDatabase.insert(database, e);
        }
        // The upload is requested once, after all inserts, not once per event.
        UploadScheduler.getInstance().requestUpload();
    }
}
