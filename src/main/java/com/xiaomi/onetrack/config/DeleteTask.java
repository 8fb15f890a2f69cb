/*
 * Deletes the rows for one key from a table of the config database, as a Runnable meant for a
 * background thread; any failure is printed and swallowed.
 */
package com.xiaomi.onetrack.config;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

public class DeleteTask implements Runnable {
    public final ConfigCache manager;
    public final String key;

    public DeleteTask(ConfigCache cache, String key) {
        this.manager = cache;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // The key goes in through the selection-argument array rather than being built into
            // the where-clause text.
            ConfigCache.getDbHelper(this.manager).getWritableDatabase().delete(StringDecoder.decode(new byte[0], 160), StringDecoder2.decode(new byte[0], 86), new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
