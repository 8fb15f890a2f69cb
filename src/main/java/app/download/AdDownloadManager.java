/*
 * Keeps one DownloadTask per ad, created on first request and started from the ad's action URL and
 * package name. getInstance lazily builds one process-wide manager; getInstaller finds or creates
 * the task for an ad, wraps the caller's callback in InstallListenerProxy, and starts the task
 * only while it is idle with no download id. The proxy logs each event and passes some of them on
 * to the wrapped callback.
 */
package app.download;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.LevelLogger;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class AdDownloadManager<T extends BaseAdInfo> {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    public static volatile AdDownloadManager instance;
    /**
     * Keyed by the ad object itself, so lookups follow BaseAdInfo's equals and hashCode; this
     * class never removes an entry.
     */
    public Map<T, DownloadTask> installers = new HashMap<>();

    public static AdDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager<>();
                }
            }
        }
        return instance;
    }

    public DownloadTask getInstaller(Context context, T adInfo, InstallCallback installCallback) {
        // A proxy is made on every call but only attached when the task is first created; a later
        // call for the same ad keeps the first callback.
        InstallListenerProxy callback = null;
        if (installCallback != null) {
            callback = new InstallListenerProxy(installCallback);
        }
        DownloadTask downloader = installers.get(adInfo);
        if (downloader == null) {
            downloader = new DownloadTask(context);
            if (callback != null) {
                downloader.setCallback(callback);
            }
            installers.put(adInfo, downloader);
        }
        // Starts only a fresh task, with running false and downloadId 0; a task already running,
        // or one holding an id, is returned as it is.
        if (!downloader.running && downloader.downloadId == 0) {
            downloader.startDownload(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return downloader;
    }

    /**
     * Logs every event; onAbort, onProgress, onFailure, onCancel and onCode are also passed to
     * delegate, while onComplete, onError, onInstallStart and onInstallSuccess go no further.
     */
    public static class InstallListenerProxy implements InstallCallback {

        public InstallCallback delegate;

        public InstallListenerProxy(InstallCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onComplete() {
            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 115));
        }

        @Override
        public void onError(int errorCode) {
            String prefix = StringDecoder.decode(new byte[]{}, 174);
            String message = new StringBuilder(prefix).append(errorCode).toString();
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 95), message);
        }

        @Override
        public void onAbort(DownloadTask task) {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 103));
            delegate.onAbort(task);
        }

        @Override
        public void onProgress(DownloadTask task, int result) {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 225));
            delegate.onProgress(task, result);
        }

        @Override
        public void onFailure(DownloadTask task, String reason) {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 61));
            delegate.onFailure(task, reason);
        }

        @Override
        public void onCancel(DownloadTask task) {
            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 18));
            delegate.onCancel(task);
        }

        @Override
        public void onCode(DownloadTask task, int state) {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 200));
            delegate.onCode(task, state);
        }

        @Override
        public void onInstallStart() {
            LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 199));
        }

        @Override
        public void onInstallSuccess() {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 141));
        }
    }
}
