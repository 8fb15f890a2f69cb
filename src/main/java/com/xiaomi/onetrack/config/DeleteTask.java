package com.xiaomi.onetrack.config;

import obfuscated.strings.runtime.codec.impl.NativeAdLoader;
import obfuscated.strings.runtime.codec.impl.Placeholder;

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
            ConfigCache.getDbHelper(this.manager).getWritableDatabase().delete(NativeAdLoader.decode(new byte[0], 160), Placeholder.decode(new byte[0], 86), new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
