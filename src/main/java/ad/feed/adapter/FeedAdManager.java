package ad.feed.adapter;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import app.device.util.LogUtil;

/**
 * 聚合原生（信息流）广告。本构建的聚合SDK没有原生广告的加载接口，请求都以无填充结束。
 */
public class FeedAdManager {

    public void init() {
    }

    public void requestAdByType(AdData adData) {
        loadAd(adData);
    }

    public void loadAd(AdData adData) {
        LogUtil.logNotice("FeedAdManager", "no native mediation ad for " + adData.getSlotId());
        adData.reportFailure("FeedAdManager", "no fill", "", "");
    }

    public void onAdBound(AdData adData, ActivityHost host) {
        loadAd(adData);
    }

    public void releaseAd(AdData adData) {
        adData.notifyClosed();
    }

    public void removeAd(AdData adData) {
    }
}
