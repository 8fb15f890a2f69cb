/*
 * Abstract downloader whose subclasses report through one listener: notifyProgress forwards to
 * onFailed and notifyRemoved forwards to onDownloaded.
 */
package app.cache.preload;

public abstract class BaseLoader {
    /**
     * 事件管理器
     */
    public CacheDownloadListener listener;

    /**
     * 下载文件
     */
    public abstract void download(String url, String path, boolean priority);

    /**
     * Both notify methods do nothing while no listener is set.
     */
    public void notifyProgress(String url, int errorCode) {
        if (listener != null) {
            listener.onFailed(url, errorCode);
        }
    }

    public void notifyRemoved(String url) {
        if (listener != null) {
            listener.onDownloaded(url);
        }
    }

    public void setListener(CacheDownloadListener listener) {
        this.listener = listener;
    }
}
