/*
 * Runnable that shows one short toast with a fixed encoded message on the given activity;
 * Toast.makeText needs a thread with a Looper, so run() should execute on the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;

public class ShowToastRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ShowToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(this.activity, StringDecoder.decode(new byte[]{}, 70), Toast.LENGTH_SHORT).show();
    }
}
