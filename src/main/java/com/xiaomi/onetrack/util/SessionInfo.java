package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * Addresses of the tracking servers. The servers are not part of this app and their addresses
 * are not restored: the URLs stay empty, so requests to them end in the callers' failure path.
 */
public class SessionInfo {
    private static final SessionInfo INSTANCE = new SessionInfo();

    private String baseUrl = "";
    private String configUrl = "";
    private String uploadUrl = "";
    private JSONObject config;

    public static SessionInfo getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    // session settings sent by the config server
    public synchronized void updateConfig(JSONObject sessionConfig) {
        this.config = sessionConfig;
    }
}
