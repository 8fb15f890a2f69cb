/*
 * Keeps one shared readiness flag. load records the app id and posts to the main thread, where
 * ready becomes true and the callback runs.
 */
package ad.feed.adapter;

import app.device.util.LogUtil;
import app.device.util.ThreadUtils;

/**
 * 聚合广告SDK的初始化（每个应用 id 一次）。初始化完成前的广告请求由 PageRequestManager 暂存。
 */
public class MediationInitializer {
    public interface LoadCallback {
        void onSuccess();
    }

    private static final MediationInitializer instance = new MediationInitializer();

    public String appId;
    public boolean ready;

    public static MediationInitializer getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The callback must be non-null. isReady stays false until the posted task runs, and each call
     * fires the callback again.
     */
    public void load(String appId, final LoadCallback callback) {
        this.appId = appId;
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ready = true;
                LogUtil.logNotice("NativeAdPresenter", "mediation ready");
                callback.onSuccess();
            }
        });
    }
}
