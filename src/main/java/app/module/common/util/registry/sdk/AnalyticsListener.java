/*
 * Lifecycle service that also reports named events with string-to-string parameters against a
 * Context.
 */
package app.module.common.util.registry.sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计服务（com.seltalor.ComponentRegistry 注册）：接收生命周期与事件上报
 */
public interface AnalyticsListener extends LifecycleCallbacks {

    void report(Context context, String eventName, HashMap<String, String> params);
}
