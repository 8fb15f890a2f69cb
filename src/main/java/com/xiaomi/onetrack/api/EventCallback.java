package com.xiaomi.onetrack.api;

/**
 * Receives the records replayed from the file buffer.
 */
public interface EventCallback {
    void onEvent(String id, String json);
}
