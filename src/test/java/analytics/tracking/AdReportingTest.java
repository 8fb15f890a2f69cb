/*
 * Checks that AdEventTracker puts the ad's click monitor URLs on the tracked AdAction only when a
 * touch record is passed with the click. trackAction is overridden to push each action onto a
 * bounded queue, and each assertion takes it with a five-second poll, so the test waits for an
 * action handed over from another thread instead of reading too early.
 */
package analytics.tracking;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdReportingTest {
    private final BlockingQueue<AdAction> tracked = new ArrayBlockingQueue<AdAction>(4);
    private final AdEventTracker<BaseAdInfo> reporter = new AdEventTracker<BaseAdInfo>(RuntimeEnvironment.getApplication(), "") {
        @Override
        public void trackAction(AdAction adAction) {
            tracked.add(adAction);
        }
    };

    @Test
    public void aClickCarriesTheAdsClickMonitorsOnlyWithTheViewsTouchRecord() throws Exception {
        BaseAdInfo info = new BaseAdInfo();
        info.clickMonitorUrls = Arrays.asList("https://monitor.example.com/click?id=7");
        // Non-default width and up time make this a filled touch record rather than an empty one.
        EventManager touch = new EventManager();
        touch.width = 12;
        touch.upTime = 34;

        reporter.reportEvent(AdEvent.CLICK, info, touch);
        List<String> monitors = tracked.poll(5, TimeUnit.SECONDS).adMonitors;
        assertEquals(info.clickMonitorUrls, monitors);

        // The two-argument form passes no touch record, so this click's action carries no
        // monitors.
        reporter.reportEvent(AdEvent.CLICK, info);
        assertNull(tracked.poll(5, TimeUnit.SECONDS).adMonitors);
    }
}
