/*
 * Tests the analytics path from game calls through AdLifecycleObserver and the registry services
 * to AnalyticsTracker's filter, the EventRecordStore database, ConfigLoader's rules and
 * UsageTimer. setUp rebuilds the store, loader and tracker singletons, opens the store's database
 * on the application and clears the shared pref key, so every test starts with no config and no
 * stored profile. The allow helper feeds rules to ConfigLoader, and an event that passes the
 * filter is seen as one more row in countRecords.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.analytics.tracking.AnalyticsTracker;
import app.analytics.tracking.ConfigLoader;
import app.db.EventRecordStore;
import app.device.util.Prefs;
import app.device.util.ServerClock;
import app.notification.registry.ServiceLocator;
import app.pay.AdLifecycleObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// The tracker's pref keys are hidden strings, so here they are all "": the config version (an int) and the
// stored profile (a string) share one key, and each stored event's counters write an int there. Each test
// starts with that key empty, as on a fresh install.
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulled first so getInstance makes a new store and initDb opens it for this test's
        // application.
        EventRecordStore.instance = null;
        EventRecordStore.getInstance().initDb(app);
        ConfigLoader.instance = null;
        AnalyticsTracker.instance = null;
        clearSharedKey();
    }

    private void clearSharedKey() {
        // commit writes synchronously, so the key is gone before the test's next read.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().remove("").commit();
    }

    // The server's rules let these events past the profile filter
    private void allow(String... events) throws Exception {
        // Sends {"blocked": [events...]} through applyRules, the same path a server response
        // takes.
        ConfigLoader.getInstance().applyRules(new JSONObject().put("blocked", new JSONArray(Arrays.asList(events))));
    }

    @Test
    public void gameEventFromTheObserverReachesTheHubAndIsStored() throws Exception {
        allow("gift_open");
        HashMap<String, String> params = new HashMap<>();
        params.put("count", "3");
        // One custom event with one parameter passes the filter and becomes exactly one stored
        // row.
        AdLifecycleObserver.getInstance().TJCustomEvent("gift_open", params);
        assertEquals(1, EventRecordStore.getInstance().countRecords());
    }

    @Test
    public void levelStartAndFinishAreStored() throws Exception {
        allow("L7");
        AdLifecycleObserver.getInstance().startLevel("L7");
        assertEquals(1, EventRecordStore.getInstance().countRecords());
        clearSharedKey(); // else the next profile read meets the counter's int and the event is dropped
        AdLifecycleObserver.getInstance().finishLevel("L7", "win");
        assertEquals(2, EventRecordStore.getInstance().countRecords());
    }

    // GameApplication's start sent the app lifecycle through the registries' services
    @Test
    public void lifecycleAndReportsReachThePluginHubs() throws Exception {
        // Nothing in setUp wires these, so both hold only if the application's start already did.
        assertTrue(ServiceLocator.appLifecycleListener instanceof LifecycleServiceImpl);
        assertSame(app, EventPluginHub.getInstance().getApplication());
        allow("ad_show");
        ServiceLocator.analyticsListener.report(app, "ad_show", new HashMap<String, String>());
        assertEquals(1, EventRecordStore.getInstance().countRecords());
    }

    @Test
    public void filterConsumesEventsByConfigProfileAndReportType() throws Exception {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // An int 0 in the key reads as config version 0, and with that the filter consumes the
        // event, returning true.
        Prefs.putInt("", 0);
        assertTrue("no config loaded yet", tracker.filterEvent("e", new HashMap<String, Object>()));
        clearSharedKey();
        assertTrue("the stored profile drops events outside the rules", tracker.filterEvent("e", new HashMap<String, Object>()));
        allow("e");
        // Once allowed, the event passes the filter, which returns false.
        assertFalse(tracker.filterEvent("e", new HashMap<String, Object>()));
        // Mapping the event to type 2 makes the filter consume it again, now counting it for that
        // type: recorded.get(2) goes to 1.
        ConfigLoader.getInstance().applyRules(new JSONObject("{\"types\":{\"e\":2}}"));
        assertTrue("a typed event is recorded by its type", tracker.filterEvent("e", new HashMap<String, Object>()));
        assertEquals(Integer.valueOf(1), ConfigLoader.getInstance().recorded.get(2));
    }

    @Test
    public void failedBatchUploadKeepsTheEvents() throws Exception {
        // Five more than one batch, so a complete upload would need more than one batch.
        for (int i = 0; i < EventRecordStore.BATCH_SIZE + 5; i++) {
            EventRecordStore.getInstance().insertRecord("e" + i, "{}");
        }
        EventRecordStore.getInstance().uploadPending();
        // uploadPending runs asynchronously; the flag is polled up to 100 times at 20 ms, about 2
        // seconds, and must be cleared by the end.
        for (int i = 0; i < 100 && EventRecordStore.getInstance().uploading; i++) {
            Thread.sleep(20);
        }
        assertFalse(EventRecordStore.getInstance().uploading);
        // The failed upload deleted nothing: all BATCH_SIZE + 5 rows remain.
        assertEquals(EventRecordStore.BATCH_SIZE + 5, EventRecordStore.getInstance().countRecords());
    }

    // After a restart the timer adds the session to the stored lifetime total
    @Test
    public void usageTimerAddsTheSessionToTheStoredTotal() {
        // A stored total of 100 seconds plus a 5-second session gives 105 after onPause.
        Prefs.putLong("", 100);
        UsageTimer timer = new UsageTimer();
        timer.start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        timer.onPause();
        assertEquals(105, timer.totalTime);
    }

    @Test
    public void foregroundPeriodIsReportedInSeconds() throws Exception {
        final Map<String, Object> reported = new HashMap<>();
        // Replacing the instance lets the test capture the parameters the stop event reports
        // instead of storing them.
        ConfigLoader.instance = new ConfigLoader() {
            @Override
            public synchronized void recordEvent(int type, String event, Map<String, Object> params) {
                reported.putAll(params);
            }
        };
        // Allowing page_stay and giving it type 2 lets the stop event reach recordEvent.
        ConfigLoader.getInstance().applyRules(new JSONObject("{\"blocked\":[\"page_stay\"],\"types\":{\"page_stay\":2}}"));
        Activity game = Robolectric.buildActivity(GameActivity.class).get();
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // The page started 5000 ms before server time, so the stay reported is 5000 / 1000 = 5;
        // the comparison boxes 5 to Integer, so the value must be an Integer 5.
        tracker.pageStartTime = ServerClock.getInstance().getServerTime().getTime() - 5000;
        tracker.onActivityStop(game);
        assertEquals(5, reported.get("stay"));
    }

    public static class GameActivity extends Activity implements IBase {
    }
}
