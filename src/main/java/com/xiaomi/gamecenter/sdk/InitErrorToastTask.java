/*
 * Shows a short toast with a fixed message on the owning SdkInitTask's context. SdkInitTask posts
 * this task to the main handler when the init response code is 1549.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.codec.runtime.cipher.decoder.StringDecoder;

public class InitErrorToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask owner;

    public InitErrorToastTask(SdkInitTask sdkInitTask) {
        this.owner = sdkInitTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.owner.context, StringDecoder.decode(new byte[]{}, 52), 0).show();
    }
}
