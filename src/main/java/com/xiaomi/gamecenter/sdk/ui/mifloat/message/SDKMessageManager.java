package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** The float ball's server messages: released with the float ball. */
public class SDKMessageManager {
    private static final SDKMessageManager instance = new SDKMessageManager();

    public static SDKMessageManager getInstance() {
        return instance;
    }

    public void release() {
        MiMsgManager.getInstance().clearMarquee();
    }
}
