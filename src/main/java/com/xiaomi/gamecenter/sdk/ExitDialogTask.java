/*
 * Runnable that builds and shows an alert on the stored activity with a fixed title, a fixed
 * message and one positive button whose clicks go to ExitDialogClickListener. It is meant to run
 * on the activity's UI thread, since showing a dialog from another thread fails.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import stringcipher.core.runtime.decoder.impl.StringDecoder;
import stringcipher.core.runtime.decoder.impl.StringDecoder2;

public class ExitDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform platform;
    /**
     * Context for the dialog, also read by ExitDialogClickListener through owner.activity.
     */
    public final Activity activity;

    public ExitDialogTask(MiCommplatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public void run() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216,
                new Class[0], Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        localBuilder.setTitle(StringDecoder.decode(new byte[]{}, 89));
        localBuilder.setMessage(StringDecoder.decode(new byte[]{}, 61));
        // The listener receives this task so it can reach the activity after the click.
        localBuilder.setPositiveButton(StringDecoder2.decode(new byte[]{},
                232), new ExitDialogClickListener(this));
        AlertDialog localAlertDialog = localBuilder.create();
        localAlertDialog.show();
    }
}
