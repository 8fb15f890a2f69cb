// The ad SDK's public reward-video class (the ad SDK, not served), written thin: each call is handed on
// to the app's reward loader app.ad.sdk.internal.core.reward.video.RewardVideoAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ad.sdk.internal.core.reward.video.RewardVideoAdLoader;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoComplete();

        void onVideoSkip();

        void onReward();
    }

    private final RewardVideoAdLoader loader = new RewardVideoAdLoader();

    public void loadAd(String tagId, RewardVideoLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.release();
    }
}
