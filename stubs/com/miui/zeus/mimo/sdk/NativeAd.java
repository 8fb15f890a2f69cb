// The ad SDK's public self-render (native) ad class (the ad SDK, not served), written thin: each call
// is handed on to the app's native loader app.sdk.client.core.base.ads.nativead.NativeAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.sdk.client.core.base.ads.nativead.NativeAdLoader;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    private final NativeAdLoader loader = new NativeAdLoader();

    public void load(String tagId, NativeAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.registerView(view, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
