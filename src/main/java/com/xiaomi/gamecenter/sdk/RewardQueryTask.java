/*
 * Queries the reward for a package and version through MessageFactory.queryReward, parses the
 * reply as JSON, and hands the outcome to the RewardListener. A code of 200 calls onSuccess with
 * two strings and a boolean, any other code calls onError with that code, and an exception while
 * parsing calls onError(-1). Each outcome is first tracked as a OneTrack counter: 2051 for
 * success, 2052 for an error code, and 2053 for an exception.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import strings.codec.runtime.cipher.decoder.StringDecoder;
import strings.codec.runtime.cipher.decoder.StringDecoder2;

import org.json.JSONObject;

public class RewardQueryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final RewardListener listener;
    public final String packageName;
    public final PackageInfo packageInfo;

    public RewardQueryTask(MiCommplatform miCommplatform, String str, PackageInfo packageInfo, RewardListener rewardListener) {
        this.commplatform = miCommplatform;
        this.packageName = str;
        this.packageInfo = packageInfo;
        this.listener = rewardListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PackageInfo packageInfo = this.packageInfo;
        // The query runs before the try, so an exception thrown by queryReward itself propagates
        // out of run() and neither listener method is called.
        String a = MessageFactory.queryReward(MiCommplatform.sApplication, MiCommplatform.appInfo.getAppId(), this.packageName, packageInfo.versionCode, packageInfo.versionName);
        try {
            // A malformed reply makes the JSONObject constructor throw, which lands in the catch
            // below and reports -1.
            JSONObject jSONObject = new JSONObject(a);
            // optInt yields 0 when the key is missing, so a reply with no code ends in onError(0).
            int optInt = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 102));
            String optString = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 236));
            String optString2 = jSONObject.optString(StringDecoder.decode(new byte[]{}, 55));
            // The boolean defaults to false when absent, and its string form becomes the step of
            // the success counter.
            boolean optBoolean = jSONObject.optBoolean(StringDecoder.decode(new byte[]{}, 70), false);
            if (200 == optInt) {
                OneTrackNumBean build = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(optBoolean)).build();
                DataCollectFactory.getInstance().trackNum(build);
                this.listener.onSuccess(optString, optString2, optBoolean);
                return;
            }
            // For example, a reply with code 500 tracks counter 2052 with step "500" and then
            // calls onError(500).
            OneTrackNumBean build2 = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(optInt)).build();
            DataCollectFactory.getInstance().trackNum(build2);
            this.listener.onError(optInt);
        } catch (Exception e) {
            // The step is the exception's message, which can be null.
            OneTrackNumBean build3 = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
            DataCollectFactory.getInstance().trackNum(build3);
            e.printStackTrace();
            this.listener.onError(-1);
        }
    }
}
