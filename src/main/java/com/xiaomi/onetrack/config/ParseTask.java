package com.xiaomi.onetrack.config;

/**
 * Requests the config of one key whose newer version the server announced, then clears its
 * pending mark so that later announcements are handled again.
 */
public class ParseTask implements Runnable {
    public final ConfigLoader.ConfigHandler handler;
    public final String key;

    public ParseTask(ConfigLoader.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            ConfigLoader.requestConfigForKey(key);
        } finally {
            ConfigLoader.getPendingKeys().remove(key);
        }
    }
}
