package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** The game's callback for the SDK start-up. */
public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> loginMethods, int code);
}
