/*
 * Loads one interstitial ad for a placement, makes sure its image, video and icon files are in the
 * local cache, and then shows it. load sends the request, and the network callback hands the ad
 * list to handleAdList, which runs on a background executor, takes the first ad and sends it down
 * one of two caching paths. Each path marks assets already cached as ready and asks the shared
 * cache manager to fetch the rest; one ResourceDownloadTask listener sets the ready flags as
 * downloads finish. tryComplete reports success on the main thread once all three flags are true,
 * and show then picks one of two UI controllers.
 */
package ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.AdErrorInfo;
import analytics.AnalyticsReporter;
import app.ads.AdLoadCallback;
import app.cache.net.NetworkRequester;
import app.cache.preload.CacheManager;
import app.cache.preload.ProxyCacheManager;
import app.io.FileUtils;
import app.net.model.RequestData;
import app.util.BitmapBlur;
import app.util.InterstitialTemplateChecker;
import app.util.LevelLogger;
import app.util.ScreenSizeHelper;
import app.util.ThreadPools;
import app.util.ThreadUtils;

import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    // ==================== NET & CORE ====================
    public final CacheManager resourceManager = ProxyCacheManager.getInstance();
    /**
     * Set by either caching path before any download is requested; the download task, frame
     * extraction and show all read it.
     */
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdLoadListener loadListener;
    /**
     * At most one listener is registered with the cache manager at a time: retryDownload creates
     * it lazily, and it is removed and cleared on completion or on a failed update.
     */
    public ResourceDownloadTask pendingTask;

    // ==================== UI & TEMPLATE ====================
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
    /**
     * Assigned only by cacheAssetsByTemplate, so after the cacheAssets path it keeps whatever an
     * earlier load left, initially null.
     */
    public InterstitialTemplateType templateType;
    /**
     * Filled by tryComplete just before success is reported, and handed to the new UI controller
     * in show.
     */
    public Bitmap videoFrame;

    // ==================== STATUS ====================
    public boolean imageReady = false;
    /**
     * Completion needs all three flags; an asset the ad does not use is marked ready at once so it
     * never blocks success.
     */
    public boolean videoReady = false;
    public boolean iconReady = false;

    public void load(String placementId, InterstitialAd.InterstitialAdLoadListener listener) {
        // Reset so readiness from a previous load cannot complete this one early.
        imageReady = videoReady = iconReady = false;
        this.loadListener = listener;

        RequestData requestData = new RequestData();
        requestData.version = 1;
        requestData.name = placementId;
        // Success goes to handleAdList, while failure reaches the listener directly on whatever
        // thread the requester calls back on.
        requestData.source = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }

            @Override
            public void onFailed(AdErrorInfo errorInfo) {
                notifyLoadFailed(errorInfo);
            }
        };

        NetworkRequester.getInstance().handle(requestData);
    }

    public final void handleAdList(List<BaseAdInfo> adList) {
        // Work moves to a background executor, so errors found here are posted to the main thread
        // through dispatchError.
        ThreadPools.scheduledExecutor.submit(() -> {
            if (adList == null || adList.size() == 0) {
                dispatchError(new AdErrorInfo(MimoAdError.ERROR_2001));
                return;
            }

            // Only the first ad is used; a null or empty list and a null first entry both fail
            // with ERROR_2001.
            BaseAdInfo info = adList.get(0);
            if (info == null) {
                dispatchError(new AdErrorInfo(MimoAdError.ERROR_2001));
                return;
            }

            notifyRequestSuccess();
            reportDspWeight(info);

            // The device check on the ad's template type picks the template-aware caching path;
            // otherwise the plain path is used.
            if (ScreenSizeHelper.isUnrecognizedDevice(info.getTemplateType())) {
                cacheAssetsByTemplate(info);
            } else {
                cacheAssets(info);
            }
        });
    }

    // ==================== 回调通知层 ====================

    public final void notifyRequestSuccess() {
        LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 181));
        if (loadListener != null) loadListener.onAdRequestSuccess();
    }

    public final void reportDspWeight(BaseAdInfo info) {
        // Without DSP weight data nothing is forwarded and only a debug line is logged.
        if (info.getDspWeight() == null) {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 40));
            return;
        }
        try {
            // The weight is forwarded only when the listener's class name contains one of two
            // decoded markers; the method is then found by reflection on a class loaded by name
            // and called on the listener with the weight array. Any failure is logged and does not
            // affect loading.
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 139)) && !loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 90))) return;
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 182));
            Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 223), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, info.getDspWeight());
        } catch (Exception e) {
            LevelLogger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 102), e);
        }
    }

    public final void dispatchError(AdErrorInfo errorInfo) {
        // Posts to the main thread so background callers deliver failures on the same thread as
        // the network failure path.
        ThreadUtils.runOnMainThread(() -> notifyLoadFailed(errorInfo));
    }

    public final void notifyLoadFailed(AdErrorInfo errorInfo) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    public void release() {
        uiController.e();
    }

    public final void notifyLoadSuccess() {
        ThreadUtils.runOnMainThread(() -> {
            // Runs on the main thread; the analytics event carries the ad's up id and the current
            // time in milliseconds.
            loadListener.onAdLoadSuccess();
            if (adInfo != null) {
                AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 88), null, System.currentTimeMillis(), null);
            }
        });
    }

    // ==================== 资源下载与处理层 ====================

    public final void cacheAssets(BaseAdInfo info) {
        // adInfo must be set before any retryDownload call, since the download task is built from
        // it.
        this.adInfo = info;

        String imgUrl = info.getAssetImageUrl();
        String imgPath = resourceManager.getCachePath(imgUrl);
        if (!TextUtils.isEmpty(imgPath)) {
            LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 140));
            info.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 80));
            retryDownload(imgUrl);
        }

        // In this path the icon is only considered for video ads; non-video ads mark both video
        // and icon ready without checking.
        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoPath = resourceManager.getCachePath(videoUrl);
            if (!TextUtils.isEmpty(videoPath)) {
                LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 134));
                info.setVideoLocalPath(videoPath);
                videoReady = true;
            } else {
                LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 138));
                retryDownload(videoUrl);
            }

            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceManager.getCachePath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 104));
                    retryDownload(iconUrl);
                } else {
                    LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 95));
                    info.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                // An ad with no icon URL has nothing to fetch, so the icon counts as ready.
                iconReady = true;
            }
        } else {
            videoReady = iconReady = true;
        }

        // If everything was already cached this completes at once; otherwise completion waits for
        // ResourceDownloadTask.onLoaded.
        tryComplete();
    }

    public final void cacheAssetsByTemplate(BaseAdInfo info) {
        adInfo = info;
        // The template type decides whether the icon must be downloaded and, later, whether a
        // video frame is extracted.
        templateType = InterstitialTemplateType.typeOf(info);

        String imgUrl = info.getAssetImageUrl();
        String imgPath = resourceManager.getCachePath(imgUrl);
        if (!TextUtils.isEmpty(imgPath)) {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 187));
            info.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 159));
            retryDownload(imgUrl);
        }

        // Unlike cacheAssets, the icon requirement here depends on the template, not on whether
        // the ad is a video.
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = resourceManager.getCachePath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 171));
                    retryDownload(iconUrl);
                } else {
                    LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 110));
                    info.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoPath = resourceManager.getCachePath(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 69));
                retryDownload(videoUrl);
            } else {
                LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 220));
                info.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        tryComplete();
    }

    public final void tryComplete() {
        if (imageReady && videoReady && iconReady) {
            // The frame is taken before success is reported, so the UI has it by the time show
            // runs.
            videoFrame = extractVideoFrame();
            notifyLoadSuccess();
            // Unregistering here keeps later download events from changing flags after success;
            // removing a null task happens when nothing needed downloading.
            resourceManager.removeListener(pendingTask);
            pendingTask = null;
        }
    }

    public final void retryDownload(String url) {
        // Every missing asset of one load shares the first task created; later calls only queue
        // another URL.
        if (pendingTask == null) {
            pendingTask = new ResourceDownloadTask(adInfo);
            resourceManager.addListener(pendingTask);
        }
        resourceManager.load(url);
    }

    public final Bitmap extractVideoFrame() {
        // Only the two GH templates and ads passing the CD check get a frame; all others return
        // null.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !InterstitialTemplateChecker.isCdTemplate(adInfo)) {
            return null;
        }

        String localVideoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(localVideoPath)) return null;

        Bitmap result = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(localVideoPath);

            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // GH templates use the blurred first sync frame of the video.
                result = BitmapBlur.blur(retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                LevelLogger.debugMessage(StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 32));
            } else {
                // Frame at the end of the video (duration in ms, time in us)
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = 0;
                try { duration = Long.parseLong(durationStr); } catch (Exception ignored) {}
                // The duration is in milliseconds and the frame time in microseconds, so 15000 ms
                // becomes 15,000,000 us, the closest sync frame to the end. A missing or
                // unparsable duration stays 0 and yields the first frame.
                result = retriever.getFrameAtTime(duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                LevelLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 148));
            }
            retriever.release();
        } catch (Exception ignored) {}

        // Any failure from the retriever leaves result null, so callers must accept a missing
        // frame.
        return result;
    }

    // ==================== 视图展示层 ====================

    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        // The original controller handles a null activity, a null ad or a recognized device; only
        // the other case uses the new controller, which receives the extracted frame first.
        if (activity == null || adInfo == null || !ScreenSizeHelper.isUnrecognizedDevice(adInfo.getTemplateType())) {
            uiController.a(activity, adInfo, listener);
        } else {
            uiControllerNew.a(videoFrame);
            uiControllerNew.a(activity, adInfo, listener);
        }
    }

    /**
     * Bound to the ad that was current when the first download was requested, and reports back
     * through the outer loader's flags.
     */
    public class ResourceDownloadTask implements CacheManager.Listener {
        public BaseAdInfo info;

        public ResourceDownloadTask(BaseAdInfo info) { this.info = info; }

        @Override
        public void onUpdated(String url) {
            LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 161) + url);
            if (info == null) return;

            // An update for any of this ad's three URLs is treated as a failed download: the load
            // fails with ERROR_3000 and the task unregisters itself.
            if (TextUtils.equals(url, info.getAssetImageUrl()) || TextUtils.equals(url, info.getVideoUrl()) || TextUtils.equals(url, info.getIconUrl())) {
                dispatchError(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceManager.removeListener(this);
                pendingTask = null;
            }
        }

        @Override
        public void onLoaded(String url) {
            LevelLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 253));
            if (info != null) {
                // The image and video URLs are matched against the task's own ad, the icon URL
                // against the loader's current ad.
                if (TextUtils.equals(url, info.getAssetImageUrl())) {
                    imageReady = true;
                    info.setImgLocalPath(resourceManager.getCachePath(url));
                } else if (TextUtils.equals(url, info.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceManager.getCachePath(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceManager.getCachePath(url));
                }
            }

            // Called even for URLs that match none of the three, in which case it only rechecks
            // the flags.
            tryComplete();
        }
    }
}
