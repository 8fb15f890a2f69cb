/*
 * Turns ad data into view objects, shows them, and tracks them in one shared instance. It uses two
 * sparse arrays keyed by ad id: one for loaded event holders and one for the views built from
 * them. dispatchNativeAd picks a view class from the display type, and for one display type also
 * from the ad type and style. show then sets a close listener, stores the view and shows it on the
 * given host or on a handler from AdManager. Views are stored only for non-negative ids, and the
 * close listener removes them again. A splash view is also kept in its own field so a newer splash
 * can replace it.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import ads.core.manager.event.AdEventHolder;
import sdk.ads.core.view.AdHolder;
import ad.view.feed.BannerOverlayView;
import ad.view.feed.BannerView;
import ad.sdk.ads.nativead.feed.CardNativeView;
import ad.sdk.ads.nativead.feed.DefaultNativeView;
import ad.view.feed.FeedAdView;
import ad.view.feed.ImageNativeView;
import ad.view.feed.NativeGifAdView;
import ad.view.feed.PromoView;
import ad.view.feed.SplashNativeView;
import ad.view.feed.VideoNativeView;
import sdk.ads.core.view.base.NativeCloseListener;
import sdk.ads.core.view.base.AdViewApi;
import app.device.util.LogUtil;
import app.stats.report.SdkManager;
import ad.util.text.codec.strings.StringDecoder;
import ad.util.text.codec.strings.StringDecoder2;

/**
 * 处理原生广告数据及回调
 *
 */
