/*
 * Loads one feed ad through the network requester, then makes sure its image and video are in the
 * local cache before telling the load listener that the ad's resources are ready. loadAd resets
 * the readiness flags and sends a request, and the first returned ad goes to onAdInfoReceived,
 * which reports request success and calls cacheAssets. Assets that are already cached set their
 * flag at once. Missing assets are fetched through downloadAsset, whose shared cache listener sets
 * the flags as each download finishes. completeIfReady posts the cached callback once both flags
 * are true and then detaches that listener.
 */
package app.feed.video.ad;

import app.ad.sdk.core.impl.feed.video.FeedVideoAdRenderer;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.AdLoadCallback;
import app.net.model.RequestData;
import app.cache.net.NetworkRequester;
import app.cache.preload.CacheManager;
import app.cache.preload.ProxyCacheManager;
import app.util.LevelLogger;
import app.util.ThreadUtils;
import ad.error.AdErrorInfo;
import codec.StringDecoder;
import codec.StringDecoder2;

import java.util.List;

public class FeedAdLoader {
    public FeedAd.FeedLoadListener loadListener;
    public BaseAdInfo adInfo;
    public FeedVideoAdRenderer adRenderer;
    /**
     * Set true once the image has a local path or the ad has no image URL; loadAd clears it for
     * each new load.
     */
    public boolean imageReady = false;
    /**
     * Set true once the video has a local path or the ad is not a video ad; loadAd clears it for
     * each new load.
     */
    public boolean videoReady = false;
    public CacheManager resourceCache;
    /**
     * One listener is shared by the image and video downloads, and it is set to null whenever it
     * is detached from the cache.
     */
    public AssetDownloadListener assetListener;

    public FeedAdLoader() {
        this.adRenderer = new FeedVideoAdRenderer();
        this.resourceCache = ProxyCacheManager.getInstance();
    }

    // Tracks downloads of the ad's image and video assets.
    public class AssetDownloadListener implements CacheManager.Listener {
        @Override
        public void onUpdated(String url) {
            String msg = StringDecoder.decode(new byte[]{}, 234) + url;
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 194), msg);
            // Only an update for this ad's image or video URL counts; it is reported as load
            // failure 3000 on the main thread, and the listener detaches so later cache events
            // leave this load alone.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                failWithError(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                assetListener = null;
            }
        }

        @Override
        public void onLoaded(String url) {
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 99), new Object[]{});
            if (adInfo != null) {
                // Example: for a video ad whose image was already cached, cacheAssets has set
                // imageReady, so the video finishing here sets videoReady and completeIfReady
                // posts the cached callback.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachePath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.getCachePath(url));
                }
            }
            // Runs even for URLs that belong to other ads, because it only acts once both flags
            // are true.
            completeIfReady();
        }
    }

    public final void downloadAsset(String url) {
        // Creating the listener lazily keeps it to one registration when both the image and the
        // video need downloading.
        if (assetListener == null) {
            assetListener = new AssetDownloadListener();
            resourceCache.addListener(assetListener);
        }
        resourceCache.load(url);
    }

    public void showAd(Activity activity, ViewGroup parent, FeedAd.FeedInteractionListener listener) {
        adRenderer.bindAd(activity, parent, adInfo, listener);
    }

    public void destroyAd() {
        if (adRenderer != null) {
            adRenderer.destroy();
        }
    }

    public View getAdView() {
        return adRenderer != null ? adRenderer.show(adInfo) : null;
    }

    public final void postResourceCached() {
        // Hops to the main thread before calling the listener, as failWithError does.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyLoadFailed(final AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    // Notifies once both the image and the video are available locally.
    public final void completeIfReady() {
        if (imageReady && videoReady) {
            postResourceCached();
            // Detaching here keeps later cache events from changing the flags of a load that has
            // finished.
            resourceCache.removeListener(assetListener);
            assetListener = null;
        }
    }

    public void setMuted(boolean muted) {
        adRenderer.setMuted(muted);
    }

    public final void cacheAssets(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String imgPath = resourceCache.getCachePath(imgUrl);
            if (TextUtils.isEmpty(imgPath)) {
                LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 175), new Object[]{});
                downloadAsset(imgUrl);
            } else {
                LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 213), new Object[]{});
                adInfo.setImgLocalPath(imgPath);
                imageReady = true;
            }
        } else {
            // With no image URL there is nothing to fetch, so the image counts as ready.
            imageReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = resourceCache.getCachePath(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 200), new Object[]{});
                downloadAsset(videoUrl);
            } else {
                LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 233), new Object[]{});
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            // A non-video ad needs no video. For example, an image-only ad whose image is already
            // cached is complete at the next call.
            videoReady = true;
        }

        // Handles the case where every asset was already cached or not needed; while downloads are
        // pending, this call does nothing and the cache listener completes the load later.
        completeIfReady();
    }

    public void loadAd(String sourceName, FeedAd.FeedLoadListener listener) {
        LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 195), new Object[]{});
        loadListener = listener;
        // Cleared before the request so flags left over from a previous ad can't make
        // completeIfReady fire early.
        imageReady = false;
        videoReady = false;
        RequestData requestData = new RequestData();
        requestData.version = 1;
        requestData.name = sourceName;
        requestData.source = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> ads) {
                // A null or empty list is reported as error 2001; otherwise only the first ad is
                // used.
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 90));
                    onAdInfoReceived(ads.get(0));
                }
            }

            @Override
            public void onFailed(AdErrorInfo error) {
                String msg = StringDecoder.decode(new byte[]{}, 221) + error.getErrorCode();
                LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 38), msg);
                notifyLoadFailed(error);
            }
        };
        NetworkRequester.getInstance().handle(requestData);
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    /**
     * Unlike notifyLoadFailed, this posts to the main thread; it is called from the cache
     * listener.
     */
    public final void failWithError(final AdErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void onAdInfoReceived(BaseAdInfo info) {
        // adInfo must be set before cacheAssets starts downloads, because the cache listener
        // matches URLs against this field. Request success is always reported before any
        // resource-cached callback.
        adInfo = info;
        notifyRequestSuccess();
        cacheAssets(info);
    }
}
