package com.xiaomi.gamecenter.sdk;

/** Values added to every SDK statistic. */
public class GeneralStatInfo {
    private static long fuid;

    public static void setFuid(long value) {
        fuid = value;
    }
}
