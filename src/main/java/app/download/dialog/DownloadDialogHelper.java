/*
 * Holds one update record and the dialog currently shown for it. show posts an
 * UpdateDialogRunnable to the activity's UI thread, showFromHelper builds a dialog from a given
 * layout, and downloadOrInstall serves the left button of both dialog kinds, keeping the
 * downloaded APK path in that button's tag between clicks.
 */
package app.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.DownloadTask;
import app.download.InstallCallback;
import app.sdk.core.base.common.utils.device.DeviceInfo;

/**
 * 应用更新弹窗的持有者：更新记录、当前弹窗，以及弹窗按钮共用的下载与安装
 */
public class DownloadDialogHelper {
    public final UpdateInfo task;
    public Dialog dialog;

    public DownloadDialogHelper(UpdateInfo task) {
        this.task = task;
    }

    public static UpdateInfo getTask(DownloadDialogHelper helper) {
        return helper == null ? null : helper.task;
    }

    // shows the update dialog on the activity's main thread (show == false: once more after 2 s)
    public void show(Activity activity, boolean show) {
        activity.runOnUiThread(new UpdateDialogRunnable(this, show, activity, task));
    }

    // a layout the game supplies in place of the built-in one
    public static void showFromHelper(DownloadDialogHelper helper, Activity activity, int layoutId, UpdateInfo info, int type) {
        // Replaces any earlier dialog reference, so a later dismiss reaches only the newest one;
        // type 1 makes it cancelable, any other type does not.
        helper.dialog = new Dialog(activity);
        helper.dialog.setContentView(layoutId);
        helper.dialog.setCancelable(type == 1);
        helper.dialog.show();
    }

    // left button: installs a finished download, otherwise downloads the APK and shows its progress
    public static void downloadOrInstall(final UpdateDialogRunnable runnable, final TextView button, final ProgressBar progressBar) {
        final UpdateInfo info = runnable.info;
        // A click after a finished download: the tag holds the APK path set below, so install runs
        // without downloading again.
        if (info.isDownloaded() && button.getTag() != null) {
            DeviceInfo.installApk(runnable.activity, (String) button.getTag());
            return;
        }
        // Stays disabled until the task reports back, so repeated clicks cannot start a second
        // download.
        button.setEnabled(false);
        DownloadTask downloadTask = new DownloadTask(runnable.activity);
        downloadTask.setCallback(new InstallCallback() {
            public void onComplete() {}
            public void onError(int errorCode) {}
            public void onAbort(DownloadTask task) {}
            public void onInstallStart() {}
            public void onInstallSuccess() {}
            public void onCancel(DownloadTask task) {}

            public void onProgress(DownloadTask task, int progress) {
                progressBar.setProgress(progress);
            }

            public void onFailure(DownloadTask task, String path) {
                // This callback carries the file path: progress is pinned to 100, the record is
                // marked downloaded, and install starts at once.
                progressBar.setProgress(100);
                info.setDownloaded(true);
                button.setTag(path);
                button.setEnabled(true);
                DeviceInfo.installApk(runnable.activity, path);
            }

            public void onCode(DownloadTask task, int code) {
                // Re-enables the button for another try; the tag is still empty, so the next click
                // downloads anew.
                button.setEnabled(true);
            }
        });
        downloadTask.startDownload(info.getUrl(), null);
    }
}
