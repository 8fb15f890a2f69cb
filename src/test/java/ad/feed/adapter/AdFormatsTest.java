/*
 * Robolectric tests that drive the banner, reward-video, full-screen and native ad managers and
 * check what reaches the game over EventBus. The test registers itself as a subscriber in setUp,
 * so every CodedArgs and OrderInfo that is posted lands in the unity list in arrival order. host()
 * records attached views instead of placing them. Load tests wait with awaitUnity, which pumps the
 * main looper until enough events arrive; show tests call the listener callbacks directly and
 * assert right away.
 */
package ad.feed.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdController;
import ads.core.lifecycle.AdData;
import ads.core.manager.event.AdEventHolder;
import app.pay.AdLifecycleObserver;
import app.pay.CodedArgs;
import app.pay.OrderInfo;
import app.stats.report.SdkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

// The mediation SDK is a stand-in that answers no fill; what the game gets back is what
// UnityGameActivity's subscribers receive (CodedArgs 20 = onAdStart, OrderInfo 0/3 = click/result).
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * Assertions index into this list by position, so an extra or reordered post shifts every
     * later check.
     */
    private final List<Object> unity = new ArrayList<>();
    private Activity activity;
    private final List<View> attached = new ArrayList<>();

    /**
     * EventBus finds these public annotated methods when register(this) runs.
     */
    @Subscribe
    public void onCoded(CodedArgs args) {
        unity.add(args);
    }

    @Subscribe
    public void onOrder(OrderInfo info) {
        unity.add(info);
    }

    @Before
    public void setUp() {
        SdkManager.sharedInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared, so without this the finished test instance would keep
        // collecting the next test's events.
        EventBus.getDefault().unregister(this);
    }

    // the ad SDK's request fails in its transport on a worker thread; its answer comes back on the main thread
    private void awaitUnity(int count) {
        // Stops once count events have arrived or after 300 rounds of about 10 ms, roughly three
        // seconds; it never fails by itself, so a missing event shows up as an index or size
        // assertion.
        for (int i = 0; i < 300 && unity.size() < count; i++) {
            // Runs the tasks queued on the main looper, so callbacks posted there from the worker
            // thread are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of being rethrown; the assertions then
                // decide.
                break;
            }
        }
    }

    /**
     * Every ad built here shares id 7 and slot-1 and differs only by name, which comes back as the
     * second CodedArgs argument.
     */
    private AdData ad(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "7");
        params.put(AdData.KEY_NAME, name);
        params.put(AdData.KEY_SLOT, "slot-1");
        return new AdData(params);
    }

    private ActivityHost host() {
        // attachView only records the view, so placements can be counted without a real layout.
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void attachView(View view, String location) {
                attached.add(view);
            }
        };
    }

    @Test
    public void bannerIsPlacedAndItsNoFillReachesUnity() {
        AdData banner = ad("banner");
        banner.markShowRequested();
        new BannerAdManager().loadBanner(banner, host());
        awaitUnity(1);

        // One view is recorded even though the load then fails; the failure arrives as code 20
        // with false and the ad's name.
        assertEquals(1, attached.size());
        CodedArgs result = (CodedArgs) unity.get(0);
        assertEquals(20, result.getCode());
        assertEquals(false, result.getArgs()[0]);
        assertEquals("banner", result.getArgs()[1]);
        assertEquals(AdData.STATUS_FAILED, banner.getStatus());
    }

    @Test
    public void bannerShowClickAndDismissReachUnity() {
        AdData banner = ad("banner");
        // This MMBannerAd fires show, click and dismiss synchronously inside show, so no looper
        // pumping is needed before the asserts.
        new BannerAdManager().showAd(banner, new MMBannerAd() {
            @Override
            public void show(AdBannerActionListener listener) {
                listener.onAdShow();
                listener.onAdClicked();
                listener.onAdDismissed();
            }
        });

        assertEquals(true, ((CodedArgs) unity.get(0)).getArgs()[0]);
        // Index 1 is the click: platform 0, with the ad id "7" as the order id.
        OrderInfo click = (OrderInfo) unity.get(1);
        assertEquals(0, click.getPlatform());
        assertEquals("7", click.getOrderId());
        OrderInfo closed = (OrderInfo) unity.get(2);
        // Dismissal posts platform 3 with pay type 1, the same pay type the reward-video test gets
        // when rewarded is false.
        assertEquals(3, closed.getPlatform());
        assertEquals("not rewarded", 1, closed.getPayType());
        assertEquals(AdData.STATUS_CLOSED, banner.getStatus());
    }

    @Test
    public void closingABannerWhileItLoadsKeepsItFromShowing() {
        BannerAdManager manager = new BannerAdManager();
        AdData banner = ad("banner");
        banner.markShowRequested();
        manager.loadBanner(banner, host());
        // queueAd runs right after loadBanner with no looper pumping, so the request is still in
        // flight: the ad goes into pendingAds under id 7 instead of into banners, and its status
        // becomes closed.
        manager.queueAd(banner);

        assertEquals(0, manager.banners.size());
        assertSame(banner, manager.pendingAds.get(7));
        assertEquals(AdData.STATUS_CLOSED, banner.getStatus());
    }

    @Test
    public void rewardVideoAndFullScreenNoFillReachUnity() {
        // Each load waits for its own event before the next starts, so list positions follow load
        // order.
        new RewardVideoManager().loadAd(ad("video"));
        awaitUnity(1);
        new FullScreenAdController().loadAd(ad("fullscreen"));
        awaitUnity(2);

        // Exactly two events: neither load posts anything beyond its failure result.
        assertEquals(2, unity.size());
        assertEquals("video", ((CodedArgs) unity.get(0)).getArgs()[1]);
        assertEquals("fullscreen", ((CodedArgs) unity.get(1)).getArgs()[1]);
        assertEquals(false, ((CodedArgs) unity.get(1)).getArgs()[0]);
    }

    @Test
    public void nativeAdLoadsThroughTheAdSdkAndItsErrorReachesTheAdsListener() {
        final List<String> answers = new ArrayList<>();
        AdData nativeAd = ad("native");
        // Both callbacks add one string to answers, so the whole list can be compared at once.
        nativeAd.setNativeLoadListener(new AdData.NativeLoadListener() {
            @Override
            public void onLoaded(AdEventHolder holder) {
                answers.add("loaded");
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                answers.add(errCode + " " + errMsg);
            }
        });
        FeedAdManager manager = new FeedAdManager();
        manager.init();
        manager.loadAd(nativeAd);
        // awaitUnity waits on the unity list, not on answers; the assertions below expect both to
        // be filled by then.
        awaitUnity(1);

        // the ad SDK's request has no server: its transport's error code and message come back
        assertEquals(Arrays.asList("-1 request failed"), answers);
        assertEquals(false, ((CodedArgs) unity.get(0)).getArgs()[0]);
        assertEquals(AdData.STATUS_FAILED, nativeAd.getStatus());
    }

    @Test
    public void closingARewardVideoTellsUnityWhetherItWasEarned() {
        RewardVideoManager manager = new RewardVideoManager();
        // Setting rewarded directly drives both branches of removeAd without playing a video.
        manager.rewarded = true;
        manager.removeAd(ad("video"));
        manager.rewarded = false;
        manager.removeAd(ad("video"));

        // The two closes post three events, in this order: OrderInfo with pay type 0, a CodedArgs
        // with false, then OrderInfo with pay type 1.
        OrderInfo earned = (OrderInfo) unity.get(0);
        assertEquals(3, earned.getPlatform());
        assertEquals(0, earned.getPayType());
        assertEquals(false, ((CodedArgs) unity.get(1)).getArgs()[0]);
        assertEquals(1, ((OrderInfo) unity.get(2)).getPayType());
    }

    @Test
    public void fullScreenShowsAreCountedPerDay() {
        // showCounts lives on the AdController singleton, so it is cleared to keep counts from
        // earlier tests out.
        AdController.getInstance().showCounts.clear();
        FullScreenAdController controller = new FullScreenAdController();
        // Each release counts one full-screen show, so two releases read back as 2.
        controller.release(ad("fullscreen"));
        controller.release(ad("fullscreen"));
        assertEquals(2, AdLifecycleObserver.getInstance().getVideoLimitOpenNum());

        // Decrementing countDay makes the recorded day differ from the current one, and
        // getVideoLimitOpenNum then reports 0.
        AdController.getInstance().countDay--;
        assertEquals("a new day starts from zero", 0, AdLifecycleObserver.getInstance().getVideoLimitOpenNum());
    }
}
