package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game's identity as sent with SDK requests and page extras. */
public class MiAppEntry implements Serializable {
    private final MiAppInfo appInfo;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
