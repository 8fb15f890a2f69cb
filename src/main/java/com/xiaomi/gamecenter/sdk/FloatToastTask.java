/*
 * Shows a toast on the owning FloatMessageCallback's context, with text looked up by resource name
 * through ResourceUtils. FloatMessageCallback.onShowToast posts this task to the main handler.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import strings.codec.runtime.cipher.decoder.StringDecoder;

public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatMessageCallback owner;

    public FloatToastTask(FloatMessageCallback floatMessageCallback) {
        this.owner = floatMessageCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            FloatMessageCallback floatMessageCallback = this.owner;
            // An exception from the string lookup or from showing the toast is caught and logged,
            // so a missing resource does not propagate out of run().
            UiUtils.showToast(floatMessageCallback.context, ResourceUtils.getString(floatMessageCallback.context, StringDecoder.decode(new byte[]{}, 15)), 1);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
