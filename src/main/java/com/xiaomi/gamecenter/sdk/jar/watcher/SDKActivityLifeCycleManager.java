/*
 * Tracks every activity created after register and not yet destroyed, and relays page events to
 * one ActivityWatcherListener. A resume goes first to MiAntiSDK, then to the listener as a
 * foreground event, and a pause goes to the listener. Once the last tracked activity is destroyed,
 * the listener releases its float views. register must run before any resume, pause or destroy
 * arrives, because those callbacks call the listener without a null check.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

import java.util.ArrayList;
import java.util.List;

/** Follows the game's pages for the SDK part and tells its watcher. */
public class SDKActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static final SDKActivityLifeCycleManager instance = new SDKActivityLifeCycleManager();
    private final List<Activity> activities = new ArrayList<>();
    private ActivityWatcherListener listener;

    public static SDKActivityLifeCycleManager getInstance() {
        return instance;
    }

    public void register(Application application, ActivityWatcherListener watcher) {
        this.listener = watcher;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void finishAllActivities() {
        // Loops over a copy so the list cannot change under the loop; finish only asks for the
        // close, and the removal happens later in onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MiAntiSDK.setForegroundActivity(activity);
        listener.onActivityForeground(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (activities.isEmpty()) {
            listener.releaseFloatViews();
        }
    }
}
