/*
 * Manages banner ads through a mediation SDK. scheduleLoad posts loadBanner to the main thread
 * after loadDelay; loadBanner attaches a container to the host, configures and loads an
 * MMAdBanner, and hands the first returned ad to showAd. Banners and their containers live in two
 * SparseArrays keyed by the AdData id, and releaseAll and removeBanner clear both together.
 * initBannerWidth should run before loading, because the view width is scaled from bannerWidth.
 */
package ad.feed.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import ad.report.AdStatsReporter;
import app.device.util.ConfigFactory;
import app.device.util.IntPair;
import app.device.util.LogUtil;
import app.device.util.ThreadUtils;
import app.stats.report.SdkManager;
import toast.ScreenUtil;
import toast.ViewRemover;
import ad.strings.StringDecoder;
import ad.strings.TextDecoder;

import java.util.List;

public class BannerAdManager {
    /**
     * Holds each loaded MMAdBanner under its AdData id. loadBanner fills it, and releaseAll,
     * removeBanner and queueAd remove from it.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Holds the container created for each ad id, so its view can be detached when the banner is
     * released.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Stays 0 until initBannerWidth runs. loadBanner scales it into adConfig.viewWidth.
     */
    public int bannerWidth;
    // Ads held back from showing, keyed by ad id
    public SparseArray<AdData> pendingAds = new SparseArray<>();


    /**
     * Ignores its arguments and always returns true. The width is the first value of the config
     * pair, capped at the second; for example, a pair of (400, 360) gives 360.
     */
    public boolean initBannerWidth(final String... strings) {
        IntPair result = ConfigFactory.create(SdkManager.sharedInstance().getApplication());
        bannerWidth = result.getFirst();
        int top = result.getSecond();

        // Clamp banner width to the upper bound
        if (bannerWidth > top) {
            bannerWidth = top;
        }
        return true;
    }

    /**
     * Passed as the delay to ThreadUtils.postToMainThreadDelayed. It is 0 unless set elsewhere.
     */
    public int loadDelay = 0;

    public void scheduleLoad(final AdData data, final ActivityHost h) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 71), TextDecoder.decode(new byte[]{}, 60));
        ThreadUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(data, h);
            }
        }, loadDelay);
    }


    public void loadBanner(final AdData adData, final ActivityHost h) {
        Activity activity = h.getActivity();
        // Without an activity, the failure is reported and nothing is created or stored in the
        // maps.
        if (activity == null) {
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 81));
            adData.reportFailure(TextDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 98), "", "");
            return;
        }

        LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 23));

        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the container horizontally and pins it to the bottom of its parent. It is
        // attached to the host before the SDK is given it to render into.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        container.setLayoutParams(lp);
        h.attachView(container, StringDecoder.decode(new byte[]{}, 224));


        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = ScreenUtil.scaleWidth(activity, bannerWidth);
        // Keeps a 360:54 aspect ratio using integer math. For example, a viewWidth of 720 gives
        // 720 * 54 / 360 = 108, and any remainder is truncated.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);


        MMAdBanner mMBannerAd = new MMAdBanner(activity, adData.getSlotId());
        // onCreate is called on the banner before load is requested.
        mMBannerAd.onCreate();
        mMBannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String message = StringDecoder.decode(new byte[]{}, 3) + mmAdError.errorCode +
                        StringDecoder.decode(new byte[]{}, 205) + mmAdError.externalErrorCode +
                        TextDecoder.decode(new byte[]{}, 165) + mmAdError.errorMessage;
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 143), message);
                adData.reportFailure(StringDecoder.decode(new byte[]{}, 176), "", "" + mmAdError.errorCode, TextDecoder.decode(new byte[]{}, 239) + mmAdError.externalErrorCode + TextDecoder.decode(new byte[]{}, 38) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // notifyLoaded runs for every successful callback, before the status check.
                adData.notifyLoaded();
                // Only the first ad in the list is shown, and only if the ad is still in LOADING
                // status.
                if (adData.getStatus() == AdData.LOADING && list != null && list.size() > 0) {
                    LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 121), TextDecoder.decode(new byte[]{}, 167));
                    dispatchShow(adData, list.get(0));
                } else {
                    // Separates two failures: the status left LOADING before the callback arrived,
                    // or the list came back null or empty.
                    if (adData.getStatus() != AdData.LOADING) {
                        adData.reportFailure(StringDecoder.decode(new byte[]{}, 92), TextDecoder.decode(new byte[]{}, 98), "", "");
                    } else {
                        LogUtil.logDebug(TextDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 117));
                        adData.reportFailure(StringDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 234), "", "");
                    }
                }
            }
        });

        // Stored right after the load request, so the entry exists whether or not a load callback
        // has arrived.
        banners.put(adData.getId(), mMBannerAd);
        containers.put(adData.getId(), container);
    }


    private void dispatchShow(AdData adData, MMBannerAd mmBannerAd) {
        showAd(adData, mmBannerAd);
    }

    /**
     * Changes only the AdData state; views and map entries stay in place.
     */
    public void closeAd(AdData adData) {
        adData.markLoaded();
    }

    /**
     * Clears banners and containers but leaves pendingAds untouched.
     */
    public void releaseAll() {
        // iterate backwards so removals do not shift unvisited entries
        for (int i = banners.size() - 1; i >= 0; i--) {
            int adId = banners.keyAt(i);
            banners.remove(adId);
            FrameLayout c = containers.get(adId);
            if (c != null) {
                ViewRemover.removeView(c);
                containers.remove(adId);
            }
        }

    }

    /**
     * Removes this id from all three maps, detaching its container if present. Any exception is
     * swallowed, so a failed removal is silent.
     */
    public void removeBanner(AdData adData) {
        try {
            int adId = adData.getId();
            banners.remove(adId);
            FrameLayout c = containers.get(adId);
            if (c != null) {
                ViewRemover.removeView(c);
                containers.remove(adId);
            }
            pendingAds.remove(adId);
        } catch (Exception e) {
        }
    }

    public final void showAd(final AdData adData, MMBannerAd mmBannerAd) {
        mmBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.logNotice(TextDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 12));
                adData.notifyClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 166), TextDecoder.decode(new byte[]{}, 141));
                adData.notifyClosed();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 122), TextDecoder.decode(new byte[]{}, 197));
                adData.reportFailure(StringDecoder.decode(new byte[]{}, 26), "", "" + code, msg);
                adData.markClosed();
            }

            @Override
            public void onAdShow() {
                // Marks the ad shown and sends its stats before handling queued entries.
                adData.notifyShown();
                AdStatsReporter.reportAdInfo(adData);

                // re-queue pending entries that belong to the ad now shown
                for (int i = 0; i < pendingAds.size(); i++) {
                    int key = pendingAds.keyAt(i);
                    AdData ad = pendingAds.get(key);
                    if (ad.getId() == adData.getId()) {
                        String id = StringDecoder.decode(new byte[]{}, 3) + key;
                        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 109), id);
                        queueAd(ad);
                    }
                }
                // Clearing after the loop drops every pending entry, matched or not.
                pendingAds.clear();
                adData.markDisplayed();
            }
        });
    }


    /**
     * Releases every banner and container first. It then stores the given data in pendingAds under
     * its id and marks it closed. A null argument only triggers the release.
     */
    public void queueAd(AdData data) {
        // release all old ads first
        releaseAll();
        if (data != null) {
            MMAdBanner mmBannerAd = banners.get(data.getId());
            if (mmBannerAd != null) {
                banners.remove(data.getId());
            }
            pendingAds.put(data.getId(), data);
            data.markClosed();
        }
    }

}
