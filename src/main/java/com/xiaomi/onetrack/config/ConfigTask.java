package com.xiaomi.onetrack.config;

/**
 * Requests the config of one key in the background.
 */
public class ConfigTask implements Runnable {
    public final String key;

    public ConfigTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ConfigLoader.requestConfigForKey(key);
    }
}
