// Stand-in for the ad mediation SDK (vendor AAR, not served): answers no fill.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
