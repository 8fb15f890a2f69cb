package com.xiaomi.onetrack.util;

/**
 * The signed-in user's id; empty while nobody has signed in.
 */
public class UserIdManager {
    private static final UserIdManager INSTANCE = new UserIdManager();

    private volatile String uid = "";

    public static UserIdManager getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return uid;
    }
}
