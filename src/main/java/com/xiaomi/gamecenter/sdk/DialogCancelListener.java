package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** Cancel button of the SDK's notice dialog: closes it. */
public class DialogCancelListener implements View.OnClickListener {
    public final AlertDialogTask task;

    public DialogCancelListener(AlertDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        dismiss(v);
    }

    /** The task keeps no dialog: the button's window is removed through its root view. */
    static void dismiss(View button) {
        View root = button.getRootView();
        WindowManager wm = (WindowManager) button.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (root.getParent() != null && wm != null) {
            wm.removeView(root);
        }
    }
}
