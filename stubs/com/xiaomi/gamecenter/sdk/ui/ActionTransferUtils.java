// Stand-in for the SDK's own pages, which sign in through the Mi account servers (not part of this build): every
// page answers, from the main thread, that no sign-in took place (-102).
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.LoginActionCallback;

public class ActionTransferUtils {
    /** The page answers after it has been on screen a moment, when its caller waits for it. */
    private static final long PAGE_MS = 500;

    public static void start(Activity activity, String pageKey, ActionTransfor.DataAction action,
                             LoginActionCallback callback, boolean newTask) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            action.resultCode = -102;
            callback.onResult(action);
        }, PAGE_MS);
    }
}
