/*
 * Callback for one URL's download: success, or failure with an integer code.
 */
package app.cache.preload;

public interface CacheDownloadListener {
    void onDownloaded(String url);

    void onFailed(String url, int code);
}
