package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** Receives the SDK sign-in page's answer and wakes the waiting {@link LoginResultHandler}. */
public class LoginActionCallback {
    public final LoginResultHandler handler;
    public final ActionTransfor.DataAction action;
    public final byte[] lock;

    public LoginActionCallback(LoginResultHandler handler, ActionTransfor.DataAction action, byte[] lock) {
        this.handler = handler;
        this.action = action;
        this.lock = lock;
    }

    /** The page has written its result code and account into the action. */
    public void onResult(ActionTransfor.DataAction result) {
        if (result != action) {
            action.resultCode = result.resultCode;
            action.mExt.putAll(result.mExt);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
