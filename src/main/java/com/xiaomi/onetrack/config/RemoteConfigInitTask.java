package com.xiaomi.onetrack.config;

/**
 * Fetches the global config at start when it is missing or due.
 */
public class RemoteConfigInitTask implements Runnable {

    @Override
    public void run() {
        RemoteConfig.refreshConfig();
    }
}
