// Stand-in for the ad mediation SDK (vendor AAR, not served): hands the banner load to the ad SDK's
// BannerAd (after its init) and reports its outcome.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.MMAdCallbacks;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }

    private final String adUnitId;

    public MMAdBanner(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        MimoSdk.init(context);
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final BannerAd ad = new BannerAd();
        ad.loadAd(adUnitId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(ad, config)));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerAdLoadError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }
        });
    }
}
