/*
 * Loads native feed ads through NativeAd, one per AdData id, and keeps each one in the ads map
 * from the request until removeAd destroys it. A successful load copies the title, description,
 * button text, icon and first image into a new AdHolder, attaches it to the AdData and notifies
 * it. A failure is reported with the SDK code and message.
 */
package ad.feed.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.ss.jjzx.mi.R;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import app.stats.report.SdkManager;
import sdk.ads.core.view.AdHolder;

import java.util.List;

/**
 * 原生（信息流）广告：经广告SDK的 NativeAd 加载，返回的内容放进广告的 AdHolder，交给原生广告视图展示。
 */
public class FeedAdManager {

    /**
     * 按AdData的id保存加载中/已加载的广告
     */
    public SparseArray<NativeAd> ads = new SparseArray<>();

    public void init() {
        MimoSdk.init(SdkManager.sharedInstance().getApplication());
    }

    public void requestAdByType(AdData adData) {
        loadAd(adData);
    }

    public void loadAd(final AdData adData) {
        // Any ad already held for this id is destroyed first, so a reload never leaves two live
        // NativeAd objects for one id.
        removeAd(adData);
        final NativeAd nativeAd = new NativeAd();
        // Stored before the load starts, so releaseAd during a pending load still destroys it.
        ads.put(adData.getAdId(), nativeAd);
        nativeAd.load(adData.getSlotId(), new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                AdHolder adHolder = new AdHolder(SdkManager.sharedInstance().getApplication(), adData);
                // The logo bitmap is copied as a mutable RGB_565 bitmap.
                adHolder.setLogo(BitmapFactory.decodeResource(SdkManager.sharedInstance()
                        .getApplication().getResources(), R.drawable.mi_adlogo)
                        .copy(Bitmap.Config.RGB_565, true));
                adHolder.setAd(nativeAd);
                adHolder.title = data.getTitle();
                adHolder.desc = data.getDesc();
                adHolder.ctaText = data.getButtonText();
                adHolder.logoUrl = data.getIconUrl();
                List<String> images = data.getImageList();
                if (images != null && !images.isEmpty()) {
                    adHolder.imageUrl = images.get(0);
                }
                // The holder is set before notifyLoaded, so listeners can read it.
                adData.markLoaded();
                adData.setHolder(adHolder);
                adData.notifyLoaded();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // On failure the NativeAd stays in the map until removeAd or a reload.
                adData.reportFailure("FeedAdManager", "", String.valueOf(errorCode), errorMsg);
            }
        });
    }

    /**
     * Binding to a host always starts a new load, replacing any earlier one for this id.
     */
    public void onAdBound(AdData adData, ActivityHost host) {
        loadAd(adData);
    }

    public void releaseAd(AdData adData) {
        removeAd(adData);
        adData.notifyClosed();
    }

    public void removeAd(AdData adData) {
        NativeAd nativeAd = ads.get(adData.getAdId());
        ads.remove(adData.getAdId());
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
