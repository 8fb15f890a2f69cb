/*
 * Holds an event handed in from another app: its name, account, time, app id and channel. There
 * are getters only, with no setters or constructor arguments, so each field keeps its Java default
 * (null, or 0 for time) unless it is filled some other way.
 */
package com.xiaomi.onetrack.api;

/**
 * An event handed in by another app through the library's API.
 */
public class ApiEvent {
    private String eventName;
    private String accountId;
    private String accountType;
    private long time;
    private String appId;
    private String channel;

    public String getEventName() {
        return eventName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public long getTime() {
        return time;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
