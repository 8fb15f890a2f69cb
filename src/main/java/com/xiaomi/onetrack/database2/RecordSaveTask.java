package com.xiaomi.onetrack.database2;

/**
 * Appends one record to the file buffer in the background.
 */
public class RecordSaveTask implements Runnable {
    public final String id;
    public final String json;

    public RecordSaveTask(String id, String json) {
        this.id = id;
        this.json = json;
    }

    @Override
    public void run() {
        EventFileStore.saveRecord(id, json);
    }
}
