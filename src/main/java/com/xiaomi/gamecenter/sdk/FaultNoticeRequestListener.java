/*
 * Callback for the fallback notice request that FaultNoticeTask starts; it only writes debug log
 * lines when the request starts and when it fails. Each callback first offers the call to
 * PatchProxy and skips its own body when the proxy reports it handled it.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringcodec.runtime.support.text.decoder.StringDecoder;

public class FaultNoticeRequestListener extends RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onRequestStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 6));
    }

    @Override
    public void onRequestError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The error is concatenated as given, so a null error is logged as the text null.
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 232) + error);
    }
}
