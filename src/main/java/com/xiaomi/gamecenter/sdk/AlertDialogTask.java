/*
 * Builds and shows a dialog from an inflated layout on the given activity. Its two buttons send
 * clicks to DialogOkListener and DialogCancelListener, and each listener is given this task. Touch
 * is switched off on the MiCommplatform singleton before the dialog is built, and because it
 * creates views, the task has to run on the activity's UI thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.view.Gravity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import strings.codec.runtime.cipher.decoder.StringDecoder;

public class AlertDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Activity activity;

    public AlertDialogTask(MiCommplatform miCommplatform, Activity activity) {
        this.commplatform = miCommplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The whole body is skipped when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set on MiCommplatform.getInstance(), not on the commplatform field.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutId(this.activity, StringDecoder.decode(new byte[]{}, 242)), null);
        Button button = (Button) inflate.findViewById(ResourceUtils.getViewId(this.activity, StringDecoder.decode(new byte[]{}, 53)));
        Button button2 = (Button) inflate.findViewById(ResourceUtils.getViewId(this.activity, StringDecoder.decode(new byte[]{}, 181)));
        AlertDialog create = builder.create();
        // The window gets the inflated view only after show(), so the inflated layout replaces the
        // content the builder set up.
        create.show();
        create.getWindow().setContentView(inflate);
        create.getWindow().setGravity(Gravity.CENTER);
        // Neither the back key nor a tap outside the dialog dismisses it.
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        // Each listener gets this task, and through it the commplatform and activity fields.
        button2.setOnClickListener(new DialogCancelListener(this));
        button.setOnClickListener(new DialogOkListener(this));
    }
}
