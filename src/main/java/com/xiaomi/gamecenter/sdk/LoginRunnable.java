/*
 * Runs one login attempt against the bound game service and reports the outcome to the
 * OnLoginProcessListener. It first clears MiCommplatform.IS_LOGGED_IN, may start a component of
 * the target package, and then calls miLogin while holding MiCommplatform.serviceLock. It stores
 * the returned account, records numbered tracking events and updates FloatConfig and
 * MiFloatManager. The listener is given either the service's result code or -102. If the service
 * call throws while the service package is missing, it waits for window focus and may restart the
 * login through SDKAccountUtil.startLogin.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiAddictionManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfig;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import obfuscator.strings.runtime.codec.decoder.DecryptUtil;
import obfuscator.strings.runtime.codec.decoder.StringDecoder;

/**
 * Holds the request parameters unchanged; if the first attempt throws and the service package has
 * to be checked again, the catch path hands the same four values to SDKAccountUtil.startLogin.
 */
public class LoginRunnable implements Runnable {
    /**
     * Static handle checked by PatchProxy.proxy; when the proxy reports isSupported, the method
     * body is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final OnLoginProcessListener loginListener;
    public final LoginType loginType;
    /**
     * Optional; it is put into the login bundle only when TextUtils.isEmpty is false, so both null
     * and "" are left out.
     */
    public final String extraData;

    public LoginRunnable(Activity activity, OnLoginProcessListener loginProcessListener,
                         LoginType loginType, String extraData) {
        this.activity = activity;
        this.loginListener = loginProcessListener;
        this.loginType = loginType;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        // a hot-fix patch may take over this method
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from here on falls to the catch block below, and the finally block clears
        // the touch flag on every exit.
        try {
            Logger.d(Logger.DEF_TAG, DecryptUtil.decrypt(new byte[]{-70, -50, -81, -35, -87, -119, -27, -118, -19,
                    -124, -22, -54, -88, -47, -15, -126, -25, -107, -29, -118, -23, -116}, 201));
            // Cleared before any work, so every failure path leaves the SDK marked logged out; it
            // is set true again only after a successful account login further down.
            MiCommplatform.IS_LOGGED_IN = false;
            OSUtils.ROM rom = OSUtils.getRomType();
            // Unless the ROM type matches one of the two names decoded here, a component of the
            // target package is started first, followed by a 500 ms pause. Any exception from that
            // step is printed and ignored, so the login still goes ahead.
            if (!DecryptUtil.decrypt(new byte[]{}, 167).equalsIgnoreCase(rom.name()) &&
                    !DecryptUtil.decrypt(new byte[]{}, 7).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(AppInfo.targetPackageName, StringDecoder.decode(new byte[]{}, 98));
                try {
                    intent.setComponent(componentName);
                    intent.setAction(StringDecoder.decode(new byte[]{}, 77));
                    this.activity.startActivity(intent);
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiCommplatform miCommplatform = MiCommplatform.getInstance();
            // Any connect state other than 0 is treated as not connected: event 4010 is tracked
            // and -102 is reported with no account, without calling the service.
            if (SDKConnection.getConnectState() != 0) {
                MiCommplatform.getInstance().setTouch(false);
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                this.loginListener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
            } else {
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2011).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                // Login options passed to miLogin: the login type as a string, the optional extra
                // data and one fixed entry.
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(new byte[]{}, 107), this.loginType.toString());
                if (!TextUtils.isEmpty(this.extraData)) {
                    bundle.putString(StringDecoder.decode(new byte[]{}, 39), this.extraData);
                }
                bundle.putString(StringDecoder.decode(new byte[]{}, 202), DecryptUtil.decrypt(new byte[]{}, 93));
                LoginResult result = null;
                MiAccountInfo miAccountInfo = null;
                // The service call and the storing of its account both run under serviceLock, so
                // no other block holding that lock can run between them.
                synchronized (MiCommplatform.serviceLock) {
                    String str = MiCommplatform.TAG;

                    Logger.e(str, DecryptUtil.decrypt(new byte[]{}, 168));

                    result = SDKConnection.getService().miLogin(miCommplatform.getVersion(), null, bundle);
                    Logger.e(str, DecryptUtil.decrypt(new byte[]{}, 157));

                    // A null result or error code -116 leaves the stored account untouched and
                    // miAccountInfo null. Any other code stores the returned account if it is not
                    // null.
                    if (result != null && result.getErrcode() != -116) {
                        miAccountInfo = result.getAccount();
                        if (miAccountInfo != null) {
                            miCommplatform.getMiAppInfo().setAccount(miAccountInfo);
                        }
                    }
                }
                Logger.d(StringDecoder.decode(new byte[]{}, 33) + result);
                // The result is cached in FloatConfig before any checks, including when it is null
                // or carries an error code.
                FloatConfig.getInstance().setLoginResult(result);
                oneTrackNumBean = new OneTrackNumBean.Builder().num(2012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

                miCommplatform.setTouch(false);
                // A null result is reported as -102 after tracking event 4012, and nothing else is
                // updated.
                if (result == null) {
                    OneTrackNumBean oneTrackNumBean2 = new OneTrackNumBean.Builder().num(4012).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean2);
                    this.loginListener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                }
                // Error -18008 shows a toast and is reported to the listener as -102, not as the
                // service's own code.
                if (result.getErrcode() == -18008) {
                    miCommplatform.sendToastMsg();

                    OneTrackNumBean oneTrackNumBean2 = new OneTrackNumBean.Builder().num(4011).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean2);
                    this.loginListener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                }
                // On success, events 20 and 2100 are tracked with the account uid, anti-addiction
                // is notified and the fuid is read from the service.
                if (result.getErrcode() == 0) {
                    OneTrackNumBean oneTrackNumBean2 = new OneTrackNumBean.Builder()
                            .num(20).step(result.getAccount().getUid()).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean2);
                    oneTrackNumBean2 = new OneTrackNumBean.Builder().num(2100).step(result.getAccount().getUid()).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean2);
                    String fuid = miCommplatform.getFuidFromService();

                    AntiAddictionManager.getInstance().onLogin();
                    DataCollectFactory.getInstance().updateFuid(fuid);
                    // The fuid is parsed as a long, and anything unparsable becomes 0. For example
                    // "12345" gives 12345, while "abc" throws NumberFormatException and gives 0;
                    // null or "" also give 0.
                    if (!TextUtils.isEmpty(fuid)) {
                        try {
                            GeneralStatInfo.setFuid(Long.parseLong(fuid));
                        } catch (Exception e) {
                            GeneralStatInfo.setFuid(0L);
                        }
                    } else {
                        GeneralStatInfo.setFuid(0L);
                    }
                } else {
                    // Any other nonzero code tracks event 4012 and signals a float-window failure.
                    // Execution then continues, so the listener below still receives the service's
                    // own code and account.
                    oneTrackNumBean = new OneTrackNumBean.Builder().num(4012).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                    MiFloatManager.getInstance().onLoginFailed();
                }

