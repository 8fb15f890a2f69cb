// Stand-in for the ad mediation SDK (vendor AAR, not served): shows the ad SDK's loaded reward
// video and relays its callbacks.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final RewardVideoAd ad;
    private RewardVideoAdInteractionListener listener;

    public MMRewardVideoAd(RewardVideoAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd self = this;
        ad.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                listener.onAdShown(self);
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked(self);
            }

            @Override
            public void onAdDismissed() {
                listener.onAdClosed(self);
            }

            @Override
            public void onAdFailed(String message) {
                listener.onAdError(self, new MMAdError(MMAdError.NO_FILL, message));
            }

            @Override
            public void onVideoComplete() {
                listener.onAdVideoComplete(self);
            }

            @Override
            public void onVideoSkip() {
                listener.onAdVideoSkipped(self);
            }

            @Override
            public void onReward() {
                listener.onAdReward(self, new MMAdReward());
            }
        });
    }

    public void destroy() {
        ad.destroy();
    }
}
