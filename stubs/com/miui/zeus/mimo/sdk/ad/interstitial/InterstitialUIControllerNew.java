// Stand-in for the ad SDK's newer interstitial page controller (the ad SDK, not served): the same page
// as InterstitialUIController, with the video's first frame kept.
package com.miui.zeus.mimo.sdk.ad.interstitial;

public class InterstitialUIControllerNew extends InterstitialUIController {
}
