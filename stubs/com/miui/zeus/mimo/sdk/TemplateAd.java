// The ad SDK's public template (H5) ad class (the ad SDK, not served), written thin: each call is
// handed on to the app's template loader app.ad.template.TemplateAdWrapper.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ad.template.TemplateAdWrapper;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    private final TemplateAdWrapper wrapper = new TemplateAdWrapper();

    public void load(String tagId, TemplateAdLoadListener listener) {
        wrapper.loadAd(tagId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        wrapper.showAd(container, listener);
    }

    public void destroy() {
        wrapper.release();
    }
}
