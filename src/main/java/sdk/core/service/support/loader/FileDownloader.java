/*
 * Hands one URL per call to the system DownloadManager, which downloads in the background with a
 * notification shown during and after the download. load returns the DownloadManager id. One
 * instance is created lazily and bound to the application context.
 */
package sdk.core.service.support.loader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 文件下载：交给系统的 DownloadManager，通知栏显示进度
 */
public class FileDownloader {
    private static FileDownloader instance;
    private final DownloadManager downloadManager;

    private FileDownloader(Context context) {
        // The application context keeps the static instance from holding an Activity.
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Synchronized so two threads cannot both create it; later calls ignore their context.
     */
    public static synchronized FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader(context);
        }
        return instance;
    }

    public long load(AdRequest adRequest) {
        // The Request constructor throws IllegalArgumentException unless the scheme is http or
        // https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(adRequest.url));
        request.setTitle(adRequest.tag);
        request.setDescription(adRequest.subtitle);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return downloadManager.enqueue(request);
    }

    public static class AdRequest {
        private final String url;
        private String subtitle;
        private String tag;

        public AdRequest(String url) {
            this.url = url;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
