/*
 * Drives the ad core the way the game does, through the AdLifecycleObserver singleton, and checks
 * the answers that come back as CodedArgs posted on the default EventBus, which onCoded appends in
 * arrival order to the unity list. setUp resets the shared singleton state (the AdManager's
 * modules and ad data, the PageRequestManager instance and the mediation ready flag) so each test
 * starts with no module loaded and mediation not ready, then registers this class as a subscriber,
 * and tearDown unregisters it. Answers produced off the main thread are waited for with
 * awaitUnity, which pumps the main looper until enough have arrived.
 */
package ads.core;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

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
import java.util.HashMap;
import java.util.List;

import ad.feed.adapter.MediationInitializer;
import ad.feed.adapter.PageRequestManager;
import ad.feed.adapter.SplashAdManager;
import ad.feed.adapter.TemplateAdManager;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import app.pay.ActivityLifecycleTracker;
import app.pay.AdLifecycleObserver;
import app.pay.CodedArgs;
import app.stats.report.SdkManager;
import com.misatia.ads.SplashAdAdapter;
import com.qq.e.base.IInApp;
import com.telvirix.SdkFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's calls through AdLifecycleObserver into the ad core. The module list and the module's
// name are hidden strings (no module is configured, SplashAdAdapter's name is ""), and so are the
// type names PageRequestManager routes by: the tests load the module as the config would.
@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    /**
     * Answers in arrival order; tests index into it, so index 0 is the first answer posted after
     * setUp registered the subscriber.
     */
    private final List<CodedArgs> unity = new ArrayList<>();
    /**
     * Both are process-wide singletons whose state outlives a test, which is why setUp clears
     * their collections and flags.
     */
    private final AdLifecycleObserver game = AdLifecycleObserver.getInstance();
    private final AdManager core = AdManager.getInstance();

    /**
     * Called by EventBus for each CodedArgs posted while registered; with no thread mode given it
     * runs on the posting thread.
     */
    @Subscribe
    public void onCoded(CodedArgs args) {
        unity.add(args);
    }

    // the ad SDK's request fails in its transport on a worker thread; its answer comes back on the main thread
    private void awaitUnity(int count) {
        // At most 300 rounds of idling the main looper and sleeping 10 ms, about 3 seconds,
        // stopping early once count answers are in; on timeout or interrupt it returns silently,
        // so the caller's size assertion is what reports the shortfall.
        for (int i = 0; i < 300 && unity.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    @Before
    public void setUp() {
        SdkManager.sharedInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so modules or ad data loaded by an earlier test cannot satisfy this one's
        // lookups.
        core.modules.clear();
        core.adDataMap.clear();
        // Nulled so the next getInstance builds a fresh manager with an empty pendingAds queue.
        PageRequestManager.instance = null;
        MediationInitializer.getInstance().ready = false;
        // Registered only after the resets, so nothing left over from an earlier test is counted
        // as an answer.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void adAskedForWithoutItsModuleFailsBackToUnity() {
        // No module is loaded, so the request fails at once: one answer with code 20 and args
        // [false, "video"], yet the type is still known to the observer and simply not ready.
        game.openAd("video");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(20, unity.get(0).getCode());
        assertEquals(false, unity.get(0).getArgs()[0]);
        assertEquals("video", unity.get(0).getArgs()[1]);
        assertTrue(game.isAdTypeExist("video"));
        assertFalse(game.isAdReady("video"));
    }

    @Test
    public void moduleLookupAndMediationStartFromTheFacade() {
        // The String class is not an ad module and is passed over, so of the two loads only
        // SplashAdAdapter lands in modules.
        core.loadModule(String.class.getName());
        core.loadModule(SplashAdAdapter.class.getName());
        assertEquals("only ad modules are taken", 1, core.modules.size());
        assertTrue(game.isExistModule(new SplashAdAdapter().getName()));
        assertFalse(game.isExistModule("other"));

        // With mediation not ready the open is queued in pendingAds rather than made.
        game.openAd("video");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("held until the mediation SDK is up", 1, PageRequestManager.getInstance().pendingAds.size());

        // verifyAndRecord returns 1 for this JSON and, once the looper runs, marks mediation ready
        // and drains the queued request.
        assertEquals(1, SdkFacade.verifyAndRecord("{\"source\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediationInitializer.getInstance().isReady());
        assertTrue(PageRequestManager.getInstance().pendingAds.isEmpty());
    }

    @Test
    public void adRequestedBeforeTheMediationSdkIsUpIsMadeOnceItIs() {
        // Made before mediation is up; its failure comes back from a worker thread, so awaitUnity
        // is needed rather than a single idle.
        PageRequestManager.getInstance().requestAd("5", "slot-5", "title", "feed");
        awaitUnity(1);

        assertEquals("the feed load's answer", 1, unity.size());
        assertEquals(false, unity.get(0).getArgs()[0]);
    }

    @Test
    public void requestSubmittedWhileTheMediationSdkStartsIsMadeWithItsOwnType() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "11");
        params.put(AdData.KEY_SLOT, "slot-11");
        // Cleared so the assertSame below can only pass if the second submission put its own
        // AdData there.
        SplashAdManager.getInstance().ad = null;
        // A feed request goes first, so the splash one that follows must be routed by its own type
        // and not by the type of the request already queued.
        PageRequestManager.getInstance().submitRequest(new AdData(params), "feed");
        AdData splash = new AdData(params);
        // the splash type's name is hidden: ""
        PageRequestManager.getInstance().submitRequest(splash, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(splash, SplashAdManager.getInstance().ad);
    }

    @Test
    public void bannerHeightAndTheAutoPositionLayer() {
        // The third argument, 120, becomes the banner's height; an unknown type such as "none"
        // reads 0.
        game.openAd("banner", 0, 120, 0, 0);
        assertEquals(120, game.getBannerHeight("banner"));
        assertEquals(0, game.getBannerHeight("none"));

        // closeAutoPos sets the core's state to 0 and openAutoPos sets it back to 1.
        game.closeAutoPos("banner");
        assertEquals(0, core.getState());
        game.openAutoPos("banner");
        assertEquals(1, core.getState());
    }

    @Test
    public void splashAndTemplateNoFillReachUnity() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, "9");
        params.put(AdData.KEY_NAME, "splash");
        // The splash load finds no fill and answers with "splash" as its second argument.
        SplashAdManager.getInstance().loadAd(new AdData(params), core.createAdHandler(null));
        awaitUnity(1);
        // The ad is cleared so the cold start loads anew: it answers code 25 with "ERROR", then a
        // "CLOSE" answer, and the template no-fill brings the total to four.
        SplashAdManager.getInstance().ad = null;
        SplashAdManager.getInstance().loadSplash("cold", null);
        // Same id as the splash request, only the name differs, so the fourth answer's "template"
        // shows which request it belongs to.
        params.put(AdData.KEY_NAME, "template");
        new TemplateAdManager().requestTemplateAd(new AdData(params));
        awaitUnity(4);

        assertEquals("splash", unity.get(0).getArgs()[1]);
        assertEquals("cold splash", 25, unity.get(1).getCode());
        assertEquals("ERROR", unity.get(1).getArgs()[0]);
        assertEquals("CLOSE", unity.get(2).getArgs()[0]);
        assertEquals("template", unity.get(3).getArgs()[1]);
        assertEquals(false, unity.get(3).getArgs()[0]);
    }

    @Test
    public void adAskedForWhileAdsAreHiddenShowsWhenFocusReturns() {
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(() -> null);
        // With the hide flag at 1 the video's load is answered but its show is held even when
        // visibility returns; clearing the flag lets the next visibility update deliver the
        // second, show answer.
        game.setHideAdFlag(1);
        game.openAd("video");
        tracker.updateAdVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("only the load's answer", 1, unity.size());

        game.setHideAdFlag(0);
        tracker.updateAdVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the show's answer", 2, unity.size());
    }

    public static class InAppActivity extends Activity implements IInApp {
    }

    @Test
    public void adViewShownAgainInALayerThatKeepsItsViewsIsMovedNotDoubled() {
        // the page's layers as getAdLayout makes them (it reads the screen through a hidden service name)
        Activity activity = Robolectric.buildActivity(InAppActivity.class).setup().get();
        // getAdLayout is bypassed by seeding layoutCache directly: the outer key is the activity's
        // hashCode as a string and the inner key is the layer's name.
        FrameLayout layer = new FrameLayout(activity);
        activity.setContentView(layer);
        HashMap<String, FrameLayout> layers = new HashMap<>();
        layers.put("", layer);
        core.layoutCache.put(activity.hashCode() + "", layers);

        View ad = new View(activity);
        // Two separate handlers attach the same view; the second attach must move it within the
        // layer, leaving one child whose parent is the layer.
        core.createAdHandler(null).attachView(ad, "");
        core.createAdHandler(null).attachView(ad, "");
        assertSame(layer, ad.getParent());
        assertEquals(1, layer.getChildCount());
    }
}
