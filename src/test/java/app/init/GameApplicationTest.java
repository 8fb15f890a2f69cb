/*
 * Checks the start-up wiring under Robolectric. The application from the manifest must be a
 * GameApplication and must be the context the stats SdkManager holds. ServiceLocator must hold a
 * LifecycleDelegate. A resume reported through ActivityLifecycleTracker must reach the pay
 * SdkManager as its current activity.
 */
package app.init;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.carrier.config.LifecycleDelegate;
import app.carrier.config.SdkManager;
import app.notification.registry.ServiceLocator;
import app.pay.ActivityLifecycleTracker;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void startRunsThroughTheManifestApplicationAndActivityEventsReachTheRegisteredService() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof GameApplication);
        // Two SdkManager classes are in play: the fully qualified one here is in app.stats.report,
        // while the imported one checked at the end is in app.carrier.config.
        assertSame(application, app.stats.report.SdkManager.sharedInstance().getContext());
        // the key com.welnofen.ServiceRegistry stores under is the one ServiceLocator asks for
        assertTrue(ServiceLocator.lifecycleCallbacks instanceof LifecycleDelegate);

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A bare LifecycleOwner backed by its own LifecycleRegistry is enough to build
        // ActivityLifecycleTracker; its state is never moved in this test.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        // onResume is called by hand, not by driving the activity through its lifecycle, so the
        // assertion below covers only the tracker's forwarding to the delegate.
        new ActivityLifecycleTracker(owner).onResume(activity);
        // LifecycleDelegate -> OrderPayManager -> the pay SDK's current activity
        assertSame(activity, SdkManager.getInstance().getCurrentActivity());
    }
}
