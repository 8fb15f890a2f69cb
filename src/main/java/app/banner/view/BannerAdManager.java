/*
 * Loads a banner ad for one slot, shows it in a caller's container, and then refreshes it on a
 * timer while the banner stays visible. loadBanner sends a network request, and onAdListLoaded
 * takes the first ad and makes sure its image is cached. notifyLoadSuccess stores it in adInfo and
 * tells the load listener. show then binds it to one of two renderers, chosen by the ad's template
 * type, and registers lifecycle callbacks. On the first onAdShow the refresh budget and interval
 * are read from the ad. RefreshTask then requests replacement ads through requestAds and
 * prepareAsset, and lifecycle pauses and resumes stop and restart the timer.
 */
package app.banner.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.AdLoadCallback;
import app.cache.preload.CacheManager;
import app.sdk.ads.core.impl.banner.view.BannerAdRenderer;
import app.cache.preload.ProxyCacheManager;
import app.net.model.RequestData;
import app.cache.net.NetworkRequester;
import analytics.tracking.AdEventTracker;
import app.util.AppContext;
import app.util.Log2;
import app.util.ScreenSizeHelper;

import app.util.ThreadPools;
import app.util.ThreadUtils;
import ad.error.AdErrorInfo;
import codec.text.StringDecoder;
import codec.text.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Manages the lifecycle and rendering of banner advertisements.
 */
public class BannerAdManager {

    /**
     * Wraps the external interaction listener to forward events and
     * set up the refresh cycle on the first show.
     */
    public class BannerInteractionWrapper implements BannerAd.BannerInteractionListener {

        /**
         * Caller's listener. Every event is forwarded only when it is non-null, so a null listener
         * just disables forwarding.
         */
        public BannerAd.BannerInteractionListener impl;

        public BannerInteractionWrapper(BannerAd.BannerInteractionListener listener) {
            impl = listener;
        }

