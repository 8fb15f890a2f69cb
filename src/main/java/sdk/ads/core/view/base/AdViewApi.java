/*
 * Only getContainer is required; the four default methods do nothing, so a container-only view
 * implements one method.
 */
package sdk.ads.core.view.base;

import android.view.ViewGroup;

import ads.core.lifecycle.ActivityHost;

/**
 * 广告视图：装着广告内容的容器；原生广告视图还要能设置关闭监听、展示、销毁和响应SDK的点击。
 */
public interface AdViewApi {
    ViewGroup getContainer();

    default void setListener(NativeCloseListener listener) {
    }

    default void show(ActivityHost activityHost) {
    }

    default void destroy() {
    }

    default void onClick() {
    }
}
