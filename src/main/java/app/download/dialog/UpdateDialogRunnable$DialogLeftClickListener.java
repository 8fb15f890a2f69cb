/*
 * Click handler for the forced dialog's left button that passes its button and progress bar to
 * DownloadDialogHelper.downloadOrInstall.
 */
package app.download.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 强制更新弹窗的左按钮：下载或安装，弹窗保持显示
 */
public class UpdateDialogRunnable$DialogLeftClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;
    public final int type;

    public UpdateDialogRunnable$DialogLeftClickListener(UpdateDialogRunnable runnable, Dialog dialog, TextView button, ProgressBar progressBar, int type) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // A second click during a download has no effect, since downloadOrInstall leaves the
        // button disabled until the task reports back.
        DownloadDialogHelper.downloadOrInstall(runnable, button, progressBar);
    }
}
