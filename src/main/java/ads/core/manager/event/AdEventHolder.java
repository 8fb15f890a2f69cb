/*
 * Pairs a loaded native or template ad with the AdData it belongs to, and declares callback types
 * for when a template view is ready and for view registration.
 */
package ads.core.manager.event;

import android.view.View;
import android.widget.FrameLayout;

import ads.core.lifecycle.AdData;
import sdk.ads.core.view.base.AdViewApi;

import java.util.List;

/**
 * 一个已加载的原生/模板广告所属的 AdData。
 */
public class AdEventHolder {
    public interface TemplateViewCallback {
        /**
         * Receives the container, its views and the layout params once a template view is ready.
         */
        void onViewReady(AdViewApi container, List<View> views, FrameLayout.LayoutParams params);
    }

    /** 视图登记到广告上的回调 */
    public interface TaskCallback {
    }

    public AdData adData;

    public AdEventHolder(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }
}
