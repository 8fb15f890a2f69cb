/*
 * Click handler for the optional dialog's left button; it passes the same TextView each time, so
 * the path stored in its tag by the first download lets the next click install.
 */
package app.download.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可选更新弹窗的左按钮：下载或安装
 */
public class UpdateDialogRunnable$LeftClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final TextView button;
    public final TextView title;
    public final ProgressBar progressBar;
    public final int type;

    public UpdateDialogRunnable$LeftClickListener(UpdateDialogRunnable runnable, TextView button, TextView title, ProgressBar progressBar, int type) {
        this.runnable = runnable;
        this.button = button;
        this.title = title;
        this.progressBar = progressBar;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        DownloadDialogHelper.downloadOrInstall(runnable, button, progressBar);
    }
}
