// The ad SDK's public splash class (the ad SDK, not served), written thin: each call is handed on to
// the app's splash loader ad.splash.controller.SplashAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.controller.SplashAdLoader;

public class SplashAd {
    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdRenderFailed();
    }

    private final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String tagId, SplashAdListener listener) {
        loader.loadSplashAd(container, tagId, listener);
    }

    public void destroy() {
        loader.release();
    }
}
