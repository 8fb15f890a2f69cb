/*
 * Runs one blocking login attempt on the thread that calls run. It clears the global logged-in
 * flag and starts the login screen through ActionTransferUtils with a DataAction. It then waits on
 * a lock that it shares with LoginActionCallback. Afterwards it reads the account and step from
 * the action's extras and branches on resultCode. Depending on the code, it retries login, records
 * tracking numbers, or stores the account and informs the float manager. Every path except the
 * retry codes ends by setting the flag and reporting to the listener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStateRegistry;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfig;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

public class LoginResultHandler implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    /**
     * Copied into the action's extras before the login screen is started.
     */
    public final boolean isAutoLogin;
    public final OnLoginProcessListener listener;

    public LoginResultHandler(boolean isAutoLogin, Activity activity, OnLoginProcessListener listener) {
        this.isAutoLogin = isAutoLogin;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // When the proxy handles the call, no login starts and the listener is never called.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], void.class).isSupported) {
            return;
        }
        // Cleared first, so the flag reads false while the login screen is open.
        MiCommplatform.IS_LOGGED_IN = false;
        // This zero-length array serves only as the monitor handed to LoginActionCallback. The
        // login result is read back from action, not from this array.
        final byte[] obj = new byte[0];
        final ActionTransfor.DataAction action = new ActionTransfor.DataAction();
        action.mExt.putBoolean(StringDecoder.decode(new byte[]{}, 64), isAutoLogin);
        action.mExt.putString(StringDecoder.decode(new byte[]{}, 215), SDKAccountUtil.accountExtra);
        Logger.e(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 43));
        // The verified mark lasts only for the wait below; markUnverified undoes it right after.
        VerifyStateRegistry.markVerified(MiClassKey.CLS_LOGIN);
        ActionTransferUtils.start(activity, MiClassKey.CLS_LOGIN, action, new LoginActionCallback(this, action, obj), true);
        // 等待回调通知
        synchronized (obj) {
            try {
                // Blocks the calling thread until something notifies obj. Any exception here, such
                // as an interrupt, is ignored, and the code below runs with whatever the action
                // holds at that moment.
                obj.wait();
            } catch (Exception e) {
            }
        }

        VerifyStateRegistry.markUnverified(MiClassKey.CLS_LOGIN);
        MiAccountInfo miAccount = action.mExt.getParcelable(StringDecoder2.decode(new byte[]{}, 62));
        int step = action.mExt.getInt(StringDecoder2.decode(new byte[]{}, 1));
        OneTrackNumBean.Builder onetrackNumBuilder;
        if (miAccount == null) {
            // With no account, codes -15, -16 and -17 restart login through MiCommplatform with
            // its stored activity and listener. The three calls differ only in the third argument,
            // and each returns before this handler's listener is called.
            if (action.resultCode == -15) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder2.decode(new byte[]{}, 177));
                return;
            } else if (action.resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder2.decode(new byte[]{}, 87));
                return;
            } else if (action.resultCode == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                return;
            } else {
                // A missing account with any other code, for example -12, is tracked as 2047 and
                // is still reported to the listener below.
                onetrackNumBuilder = new OneTrackNumBean.Builder().num(2047);
                DataCollectFactory.getInstance().trackNum(onetrackNumBuilder.build());
            }
        } else {
            if (action.resultCode == 0) {
                try {
                    // If building this log text throws, for example through activity, the stack
                    // trace is printed and the success steps still run.
                    Logger.e(StringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 41)
                            + activity.getPackageName()
                            + StringDecoder2.decode(new byte[]{}, 218) + action.resultCode);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(String.valueOf(step)).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2045).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).build());
                // The account is stored, and the null clears level and VIP info in FloatConfig,
                // before the float manager is told of the login.
                MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccount);
                FloatConfig.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                MiCommplatform.IS_LOGGED_IN = true;
                MiFloatManager.getInstance().onAccountLogin();
            } else {
                // The account is present but the code is not 0: -12 tracks 10, and any other code
                // tracks 2046.
                if (action.resultCode == -12) {
                    onetrackNumBuilder = new OneTrackNumBean.Builder().num(10);
                } else {
                    onetrackNumBuilder = new OneTrackNumBean.Builder().num(2046);
                }
                DataCollectFactory.getInstance().trackNum(onetrackNumBuilder.build());
            }
        }
        MiCommplatform.getInstance().setTouch(false);
        // Recomputes the flag for every path that did not retry. It is true only for a non-null
        // account with code 0, so an account returned with code -12 leaves it false.
        if (miAccount == null || action.resultCode != 0) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 220));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 234));
        }
        // The listener receives the raw resultCode, together with the account even when the code
        // is not 0.
        listener.finishLoginProcess(action.resultCode, miAccount);
    }
}
