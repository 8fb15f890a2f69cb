package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

/** Pending calls of SDK pages, by key. */
public class CallModel {
    private static final ConcurrentHashMap<String, Object> CALLS = new ConcurrentHashMap<>();

    public static Object remove(String key) {
        return key == null ? null : CALLS.remove(key);
    }
}
