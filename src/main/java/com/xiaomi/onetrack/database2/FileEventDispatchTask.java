/*
 * Forwards today's buffered file records to an EventCallback on a background thread. Each record's
 * id and JSON fields go to listener.onEvent in file order, after which all stored files are
 * cleared, including today's. The uploading flag is reset at the end, so
 * EventFileStore.dispatchPending can start the next dispatch.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

/**
 * FileEventDispatchTask
 * 处理文件的事件
 */
public final class FileEventDispatchTask implements Runnable {

    /**
     * 回调
     */
    public final EventCallback listener;

    public FileEventDispatchTask(final EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> records = EventFileStore.readRecords();
            if (records != null && records.size() > 0) {
                for (JSONObject record : records) {
                    String eventId = record.optString(StringDecoder.decode(new byte[]{}, 224));
                    String json = record.optString(StringDecoder.decode(new byte[]{}, 205));
                    listener.onEvent(eventId, json);
                }
            }
            // Runs even when there were no records; if the listener throws, the catch skips this
            // clear and the file stays for a later dispatch.
            EventFileStore.clearRecords(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 64) + e.toString());
        }

        // Placed outside the try, so the flag is reset after a failure as well.
        EventFileStore.setUploading(false);
    }
}
