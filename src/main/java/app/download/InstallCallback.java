package app.download;

/**
 * APK 下载与安装的回调
 */
public interface InstallCallback {
    void onComplete();

    void onError(int errorCode);

    // the download was paused
    void onAbort(DownloadTask task);

    void onProgress(DownloadTask task, int progress);

    // the download finished; path of the file
    void onFailure(DownloadTask task, String path);

    // the download started
    void onCancel(DownloadTask task);

    // the download failed (-100)
    void onCode(DownloadTask task, int code);

    void onInstallStart();

    void onInstallSuccess();
}
