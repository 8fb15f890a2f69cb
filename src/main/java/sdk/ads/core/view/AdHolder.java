/*
 * Wraps one loaded ad: the SDK ad object, its logo, native text fields and the container it goes
 * into. The container and the view callback may arrive in either order. attachTo and
 * setViewCallback each call notifyViewReady, which fires only once both are present. release drops
 * the ad, container, callback and task callbacks.
 */
package sdk.ads.core.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.core.lifecycle.AdData;
import ads.core.manager.event.AdEventHolder;
import sdk.ads.core.view.base.AdViewApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加载的广告：SDK 的广告对象、角标、放广告的容器；容器就绪时通知视图回调。
 */
public class AdHolder extends AdEventHolder {
    public Application application;
    public Bitmap logo;
    public Object ad;
    public String tag;
    public ViewGroup container;
    public TemplateViewCallback viewCallback;
    // 原生广告的内容
    public String title;
    public String desc;
    public String ctaText;
    public String logoUrl;
    public String imageUrl;
    public Bitmap bitmap;
    /**
     * Only added to and cleared in this class; nothing here invokes them.
     */
    public List<TaskCallback> callbacks = new ArrayList<TaskCallback>();

    public AdHolder(Application application, AdData adData) {
        super(adData);
        this.application = application;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    /** SDK 的广告对象 */
    public Object getAdView() {
        return ad;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void attachTo(ViewGroup container) {
        this.container = container;
        notifyViewReady();
    }

    public void setViewCallback(TemplateViewCallback callback) {
        this.viewCallback = callback;
        notifyViewReady();
    }

    /**
     * Fires again whenever either setter runs while both are set. Example: attachTo(c) then
     * setViewCallback(cb) gives one call; a later attachTo(c2) gives a second call with c2.
     */
    public void notifyViewReady() {
        if (container == null || viewCallback == null) {
            return;
        }
        // A final local lets the anonymous AdViewApi keep this container even after release nulls
        // the field.
        final ViewGroup view = container;
        List<View> views = new ArrayList<View>();
        views.add(view);
        viewCallback.onViewReady(new AdViewApi() {
            @Override
            public ViewGroup getContainer() {
                return view;
            }
        }, views, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** 已下载好的广告图，没有时按 getImageUrl 加载 */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void addCallback(TaskCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Afterwards notifyViewReady does nothing until both are set again; text fields, logo and
     * bitmap are kept.
     */
    public void release() {
        ad = null;
        container = null;
        viewCallback = null;
        callbacks.clear();
    }
}