public class NativeAdManager {
    /**
     * Created eagerly when the class loads, so every caller shares the same arrays and splash
     * field.
     */
    private static final NativeAdManager instance = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return instance;
    }

    /**
     * Tag for this class's log messages; it is public and not final, so other code can reassign
     * it.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 81);
    /**
     * Most recent splash view started by showNatSplash. It is destroyed when a newer one starts,
     * and cleared by the close listener when the ad id is -1.
     */
    private SplashNativeView nativeSplashView;
    /**
     * 缓载广告数据  key: 广告id
     */
    private SparseArray<AdEventHolder> nativeDataArray = new SparseArray<AdEventHolder>();
    /**
     * 广告数据对应转换的nativeView
     */
    private SparseArray<AdViewApi> nativeViewArray = new SparseArray<>();

    /**
     * 根据广告模版获取广告view
     */
    private AdViewApi getMsgViewByOpentype(Context context, AdData iAdData, AdHolder adHolder) {
        // Stays null when the ad type matches none of the four decoded types, which
        // dispatchNativeAd then reports as a failure.
        AdViewApi baseNativeView = null;
        String adType = iAdData.getAdType();
        int openType = iAdData.getStyle();
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 37))) {

            baseNativeView = new VideoNativeView(context, adHolder);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 66))) {

            baseNativeView = new FeedAdView(context, adHolder);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 129))) {

            // For this ad type the style picks the view: 5 gives ImageNativeView, 6 to 8 give
            // NativeGifAdView, and any other value, such as 4 or 9, falls back to
            // DefaultNativeView.
            if (openType == 5) {
                baseNativeView = new ImageNativeView(context, adHolder);
            } else if (openType > 5 && openType < 9) {
                baseNativeView = new NativeGifAdView(context, adHolder);
            } else {
                baseNativeView = new DefaultNativeView(context, adHolder);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 164))) {

            // Styles 16, 17 and 18 show PromoView; every other style, for example 15, uses
            // CardNativeView.
            switch (openType) {
                case 16:
                case 17:
                case 18:
                    baseNativeView = new PromoView(context, adHolder);
                    break;
                default:
                    baseNativeView = new CardNativeView(context, adHolder);
                    break;
            }
        }

        return baseNativeView;
    }

    /**
     * 展示广告
     */
    private void show(AdData adData, ActivityHost adHost, AdViewApi baseNativeView) {
        // Set before the view is stored and shown. On close, ids other than -1 drop both the
        // stored view and the stored data. Id -1 only releases the splash field, since
        // putBaseNativeView never stores negative ids.
        baseNativeView.setListener(new NativeCloseListener() {
            @Override
            public void onClose() {
                if (adData.getId() != -1) {
                    removeBaseNativeView(adData.getId());
                    removeNativeData(adData.getId());
                } else { //释放开屏广告消息
                    nativeSplashView = null;
                }
            }
        });

        // Ignored for negative ids. A later view with the same id replaces the one stored before.
        putBaseNativeView(adData.getId(), baseNativeView);
        // Without a host, a handler built by AdManager from the ad data is used, the same source
        // showNatSplash always uses.
        if (adHost != null) {
            baseNativeView.show(adHost);
        } else {
            baseNativeView.show(AdManager.getInstance().createAdHandler(adData));
        }
    }

    /**
     * 关闭插屏
     */
    public boolean closeEmbeddedAd(AdData adData) {
        // Looks up the ad that AdManager holds under the embedded ad's id, detaches the embedded
        // ad from it, then destroys the view stored under that id. The method returns false on
        // every path.
        AdData parentAd = AdManager.getInstance().getAdData(adData.getId());
        if (parentAd != null) {
            parentAd.removeEmbedded(adData);
            AdViewApi view = nativeViewArray.get(adData.getId());
            if (view != null) {
                view.destroy();
            }
        }
        return false;
    }

    /**
     * 关闭原生广告
     */
    public void closeNativeAD(String unitId) {
        try {
            // Walks the loaded data in ascending id order, because SparseArray keeps its keys
            // sorted. It closes only the first entry whose slot id equals unitId and that has a
            // stored view; matching entries without a view are skipped. TextUtils.equals also
            // treats two nulls as equal.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdEventHolder holder = nativeDataArray.valueAt(i);
                AdData adData = holder.getAdData();

                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 194) + adData.getSlotId());
                if (TextUtils.equals(adData.getSlotId(), unitId)) {
                    AdViewApi baseNativeView = nativeViewArray.get(adData.getId());
                    if (baseNativeView != null) {
                        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 63) + adData.getId());
                        closeNativeAdById(adData.getId());
                        break;
                    }
                }

            }

        } catch (Exception e) {
            // Any exception during the scan, including one thrown from destroy, is logged and not
            // rethrown.
            LogUtil.logDebugException(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 128), e);
        }
    }

    /**
     * 关闭原生广告
     */
    public void closeNativeAdById(int id) {
        // Negative ids and ids without a stored view do nothing. This only destroys the view;
        // removal from the arrays happens in the close listener that show sets.
        AdViewApi baseNativeView = getBaseNativeViewById(id);
        if (baseNativeView != null) {
            baseNativeView.destroy();
        }
    }

    /**
     * 展示广告
     */
    public boolean dispatchNativeAd(AdData iAdData, ActivityHost adHost) {

        LogUtil.logNotice(TAG, StringDecoder.decode(new byte[]{}, 22) + iAdData.getId());
        AdViewApi baseNativeView;
        // The display type selects the view family. Ad type and style are read only in the third
        // branch, through getMsgViewByOpentype.
        String openType = iAdData.getDisplayType();

        AdEventHolder adHolder = AdManager.getInstance().buildEventHolderOrNull(iAdData);
        Application application = SdkManager.sharedInstance().getApplication();
        String errorMessage;
        // A null holder means no event holder could be built. Unlike the later failures, nothing
        // is reported and no stored data is removed here.
        if (adHolder == null) { //广告数据标识错误
            LogUtil.logNotice(TAG, StringDecoder2.decode(new byte[]{}, 42));
            return false;
        }

        String placementId = iAdData.getSlotId();
        if (openType.equals(StringDecoder.decode(new byte[]{}, 99))) {

            // Views are built with the Application context, and the holder is cast to AdHolder. A
            // holder of another type throws ClassCastException here.
            baseNativeView = new BannerView(application, (AdHolder) adHolder);
            // Before the banner is shown, one value of the ad is copied into a param and a second
            // param is set to a fixed decoded string.
            iAdData.putParam(StringDecoder.decode(new byte[]{}, 102), iAdData.getValue(StringDecoder.decode(new byte[]{}, 233)));
            iAdData.putParam(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 143));
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 130))) {

            baseNativeView = new SplashNativeView(application, (AdHolder) adHolder);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 145))) {

            baseNativeView = getMsgViewByOpentype(application, iAdData, (AdHolder) adHolder);
        } else {
            // For an unknown display type, the failure is reported and logged with the slot id
            // appended, and the loaded data for this id is removed.
            errorMessage = StringDecoder2.decode(new byte[]{}, 47);
            iAdData.reportFailure(StringDecoder.decode(new byte[]{}, 13),
                    errorMessage + placementId, "", "");
            LogUtil.logNotice(TAG, StringDecoder.decode(new byte[]{}, 31) + placementId);
            removeNativeData(iAdData.getId());
            return false;
        }
        // Only the third branch can leave the view null here, when getMsgViewByOpentype matches no
        // ad type.
        if (baseNativeView == null) {
            iAdData.reportFailure(StringDecoder.decode(new byte[]{}, 64),
                    StringDecoder2.decode(new byte[]{}, 224), "", "");
            LogUtil.logNotice(TAG, StringDecoder.decode(new byte[]{}, 62));
            removeNativeData(iAdData.getId());
            return false;//没有对应的广告类型
        } else {
            show(iAdData, adHost, baseNativeView);
            return true;
        }
    }

    /**
     * 事件回调
     */
    public void eventCallBack(int adId, int eventType, Object data) {
        AdViewApi baseNativeView = nativeViewArray.get(adId);
        // Only event type 1 acts, forwarding a click to the stored view; other event types and
        // unknown ids are ignored.
        if (eventType == 1 && baseNativeView != null) {
            baseNativeView.onClick();
        }
    }

    /**
     * 获取已加载的广告view
     */
    public AdViewApi getBaseNativeViewById(int id) {
        // Negative ids return null without a lookup, matching putBaseNativeView, which never
        // stores them.
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    /**
     * 根据id获取原生广告数据
     */
    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * 显示插屏广告
     */
    public boolean openEmbeddedAd(AdEventHolder adHolder, ActivityHost adHost) {

        try {

            AdData adData = adHolder.getAdData();
            // An embedded ad is shown as a BannerOverlayView. Any Throwable from the cast,
            // construction or show is printed and turned into a false result.
            AdViewApi overView = new BannerOverlayView(SdkManager.sharedInstance().getApplication(), (AdHolder) adHolder);
            show(adData, adHost, overView);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 存储展示的广告view
     * id >= 0
     */
    public void putBaseNativeView(int id, AdViewApi value) {
        if (id >= 0) {
            nativeViewArray.put(id, value);
        }
    }

    /**
     * 存储加载成功的广告数据
     */
    public void putNativeData(int id, Object value) {
        if (id >= 0) {
            // The first holder stored for an id wins; later puts with the same id are ignored
            // until removeNativeData drops it. A value that is not an AdEventHolder fails the
            // cast.
            if (nativeDataArray.get(id) == null)
                nativeDataArray.put(id, (AdEventHolder) value);
        }
    }

    /**
     * 根据key删除view
     *
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * 删除原生广告数据
     */
    public void removeNativeData(int id) {
        LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 144));
        // Logs the array size before and after removal. An id with no entry, including any
        // negative id, only produces a log line.
        if (nativeDataArray.get(id) != null) {
            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 254) + id + StringDecoder2.decode(new byte[]{}, 183) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 42) + nativeDataArray.size());
        } else {
            LogUtil.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 95) + id);

        }
    }

    public void showNatSplash(AdEventHolder adHolder) {
        // Only one splash view is kept at a time: the previous one is destroyed before the field
        // is replaced.
        if (nativeSplashView != null) {//关闭之前的开屏视图
            nativeSplashView.destroy();
        }

        AdData adData = adHolder.getAdData();

        nativeSplashView = new SplashNativeView(SdkManager.sharedInstance().getApplication(), (AdHolder) adHolder);
        // The splash is always shown on a handler from AdManager, never on an ActivityHost.
        show(adData, AdManager.getInstance().createAdHandler(adData), nativeSplashView);

    }

}
