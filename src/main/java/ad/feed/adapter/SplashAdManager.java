/*
 * Loads and shows a full-screen splash ad through MMAdSplash, for one AdData at a time. loadAd or
 * loadAdWithoutHost stores the ad and calls loadSplash, which resolves an activity, builds a fresh
 * container, attaches it and starts the load. SDK callbacks report show, click and error through
 * the stored AdData, or, when none is set, as static events tagged with the unit id. Dismiss,
 * skip, error and the no-activity case all end in release(), which closes the ad and removes the
 * container.
 */
package ad.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.common.text.codec.strings.StringDecoder;
import ad.common.text.codec.strings.StringDecoder2;
import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdController;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import ad.report.AdStatsReporter;
import toast.ViewRemover;
import app.device.util.LogUtil;
import app.config.SplashConfig;
import app.stats.report.SdkManager;

public class SplashAdManager {
    /**
     * Created on the first getInstance call and then shared, so ad, container and adUnitId hold
     * only the latest load.
     */
    public static SplashAdManager instance = null;
    public String adUnitId;

    public AdData ad;

    public String logTag = StringDecoder2.decode(new byte[]{}, 254);
    public FrameLayout container;
    public View adView;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    // Releases the current ad (or reports a close event) and removes the splash container.
    public final void release() {
        // With an ad, marks its id as shown in AdController before notifying close; otherwise only
        // a CLOSE event is reported.
        if (ad != null) {
            AdController.getInstance().markShown(ad.getAdId());
            ad.notifyClosed();
        } else {
            AdData.reportEvent(StringDecoder.decode(new byte[]{}, 152), AdData.AdEventType.CLOSE,
                    adUnitId);
        }

        // The container is removed on both paths.
        ViewRemover.removeViews(container);
    }

    public void onAdLoaded(AdData adData) {

    }

    public final void loadSplash(String adId, final ActivityHost host) {
        // Prefers the host's activity and falls back to the SDK's current activity when no host is
        // given.
        Activity activity = host != null ? host.getActivity() :
                SdkManager.sharedInstance().getActivity();

        // Without an activity the load cannot start, so the failure is reported and release() runs
        // at once.
        if (activity == null) {
            if (ad != null) {
                ad.reportFailure(StringDecoder.decode(new byte[]{}, 13),
                        StringDecoder.decode(new byte[]{}, 103), "", "");
            } else {
                AdData.reportEvent(StringDecoder2.decode(new byte[]{}, 107),
                        AdData.AdEventType.ERROR, adUnitId);
            }
            release();
            return;
        }

        adUnitId = adId;

        String logMessage =
                logTag + StringDecoder2.decode(new byte[]{}, 116) + adUnitId;
        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 92), logMessage);

        MMAdSplash mAdSplash = new MMAdSplash(activity, adUnitId);
        MMAdConfig mAdConfig = new MMAdConfig();
        // Asks for a 1080 x 1920 image with deep links allowed, and gives the SDK 6000 ms to
        // deliver the splash.
        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;
        mAdConfig.supportDeeplink = true;
        mAdConfig.splashAdTimeOut = 6000;
        mAdConfig.setSplashActivity(activity);
        // A new container is built for every load and replaces the field, so release() only
        // removes the latest one.
        container = new FrameLayout(activity);
        try {
            // With a host, the container is attached there. Without one, a full-size splash view
            // from SplashConfig is placed inside it and the container is added to the ad layout.
            if (host != null) {
                host.attachView(container, StringDecoder2.decode(new byte[]{}, 25));
            } else {
                adView = SplashConfig.getInstance().buildSplashView(SdkManager.sharedInstance().getCurrentActivity(), false);

                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                AdManager.getInstance().getAdLayout(StringDecoder.decode(new byte[]{}, 118))
                        .addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Set inside the try, so if attaching the container throws, the load still runs but
            // without a container in its config.
            mAdConfig.setSplashContainer(container);
            mAdConfig.sloganColor = 0xFFFFFFFF;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String logString =
                logTag + StringDecoder2.decode(new byte[]{}, 206);
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 79), logString);

        // Callbacks arrive after this method returns and read the ad field at that time, so a
        // later loadAd changes which AdData they report to.
        mAdSplash.load(mAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String logString = logTag + StringDecoder2.decode(new byte[]{}, 85);
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 185), logString);

                AdStatsReporter.reportAdInfo(ad);

                if (ad != null) {
                    // Without an ad, SHOW and EXPOSE are reported below as two separate static
                    // events.
                    ad.notifyShown();
                    ad.markDisplayed();
                } else {
                    AdData.reportEvent(StringDecoder.decode(new byte[]{}, 192),
                            AdData.AdEventType.SHOW, adUnitId);
                    AdData.reportEvent(StringDecoder.decode(new byte[]{}, 240),
                            AdData.AdEventType.EXPOSE, adUnitId);
                }
            }

            @Override
            public void onAdDismissed() {
                String logString = logTag + StringDecoder.decode(new byte[]{}, 97);
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 229), logString);

                // Close is notified here, and release() runs next; release() also notifies close
                // and marks the id shown.
                if (ad != null) {
                    ad.notifyClosed();
                }

                release();
            }

            @Override
            public void onAdClicked() {
                String logString = logTag + StringDecoder.decode(new byte[]{}, 39);
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 152), logString);

                if (ad != null) {
                    ad.notifyClicked();
                } else {
                    AdData.reportEvent(StringDecoder.decode(new byte[]{}, 163), AdData.AdEventType.CLICK, adUnitId);
                }
            }

            @Override
            public void onAdSkip() {
                String logString = logTag + StringDecoder.decode(new byte[]{}, 53);
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 239), logString);

                if (ad != null) {
                    ad.notifyClosed();
                }
                release();
            }

            @Override
            public void onError(final MMAdError mmAdError) {
                // The log line joins the SDK error code, external code and message. The failure
                // report below sends the code on its own and the other two as the message.
                String logString = logTag +
                        StringDecoder.decode(new byte[]{}, 207)
                        + mmAdError.errorCode +
                        StringDecoder2.decode(new byte[]{}, 171)
                        + mmAdError.externalErrorCode +
                        StringDecoder2.decode(new byte[]{}, 227)
                        + mmAdError.errorMessage;
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 76), logString);

                if (ad != null) {
                    ad.reportFailure(
                            StringDecoder.decode(new byte[]{}, 15),
                            "",
                            String.valueOf(mmAdError.errorCode),
                            StringDecoder2.decode(new byte[]{}, 140)
                                    + mmAdError.externalErrorCode
                                    + StringDecoder.decode(new byte[]{}, 212)
                                    + mmAdError.errorMessage);
                } else {
                    AdData.reportEvent(StringDecoder2.decode(new byte[]{}, 209),
                            AdData.AdEventType.ERROR, adUnitId);
                }

                // Every error ends the splash and removes its container.
                release();
            }
        });
    }

    /**
     * Stores the ad before loading, so the callbacks can report against it; the slot id is used as
     * the ad unit id.
     */
    public void loadAd(AdData adData, final ActivityHost host) {
        ad = adData;
        loadSplash(ad.getSlotId(), host);
    }

    /**
     * With no host, loadSplash falls back to the SDK activity and places the container in the ad
     * layout.
     */
    public void loadAdWithoutHost(AdData adData) {
        ad = adData;
        loadSplash(ad.getSlotId(), null);
    }
}
