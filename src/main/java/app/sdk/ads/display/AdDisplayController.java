/*
 * Holds at most one deferred ad show. requestShow runs the show now or, while the hide-ad flag is
 * 1, keeps it as pending. checkPendingAd runs and clears it, and removePending drops it when the
 * ids match.
 */
package app.sdk.ads.display;

import ads.core.lifecycle.AdController;
import ads.core.lifecycle.AdData;

/**
 * 广告展示的排队：隐藏广告标记打开时，游戏请求的展示先排队，
 * 窗口重新获得焦点且标记关闭后再展示。
 */
public class AdDisplayController {
    private static volatile AdDisplayController instance;

    /**
     * -1 means nothing is pending; a newer request replaces an older pending one.
     */
    public int pendingId = -1;
    public Runnable pendingShow;

    public static AdDisplayController getInstance() {
        if (instance == null) {
            synchronized (AdDisplayController.class) {
                if (instance == null) {
                    instance = new AdDisplayController();
                }
            }
        }
        return instance;
    }

    /** 展示一个广告，隐藏标记打开时排队 */
    public void requestShow(int adId, Runnable show) {
        if (AdController.getInstance().getHideAdFlag() == 1) {
            pendingId = adId;
            pendingShow = show;
        } else {
            show.run();
        }
    }

    /** 焦点回来时展示排队的广告 */
    public void checkPendingAd() {
        // Cleared before the call, so a show that queues itself again is not wiped. The hide flag
        // is not checked here.
        Runnable show = pendingShow;
        if (show != null) {
            pendingShow = null;
            pendingId = -1;
            show.run();
        }
    }

    public void removePending(AdData adData) {
        if (adData != null && adData.getId() == pendingId) {
            pendingShow = null;
            pendingId = -1;
        }
    }
}
