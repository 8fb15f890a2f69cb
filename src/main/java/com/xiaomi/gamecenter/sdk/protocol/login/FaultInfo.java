package com.xiaomi.gamecenter.sdk.protocol.login;

import java.io.Serializable;

/** A fault notice of the game-center server; status 0 means one is in force. */
public class FaultInfo implements Serializable {
    private final int status;

    public FaultInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
