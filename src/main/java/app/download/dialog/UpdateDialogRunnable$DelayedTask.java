/*
 * Rebuilds the update dialog runnable with show set to true for the same helper, activity and
 * record, and runs it directly on the current thread.
 */
package app.download.dialog;

/**
 * 延迟后再次显示更新弹窗
 */
public class UpdateDialogRunnable$DelayedTask implements Runnable {
    public final UpdateDialogRunnable runnable;

    public UpdateDialogRunnable$DelayedTask(UpdateDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        new UpdateDialogRunnable(runnable.container, true, runnable.activity, runnable.info).run();
    }
}
