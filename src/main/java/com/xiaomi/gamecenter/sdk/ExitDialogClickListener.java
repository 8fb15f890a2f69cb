/*
 * Handles a click on the dialog built by ExitDialogTask: it passes the task's activity and a fixed
 * message to ContextChecker.check, then dismisses the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextChecker;

import stringcipher.core.runtime.decoder.impl.StringDecoder;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ExitDialogTask owner;

    public ExitDialogClickListener(ExitDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect,
                false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        // The check runs before dismiss, so the dialog stays up while it executes; which is
        // ignored, so any button wired here behaves the same.
        ContextChecker.check(owner.activity, StringDecoder.decode(new byte[]{},
                29), "");
        dialog.dismiss();
    }
}
