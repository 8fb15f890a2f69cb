package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** "Continue" on the play-time dialog: the player acknowledges the notice. */
public class BeginButtonListener implements View.OnClickListener {
    public final AntiDialogManager manager;
    public final AlertDialog dialog;

    public BeginButtonListener(AntiDialogManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
