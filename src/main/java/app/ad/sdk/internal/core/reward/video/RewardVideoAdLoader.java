/*
 * Loads a reward video ad and caches its assets before reporting it ready. loadAd resets the
 * readiness flags and sends a request; handleAdList takes the first ad on a scheduled pool thread
 * and passes it to prepareAssets, which checks the cache for the image, icon, screenshots and
 * video and starts downloads for what is missing. ResourceDownloadCallback updates the flags as
 * downloads finish or fail, and notifyIfReady reports success only once all four flags are true.
 * show then starts the reward activity with the ad id, while the listener and first frame are
 * shared through RewardVideoAdRegistry.
 */
package app.ad.sdk.internal.core.reward.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.AdLoadCallback;
import app.cache.preload.CacheManager;
import app.cache.preload.ProxyCacheManager;
import app.net.model.RequestData;
import app.cache.net.NetworkRequester;
import app.cache.AdInfoStore;
import app.util.LevelLogger;
import app.util.ScreenSizeHelper;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import ad.error.AdErrorInfo;
import app.io.FileUtils;
import text.codec.core.internal.decode.AltStringDecoder;
import text.codec.core.internal.decode.LogStringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdLoader {
    /**
     * Becomes true when the asset image is cached, downloaded or absent.
     */
    public boolean container = false;
    /**
     * True once the video is cached or downloaded, or when the ad is not a video ad.
     */
    public boolean videoReady = false;
    /**
     * Becomes true when the icon is cached, downloaded, absent or not needed by the template and
     * screen.
     */
    public boolean interactionListener = false;
    /**
     * True when screenshots are not used, all were already cached, or every pending download has
     * finished with at least one of them loaded.
     */
    public boolean screenshotsReady = false;
    /**
     * Screenshot URL to whether its download has finished, success or failure; only URLs not
     * already cached are entered.
     */
    public final Map<String, Boolean> pendingDownloads = new HashMap<>();

    /**
     * Screenshot URL to whether its download succeeded, for the same URLs as pendingDownloads.
     */
    public final Map<String, Boolean> screenshotStatus = new HashMap<>();
    /**
     * Screenshot URL to local file path, for cached and downloaded screenshots; handed to the ad
     * as its screenshot paths.
     */
    public final Map<String, String> localScreenshots = new HashMap<>();

    public BaseAdInfo adInfo;
    public RewardTemplateType templateType;
    public Intent intent;

    public RewardVideoAd.RewardVideoLoadListener loadListener;

    /**
     * Single cache listener, created on the first download and detached and nulled after a failure
     * is reported.
     */
    public ResourceDownloadCallback clickTracker;

    public CacheManager cacheManager = ProxyCacheManager.getInstance();

    /**
     * Does nothing before an ad has been prepared; otherwise removes only the registry entry for
     * the ad's id.
     */
    public void release() {
        if (adInfo != null) {
            RewardVideoAdRegistry.getInstance().remove(adInfo.getId());
        }
    }

    public final void onLoadSuccess() {
        LevelLogger.debugMessage(LogStringDecoder.decode(new byte[] {}, 96), LogStringDecoder.decode(new byte[] {}, 208));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Returns null when the local video file is missing or reading fails. The frame time is the
     * duration in milliseconds times 1000, in microseconds: a 15000 ms video asks for 15000000 µs,
     * the sync frame nearest the end; an unparsable duration gives 0, the first sync frame.
     */
    public final Bitmap extractVideoFrame() {
        String path = adInfo.getVideoLocalPath();

        if (!FileUtils.exists(path)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);

            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = 0;
            try {
                durationMs = Long.parseLong(duration);
            } catch (Exception ignored) {
            }

            long timeUs = durationMs * 1000;
            bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            LevelLogger.debugMessage(AltStringDecoder.decode(new byte[] {}, 146), LogStringDecoder.decode(new byte[] {}, 27));

            retriever.release();
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * The listener is added to the cache manager once per loader and shared by every download, so
     * each callback tells the assets apart by key.
     */
    public final void downloadResource(String key) {
        if (clickTracker == null) {
            clickTracker = new ResourceDownloadCallback();
            cacheManager.addListener(clickTracker);
        }
        cacheManager.load(key);
    }

    /**
     * An empty map means nothing is pending and yields true; otherwise any false entry gives
     * false, e.g. {a:true, b:false} returns false. Null values are ignored.
     */
    public final boolean areAllScreenshotsLoaded() {
        if (pendingDownloads.isEmpty()) {
            return true;
        }

        for (Map.Entry<String, Boolean> entry : pendingDownloads.entrySet()) {
            Boolean isDownloaded = entry.getValue();
            if (isDownloaded != null && !isDownloaded) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for an empty map, so with no tracked downloads the screenshots count as loaded;
     * otherwise true only if some entry is true.
     */
    public final boolean isAnyScreenshotLoaded() {
        if (screenshotStatus.isEmpty()) {
            return true;
        }

        for (Map.Entry<String, Boolean> entry : screenshotStatus.entrySet()) {
            Boolean isDownloaded = entry.getValue();
            if (isDownloaded != null && isDownloaded) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks between the two reward activities by the ad's template type and puts the ad id into
     * the intent as an extra.
     */
    public final void buildIntent(Activity activity) {
        intent = ScreenSizeHelper.isNotSpecialScreen(adInfo.getTemplateType()) ? new Intent(activity, RewardVideoAdActivityNew.class) : new Intent(activity, RewardVideoAdActivity.class);
        intent.putExtra(AltStringDecoder.decode(new byte[] {}, 191), adInfo.getId());
    }

    /**
     * Clearing the four flags first keeps an earlier ad's state from counting toward
     * notifyIfReady; the request's outcome comes back through the callback set as
     * requestData.source.
     */
    public void loadAd(String cachedConfig, RewardVideoAd.RewardVideoLoadListener listener) {
        loadListener = listener;
        container = false;
        videoReady = false;
        interactionListener = false;
        screenshotsReady = false;

        RequestData requestData = new RequestData();
        requestData.version = 1;
        requestData.name = cachedConfig;
        requestData.source = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }

            @Override
            public void onFailed(AdErrorInfo error) {
                handleError(error);
            }
        };

        NetworkRequester.getInstance().handle(requestData);
    }

    public final void handleAdList(List<BaseAdInfo> adList) {
        // Runs on the scheduled pool, so prepareAssets and, when everything is cached,
        // notifyIfReady also run there.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a null first entry, fails with ERROR_2001; only the
                // first ad is used and the rest are ignored.
                if (adList == null || adList.size() == 0) {
                    handleError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo adInfo = adList.get(0);
                if (adInfo == null) {
                    handleError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                // onAdRequestSuccess is sent before any asset is checked, so it precedes either
                // onAdLoadSuccess or a caching failure.
                if (loadListener != null) {
                    LevelLogger.debugMessage(LogStringDecoder.decode(new byte[] {}, 58), LogStringDecoder.decode(new byte[] {}, 109));
                    loadListener.onAdRequestSuccess();
                }

                // templateType must be set before prepareAssets, which reads it for the icon and
                // screenshot decisions.
                templateType = RewardTemplateType.typeOf(adInfo);
                AdInfoStore.put(adInfo.getId(), adInfo);

                reportDspWeight(adInfo);
                prepareAssets(adInfo);
            }
        });
    }

    public final void handleError(AdErrorInfo errorInfo) {
        // Called directly it notifies the listener on the caller's thread, as from handleAdList's
        // pool thread; reportError is the form routed through runOnMainThread.
        String errorMsg = AltStringDecoder.decode(new byte[] {}, 222) + errorInfo.getErrorCode() + LogStringDecoder.decode(new byte[] {}, 57) + errorInfo.getErrorMessage();
        LevelLogger.errorMessage(AltStringDecoder.decode(new byte[] {}, 216), errorMsg);

        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * Each asset is either taken from the cache, setting its local path and flag at once, or
     * downloaded, leaving its flag false until ResourceDownloadCallback reports it. notifyIfReady
     * at the end covers the case where everything was already cached.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        String imageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String image = cacheManager.getCachePath(imageUrl);
            if (TextUtils.isEmpty(image)) {
                LevelLogger.debugObjects(AltStringDecoder.decode(new byte[] {}, 14), new Object[] {});
                downloadResource(imageUrl);
            } else {
                LevelLogger.debugObjects(LogStringDecoder.decode(new byte[] {}, 165), new Object[] {});
                adInfo.setImgLocalPath(image);
                container = true;
            }
        } else {
            container = true;
        }

        // The icon is needed on special screens or when the template asks for it; otherwise its
        // flag is set straight away.
        if (!ScreenSizeHelper.isNotSpecialScreen(this.adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconFilePath = cacheManager.getCachePath(iconUrl);
                if (TextUtils.isEmpty(iconFilePath)) {
                    LevelLogger.debugObjects(AltStringDecoder.decode(new byte[] {}, 249), new Object[] {});
                    downloadResource(iconUrl);
                } else {
                    LevelLogger.debugObjects(LogStringDecoder.decode(new byte[] {}, 43), new Object[] {});
                    adInfo.setIconLocalPath(iconFilePath);
                    interactionListener = true;
                }
            } else {
                interactionListener = true;
            }
        } else {
            interactionListener = true;
        }

        // Screenshots apply only to the two TEMPLATE_6 types on non-special screens. Example:
        // three URLs with one cached leave two false entries in both maps, so screenshotsReady
        // stays false until both downloads finish.
        if (ScreenSizeHelper.isNotSpecialScreen(this.adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            // The maps are cleared so entries from a previous ad do not mix with this one.
            screenshotStatus.clear();
            pendingDownloads.clear();
            localScreenshots.clear();

            List<String> screenshotUrls = adInfo.getAppScreenshotUrls();
            for (String screenshotUrl : screenshotUrls) {
                if (TextUtils.isEmpty(screenshotUrl)) {
                    continue;
                }

                String localScreenshotsPath = cacheManager.getCachePath(screenshotUrl);
                if (!TextUtils.isEmpty(localScreenshotsPath)) {
                    LevelLogger.debugObjects(LogStringDecoder.decode(new byte[] {}, 108), new Object[] {});
                    localScreenshots.put(screenshotUrl, localScreenshotsPath);
                } else {
                    screenshotStatus.put(screenshotUrl, false);
                    pendingDownloads.put(screenshotUrl, false);

                    LevelLogger.debugObjects(AltStringDecoder.decode(new byte[] {}, 127), new Object[] {});
                    downloadResource(screenshotUrl);
                }
            }

            if (areAllScreenshotsLoaded()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshots);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl(); ;
            String videoFilePath = cacheManager.getCachePath(videoUrl);
            if (TextUtils.isEmpty(videoFilePath)) {
                LevelLogger.debugObjects(LogStringDecoder.decode(new byte[] {}, 96), new Object[] {});
                downloadResource(videoUrl);
            } else {
                LevelLogger.debugObjects(AltStringDecoder.decode(new byte[] {}, 113), new Object[] {});
                adInfo.setVideoLocalPath(videoFilePath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        notifyIfReady();
    }

    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            LevelLogger.debugMessage(LogStringDecoder.decode(new byte[] {}, 138), AltStringDecoder.decode(new byte[] {}, 43));
            return;
        }
        // Hands the DSP weights to the listener through reflection when its class name carries the expected marker.
        try {
            if (!loadListener.getClass().toString().contains(LogStringDecoder.decode(new byte[] {}, 138))) {
                return;
            }
            // The target class and method are looked up by name at run time; any failure,
            // including a missing class or method or a null loadListener, is caught and logged at
            // debug level.
            Class<?> cls = Class.forName(AltStringDecoder.decode(new byte[] {}, 30));
            Method refMethod = cls.getMethod(LogStringDecoder.decode(new byte[] {}, 136), JSONArray.class);
            refMethod.setAccessible(true);
            refMethod.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            LevelLogger.debugWithThrowable(AltStringDecoder.decode(new byte[] {}, 30), LogStringDecoder.decode(new byte[] {}, 77), e);
        }
    }

    /**
     * All four flags must be true; the first frame is stored in the registry under the ad id
     * before success is posted, so it is there when the listener hears of it.
     */
    public final void notifyIfReady() {
        if (container && videoReady && interactionListener && screenshotsReady) {
            Bitmap firstFrame = extractVideoFrame();
            RewardVideoAdRegistry.getInstance().setImage(adInfo.getId(), firstFrame);
            postLoadSuccess();
        }
    }

    public final void postLoadSuccess() {
        // onLoadSuccess is handed to runOnMainThread rather than run on the thread that found the
        // ad ready.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadSuccess();
            }
        });
    }

    public final void reportError(AdErrorInfo errorInfo) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleError(errorInfo);
            }
        });
    }

    /**
     * Needs a loaded ad and a non-null activity, otherwise it logs and returns. The registry
     * listener is replaced only when a different one is passed, and any exception while building
     * or starting the intent is logged, not thrown.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo == null || activity == null) {
                LevelLogger.errorMessage(AltStringDecoder.decode(new byte[] {}, 236), LogStringDecoder.decode(new byte[] {}, 225) + (adInfo == null) + LogStringDecoder.decode(new byte[] {}, 111) + (activity == null));
                return;
            }

            LevelLogger.debugMessage(LogStringDecoder.decode(new byte[] {}, 246), LogStringDecoder.decode(new byte[] {}, 138));

            // The ad is stored again so AdInfoStore holds the instance carrying this launch
            // activity.
            adInfo.setLaunchActivity(activity);
            AdInfoStore.put(adInfo.getId(), adInfo);

            buildIntent(activity);
            if (RewardVideoAdRegistry.getInstance().getListener(adInfo.getId()) != listener) {
                RewardVideoAdRegistry.getInstance().setListener(adInfo.getId(), listener);
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(AltStringDecoder.decode(new byte[] {}, 17), AltStringDecoder.decode(new byte[] {}, 56), e);
        }
    }

    /**
     * Updates the readiness state from cache events for whichever asset the key matches; image,
     * icon and video are compared first, then the pending screenshot URLs.
     */
    public class ResourceDownloadCallback implements CacheManager.Listener {
        @Override
        public void onUpdated(String cacheKey) {
            // onUpdated is handled as a failed download: the matching flag is cleared, or a
            // screenshot is marked finished but not loaded.
            LevelLogger.errorMessage(AltStringDecoder.decode(new byte[] {}, 98), LogStringDecoder.decode(new byte[] {}, 178) + cacheKey);
            if (adInfo != null) {
                if (TextUtils.equals(cacheKey, adInfo.getAssetImageUrl())) {
                    container = false;
                } else if (TextUtils.equals(cacheKey, adInfo.getIconUrl())) {
                    interactionListener = false;
                } else if (TextUtils.equals(cacheKey, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (pendingDownloads.containsKey(cacheKey)) {
                    pendingDownloads.put(cacheKey, true);
                    screenshotStatus.put(cacheKey, false);

                    // Once every screenshot has finished, readiness depends on whether any
                    // download succeeded; two screenshots that both failed give false.
                    if (areAllScreenshotsLoaded()) {
                        screenshotsReady = isAnyScreenshotLoaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshots);
                    }
                }
            }

            if (adInfo != null) {
                // An error is reported and the listener detached when the key is the image, video
                // or icon, or when screenshots are still not ready, which includes any update
                // while screenshot downloads are pending. A later downloadResource call then
                // creates a new listener.
                if (TextUtils.equals(cacheKey, adInfo.getAssetImageUrl()) || TextUtils.equals(cacheKey, adInfo.getVideoUrl()) || TextUtils.equals(cacheKey, adInfo.getIconUrl()) || !screenshotsReady) {
                    reportError(new AdErrorInfo(MimoAdError.ERROR_3000));
                    cacheManager.removeListener(this);
                    clickTracker = null;
                }
            }
        }

        @Override
        public void onLoaded(String cacheKey) {
            LevelLogger.debugObjects(AltStringDecoder.decode(new byte[] {}, 65), new Object[] {});

            if (adInfo != null) {
                if (TextUtils.equals(cacheKey, adInfo.getAssetImageUrl())) {
                    // A successful image, icon or video download sets its flag and stores the
                    // cached path on the ad.
                    container = true;
                    adInfo.setImgLocalPath(cacheManager.getCachePath(cacheKey));
                } else if (TextUtils.equals(cacheKey, adInfo.getIconUrl())) {
                    interactionListener = true;
                    adInfo.setIconLocalPath(cacheManager.getCachePath(cacheKey));
                } else if (TextUtils.equals(cacheKey, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getCachePath(cacheKey));
                } else if (pendingDownloads.containsKey(cacheKey)) {
                    // The screenshot is marked finished and loaded and its path recorded;
                    // screenshotsReady becomes true once no pending download is left unfinished.
                    pendingDownloads.put(cacheKey, true);
                    screenshotStatus.put(cacheKey, true);
                    localScreenshots.put(cacheKey, cacheManager.getCachePath(cacheKey));

                    if (areAllScreenshotsLoaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshots);
                    }
                }
            }

            // Called after every load event, so success is posted as soon as the last missing
            // asset arrives.
            notifyIfReady();
        }
    }
}
