/*
 * Click handler that records in SplashConfig that the update was handled, then closes the helper's
 * dialog.
 */
package app.download.dialog;

import android.view.View;

import app.config.SplashConfig;

/**
 * 可选更新弹窗的右按钮：以后再说，关闭弹窗
 */
public class UpdateDialogRunnable$RightClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int type;

    public UpdateDialogRunnable$RightClickListener(UpdateDialogRunnable runnable, int type) {
        this.runnable = runnable;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        SplashConfig.getInstance().setUpdateHandled(true);
        // The helper's dialog is null when none was built through showFromHelper; the handled flag
        // is set either way.
        if (runnable.container.dialog != null) {
            runnable.container.dialog.dismiss();
        }
    }
}
