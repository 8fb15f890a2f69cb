/*
 * Main-thread Runnable posted by LoadFromDiskTask that hands the decoded bitmap to that task's
 * callback under its key, swallowing any exception the callback throws.
 */
package app.imagecache;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable {

    public final LoadFromDiskTask loadTask;
    public final Bitmap bitmap;

    public DeliverBitmapTask(LoadFromDiskTask loadFromDiskTask, Bitmap bitmap) {
        this.loadTask = loadFromDiskTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            loadTask.callback.onBitmapLoaded(loadTask.key, this.bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
