package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Hears the float ball's server messages. */
public interface MiMsgListener {
    void onShowToast();

    void onMessage(MiMsgEntity entity);

    void onResume();

    void onSuspend();
}
