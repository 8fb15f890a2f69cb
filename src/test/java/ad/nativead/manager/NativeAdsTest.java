/*
 * Robolectric tests for the native ad views and NativeAdManager. They build AdHolder data by hand,
 * store it with the manager, show BannerView or VideoNativeView through a host that records
 * placements, and check layout and the events that reach the game. setUp wires the test
 * Application into SdkManager and the AdManager singleton and registers the test on the default
 * EventBus, which tearDown undoes. NativeAdManager and AdManager are singletons, so each test uses
 * its own ad id (31 to 36) to keep entries left by one test from answering for another.
 */
package ad.nativead.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.jjzx.mi.R;
import com.welvadex.PulseButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.view.feed.BannerView;
import ad.view.feed.VideoNativeView;
import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import app.pay.AdLifecycleObserver;
import app.pay.CodedArgs;
import app.pay.OrderInfo;
import app.stats.report.SdkManager;
import sdk.ads.core.view.AdHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The views read the rectangle under hidden keys, which are "" in this build: one value stands for
// x, y, width and height alike (through NativeAdManager.dispatchNativeAd the banner branch overwrites
// that key with a hidden value, so the views are shown here as dispatch shows them). Results reach the game as UnityGameActivity's subscribers receive them.
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * Events reach this list in arrival order; the tests read them by position.
     */
    private final List<Object> unity = new ArrayList<>();
    private final List<View> attached = new ArrayList<>();
    private Application app;
    private Activity activity;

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
        app = RuntimeEnvironment.getApplication();
        SdkManager.sharedInstance().init(app);
        // The Application is assigned on the AdManager singleton by hand, since no app start sets
        // it here.
        AdManager.getInstance().application = app;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each ad gets its id, a matching slot name such as slot-31, source mi and type image.
     */
    private AdData ad(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, String.valueOf(id));
        params.put(AdData.KEY_SLOT, "slot-" + id);
        params.put(AdData.KEY_SOURCE, "mi");
        params.put(AdData.KEY_AD_TYPE, "image");
        params.put("", "120");
        return new AdData(params);
    }

    /**
     * Fills an AdHolder with title, description and button text and stores it in NativeAdManager
     * under the ad's id, so later lookups by that id find it.
     */
    private AdHolder loaded(AdData adData) {
        AdHolder holder = new AdHolder(app, adData);
        holder.title = "Title";
        holder.desc = "Desc";
        holder.ctaText = "Play";
        NativeAdManager.getInstance().putNativeData(adData.getId(), holder);
        return holder;
    }

    private ActivityHost host() {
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
    public void nativeAdIsPlacedInTheRectangleAndItsClickReachesUnity() {
        AdData adData = ad(31);
        BannerView view = new BannerView(app, loaded(adData));
        view.show(host());

        assertSame(view, attached.get(0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(120, params.width);
        assertEquals(120, params.height);
        assertEquals(120, params.leftMargin);
        assertEquals(120, params.topMargin);
        // Showing posts CodedArgs with true first; the click then posts OrderInfo with platform 0
        // and the ad id as the order id.
        assertEquals(true, ((CodedArgs) unity.get(0)).getArgs()[0]);

        // Clicking the R.id.fkf view drives the same path a user tap would.
        view.findViewById(R.id.fkf).performClick();
        assertEquals(0, ((OrderInfo) unity.get(1)).getPlatform());
        assertEquals("31", ((OrderInfo) unity.get(1)).getOrderId());
    }

    @Test
    public void videoViewKeepsItsMediaSize() {
        VideoNativeView view = new VideoNativeView(app, loaded(ad(32)));
        view.show(host());

        View media = view.findViewById(R.id.fkf);
        // The media view gets width 120 but height 144, not the square that the banner view gets.
        assertEquals(120, media.getLayoutParams().width);
        assertEquals(144, media.getLayoutParams().height);
    }

    @Test
    public void destroyingAViewASecondTimeDoesNotThrow() {
        BannerView view = new BannerView(app, loaded(ad(35)));
        view.show(host());
        view.destroy();
        // The second destroy runs with the tracker already cleared; the test checks only that it
        // returns and tracker stays null.
        view.destroy();
        assertNull(view.tracker);
    }

    @Test
    public void clickEventForAnAdWithNoViewIsIgnored() {
        // Ad 36 has no view in NativeAdManager, so the event is dropped and nothing is posted.
        NativeAdManager.getInstance().eventCallBack(36, 1, null);
        assertTrue(unity.isEmpty());
    }

    @Test
    public void closingByTheSlotIdRemovesTheViewAndTellsUnity() {
        AdData adData = ad(33);
        // Clearing the source means this ad no longer has source mi like the ads above.
        adData.putParam(AdData.KEY_SOURCE, "");
        // The ad is put in adDataMap by hand so AdManager can find it by id 33.
        AdManager.getInstance().adDataMap.put(33, adData);
        AdHolder holder = loaded(adData);
        assertTrue(AdManager.getInstance().onNativeAdResult(holder, new ActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void attachView(View view, String location) {
                // This host really adds the view to the activity's content, so the attached check
                // and the later null parent show that the view was placed and then removed.
                activity.addContentView(view, new FrameLayout.LayoutParams(-2, -2));
            }
        }));
        View view = NativeAdManager.getInstance().getBaseNativeViewById(33).getContainer();
        assertTrue(view.isAttachedToWindow());

        // Closing goes by slot name, so slot-33 has to lead back to ad 33.
        AdLifecycleObserver.getInstance().closeMSGAD("slot-33");

        assertNull(view.getParent());
        assertNull(NativeAdManager.getInstance().getNativeDataById(33));
        // Index 1, because showing posted an event first; the close posts platform 3.
        assertEquals(3, ((OrderInfo) unity.get(1)).getPlatform());
    }

    @Test
    public void messageAdResultReachesUnity() {
        AdData adData = ad(34);
        AdManager.getInstance().adDataMap.put(34, adData);

        AdLifecycleObserver.getInstance().showMsgAD("{\"\":\"34\"}", "{}");
        // The main looper is idled so work that showMsgAD queued there runs before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The last event is taken because earlier posts may come before it; unlike code 20, the
        // first argument of code 21 is the string "false".
        CodedArgs result = (CodedArgs) unity.get(unity.size() - 1);
        assertEquals(21, result.getCode());
        assertEquals("false", result.getArgs()[0]);
    }

    // The call-to-action label is 9 dp on a screen of any density
    @Test
    @Config(qualifiers = "xhdpi")
    public void pulseButtonLabelIsNineDpOnADenseScreen() {
        // Built from the activity, so the label picks up the xhdpi configuration.
        TextView label = new PulseButton(activity).findViewById(R.id.bt1);
        // At xhdpi density 2, 9 dp is 18 px, the size getTextSize reports.
        assertEquals(18f, label.getTextSize(), 0.01f);
    }
}
