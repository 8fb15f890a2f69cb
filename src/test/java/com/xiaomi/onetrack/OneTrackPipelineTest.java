/*
 * Checks, under Robolectric, the parts of the tracking library that these tests reach. Starting
 * through the ad SDK's OneTrackManager must register the library's receivers and track an event
 * with no failure logged. UploadRetryHandler must pick its delay by priority, and EventDatabase
 * must space ping retries. The AES helpers must give null on text that does not decrypt, the
 * stored-event key must stay the same across calls, and the OAID binder proxies must reach a
 * remote Binder. Tests that touch storage or the handler call ContextProvider.init with the test
 * application first, and setUp silences logging before any library call runs.
 */
package com.xiaomi.onetrack;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database2.ConnectivityReceiver;
import com.xiaomi.onetrack.database2.EventRouter;
import com.xiaomi.onetrack.database2.UploadRetryHandler;
import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.util.oaid.a.f;
import com.xiaomi.onetrack.util.oaid.binder.IOaidTrackingService;

import app.util.TaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// its own sandbox: the library keeps its start-up in statics, and the ad SDK's init in other tests starts it too
@Config(instrumentedPackages = "com.xiaomi.onetrack")
@RunWith(RobolectricTestRunner.class)
public class OneTrackPipelineTest {
    /**
     * The Robolectric application, fetched again before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // LogcatPrinter's hidden separator makes loggable lines throw: keep them unloggable
        ShadowLog.setLoggable("", Log.ASSERT);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void adSdkStartWiresTheLibraryAndTracks() throws Exception {
        // Starting through the ad SDK's manager is the path under test: afterwards both
        // EventRouter and ConnectivityReceiver must be among the receivers the shadow application
        // holds.
        OneTrackManager.getInstance().init(app);
        List<Class<?>> receivers = new ArrayList<>();
        // The shadow hands back wrappers, so the receivers are compared by their classes.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.contains(EventRouter.class));
        assertTrue(receivers.contains(ConnectivityReceiver.class));

        HashMap<String, Object> params = new HashMap<>();
        params.put("placement", "banner");
        OneTrackManager.getInstance().trackEvent("ad_view", params);
        // trackEvent's work runs on TaskExecutor's pool, so this waits up to 250 × 20 ms = 5 s for
        // no active task and an empty queue; on timeout it goes on and the log check still runs.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.threadPool;
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        // A failed track shows only as a log line starting with "track failed", so any such line
        // fails the test with its own text as the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.startsWith("track failed"));
        }
    }

    @Test
    public void uploadIsScheduledByPriorityUnlessARetryWaits() {
        ContextProvider.init(app, "app");
        UploadRetryHandler handler = new UploadRetryHandler(Looper.getMainLooper());
        // Priority 2 with nothing pending schedules the check 900000 ms (15 minutes) past the
        // current uptime on the main looper.
        handler.requestCheck(2, false);
        assertEquals(Duration.ofMillis(900000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
        // A more urgent priority, 0, brings the next scheduled check forward to 1000 ms.
        handler.requestCheck(0, false);
        assertEquals(Duration.ofMillis(1000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));

        // A queued message 1000, due in 10 s, is treated here as a waiting retry: while it is
        // pending, a priority-1 request must leave no message 1 queued.
        handler.sendEmptyMessageDelayed(1000, 10000);
        handler.requestCheck(1, false);
        assertFalse(handler.hasMessages(1));
    }

    @Test
    public void pingRetriesAreSpacedAndStopAfterFourTries() {
        ContextProvider.init(app, "app");
        EventDatabase db = EventDatabase.getInstance();
        // A fixed time well above zero keeps now - 900000 positive.
        long now = 10_000_000L;
        // Arguments as used here are current time, last try time and tries so far. Zero tries is
        // ready at once; one try needs at least 1000 ms, so 999 is too soon; three tries is not
        // ready after 15 s but is after 900 s; four tries is not ready even with the last try at
        // time 0.
        assertTrue(db.isReadyToRetry(now, now, 0));
        assertFalse(db.isReadyToRetry(now, now - 999, 1));
        assertTrue(db.isReadyToRetry(now, now - 1000, 1));
        assertFalse(db.isReadyToRetry(now, now - 15000, 3));
        assertTrue(db.isReadyToRetry(now, now - 900000, 3));
        assertFalse(db.isReadyToRetry(now, 0, 4));
    }

    // Text that does not decrypt with the key gives no plain text, not a crash
    @Test
    public void undecryptableTextGivesNull() {
        assertNull(AesCrypto.decryptFromHex("00ff", "wrong key"));
        assertNull(AesCrypto.decryptFromBase64("AP8=", "wrong key"));
    }

    // The key of the stored events is the app's own, not one that its package name gives
    @Test
    public void storedEventKeyStaysAndIsNotDerivedFromThePackageName() throws Exception {
        ContextProvider.init(app, "app");
        byte[] key = Codec.getKey();
        // Equal bytes from two calls show that getKey gives the same key each time within the run.
        assertArrayEquals(key, Codec.getKey());
        // The first 16 bytes of the SHA-256 of the package name must not equal the key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(app.getPackageName().getBytes(StandardCharsets.UTF_8));
        assertFalse(Arrays.equals(Arrays.copyOf(digest, 16), key));
    }

    @Test
    public void oaidProxiesReachTheRemoteService() {
        // Holds the transaction code that the fake remote binder last received.
        final int[] code = new int[1];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int c, Parcel data, Parcel reply, int flags) {
                code[0] = c;
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };
        // An anonymous subclass fills in a() and asBinder() only so that a(IBinder) can be called
        // on an instance.
        f.b_2 stub = new f.b_2() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        // For a plain Binder, a(IBinder) must return an f.a_2.
        assertTrue(stub.a(remote) instanceof f.a_2);

        // The reply's int 1 reads as true, and the call must go out with transaction code 2.
        assertTrue(new IOaidTrackingService.OaidTrackingProxy(remote).isTrackingLimited());
        assertEquals(2, code[0]);
    }
}
