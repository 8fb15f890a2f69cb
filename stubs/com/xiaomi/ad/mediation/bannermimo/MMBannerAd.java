// Stand-in for the ad mediation SDK (vendor AAR, not served): shows the ad SDK's loaded banner in the
// container and activity of the load settings, full size, and relays its callbacks.
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }

    private BannerAd ad;
    private MMAdConfig config;

    public MMBannerAd() {
    }

    public MMBannerAd(BannerAd ad, MMAdConfig config) {
        this.ad = ad;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ad.showAd(config.bannerActivity, config.bannerContainer, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismissed();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                listener.onAdRenderFail(errorCode, errorMsg);
            }
        });
    }
}
