/*
 * Click handler that dismisses its dialog, then finishes whichever activity the anti-addiction
 * state reports as being in front.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/** "Quit" on the play-time dialog: closes the dialog and the game page. */
public class EndButtonListener implements View.OnClickListener {
    public final AntiDialogManager manager;
    public final AlertDialog dialog;

    public EndButtonListener(AntiDialogManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Activity activity = MiAntiSDK.getForegroundActivity();
        // The foreground page is held through a weak reference, so it can be null; then only the
        // dialog closes.
        if (activity != null) {
            activity.finish();
        }
    }
}
