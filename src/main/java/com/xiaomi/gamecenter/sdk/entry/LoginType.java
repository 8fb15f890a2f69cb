package com.xiaomi.gamecenter.sdk.entry;

/** How a sign-in was started. */
public enum LoginType {
    AUTO, MANUAL
}
