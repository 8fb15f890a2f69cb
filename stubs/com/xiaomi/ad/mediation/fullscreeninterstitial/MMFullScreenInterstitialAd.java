// Stand-in for the ad mediation SDK (vendor AAR, not served): shows the ad SDK's loaded interstitial
// and relays its callbacks.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    private final InterstitialAd ad;
    private FullScreenInterstitialAdInteractionListener listener;

    public MMFullScreenInterstitialAd(InterstitialAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMFullScreenInterstitialAd self = this;
        ad.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShown(self);
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked(self);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed(self);
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                listener.onAdRenderFail(self, errorCode, errorMsg);
            }
        });
    }

    public void onDestroy() {
        ad.destroy();
    }
}
