/*
 * Wraps the Android DownloadManager to fetch one file per startDownload call and report its
 * progress to an InstallCallback. startDownload first reuses a file already in the external
 * directory. Otherwise it enqueues a request and registers a DownloadObserver, whose onChange
 * queries the manager on the main thread. The observer updates the shared running and status
 * fields, turns each status into a notify call, and unregisters itself on success or failure. The
 * callback should be set before startDownload, because every notify method does nothing while it
 * is null, including the synchronous existing-file notification.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import StringTable.res.text.data.pool.MoreStrings;
import StringTable.res.text.data.pool.Strings;
import app.util.DirUtils;
import app.util.LevelLogger;
import app.util.Md5Hasher;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.io.FileUtils;

public class DownloadTask implements Marker {

    /**
     * Set true on the first running change, so that only later running changes report progress;
     * reset on success or failure.
     */
    public boolean running;

    public Context context;



    public long downloadId;


    public InstallCallback callback;

    public String savePath;


    /**
     * Starts as STATUS_PENDING and then holds the last status the observer read from the manager.
     */
    public int status;
    /**
     * Main-looper handler given to each observer, so onChange and every callback it triggers run
     * on the main thread.
     */
    public Handler mainHandler;

    public DownloadTask(Context context) {
        this.status = DownloadManager.STATUS_PENDING;
        this.running = false;

        // Keeps the application context, so the task does not hold on to the caller's context for
        // the whole download.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Strings.decode(new byte[]{}, 145));

        mainHandler = new Handler(Looper.getMainLooper());

    }


    /**
     * Called on each paused change, so the callback's onAbort may fire repeatedly while the
     * download stays paused.
     */
    public final void notifyCancelled() {
        if (callback != null) {
            callback.onAbort(this);
        }
    }

    /**
     * Forwards to the callback's onCancel; the observer calls it once, on the first running
     * change.
     */
    public final void notifySuccess() {
        if (callback != null) {
            callback.onCancel(this);
        }
    }

    /**
     * Passes the path to the callback's onFailure; used both for a reused existing file and after
     * a successful download.
     */
    public final void notifyFinished(String savePath) {

        if (callback != null) {
            callback.onFailure(this, savePath);
        }
    }

    public final void notifyProgress(int progress) {
        if (callback != null) {
            callback.onProgress(this, progress);
        }
    }

    /**
     * Logs, then reports code -100, the same code startDownload uses when it cannot start.
     */
    public final void notifyFailed() {
        LevelLogger.errorMessage(Strings.decode(new byte[]{}, 26),Strings.decode(new byte[]{}, 17));
        if (callback != null) {
            callback.onCode(this, -100);
        }
    }

    public DownloadManager downloadManager;

    public void startDownload(String webUrl, String packName) {


        // With no external directory or no URL there is nowhere to check or save, so the callback
        // gets -100 and nothing is enqueued.
        if (DirUtils.getExternalDir(context) == null || TextUtils.isEmpty(webUrl)) {
            if (callback != null) {
                callback.onCode(this, -100);
            }
            return;
        }
        // 存在下载完成的文件，直接回调通知
        if (tryUseExistingFile(webUrl)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(webUrl));
        // Uses the current time in milliseconds as the notification title when no package name is
        // given.
        request.setTitle(TextUtils.isEmpty(packName) ? String.valueOf(System.currentTimeMillis()) : packName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The MD5 of the URL makes the name depend only on the URL, so the same URL always maps to
        // the same file name.
        String fileName = Md5Hasher.md5Text(webUrl)+ MoreStrings.decode(new byte[]{}, 184);

        request.setDestinationInExternalFilesDir(context, MoreStrings.decode(new byte[]{}, 95),fileName);
        downloadId = downloadManager.enqueue(request);
        // The observer gets this key, not fileName, and later appends it to the external directory
        // to build savePath.
        String requestKey = Md5Hasher.md5Text(webUrl)+ MoreStrings.decode(new byte[]{}, 48);
        DownloadObserver downloadManageObserver = new DownloadObserver(downloadId,requestKey);
        // The observer stays registered until it sees a success or failed status; running and
        // paused changes leave it registered.
        context.getContentResolver().registerContentObserver(Uri.parse(Strings.decode(new byte[]{}, 185)), true, downloadManageObserver);


    }

    /**
     * Returns true after notifying synchronously, so startDownload returns without enqueuing;
     * returns false when there is no external directory or no file at the path.
     */
    public final boolean tryUseExistingFile(String webUrl) {
        String fileName = Md5Hasher.md5Text(webUrl)+ Strings.decode(new byte[]{}, 180);
        String externalDir = DirUtils.getExternalDir(context);
        if (externalDir != null) {
            String filePath = externalDir +  Strings.decode(new byte[]{}, 210) + fileName;
            if (FileUtils.exists(filePath)) {
                notifyFinished(filePath);
                return true;
            }
        }
        return false;
    }

    public void openFile() {
        if (FileUtils.exists(savePath)) {
            DeviceInfo.installApk(context, savePath);
        }
    }

    // 监听下载状态和进度
    public class DownloadObserver extends ContentObserver {
        public long downloadId;
        public String fileName;

        /**
         * Keeps its own downloadId, which shadows the task's field; queries and the reset below
         * use this copy.
         */
        public DownloadObserver(long downloadId,String webMd5) {
            super(mainHandler);
            this.downloadId = downloadId;
            this.fileName = webMd5;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Every change re-queries the manager instead of reading the uri, so several quick
            // changes repeat the same lookup.
            queryProgress();
        }

        public final void queryProgress() {
            Cursor cursor = null;
            try {
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    cursor = downloadManager.query(query);
                    // If there is no row, status and the callbacks are left untouched.
                    if (cursor != null && cursor.moveToFirst()) {
                        long downloadedBytes = cursor.getLong(cursor.getColumnIndex(Strings.decode(new byte[]{}, 185)));
                        long totalBytes = cursor.getLong(cursor.getColumnIndex(Strings.decode(new byte[]{}, 238)));
                        int status = cursor.getInt(cursor.getColumnIndex(Strings.decode(new byte[]{}, 37)));
                        LevelLogger.debugObjects(Strings.decode(new byte[]{}, 146),MoreStrings.decode(new byte[]{}, 209),status);
                        switch (status) {
                            case DownloadManager.STATUS_RUNNING:
                                LevelLogger.debugMessage(Strings.decode(new byte[]{}, 53),MoreStrings.decode(new byte[]{}, 104));
                                // 首次进入下载中只通知开始，不报进度
                                if (!running) {
                                    running = true;
                                    notifySuccess();
                                    break;
                                }
                                LevelLogger.debugObjects(Strings.decode(new byte[]{}, 96),Strings.decode(new byte[]{}, 121), downloadedBytes,Strings.decode(new byte[]{}, 44),totalBytes);
                                if (totalBytes > 0) {
                                    // Multiplying before dividing keeps whole percents in long
                                    // arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25. A
                                    // total of 0 or less skips the report.
                                    int progress = (int) (downloadedBytes * 100 / totalBytes);
                                    notifyProgress(progress);
                                }
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                running = false;
                                downloadId = 0;
                                LevelLogger.info(MoreStrings.decode(new byte[]{}, 74),Strings.decode(new byte[]{}, 80));
                                String externalDir = DirUtils.getExternalDir(context);
                                if (externalDir != null) {
                                    savePath = externalDir+ Strings.decode(new byte[]{}, 116)+fileName;
                                    notifyFinished(savePath);
                                }
                                // Unregisters even when no external directory was found, in which
                                // case no finished callback is sent.
                                context.getContentResolver().unregisterContentObserver(this);

                                break;
                            case DownloadManager.STATUS_FAILED:
                                running = false;
                                downloadId = 0;
                                notifyFailed();
                                context.getContentResolver().unregisterContentObserver(this);
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                notifyCancelled();
                                break;
                        }
                        // Written for every status, including ones the switch does not handle.
                        DownloadTask.this.status = status;
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed, so the main thread keeps running and
                    // control still reaches the cursor close below.
                    LevelLogger.infoWithThrowable(Strings.decode(new byte[]{}, 102),Strings.decode(new byte[]{}, 59), e);
                }
            } catch (Throwable t) {
                // 异常未被处理时关闭cursor后继续抛出
                if (cursor != null) {
                    // Only reached for Throwables that are not Exceptions; the cursor is closed
                    // here because the rethrow skips the normal close below.
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LevelLogger.infoWithThrowable(MoreStrings.decode(new byte[]{}, 225),Strings.decode(new byte[]{}, 188),e);
                    }
                }
                throw t;
            }
            // Normal-path close, reached after a handled status or after a logged Exception.
            if (cursor != null) {
                try {
                    // 确保关闭cursor
                    cursor.close();
                } catch (Exception e) {
                    LevelLogger.infoWithThrowable(Strings.decode(new byte[]{}, 250),MoreStrings.decode(new byte[]{}, 98),e);
                }
            }
        }

    }


    /**
     * Replaces any earlier listener; passing null turns every notify call into a no-op.
     */
    public void setCallback(InstallCallback listener) {
        this.callback = listener;
    }

}
