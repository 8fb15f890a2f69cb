/*
 * Click handler that dismisses the dialog and then finishes its activity, without marking the
 * update as handled in SplashConfig.
 */
package app.download.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 强制更新弹窗的右按钮：不更新就退出游戏
 */
public class UpdateDialogRunnable$DialogRightClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int type;
    public final Dialog dialog;

    public UpdateDialogRunnable$DialogRightClickListener(UpdateDialogRunnable runnable, int type, Dialog dialog) {
        this.runnable = runnable;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismiss comes first so the dialog is closed while its activity is still alive.
        dialog.dismiss();
        runnable.activity.finish();
    }
}
