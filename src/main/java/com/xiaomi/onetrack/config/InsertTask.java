/*
 * Passes a batch of entries to ConfigCache.persistEntries on whatever thread runs it, and logs the
 * batch first when debug output is on.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import obfuscated.strings.runtime.codec.impl.StringDecoder2;

import java.util.ArrayList;

public class InsertTask implements Runnable {
    public final ArrayList items;
    public final ConfigCache manager;

    /**
     * Keeps the caller's list itself, so changes made to it before run are what gets persisted.
     */
    public InsertTask(ConfigCache cache, ArrayList entries) {
        this.manager = cache;
        this.items = entries;
    }

    @Override
    public void run() {
        // Guarded so the list's string form is built only when debug output is on.
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder2.decode(new byte[0], 249), StringDecoder2.decode(new byte[0], 133) + this.items);
        }
        ConfigCache.persistEntries(this.manager, this.items);
    }
}
