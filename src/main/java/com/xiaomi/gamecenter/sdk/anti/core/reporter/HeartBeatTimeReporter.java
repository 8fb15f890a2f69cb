package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/** Whether play time is reported to the service. */
public class HeartBeatTimeReporter {
    public static boolean reportEnabled = true;
}
