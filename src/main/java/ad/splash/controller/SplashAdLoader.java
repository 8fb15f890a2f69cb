/*
 * Loads one splash ad and shows it once its image has a local path. loadSplashAd clears the
 * container, keeps the listener and sends a request. Its callback passes the returned list to
 * handleAdList, which uses only the first ad. handleAdInfo shows that ad at once if the image
 * cache already has a path for its image URL. Otherwise it registers an AdImageCallback and starts
 * a download, and the callback later shows the ad or reports an error. Failures at every stage go
 * through reportFailure to the listener, and release detaches a pending image callback and
 * destroys the renderer.
 */
package ad.splash.controller;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.AdLoadCallback;
import app.cache.preload.CacheManager;
import app.cache.preload.ProxyCacheManager;
import app.cache.net.NetworkRequester;
import app.net.model.RequestData;
import app.util.LevelLogger;
import app.util.ThreadUtils;
import ad.error.AdErrorInfo;
import strings.runtime.table.codec.impl.StringDecoder;
import strings.runtime.table.codec.impl.StringDecoder2;

import java.util.List;

public class SplashAdLoader {
    /**
     * Shared cache instance, used both to look up local image paths and to download missing ones.
     */
    public CacheManager imageCache;
    public SplashAd.SplashAdListener listener;
    /**
     * Set only while an image download is pending, and cleared when it resolves, so release
     * unregisters just an outstanding callback.
     */
    public AdImageCallback imageCallback;
    public ViewGroup container;
    public SplashAdController adRenderer = new SplashAdController();
    public SplashAdLoader() {
        imageCache = ProxyCacheManager.getInstance();
    }

    /**
     * The listener hears onAdLoaded before the renderer is given the ad, container and listener.
     */
    public final void showAd(BaseAdInfo info) {
        if (listener != null) {
            listener.onAdLoaded();
        }
        adRenderer.showAd(info, container, listener);
    }

    public final void handleError(AdErrorInfo error) {
        reportFailure(error);
    }

    /**
     * Logs the code and message, then forwards both to the listener; with no listener set the
     * failure is only logged.
     */
    public final void reportFailure(AdErrorInfo error) {
        LevelLogger.errorMessage(
                StringDecoder2.decode(new byte[]{}, 130),
                StringDecoder.decode(new byte[]{}, 227)
                        + error.getErrorCode()
                        + StringDecoder2.decode(new byte[]{}, 15)
                        + error.getErrorMessage());
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void handleAdInfo(BaseAdInfo info) {
        final String url = info.getAssetImageUrl();
        String cachePath = imageCache.getCachePath(url);
        // A null or empty path means the image is not cached yet and must be fetched.
        if (!TextUtils.isEmpty(cachePath)) {
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 81));
            info.setImgLocalPath(cachePath);
            showAd(info);
        } else {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 104));
            imageCallback = new AdImageCallback(info);
            // The callback is registered before load starts, so a completion reported during load
            // still reaches it.
            imageCache.addListener(imageCallback);
            imageCache.load(url);
        }
    }

    public final void handleAdList(List<BaseAdInfo> adList) {
        // A null or empty list becomes ERROR_2001; for a list of three ads, only index 0 is used.
        if (adList == null || adList.size() == 0) {
            reportFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
        } else {
            handleAdInfo(adList.get(0));
        }
    }

    public void loadSplashAd(ViewGroup container, String adId, SplashAd.SplashAdListener listener) {
        LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 123));
        this.container = container;
        // Clearing the views is handed to the main thread, because views are changed there, while
        // the request setup continues on this thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.listener = listener;
        RequestData requestData = new RequestData();
        requestData.version = 1;
        requestData.name = adId;
        // Success routes the ad list to handleAdList, and failure routes the error to
        // reportFailure after logging its code.
        requestData.source = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> ads) {
                LevelLogger.debugMessage(
                        StringDecoder2.decode(new byte[]{}, 130),
                        StringDecoder.decode(new byte[]{}, 224));
                handleAdList(ads);
            }

            @Override
            public void onFailed(AdErrorInfo error) {
                LevelLogger.errorMessage(
                        StringDecoder2.decode(new byte[]{}, 86),
                        StringDecoder.decode(new byte[]{}, 103)
                                + error.getErrorCode());
                reportFailure(error);
            }
        };
        NetworkRequester.getInstance().handle(requestData);
    }

    public void release() {
        LevelLogger.debugMessage(
                StringDecoder.decode(new byte[]{}, 232),
                StringDecoder2.decode(new byte[]{}, 108));
        // Unregistering stops a late cache notification from showing an ad after release.
        if (imageCallback != null) {
            imageCache.removeListener(imageCallback);
            imageCallback = null;
        }
        if (adRenderer != null) {
            adRenderer.destroy();
        }
    }

    public class AdImageCallback implements CacheManager.Listener {
        public BaseAdInfo adInfo;

        public AdImageCallback(BaseAdInfo data) {
            this.adInfo = data;
        }

        @Override
        public void onLoaded(String url) {
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 33));
            // The shared cache can report other URLs, so only a match with this ad's image URL is
            // acted on.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getCachePath(url));
                showAd(adInfo);
                // Removing itself after the first match means the ad is shown only once.
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onUpdated(String url) {
            LevelLogger.errorMessage(
                    StringDecoder.decode(new byte[]{}, 231),
                    StringDecoder.decode(new byte[]{}, 60)
                            + url);
            // A matching onUpdated is treated as a failure with ERROR_3000 and unregisters just
            // like a successful load.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                handleError(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }
}
