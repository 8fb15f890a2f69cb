// Stand-in for the ad mediation SDK (vendor AAR, not served): hands the splash load to the ad SDK's
// SplashAd (after its init), which shows it in the container of the load settings, and relays its callbacks.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.MMAdCallbacks;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final String adUnitId;

    public MMAdSplash(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        MimoSdk.init(context);
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (config.splashContainer == null) {
            MMAdCallbacks.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new MMAdError(MMAdError.NO_FILL, "no splash container"));
                }
            });
            return;
        }
        new SplashAd().loadAndShow(config.splashContainer, adUnitId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }

            @Override
            public void onAdRenderFailed() {
                listener.onError(new MMAdError(MMAdError.NO_FILL, "render failed"));
            }
        });
    }
}
