package com.xiaomi.gamecenter.sdk;

/** Result of a real-name check started by a pay page. */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
