/*
 * Runnable that asks the server for a fault notice for the current app, then either opens
 * ViewFaultNoticeActivity with it or starts the regular notice request through NoticeManager. run
 * builds one MiAppEntry from the stored MiAppInfo, uses it for the fault request, and passes the
 * same entry to the activity as an extra. Any exception from the request or the launch is caught
 * and logged, so whatever runs the task never sees it.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import stringcodec.runtime.support.text.decoder.StringDecoder;

/**
 * Requests the fault notice; shows it when one is available, otherwise
 * falls back to the regular notice request.
 */
public class FaultNoticeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final MiAppInfo appInfo;

    public FaultNoticeTask(MiCommplatform platform, MiAppInfo appInfo) {
        this.platform = platform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiAppEntry appEntry = new MiAppEntry(appInfo);
            MessageRequest_GetFaultNotice request = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), appEntry);

            FaultInfo faultInfo = request.requestFaultInfo();
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 17) + faultInfo);
            // Only a non-null result with status 0 opens the fault screen; a null result or any
            // other status takes the fallback request.
            if (faultInfo != null && faultInfo.getStatus() == 0) {
                Intent intent = new Intent(MiAntiSDK.getForegroundActivity(), ViewFaultNoticeActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 250), faultInfo);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 206), appEntry);
                MiAntiSDK.getForegroundActivity().startActivity(intent);
            } else {
                // The listener receives this task, so the fallback request's start and error are
                // logged by FaultNoticeRequestListener.
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
            }
        } catch (Exception e) {
            // Only the message is logged, which may be null, and the task ends here without
            // retrying.
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
