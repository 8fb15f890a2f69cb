package app.cache.preload;

public interface DownloadListener2 {
    void onDownloaded(String url);

    void onFailed(String url, int code);
}
