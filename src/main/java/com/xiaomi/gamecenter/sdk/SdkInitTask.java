/*
 * Sends the SDK init request for the given app info and applies the response. On code 200 it feeds
 * the JSON to AsyncInitUtils and FloatConfig, and calls MiCommplatform.access$400 when HyUtils
 * reports availability. If that response carries a crash notice with status 1, it also stores the
 * notice statically, tracks counter 4160, and hands the notice to the foreground activity when one
 * is still held. On code 1549 it posts an InitErrorToastTask, which reads this task's context. Any
 * exception is logged.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfig;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import strings.codec.runtime.cipher.decoder.StringDecoder;
import strings.codec.runtime.cipher.decoder.StringDecoder2;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    public final MiCommplatform commplatform;
    public final Context context;

    public SdkInitTask(MiCommplatform miCommplatform, MiAppInfo miAppInfo, Context context) {
        this.commplatform = miCommplatform;
        this.appInfo = miAppInfo;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ReqSdkInit reqSdkInit = new ReqSdkInit(this.context, new MiAppEntry(this.appInfo));
            JSONObject a = reqSdkInit.execute();
            SdkInitResult sdkInitResult = new SdkInitResult(a);
            // If execute returns null, a.toString() throws here before any result is applied, and
            // the catch logs the exception.
            Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 172) + a.toString());
            if (sdkInitResult.getCode() == 200) {
                // The init result and float config are applied before the crash notice check, so
                // they stay in place even if notice handling throws.
                AsyncInitUtils.applyInitResult(a, this.appInfo);
                FloatConfig.getInstance().update(a.optString(StringDecoder2.decode(new byte[]{}, 48)));
                if (HyUtils.isAvailable(MiCommplatform.sApplication)) {
                    MiCommplatform.access$400(this.commplatform);
                }
                SdkInitResult.CrashNotice l = sdkInitResult.getCrashNotice();
                // Only status 1 counts; a notice with any other status is neither stored nor
                // passed on.
                if (l != null && l.getStatus() == 1) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 75));
                    MiCommplatform.crashNotice = l;
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4160).build());
                    Logger.i(StringDecoder.decode(new byte[]{}, 108) + MiCommplatform.foregroundActivity);
                    // Both null checks keep access$500 from receiving a missing activity. With no
                    // foreground activity, the notice is only stored in crashNotice.
                    if (MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null) {
                        MiCommplatform.access$500(MiCommplatform.foregroundActivity.get(), l);
                    }
                }
                Logger.e(StringDecoder.decode(new byte[]{}, 233));
            } else if (sdkInitResult.getCode() == 1549 && MiCommplatform.MainHandler != null) {
                MiCommplatform.MainHandler.post(new InitErrorToastTask(this));
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 167) + Logger.getStackTraceString(e));
        }
    }
}
