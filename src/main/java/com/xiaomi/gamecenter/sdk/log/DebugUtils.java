package com.xiaomi.gamecenter.sdk.log;

/** Whether the SDK part runs as a debug build; this build is a release. */
public class DebugUtils {
    public static boolean isDebug() {
        return false;
    }
}