                // For every code except -116, the listener gets the service's code and
                // result.getAccount(). The logged-in bookkeeping runs only when an account was
                // returned and stored above.
                if (result.getErrcode() != -116) {
                    if (miAccountInfo != null) {
                        // Cached level and VIP info is cleared before LoginAccountTask is queued
                        // for this account.
                        FloatConfig.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);

                        MilinkAccountProps milinkAccountProps = miCommplatform.getMilinkAccountProps();
                        if (milinkAccountProps != null) {
                            FloatConfig.getInstance().setMilinkAccountProps(milinkAccountProps);
                        }

                        // LoginAccountTask runs asynchronously on the HyUtils executor, so the
                        // session is marked logged in below without waiting for it.
                        HyUtils.getExecutor().submit(new LoginAccountTask(this, miAccountInfo));
                        SDKConnection.getInstance().onLoggedIn();
                        SDKAccountUtil.saveLoginState();
                        MiCommplatform.IS_LOGGED_IN = true;
                        MiFloatManager.getInstance().onLoginSucceeded();
                    }
                    Logger.e(DecryptUtil.decrypt(new byte[]{}, 228), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 70)).append(result.getErrcode()).
                            append(StringDecoder.decode(new byte[]{}, 84)).append(result.getAccount() == null).toString());

                    this.loginListener.finishLoginProcess(result.getErrcode(), result.getAccount());
                } else {
                    // For -116 the result's account was never stored, so the listener gets the
                    // account MiCommplatform already holds, which may be null.
                    Logger.e(StringDecoder.decode(new byte[]{}, 161), new StringBuilder().append(DecryptUtil.decrypt(new byte[]{}, 35)).append(result.getErrcode()).
                            append(DecryptUtil.decrypt(new byte[]{}, 142)).append(miCommplatform.getMiAccountInfo() == null).toString());
                    this.loginListener.finishLoginProcess(result.getErrcode(), miCommplatform.getMiAccountInfo());
                }
            }
        } catch (Exception e) {
            Logger.e(Logger.getStackTraceString(e));
            MiCommplatform.getInstance().setTouch(false);
            // If the service package still exists, the exception becomes a -102 failure, and event
            // 4013 is tracked with the stack trace.
            if (MiCommplatform.isSdkServiceExist(this.activity)) {
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                        .num(4013).exStack(Logger.getStackTraceString(e)).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                this.loginListener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            // The service package is missing. The wait polls every 500 ms and keeps polling after
            // an interruption. Afterwards, if the service now exists, event 2010 is tracked and a
            // fresh login starts with the same parameters; otherwise -102 is reported.
            try {
                // wait until the activity has focus again before retrying
                while (!this.activity.hasWindowFocus()) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                if (MiCommplatform.isSdkServiceExist(this.activity)) {
                    OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2010).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

                    SDKAccountUtil.startLogin(this.activity, this.loginListener, this.loginType, this.extraData);
                } else {
                    OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4014).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                    this.loginListener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                }
            } catch (Exception ex) {
                // Any exception during the wait or the restart is reported as a -102 failure.
                this.loginListener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                ex.printStackTrace();
            }
        } finally {
            // This runs on every exit, including the early returns in the try and catch blocks.
            MiCommplatform.getInstance().setTouch(false);
        }
    }
}
