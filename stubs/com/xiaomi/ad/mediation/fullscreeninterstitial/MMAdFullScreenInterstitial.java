// Stand-in for the ad mediation SDK (vendor AAR, not served): hands the full-screen interstitial load to
// the ad SDK's InterstitialAd (after its init) and reports its outcome.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.MMAdCallbacks;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String adUnitId;

    public MMAdFullScreenInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        MimoSdk.init(context);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final InterstitialAd ad = new InterstitialAd();
        ad.loadAd(adUnitId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(ad));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenInterstitialAdLoadError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }
        });
    }
}
