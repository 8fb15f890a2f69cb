package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** OK button of the SDK's notice dialog: closes it. */
public class DialogOkListener implements View.OnClickListener {
    public final AlertDialogTask task;

    public DialogOkListener(AlertDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        DialogCancelListener.dismiss(v);
    }
}
