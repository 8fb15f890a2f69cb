/*
 * Tests ExposureChecker, which is given a main-looper Handler, a view and a listener, and which
 * sets exposed and calls onAdShow once the view has been seen long enough. watch starts a checker
 * and lets real and looper time pass until it reports or gives up. A view that was never attached
 * must never count, and a view in a resumed, visible activity must count exactly once.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {
    /**
     * Counts onAdShow calls across both watch calls in the test, so the final value of 1 also
     * shows that the detached view fired nothing.
     */
    private int shows;

    private ExposureChecker watch(View view) throws InterruptedException {
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), view, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                shows++;
            }
        });
        // run is called once by hand; any later checks are what the checker posts to the handler,
        // which the looper idling below executes.
        checker.run();
        // the checker measures the time shown with the wall clock
        for (int i = 0; i < 15 && !checker.exposed; i++) {
            // Each of up to 15 rounds sleeps 50 ms of real time and advances the looper by 100 ms,
            // so both clocks move; that is at most about 750 ms of wall time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return checker;
    }

    @Test
    public void exposureIsCountedOnlyWhenTheViewShows() throws InterruptedException {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View hidden = new View(activity);
        ExposureChecker offWindow = watch(hidden);
        assertFalse("a view on no window is not seen", offWindow.exposed);
        // isViewVisible with a 0.5 threshold is also false for a view that has no window.
        assertFalse(offWindow.isViewVisible(hidden, 0.5));

        View shown = new View(activity);
        activity.addContentView(shown, new FrameLayout.LayoutParams(100, 100));
        controller.start().resume().visible();
        // Marking the view root visible and idling the looper lets the view be laid out and shown
        // before the checker starts.
        shown.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(watch(shown).exposed);
        assertEquals(1, shows);
    }
}
