/*
 * Runnable that asks for the user's verification state on behalf of the verify activity, then
 * hands the result to MiAntiSDK. It builds the request from the activity's verify source, uid,
 * session id and login type plus the app id. The reply is parsed into MessageVerifyId, and a
 * UserInfo is built from it. Only a verified reply, or a reply with code 407, leads to MiAntiSDK
 * being given the user and started; every other outcome returns without touching it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import textguard.runtime.core.strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyIdRunnable(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0],
                void.class).isSupported) {
            return;
        }
        MessageRequestNewVerifyId req =
                new MessageRequestNewVerifyId(activity, MiVerifyActivity.getVerifySource(activity),
                        MiCommplatform.getInstance().getMiAppInfo().getAppId(),
                        MiVerifyActivity.getUid(activity),
                        MiVerifyActivity.getSessionId(activity), MiVerifyActivity.getLoginType(activity));
        // An empty or null reply skips parsing entirely, since TextUtils.isEmpty covers both.
        String r = req.request();
        boolean isSuccess = false;
        // -1: empty response, -2: response could not be parsed, -3: no verify result
        int code = -1;
        MessageVerifyId response = null;
        String verifyId = "";
        if (!TextUtils.isEmpty(r)) {
            try {
                JSONObject e = new JSONObject(r);
                response = new MessageVerifyId(e);
                code = response.getCode();
                isSuccess = response.isVerified();
                verifyId = response.getVerifyId();
                Logger.e(StringDecoder2.decode(new byte[]{}, 184), String.valueOf(code));
            } catch (JSONException ex) {
                ex.printStackTrace();
                // If the JSON text itself cannot be parsed, response is still null, so this -2 is
                // replaced by -3 below.
                code = -2;
            }
        }
        // An empty reply, or one that fails before MessageVerifyId is built, ends at -3 here.
        if (response == null) {
            code = -3;
        }

        // uid and login type are turned into strings; verifyId is the empty string unless a reply
        // was parsed.
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)),
                String.valueOf(MiVerifyActivity.getLoginType(activity)),
                MiVerifyActivity.getSessionId(activity));
        userInfo.setVerifyId(verifyId);
        // isSuccess is checked first. A verified reply reports 2027 and marks the user verified,
        // and code 407 without verification marks them unverified. Anything else, such as -3,
        // returns, so MiAntiSDK is neither given the user nor started.
        if (isSuccess) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (code == 407) {
            userInfo.setVerified(false);
        } else {
            return;
        }
        // setUserInfo runs before start, so the SDK already holds the user when it starts for this
        // package.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(activity.getPackageName());
    }
}
