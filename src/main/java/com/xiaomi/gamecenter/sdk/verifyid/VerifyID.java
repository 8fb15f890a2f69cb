package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

/** Real-name check of the signed-in player; always answers through the callback. */
public class VerifyID {
    public interface Callback {
        void onResult(boolean verified);
    }

    /** Answers from the last check the player made; without one the player counts as unverified. */
    public static void verify(Context context, String source, int code, Callback callback) {
        UserInfo info = MiAntiSDK.getUserInfo();
        callback.onResult(info != null && info.isVerified());
    }
}
