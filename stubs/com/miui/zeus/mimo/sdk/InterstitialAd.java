// The ad SDK's public interstitial class (the ad SDK, not served), written thin: each call is handed on
// to the app's interstitial loader ad.interstitial.loader.InterstitialAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.interstitial.loader.InterstitialAdLoader;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);
    }

    private final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String tagId, InterstitialAdLoadListener listener) {
        loader.load(tagId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.release();
    }
}
