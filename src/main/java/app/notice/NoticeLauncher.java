/*
 * Shows a plain alert dialog with a title, a message, a negative button and an OK button; neither
 * button does more than close the dialog.
 */
package app.notice;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 简单的文字说明弹窗（协议、隐私政策等）
 */
public class NoticeLauncher {
    private static final NoticeLauncher instance = new NoticeLauncher();

    public static NoticeLauncher shared() {
        return instance;
    }

    /**
     * Builds and shows the dialog on the given activity, so it has to be called on that activity's
     * UI thread.
     */
    public void show(Activity activity, String message, String title, String negativeText) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