        @Override
        public void onAdClick() {
            Log2.debugMessage(StringDecoder.decode(new byte[] {}, 238),
                    StringDecoder.decode(new byte[] {}, 131));
            if (impl != null) {
                impl.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Log2.debugMessage(StringDecoder.decode(new byte[] {}, 165),
                    StringDecoder.decode(new byte[] {}, 67));
            if (impl != null) {
                impl.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            Log2.debugMessage(StringDecoder.decode(new byte[] {}, 12),
                    TextDecoder.decode(new byte[] {}, 120));
            if (impl != null) {
                impl.onAdShow();
            }
            // pendingRefresh is true only until the first show, so the budget is read once. For
            // example, a circulation max of 3 and an interval of 30000 allow at most three refresh
            // requests, each 30000 ms apart. Later shows only update the interval from the most
            // recently refreshed ad.
            if (pendingRefresh) {
                pendingRefresh = false;
                if (adInfo != null) {
                    retryCount = adInfo.getCirculationMaxTime();
                    refreshDelay = adInfo.getRefreshInterval();
                }
            } else if (loadedAd != null) {
                refreshDelay = loadedAd.getRefreshInterval();
            }
            // Each show queues the next check, so a refreshed ad that gets shown keeps the cycle
            // going.
            scheduleRefresh();
        }

        @Override
        public void onRenderFail(int errCode, String errMsg) {
            Log2.errorMessage(StringDecoder.decode(new byte[] {}, 94),
                    TextDecoder.decode(new byte[] {}, 253)
                            + errCode + TextDecoder.decode(new byte[] {}, 210) + errMsg);

            if (impl != null) {
                impl.onRenderFail(errCode, errMsg);
            }
        }

        @Override
        public void onRenderSuccess() {
            Log2.debugMessage(StringDecoder.decode(new byte[] {}, 205),
                    TextDecoder.decode(new byte[] {}, 210));
            // Promotes the refreshed ad to the current one, so that visibility checks and renderer
            // selection from now on read the ad actually on screen.
            if (loadedAd != null) {
                adInfo = loadedAd;
            }
            if (impl != null) {
                impl.onRenderSuccess();
            }
        }

    }

    /**
     * Task that periodically checks visibility and requests a new ad when eligible.
     */
    public class RefreshTask implements Runnable {

        /**
         * Runs on mainHandler. It also re-posts itself there when the banner is not visible
         * enough.
         */
        @Override
        public void run() {
            try {
                // Drops any other queued copy, so at most one check is pending at a time.
                mainHandler.removeCallbacks(this);
                if (retryCount <= 0 || refreshDelay <= 0) {
                    return;
                }
                if (isVisibleEnough()) {
                    Log2.debugMessage(TextDecoder.decode(new byte[] {}, 147),
                            TextDecoder.decode(new byte[] {}, 13));
                    requestAds();
                    // After a request this task does not re-post itself. The next check comes from
                    // scheduleRefresh, which runs on onAdShow or on resume.
                    --retryCount;
                } else {
                    Log2.debugMessage(TextDecoder.decode(new byte[] {}, 246),
                            StringDecoder.decode(new byte[] {}, 169));
                    // not shown enough now: check again after the interval
                    if (activityVisible) {
                        // While the activity is paused nothing is re-posted. onActivityResumed
                        // restarts the cycle.
                        mainHandler.postDelayed(refreshTask, refreshDelay);
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Listens for the creative image download and forwards success/failure to the
     * surrounding manager.
     */
    public class AssetLoadCallback implements CacheManager.Listener {

        /**
         * Ad whose image this callback waits for. The URL filter below compares against it.
         */
        public BaseAdInfo adInfo;

        public AssetLoadCallback(BaseAdInfo info) {
            adInfo = info;
        }

        @Override
        public void onUpdated(String url) {
            Log2.errorMessage(TextDecoder.decode(new byte[] {}, 8),
                    StringDecoder.decode(new byte[] {}, 111) + url);
            // The cache manager's listeners hear about every URL, so events for other downloads
            // are ignored. onUpdated is treated as a failed download and reported as ERROR_3000.
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            postLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
            imageLoader.removeListener(AssetLoadCallback.this);
            imageCallback = null;
        }

        @Override
        public void onLoaded(String url) {
            Log2.debugFormat(StringDecoder.decode(new byte[] {}, 85), new Object[0]);
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            // Records the cached file path on the ad before announcing success, so the renderer
            // can read the image locally.
            adInfo.setImgLocalPath(imageLoader.getCachePath(url));
            notifyLoadSuccess(adInfo);
            imageLoader.removeListener(AssetLoadCallback.this);
            imageCallback = null;
        }
    }

    /**
     * Refresh requests still allowed. It stays 0 until the first onAdShow, which keeps
     * scheduleRefresh inactive before that.
     */
    public int retryCount;
    /**
     * Delay in milliseconds, as passed to postDelayed. A value of 0 or less turns refresh off.
     */
    public long refreshDelay;
    public AdEventTracker<BaseAdInfo> adReporter;
    public BannerAd.BannerLoadListener loadListener;
    public String slotId;
    public Handler mainHandler;
    public AssetLoadCallback imageCallback;
    public CacheManager imageLoader;
    public BannerAdRenderer standardRenderer;
    public BannerAdPresenter templateRenderer;
    public BaseAdInfo adInfo;
    /**
     * True until the first onAdShow reads the refresh settings from adInfo.
     */
    public boolean pendingRefresh = true;
    /**
     * Most recent ad fetched by a refresh. It becomes adInfo once rendering succeeds.
     */
    public BaseAdInfo loadedAd;
    public Activity activity;
    public ViewGroup adContainer;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public BannerInteractionWrapper interactionWrapper;
    public boolean lifecycleRegistered = false;
    /**
     * Cleared on pause and set on resume of the hosting activity's class. It gates re-posting in
     * RefreshTask.
     */
    public boolean activityVisible = true;
    public RefreshTask refreshTask;

    /**
     * Both renderers are created up front, because which one is used depends on the ad's template
     * type, known only after loading. They share one event tracker.
     */
    public BannerAdManager() {
        Context ctx = AppContext.getContext();
        adReporter = new AdEventTracker<>(ctx, StringDecoder.decode(new byte[] {}, 148));
        standardRenderer = new BannerAdRenderer(ctx, adReporter);
        templateRenderer = new BannerAdPresenter(ctx, adReporter);
        imageLoader = ProxyCacheManager.getInstance();
        // Refresh timing runs on the handler returned by AppContext.getWorkHandler().
        mainHandler=AppContext.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * Initial-load path. A cache hit reports success at once. A miss registers an
     * AssetLoadCallback and starts the download, and success or failure arrives through that
     * callback.
     */
    public final void loadAdImage(BaseAdInfo info) {
        String imageUrl = info.getAssetImageUrl();
        String cachedPath = imageLoader.getCachePath(imageUrl);
        if (!TextUtils.isEmpty(cachedPath)) {
            Log2.debugFormat(TextDecoder.decode(new byte[] {}, 180), new Object[0]);
            info.setImgLocalPath(cachedPath);
            notifyLoadSuccess(info);
        } else {
            Log2.debugFormat(StringDecoder.decode(new byte[] {}, 9), new Object[0]);
            AssetLoadCallback callback = new AssetLoadCallback(info);
            imageLoader.addListener(callback);
            imageLoader.load(imageUrl);
        }
    }

    /**
     * Moves processing onto ThreadPools.scheduledExecutor. A null or empty list is reported as
     * ERROR_2001. Only the first ad in the list is used.
     */
    public final void onAdListLoaded(final List<BaseAdInfo> adList) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Log2.debugMessage(TextDecoder.decode(new byte[] {}, 166),
                        StringDecoder.decode(new byte[] {}, 171));
                if (adList == null || adList.size() == 0) {
                    postLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return ;
                }
                reportDspWeight(adList.get(0));
                loadAdImage(adList.get(0));
            }
        });
    }

    /**
     * Refresh-path counterpart of loadAdImage. Instead of notifying the load listener, it hands
     * the ad to showAd once the image is cached.
     */
    public final void prepareAsset(final BaseAdInfo info) {
        final String imageUrl = info.getAssetImageUrl();
        final String cachedPath = imageLoader.getCachePath(imageUrl);
        if (!TextUtils.isEmpty(cachedPath)) {
            Log2.debugFormat(StringDecoder.decode(new byte[] {}, 117), new Object[0]);
            info.setImgLocalPath(cachedPath);
            showAd(info);
        } else {
            Log2.debugFormat(StringDecoder.decode(new byte[] {}, 250), new Object[0]);
            imageLoader.addListener(new CacheManager.Listener() {

                @Override
                public void onUpdated(String url) {
                    Log2.debugFormat(TextDecoder.decode(new byte[] {}, 183), new Object[0]);
                    // On a failed download the listener only unregisters. Nothing is rendered and
                    // no error reaches loadListener.
                    if (TextUtils.equals(imageUrl, url)) {
                        imageLoader.removeListener(this);
                    }
                }

                @Override
                public void onLoaded(String url) {
                    if (TextUtils.equals(imageUrl, url)) {
                        info.setImgLocalPath(imageLoader.getCachePath(url));
                        showAd(info);
                        imageLoader.removeListener(this);
                    }
                }

            });
            imageLoader.load(imageUrl);
        }
    }

    /**
     * Reports DSP weight data to the listener implementation via reflection if it matches.
     */
    public final void reportDspWeight(BaseAdInfo info) {
        // A null weight returns early, so nothing is invoked.
        if (info.getDspWeight() == null) {
            Log2.debugMessage(TextDecoder.decode(new byte[] {}, 125),
                    TextDecoder.decode(new byte[] {}, 179));
            return;
        }
        try {
            // Reflection runs only when the listener's class string contains the decoded marker.
            // The method is looked up by decoded name with a JSONArray parameter. Any lookup or
            // invoke failure is logged and ignored, so loading continues.
            if (loadListener.getClass().toString().contains(StringDecoder.decode(new byte[] {}, 184))) {
                Class thirdBannerClazz = Class.forName(StringDecoder.decode(new byte[] {}, 224));
                Method notifyMethod = thirdBannerClazz.getMethod(StringDecoder.decode(new byte[] {}, 194), JSONArray.class);
                notifyMethod.setAccessible(true);
                notifyMethod.invoke(loadListener, info.getDspWeight());
            }
        } catch (Exception e) {
            Log2.debugWithThrowable(TextDecoder.decode(new byte[] {}, 138),
                    StringDecoder.decode(new byte[] {}, 138), e);
        }
    }

    /**
     * Requires adInfo to be set. It checks the container of whichever renderer the template type
     * selects against a 0.2 fraction, which is the float 0.2 widened to double.
     */
    public final boolean isVisibleEnough() {
        if (ScreenSizeHelper.isNotCompactKey(adInfo.getTemplateType())) {
            return ScreenSizeHelper.isViewVisible(templateRenderer.getContainer(), 0.20000000298023224);
        } else {
            return ScreenSizeHelper.isViewVisible(standardRenderer.getContainer(), 0.20000000298023224);
        }
    }

    /**
     * Sets adInfo before the main-thread callback runs, so a show() made from
     * onBannerAdLoadSuccess finds the ad. loadListener must be non-null here, as set by
     * loadBanner.
     */
    public final void notifyLoadSuccess(final BaseAdInfo info) {
        adInfo = info;
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }

        });
    }

