// Stand-in for the ad mediation SDK (vendor AAR, not served): answers no fill.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public void onDestroy() {
    }
}
