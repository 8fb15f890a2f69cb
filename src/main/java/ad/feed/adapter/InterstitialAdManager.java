/*
 * Holds interstitial ads in a sparse array keyed by ad id and destroys them on request; the
 * permission check returns true whatever it is given.
 */
package ad.feed.adapter;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ads.core.lifecycle.AdData;

/**
 * 插屏广告
 */

public class InterstitialAdManager {

    public SparseArray<MMInterstitialAd> interstitialAds = new SparseArray<>();

    /**
     * A missing id yields null, whose onDestroy call throws and is silently caught.
     */
    public void destroyAd(final AdData adData) {
        try {
            int splashECPMID = adData.getAdId();
            MMInterstitialAd curSplashAd = interstitialAds.get(splashECPMID);
            interstitialAds.remove(splashECPMID);

            //销毁插屏
            curSplashAd.onDestroy();

        } catch (Exception e) {

        }

    }


    public boolean checkPermissions(final String... permissions) {
        return true;
    }

}
