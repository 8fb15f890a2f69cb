/*
 * Executor task started by BitmapCache.fetchFromDisk that reads the file mapped to a URL, decodes
 * it and posts a DeliverBitmapTask to the main handler.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.device.util.LogUtil;
import app.device.util.ThreadUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.task.executor.Task;

import java.io.File;

public class LoadFromDiskTask extends Task {

    public final BitmapCache bitmapCache;
    public final String key;
    public final BitmapCache.BitmapCallback callback;

    public LoadFromDiskTask(BitmapCache bitmapCache, String url, BitmapCache.BitmapCallback callback) {
        this.bitmapCache = bitmapCache;
        this.key = url;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // The path is looked up again when the worker runs, so the mapping must still exist then;
        // a file deleted in the meantime takes the onLoadFailed branch.
        File uri = new File(bitmapCache.filePaths.get(key));
        if (uri.exists()) {
            try {
                String msg = StringDecoder2.decode(new byte[]{}, 40) + bitmapCache.filePaths.get(key);
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 238), msg);
                // Decodes at full resolution with no sampling.
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapCache.filePaths.get(key));
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 4) + (bitmap == null));
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 99) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 24) + BitmapCache.formatSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    ThreadUtils.getMainHandler().post(new DeliverBitmapTask(this, bitmap));
                }
            } catch (Throwable throwable) {
                // Failures are reported directly on this worker thread, unlike successes, which
                // are posted to the main thread.
                callback.onLoadFailed(key, StringDecoder.decode(new byte[]{}, 60));
                throwable.printStackTrace();
            }

        } else {
            callback.onLoadFailed(key, StringDecoder.decode(new byte[]{}, 137));
        }

    }
}
