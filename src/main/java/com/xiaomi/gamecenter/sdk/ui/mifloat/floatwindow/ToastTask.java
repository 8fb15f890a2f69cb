/*
 * Runnable that shows a long toast with decoded text, using the context of the manager it was
 * built with.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import shield.text.codec.runtime.impl.StringDecoder;

/**
 * Toast任务类
 */
public class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    
    public ToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Toast.makeText throws on a thread without a Looper, so this must run on one, such as the
        // main thread.
        Toast.makeText(
            MiFloatManager.getContext(manager), 
            StringDecoder.decode(new byte[]{}, 70),
            Toast.LENGTH_LONG
        ).show();
    }
}