    /**
     * Called directly by the network failure callback, or on the main thread via postLoadError.
     * The listener is only called when one was set.
     */
    public final void onLoadError(AdErrorInfo errInfo) {
        String message = StringDecoder.decode(new byte[] {}, 71) + errInfo.getErrorCode();
        message += StringDecoder.decode(new byte[] {}, 198) + errInfo.getErrorMessage();
        Log2.errorMessage(StringDecoder.decode(new byte[] {}, 110), message);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errInfo.getErrorCode(), errInfo.getErrorMessage());
        }
    }

    /**
     * Wraps onLoadError so that errors from background threads reach the listener on the main
     * thread.
     */
    public final void postLoadError(final AdErrorInfo errInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                onLoadError(errInfo);
            }

        });
    }

    /**
     * Registers activity lifecycle callbacks that pause, resume and tear down the refresh cycle.
     */
    public final void registerLifecycle() {
        // The flag is set before the Application check, so a call that finds no Application is not
        // retried later.
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application app = AppContext.getApplication();
        if(app==null){
            Log2.errorMessage(StringDecoder.decode(new byte[] {}, 145),
                    StringDecoder.decode(new byte[] {}, 159));
            return;
        }
        // Requires activity to be set, which show does. Matching is by canonical class name, so
        // any instance of the same activity class triggers these callbacks.
        final String className = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        Log2.debugMessage(StringDecoder.decode(new byte[] {}, 196), className
                                + TextDecoder.decode(new byte[] {}, 126));
                        activityVisible = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        Log2.debugMessage(StringDecoder.decode(new byte[] {}, 177), className
                                + TextDecoder.decode(new byte[] {}, 214));
                        activityVisible = false;
                        // Removes the queued check so that no refresh request fires while the
                        // activity is paused.
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        // Destroying the matching activity tears down both renderers, the
                        // callbacks and the timer.
                        destroy();
                    }
                }

            };
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Schedules the next refresh check if the ad configuration allows it.
     */
    public final void scheduleRefresh() {
        // Nothing is scheduled until an ad is loaded and onAdShow has supplied a positive budget
        // and interval.
        if (adInfo == null || retryCount <= 0 || refreshDelay <= 0) {
            return;
        }
        mainHandler.postDelayed(refreshTask, refreshDelay);
    }

    public void unregisterLifecycle() {
        Application app = AppContext.getApplication();
        if(app==null){
            Log2.errorMessage(TextDecoder.decode(new byte[] {}, 226),
                    StringDecoder.decode(new byte[] {}, 115));
            return;
        }
        // lifecycleRegistered is left true, so a later registerLifecycle on this instance returns
        // without registering again.
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Requests a banner ad for the given slot.
     * @param slotId the ad slot to request
     * @param listener receives the load result
     */
    public void loadBanner(final String slotId, final BannerAd.BannerLoadListener listener) {
        Log2.debugMessage(StringDecoder.decode(new byte[] {}, 231),
                TextDecoder.decode(new byte[] {}, 119));
        // Stored for the whole manager lifetime. notifyLoadSuccess and reportDspWeight use it
        // without a null check.
        loadListener = listener;
        this.slotId = slotId;
        RequestData requestData = new RequestData();
        requestData.version = 1;
        requestData.name = this.slotId;
        // Successes go through onAdListLoaded for image caching. Failures go straight to
        // onLoadError, which reports them on the caller's thread of the callback.
        requestData.source = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> adList) {
                onAdListLoaded(adList);
            }

            @Override
            public void onFailed(AdErrorInfo errorInfo) {
                onLoadError(errorInfo);
            }
        };
        NetworkRequester.getInstance().handle(requestData);
    }

    /**
     * Shows the loaded banner ad in the given container.
     * @param act the hosting activity
     * @param container the view group the banner is added to
     * @param aspect the banner aspect value passed to the renderer
     * @param listener receives interaction events
     */
    public void show(Activity act, ViewGroup container, float aspect, BannerAd.BannerInteractionListener listener) {
        // A null container is only logged. Execution continues and hands the null container to the
        // renderer.
        if (container == null) {
            Log2.errorMessage(TextDecoder.decode(new byte[] {}, 239),
                    TextDecoder.decode(new byte[] {}, 0));
        }
        Log2.debugMessage(TextDecoder.decode(new byte[] {}, 22),
                StringDecoder.decode(new byte[] {}, 84));
        activity = act;
        adContainer = container;
        interactionWrapper = new BannerInteractionWrapper(listener);
        // adInfo must already be set by a successful load, so show belongs after
        // onBannerAdLoadSuccess.
        if (ScreenSizeHelper.isNotCompactKey(adInfo.getTemplateType())) {
            templateRenderer.bind(act, adInfo, adContainer, aspect, interactionWrapper);
        } else {
            standardRenderer.loadAd(act, adInfo, adContainer, aspect, interactionWrapper);
        }
        registerLifecycle();
    }

    /**
     * Passes a newly loaded ad to the active renderer.
     * @param info the ad to display
     */
    public final void showAd(BaseAdInfo info) {
        Log2.debugMessage(StringDecoder.decode(new byte[] {}, 165),
                TextDecoder.decode(new byte[] {}, 178));
        loadedAd = info;
        // The renderer is chosen by the current adInfo's template type, not by the new ad's. The
        // new ad becomes adInfo only after onRenderSuccess.
        if (ScreenSizeHelper.isNotCompactKey(adInfo.getTemplateType())) {
            templateRenderer.renderAd(info);
        } else {
            standardRenderer.renderAd(info);
        }
    }

    /**
     * Safe to call more than once from this class's view: it removes the pending refresh and
     * unregisters callbacks each time.
     */
    public void destroy() {
        standardRenderer.destroy();
        templateRenderer.release();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Issue a new ad request according to the configured slot.
     */
    public final void requestAds() {
        // Uses the slot saved by loadBanner. Empty results and failures are only logged, so a
        // failed refresh leaves the current ad and reports nothing to loadListener.
        Log2.debugMessage(StringDecoder.decode(new byte[] {}, 2),
                TextDecoder.decode(new byte[] {}, 246));
        RequestData requestData = new RequestData();
        requestData.version = 1;
        requestData.name = slotId;
        requestData.source = new AdLoadCallback() {
            @Override
            public void onLoaded(final List<BaseAdInfo> adList) {
                ThreadPools.scheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (adList == null || adList.size() == 0) {
                            Log2.debugMessage(StringDecoder.decode(new byte[] {}, 23),
                                    StringDecoder.decode(new byte[] {}, 247));
                            return;
                        }
                        // Only the first ad is used, as in the initial load path.
                        prepareAsset(adList.get(0));
                    }
                });
            }

            @Override
            public void onFailed(AdErrorInfo errorInfo) {
                Log2.debugFormat(StringDecoder.decode(new byte[] {}, 136), new Object[0]);
            }
        };
        NetworkRequester.getInstance().handle(requestData);
    }

}
