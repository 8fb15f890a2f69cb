package com.xiaomi.gamecenter.sdk;

/** The game's callback for a pay: code 0 when paid, otherwise an error code. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
