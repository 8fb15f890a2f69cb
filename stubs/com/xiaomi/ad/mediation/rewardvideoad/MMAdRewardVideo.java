// Stand-in for the ad mediation SDK (vendor AAR, not served): hands the load to the ad SDK's
// RewardVideoAd (after its init) and reports its outcome.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import com.xiaomi.ad.mediation.MMAdCallbacks;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String adUnitId;

    public MMAdRewardVideo(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        MimoSdk.init(context);
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd(adUnitId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoaded(new MMRewardVideoAd(ad));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoAdLoadError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }
        });
    }
}
