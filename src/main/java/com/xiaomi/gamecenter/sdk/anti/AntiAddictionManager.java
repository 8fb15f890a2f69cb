/*
 * Singleton that, once an account is signed in, builds the anti-addiction UserInfo from its uid
 * and session with login type "mi", then starts the check for the app's package.
 */
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

/** Starts the anti-addiction check for the player who signed in. */
public class AntiAddictionManager {
    private static final AntiAddictionManager instance = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    public void onLogin() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        // Nothing starts when no account is signed in or when init has not yet set the application
        // context.
        if (account != null && MiCommplatform.getApplicationContext() != null) {
            MiAntiSDK.setUserInfo(new UserInfo(account.getUid(), "mi", account.getSessionId()));
            MiAntiSDK.start(MiCommplatform.getApplicationContext().getPackageName());
        }
    }
}
