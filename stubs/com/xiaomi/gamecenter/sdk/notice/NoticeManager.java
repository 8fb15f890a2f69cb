// Stand-in for the game-center server's notice request: the server is not part of this build, the request fails.
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Application;

public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();

    public static NoticeManager getInstance() {
        return instance;
    }

    public void requestNotice(Application application, RequestListener listener) {
        listener.onRequestStart();
        listener.onRequestError("notice server unreachable");
    }
}
