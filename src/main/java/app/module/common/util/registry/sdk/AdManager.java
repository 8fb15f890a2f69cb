/*
 * Ad SDK service: set up with a context and app key, started with a retry cap and a callback, and
 * told outcomes.
 */
package app.module.common.util.registry.sdk;

import android.content.Context;

import api.listener.AdCallbackB;

/**
 * 广告 SDK 服务
 */
public interface AdManager {

    void init(Context context, String appKey);

    void start(int maxRetries, AdCallbackB callback);

    void notifyStatus(boolean success, String message);
}
