// The ad SDK's public banner class (the ad SDK, not served), written thin: each call is handed on to
// the app's banner loader app.banner.view.BannerAdManager.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import app.banner.view.BannerAdManager;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }

    private final BannerAdManager manager = new BannerAdManager();

    public void loadAd(String tagId, BannerLoadListener listener) {
        manager.loadBanner(tagId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        manager.show(activity, container, scale, listener);
    }

    public void destroy() {
        manager.destroy();
    }
}
