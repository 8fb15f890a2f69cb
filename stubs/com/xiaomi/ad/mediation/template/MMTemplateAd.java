// Stand-in for the ad mediation SDK (vendor AAR, not served): shows the ad SDK's loaded template ad in
// the container of the load settings and relays its callbacks.
package com.xiaomi.ad.mediation.template;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    private final TemplateAd ad;
    private final MMAdConfig config;

    public MMTemplateAd(TemplateAd ad, MMAdConfig config) {
        this.ad = ad;
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ad.show(config.templateContainer, new TemplateAd.TemplateAdInteractionListener() {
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
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                listener.onAdRenderFailed();
            }
        });
    }

    public void destroy() {
        ad.destroy();
    }
}
