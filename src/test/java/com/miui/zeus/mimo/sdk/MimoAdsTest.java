/*
 * Exercises the ad SDK's loaders and views directly, with no ad server. Covered are reward video,
 * splash, template, interstitial, banner and native ads, plus the CacheManager that fetches their
 * resources. BaseAdInfo records are fed to each loader through its handle, prepare or
 * download-callback methods. Each listener appends a string to calls, so one list shows which
 * callbacks ran, how often and in what order. Asynchronous results are awaited by idling the main
 * looper.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import a.a.a.a.a.o.a_2;
import ad.overlay.CountdownOverlay;
import ad.interstitial.loader.InterstitialAdLoader;
import ad.splash.controller.SplashAdController;
import ad.splash.controller.SplashAdLoader;
import app.banner.view.BannerAdManager;
import app.cache.preload.BaseLoader;
import app.cache.preload.CacheManager;
import app.cache.preload.CacheStore;
import app.cache.preload.DiskCacheStore;
import app.ad.sdk.internal.core.reward.video.RewardVideoAdLoader;
import app.ad.sdk.internal.core.reward.video.RewardVideoAdRegistry;
import app.ad.template.TemplateAdWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MimoAdsTest {
    /**
     * Synchronized so that adds made by callbacks on any thread do not race the test thread's
     * reads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private void awaitCalls(int count) throws InterruptedException {
        // Waits for at least count entries: up to 300 rounds of idling the main looper and then
        // sleeping 10 ms, about three seconds. It returns quietly on timeout, so the assertions
        // that follow report any shortfall.
        for (int i = 0; i < 300 && calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void rewardVideoLoadFromTheMediationEndsInItsErrorCallbackAfterTheSdkInit() throws Exception {
        // The load goes through the mediation class MMAdRewardVideo for slot "slot-1" with null as
        // its first argument; the expected outcome is onRewardVideoAdLoadError with code -1, never
        // onRewardVideoAdLoaded.
        new MMAdRewardVideo(RuntimeEnvironment.getApplication(), "slot-1").load(null, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                calls.add("error " + error.errorCode);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                calls.add("loaded");
            }
        });
        awaitCalls(1);

        assertEquals("error -1", calls.get(0));
        // A non-null oneTrack shows that OneTrackManager was set up along the way, which the test
        // name ties to the SDK init.
        assertNotNull(OneTrackManager.getInstance().oneTrack);
    }

    @Test
    public void rewardVideoRecordLoadsAndItsShowOpensTheVideoPageWhichAnswersTheListener() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                calls.add("request");
            }

            @Override
            public void onAdLoadSuccess() {
                calls.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("failed");
            }
        };
        BaseAdInfo info = new BaseAdInfo();
        info.id = 42;
        info.title = "A game";
        // handleAdList takes a one-record list as the reply to an ad request; success must produce
        // exactly two callbacks, onAdRequestSuccess and then onAdLoadSuccess.
        loader.handleAdList(Collections.singletonList(info));
        awaitCalls(2);
        assertEquals(2, calls.size());
        assertEquals("request", calls.get(0));
        assertEquals("loaded", calls.get(1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
            public void onAdPresent() {
                calls.add("present");
            }

            public void onAdClick() {
            }

            public void onAdDismissed() {
                calls.add("dismissed");
            }

            public void onAdFailed(String message) {
                calls.add("failed");
            }

            public void onVideoComplete() {
                calls.add("complete");
            }

            public void onVideoSkip() {
            }

            public void onReward() {
                calls.add("reward");
            }
        };
        // show must start RewardVideoAdActivity from the given activity and register the listener
        // under the record's id 42 in RewardVideoAdRegistry, as the next assertions check.
        loader.show(activity, listener);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), page.getComponent().getClassName());
        assertSame(listener, RewardVideoAdRegistry.getInstance().getListener(42));

        // the page plays the ad through the player stand-in and answers the game's listener before it closes
        assertTrue(Robolectric.buildActivity(RewardVideoAdActivity.class, page).setup().get().isFinishing());
        // Entries from index 2 on come from the page, after the two load callbacks, and must be
        // present, complete, reward and dismissed in that order; a missing or repeated callback
        // changes the list.
        assertEquals(Arrays.asList("present", "complete", "reward", "dismissed"), calls.subList(2, calls.size()));
    }

    @Test
    public void emptyAdListFailsTheRewardVideoLoad() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() {
                calls.add("request");
            }

            public void onAdLoadSuccess() {
                calls.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("failed " + errorCode);
            }
        };
        // An empty list must make the first callback onAdLoadFailed with code 2001.
        loader.handleAdList(new ArrayList<BaseAdInfo>());
        awaitCalls(1);

        assertEquals("failed 2001", calls.get(0));
    }

    @Test
    public void splashShowWithoutAdOrLocalImageTellsTheListenerTheLoadFailed() {
        SplashAd.SplashAdListener listener = splashListener();
        // The same listener gets both outcomes in call order: a null record fails with 3001, and
        // an empty BaseAdInfo, which has no local image to show, fails with 3000.
        new SplashAdController().showAd(null, new FrameLayout(RuntimeEnvironment.getApplication()), listener);
        new SplashAdController().showAd(new BaseAdInfo(), new FrameLayout(RuntimeEnvironment.getApplication()), listener);

        assertEquals(Arrays.asList("failed 3001", "failed 3000"), calls);
    }

    @Test
    public void secondRewardLoadWaitsForTheScreenshotsOfItsTemplate() throws Exception {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        RewardVideoAd.RewardVideoLoadListener listener = new RewardVideoAd.RewardVideoLoadListener() {
            public void onAdRequestSuccess() {
            }

            public void onAdLoadSuccess() {
                calls.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
            }
        };
        loader.loadListener = listener;
        // The first load, from a record with no template, completes and records a single "loaded".
        loader.handleAdList(Collections.singletonList(new BaseAdInfo()));
        awaitCalls(1);

        // A second load is then started, and prepareAssets gets a template 6 record with one
        // screenshot URL; until the screenshots are ready this load must not report, so calls
        // still holds only the first "loaded".
        loader.loadAd("slot-1", listener);
        BaseAdInfo info = new BaseAdInfo();
        info.templateType = "6";
        info.appScreenshotUrls = Collections.singletonList("https://ads.invalid/shot.png");
        loader.templateType = RewardTemplateType.TEMPLATE_6;
        loader.prepareAssets(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("loaded"), calls);
    }

    @Test
    public void templateAdShownBeforeAnyLoadReportsARenderFailure() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        // Showing before any load leaves nothing to render: after the looper is idled, the only
        // callback must be onAdRenderFailed with code 3008, never onAdShow.
        new TemplateAdWrapper().showAd(new FrameLayout(RuntimeEnvironment.getApplication()), new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() {
                calls.add("show");
            }

            public void onAdClick() {
            }

            public void onAdDismissed() {
            }

            public void onAdRenderFailed(int errorCode, String errorMsg) {
                calls.add("render failed " + errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("render failed 3008"), calls);
    }

    @Test
    public void countdownOverlayCountsDownAndAllowsSkipAfterThirtySecondsOrTheEnd() {
        a_2 player = new a_2(RuntimeEnvironment.getApplication());
        BaseAdInfo info = new BaseAdInfo();
        player.a(info);
        CountdownOverlay overlay = new CountdownOverlay(RuntimeEnvironment.getApplication(), player);
        overlay.countdownText = new TextView(RuntimeEnvironment.getApplication());
        overlay.muteButton = new ImageView(RuntimeEnvironment.getApplication());
        // The overlay gets its text and mute views directly and becomes the player's video
        // listener, so the player's progress reaches it without any layout.
        player.setOnVideoAdListener(overlay);

        // The expected texts are the whole seconds left: (45000 − 10000) / 1000 = 35 and (45000 −
        // 30000) / 1000 = 15. Skipping must be refused at 10000 ms and allowed at 30000 ms,
        // matching the thirty seconds in the test name.
        overlay.a(10000, 45000);
        assertEquals("35", overlay.countdownText.getText().toString());
        assertFalse(overlay.canSkip());
        overlay.a(30000, 45000);
        assertEquals("15", overlay.countdownText.getText().toString());
        assertTrue(overlay.canSkip());

        CountdownOverlay ended = new CountdownOverlay(RuntimeEnvironment.getApplication(), player);
        ended.countdownText = new TextView(RuntimeEnvironment.getApplication());
        // A second overlay becomes the listener before start; after start it must allow skipping
        // at once and read 0.
        player.setOnVideoAdListener(ended);
        player.start();
        assertTrue(ended.canSkip());
        assertEquals("0", ended.countdownText.getText().toString());

        // Muting through the overlay is checked on both sides: the player's state, and the mute
        // button, which must not end up selected.
        overlay.setMuted(true);
        assertTrue(player.f);
        assertFalse(overlay.muteButton.isSelected());
    }

    /**
     * Shared by the splash tests; only onAdLoaded and onAdLoadFailed record anything, so show,
     * click, dismiss and render callbacks leave calls unchanged.
     */
    private SplashAd.SplashAdListener splashListener() {
        return new SplashAd.SplashAdListener() {
            public void onAdShow() {
            }

            public void onAdClick() {
            }

            public void onAdDismissed() {
            }

            public void onAdLoaded() {
                calls.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("failed " + errorCode);
            }

            public void onAdRenderFailed() {
            }
        };
    }

    @Test
    public void splashDestroyedWhileItsImageDownloadsHearsNothingOfTheDownload() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        SplashAdLoader loader = new SplashAdLoader();
        // The cache hands out /cache/splash.png and only records downloads, so the test fires the
        // cache listener itself instead of waiting for a network result.
        loader.imageCache = cache(new ArrayList<String>(), "/cache/splash.png");
        loader.listener = splashListener();
        BaseAdInfo info = new BaseAdInfo();
        info.imageList = Collections.singletonList("https://ads.invalid/splash.png");
        loader.handleAdInfo(info);
        // release runs before the download result, so the failure fired below must reach neither
        // onAdLoadFailed nor onAdLoaded; calls staying empty shows this.
        loader.release();
        // the image download fails after the splash is gone
        loader.imageCache.listener.onFailed("https://ads.invalid/splash.png", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void splashDestroyedWhileShowingStopsItsSkipCountdownAndButtonAnimation() {
        SplashAdController controller = new SplashAdController();
        controller.highlightView(new TextView(RuntimeEnvironment.getApplication()));
        // The skip timer is started with 1000 ms values and a runnable that records each tick, so
        // any tick after destroy would appear in calls.
        controller.skipTimer.start(1000L, 1000L, new Runnable() {
            public void run() {
                calls.add("tick");
            }
        });
        controller.destroy();
        // Three seconds of looper time would be enough for ticks at 1000 ms; none may run, and the
        // highlighter started by highlightView must be stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Collections.emptyList(), calls);
        assertFalse(controller.highlighter.isRunning());
    }

    @Test
    public void interstitialVideoDownloadFailureFailsTheLoadThoughItsImageCame() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() {
            }

            public void onAdLoadSuccess() {
                calls.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("failed " + errorCode);
            }
        };
        BaseAdInfo info = new BaseAdInfo();
        info.imageList = Collections.singletonList("https://ads.invalid/interstitial.png");
        info.videoUrl = "https://ads.invalid/interstitial.mp4";
        info.videoAd = true;
        loader.adInfo = info;
        // ResourceDownloadTask is an inner class, so loader.new ties it to this loader, whose
        // adInfo and listener receive its results.
        InterstitialAdLoader.ResourceDownloadTask task = loader.new ResourceDownloadTask(info);

        // The image arriving is not enough: onUpdated for the video URL of a video ad fails the
        // whole load with 3000, and "loaded" is never recorded.
        task.onLoaded("https://ads.invalid/interstitial.png");
        task.onUpdated("https://ads.invalid/interstitial.mp4");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("failed 3000"), calls);
    }

    private BannerAd.BannerLoadListener bannerListener() {
        return new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() {
                calls.add("loaded");
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("failed " + errorCode);
            }
        };
    }

    @Test
    public void bannerRefreshTakesTheAdsSettingsAndReschedulesUntilTheBannerShows() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        BannerAdManager manager = new BannerAdManager();
        manager.loadListener = bannerListener();
        BaseAdInfo info = new BaseAdInfo();
        info.refreshInterval = 30000;
        info.circulationMaxTime = 3;
        manager.adInfo = info;
        // Showing the banner takes circulationMaxTime, 3, as retryCount and schedules refreshTask
        // on the main handler.
        manager.new BannerInteractionWrapper(null).onAdShow();
        assertEquals(3, manager.retryCount);
        assertTrue(manager.mainHandler.hasCallbacks(manager.refreshTask));

        // not on screen: no new request, the check comes again later
        manager.mainHandler.removeCallbacks(manager.refreshTask);
        manager.refreshTask.run();
        assertEquals(3, manager.retryCount);
        assertTrue(manager.mainHandler.hasCallbacks(manager.refreshTask));

        // on screen: a new banner is requested
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        // The container gets a visible window and a height of 200 px, so it counts as on screen
        // once set as the standard renderer's container.
        container.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        manager.standardRenderer.container = container;
        manager.refreshTask.run();
        // This run requests a new banner and uses one of the rounds: 3 − 1 = 2.
        assertEquals(2, manager.retryCount);
        // refreshTask may still be scheduled on the main handler, so the manager is destroyed
        // before the test ends.
        manager.destroy();
    }

    @Test
    public void bannerImageDownloadDecidesBetweenLoadedAndResourceFailure() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        BannerAdManager manager = new BannerAdManager();
        manager.loadListener = bannerListener();
        BaseAdInfo info = new BaseAdInfo();
        info.imageList = Collections.singletonList("https://ads.invalid/banner.png");
        BannerAdManager.AssetLoadCallback callback = manager.new AssetLoadCallback(info);

        // onUpdated for a URL outside the record's imageList changes nothing, as the total of two
        // calls shows; onUpdated for the banner's own image fails with 3000, and onLoaded for it
        // reports loaded.
        callback.onUpdated("https://ads.invalid/other.png");
        callback.onUpdated("https://ads.invalid/banner.png");
        callback.onLoaded("https://ads.invalid/banner.png");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, calls.size());
        assertEquals("failed 3000", calls.get(0));
        assertEquals("loaded", calls.get(1));
        // After the successful image, the record the callback was built with is the manager's
        // adInfo.
        assertSame(info, manager.adInfo);
    }

    // A cache whose store hands out the given paths in turn and whose loader only records the downloads asked for
    private CacheManager cache(final List<String> downloads, String... paths) {
        // Each load takes the next path in order; a null among the paths gives that load no path.
        // remove always succeeds and fetch always returns null, so nothing ever counts as already
        // cached.
        final List<String> left = new ArrayList<>(Arrays.asList(paths));
        return new CacheManager(new CacheStore() {
            public String load(String key) {
                return left.isEmpty() ? null : left.remove(0);
            }

            public boolean remove(String key, boolean commit) {
                return true;
            }

            public String fetch(String key) {
                return null;
            }
        }, new BaseLoader() {
            public void download(String url, String path, boolean priority) {
                downloads.add(path);
            }
        });
    }

    @Test
    public void refreshedBannerIsShownOnlyByItsOwnImageDownload() {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        BannerAdManager manager = new BannerAdManager();
        manager.imageLoader = cache(new ArrayList<String>(), "/cache/refresh.png");
        manager.adInfo = new BaseAdInfo();
        BaseAdInfo info = new BaseAdInfo();
        info.imageList = Collections.singletonList("https://ads.invalid/refresh.png");
        // prepareAsset asks the cache for the record's image, and onDownloaded for that same URL
        // must make this record loadedAd.
        manager.prepareAsset(info);
        manager.imageLoader.listener.onDownloaded("https://ads.invalid/refresh.png");
        assertSame(info, manager.loadedAd);

        // a later load of the same image does not show the ad again
        manager.loadedAd = null;
        // loadedAd was cleared first, so if this second onDownloaded showed the ad again, loadedAd
        // would no longer be null.
        manager.imageLoader.listener.onDownloaded("https://ads.invalid/refresh.png");
        assertEquals(null, manager.loadedAd);
    }

    @Test
    public void cacheLoadThatGotNoPathCanBeLoadedAgain() {
        List<String> downloads = new ArrayList<>();
        // The store's first load returns null and the second returns /cache/banner.png; exactly
        // one recorded download shows that the null result did not keep the URL from loading
        // again.
        CacheManager cache = cache(downloads, null, "/cache/banner.png");
        cache.load("https://ads.invalid/banner.png");
        cache.load("https://ads.invalid/banner.png");
        assertEquals(Collections.singletonList("/cache/banner.png"), downloads);
    }

    @Test
    public void cacheWhoseFolderCannotBeOpenedLoadsNothingInsteadOfCrashing() throws Exception {
        // An ordinary temp file sits where the cache folder should be, so DiskCacheStore.open
        // cannot use it as a directory; the cache must then give no path and start no download.
        File notAFolder = File.createTempFile("cache", ".tmp");
        final List<String> downloads = new ArrayList<>();
        CacheManager cache = new CacheManager(DiskCacheStore.open(notAFolder.getPath(), 1024), new BaseLoader() {
            public void download(String url, String path, boolean priority) {
                downloads.add(path);
            }
        });
        cache.load("https://ads.invalid/banner.png");
        assertEquals(null, cache.getCachePath("https://ads.invalid/banner.png"));
        assertTrue(downloads.isEmpty());
    }

    // An empty ad list fails the banner and interstitial loads on the main thread, as their other failures do
    @Test
    public void emptyAdListFailsBannerAndInterstitialLoadsOnTheMainThread() throws Exception {
        MimoSdk.init(RuntimeEnvironment.getApplication());
        BannerAdManager banner = new BannerAdManager();
        banner.loadListener = new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() {
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("banner " + errorCode + " on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        InterstitialAdLoader interstitial = new InterstitialAdLoader();
        interstitial.loadListener = new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() {
            }

            public void onAdLoadSuccess() {
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("interstitial " + errorCode + " on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        // Each failure is recorded together with whether it ran on the main looper's thread;
        // contains is used because the two may arrive in either order.
        banner.onAdListLoaded(new ArrayList<BaseAdInfo>());
        interstitial.handleAdList(new ArrayList<BaseAdInfo>());
        awaitCalls(2);

        assertTrue(calls.contains("banner 2001 on main true"));
        assertTrue(calls.contains("interstitial 2001 on main true"));
    }

    @Test
    public void nativeAdRecordGivesTheGameItsTextsAndReportsClicksOnItsView() {
        app.sdk.client.core.base.ads.nativead.NativeAdLoader loader = new app.sdk.client.core.base.ads.nativead.NativeAdLoader();
        final List<NativeAdData> loaded = new ArrayList<>();
        loader.loadListener = new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData data) {
                loaded.add(data);
            }

            public void onAdLoadFailed(int errorCode, String errorMsg) {
                calls.add("failed " + errorCode);
            }
        };
        BaseAdInfo info = new BaseAdInfo();
        info.title = "A game";
        info.summary = "Play now";
        info.buttonName = "Install";
        // One record gives one NativeAdData whose title, desc and button text come from title,
        // summary and buttonName; the following empty list fails with 2001.
        loader.handleAds(Collections.singletonList(info));
        loader.handleAds(new ArrayList<BaseAdInfo>());

        assertEquals("A game", loaded.get(0).getTitle());
        assertEquals("Play now", loaded.get(0).getDesc());
        assertEquals("Install", loaded.get(0).getButtonText());
        assertEquals("failed 2001", calls.get(0));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View adView = new View(activity);
        // The view is made an activity's content so it is attached when registerView is called;
        // performClick on it must then reach onAdClick.
        activity.setContentView(adView);
        loader.registerView(adView, new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() {
                calls.add("click");
            }

            public void onAdShow() {
                calls.add("show");
            }
        });
        adView.performClick();
        assertTrue(calls.contains("click"));
        loader.destroy();
    }
}
