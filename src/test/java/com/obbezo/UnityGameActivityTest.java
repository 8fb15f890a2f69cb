/*
 * Robolectric tests that open the package's launcher activity and drive its lifecycle and the
 * methods the game calls on it: back-key gating, permission requests, scheduled notifications,
 * permission and vibration queries, and opening notification settings. Before each test, launch()
 * builds a fresh activity all the way to resumed and keeps its controller so tests can pause and
 * resume that same instance. Several effects arrive through posts on the main looper, so tests
 * advance its clock before they assert.
 */
package com.obbezo;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;

import app.notification.NotificationHelper;
import app.pay.AdLifecycleObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {
    /**
     * Kept so a test can pause and resume the activity that launch() created, rather than build a
     * new one.
     */
    private ActivityController<UnityGameActivity> controller;
    private UnityGameActivity activity;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the package's launch intent instead of naming the class makes the test fail if
        // the manifest's launcher entry points anywhere other than UnityGameActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UnityGameActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so every test begins in the
        // RESUMED state.
        controller = Robolectric.buildActivity(UnityGameActivity.class, launch).setup();
        activity = controller.get();
    }

    @Test
    public void launcherReachesResumedWithTheObserverAttached() {
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // gameManager must be the AdLifecycleObserver singleton itself, not a copy, so state set
        // through either is shared.
        assertSame(AdLifecycleObserver.getInstance(), activity.gameManager);
        // Exactly one observer is on the registry, so lifecycle events are delivered once and not
        // duplicated.
        assertEquals(1, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
    }

    // The result's JSON is built from hidden strings, so with them empty it does not parse and nothing
    // reaches Unity (README); the request carries the code that the result handler takes.
    @Test
    public void permissionRequestCarriesTheResultHandlersCode() {
        activity.requestPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 1, the code the result handler checks for.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
    }

    @Test
    public void backKeyFollowsSetKeyEnableAcrossPauses() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With keys enabled, onKeyDown returns true for back; after setKeyEnable(false) it returns
        // false.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        activity.setKeyEnable(false);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        controller.pause().resume();
        // Advancing 600 ms lets any delayed re-enable from the resume run, which shows the resume
        // does not override the game's own false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse("the game's choice stays after a pause", activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        activity.setKeyEnable(true);
        controller.pause();
        // Pausing turns keys off even though the game had just turned them on.
        assertFalse("keys are off while paused", activity.gameManager.getKeyEnable());
        controller.resume();
        // Resume alone does not restore them; they come back only after the delay, which 600 ms is
        // enough to cover.
        assertFalse("keys come back only after the delay", activity.gameManager.getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void scheduledNotificationOutlivesAPause() {
        // the helper looks its service up under a hidden name, so the test hands it the manager
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.instance = new NotificationHelper(activity);
        NotificationHelper.instance.notificationManager = manager;
        // Notification id 7 is scheduled with 1000L, the same span the clock is advanced by below.
        activity.notifyNotification(7, "come back", 1000L, 0, new HashMap<>());
        // Runs the posts due now, so the scheduling has happened before the pause.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The static helper is cleared before the assert, so it does not leak into other tests
        // even if the assert fails.
        NotificationHelper.instance = null;
        // Exactly one notification: the pause and resume neither cancelled it nor posted it twice.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void deviceQueriesAnswerFromTheSystem() {
        assertFalse(activity.grantedPermission(Manifest.permission.CAMERA));
        // grantedPermission follows the application's granted permissions, turning true once the
        // shadow grants CAMERA.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.grantedPermission(Manifest.permission.CAMERA));

        activity.shockPhoneTime(350L);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Vibrator.class);
        // shockPhoneTime hands its 350 ms unchanged to the system vibrator.
        assertEquals(350L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void notificationSettingsOpenOnlyWhereAnActivityTakesThem() {
        assertTrue(activity.openNotificationSettings());
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // With checkActivities(true), Robolectric resolves started intents against registered
        // activities; none takes the settings action, so the method reports false instead of
        // throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(activity.openNotificationSettings());
    }
}
