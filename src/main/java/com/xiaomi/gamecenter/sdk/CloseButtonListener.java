/*
 * Click handler that only dismisses the dialog it was built with. It keeps the manager and
 * activity as fields but does not use them.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** "Close" on the connect-failed dialog. */
public class CloseButtonListener implements View.OnClickListener {
    public final AntiDialogManager manager;
    public final Activity activity;
    public final AlertDialog dialog;

    public CloseButtonListener(AntiDialogManager manager, Activity activity, AlertDialog dialog) {
        this.manager = manager;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity stays open; only the dialog closes.
        dialog.dismiss();
    }
}
