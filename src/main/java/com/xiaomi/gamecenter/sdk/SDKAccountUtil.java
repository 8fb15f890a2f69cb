package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

/** Sign-in state of the SDK part and the sign-in through the SDK's own page. */
public class SDKAccountUtil {
    private static final String PREFS = "mi_account";
    private static final String KEY_UID = "uid";
    public static String accountExtra;

    /** Signs in through the SDK's own page when the service sign-in did not answer. */
    public static void startLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        accountExtra = extra;
        new Thread(new LoginResultHandler(loginType == LoginType.AUTO, activity, listener)).start();
    }

    /** Remembers who signed in last. */
    public static void saveLoginState() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        Context context = MiCommplatform.getApplicationContext();
        if (account != null && context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_UID, account.getUid()).apply();
        }
    }

    /** A paid order ends the pay: the next one may start. */
    public static void handlePaySuccess(Activity activity) {
        Logger.i(MiCommplatform.TAG, "paid in " + activity.getLocalClassName());
        SDKPaymentUtil.resetPayState();
    }
}
