package app.pay;

import android.content.Context;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util.ServerClock;
import app.deviceid.DeviceIdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Device and time queries the game makes through the observer. The pref keys are hidden strings, so "" here.
@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    private final AdLifecycleObserver observer = AdLifecycleObserver.getInstance();

    @Before
    public void setUp() {
        DeviceIdManager.instance = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void elapsedTimeAfterAClockSyncWithNoServerIsTheDeviceClock() {
        ServerClock clock = ServerClock.getInstance();
        clock.sync();
        assertFalse(clock.synced);
        long before = System.currentTimeMillis();
        long serverTime = clock.getServerTime().getTime();
        assertTrue(before <= serverTime && serverTime <= System.currentTimeMillis());
        assertEquals(SystemClock.elapsedRealtime(), observer.getElapsedRealtime());
    }

    @Test
    public void deviceIdIsMadeAfterTheRetryWindowAndThenKept() {
        assertEquals("", observer.getDnid());
        DeviceIdManager.getInstance().lastCheckMillis -= 2000; // the retry window has passed
        String made = observer.getDnid();
        assertEquals(36, made.length());
        // the id and its source are stored under one key here (both hidden, ""), so the stored value is what stays
        String kept = observer.getDnid();
        assertFalse(kept.isEmpty());
        assertEquals(kept, observer.getDnid());
    }
}
