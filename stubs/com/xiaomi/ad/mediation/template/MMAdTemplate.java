// Stand-in for the ad mediation SDK (vendor AAR, not served): hands the template ad load to the ad SDK ad
// SDK's TemplateAd (after its init) and reports its outcome.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdCallbacks;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> list);
    }

    private final String adUnitId;

    public MMAdTemplate(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        MimoSdk.init(context);
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final TemplateAd ad = new TemplateAd();
        ad.load(adUnitId, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(ad, config)));
                    }
                });
            }

            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMsg) {
                MMAdCallbacks.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTemplateAdLoadError(new MMAdError(errorCode, errorMsg));
                    }
                });
            }
        });
    }
}
