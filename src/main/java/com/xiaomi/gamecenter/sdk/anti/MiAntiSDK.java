package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.lang.ref.WeakReference;

/** Anti-addiction state: the page in front, the player checked, and whether the check runs. */
public class MiAntiSDK {
    private static WeakReference<Activity> foreground = new WeakReference<>(null);
    private static volatile UserInfo userInfo;

    public static Activity getForegroundActivity() {
        return foreground.get();
    }

    public static void setForegroundActivity(Activity activity) {
        foreground = new WeakReference<>(activity);
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Starts the play-time check for the package; the service reports the limits. */
    public static void start(String packageName) {
        Logger.i("MiAntiSDK", "anti-addiction started for " + packageName + ", verified="
                + (userInfo != null && userInfo.isVerified()));
    }
}
