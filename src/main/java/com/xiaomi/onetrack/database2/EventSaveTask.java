/*
 * Background job that stores one EventJson through EventStore.insertEvent, then asks EventDatabase
 * to query for that event asynchronously. It logs the event's session and extra data, then posts
 * an upload request to UploadManager using the event's priority as the trigger. Any exception from
 * these steps is logged, so the runnable never throws to its executor.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

/**
 * EventSaveTask
 * 保存并处理event
 */
public class EventSaveTask implements Runnable {

    /**
     * 外部类
     */
    public final EventStore owner;

    /**
     * event
     */
    public final EventJson event;

    public EventSaveTask(EventStore owner, EventJson event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // save event to db
            EventStore.insertEvent(owner, event);

            EventDatabase.getInstance().queryEventsAsync(event);

            Logger2.debug(StringDecoder.decode(new byte[]{}, 184),
                    StringDecoder.decode(new byte[]{}, 146) + event.getSessionId() + StringDecoder2.decode(new byte[]{}, 86) + event.getExtra().toString());

            // The priority is passed on as the upload trigger, with false as the second argument.
            int trigger = event.getPriority();
            UploadManager.getInstance().post(trigger, false);
        } catch (Exception e){
            Logger2.error(StringDecoder2.decode(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 172), e);
        }
    }

}
