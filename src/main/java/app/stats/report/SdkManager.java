/*
 * Holds the Application and a weak reference to the most recently created or resumed Activity,
 * kept up to date by the lifecycle callbacks that init registers. It also relays SDK events to
 * registered listeners. Until init runs, getContext and getApplication return null and isReady is
 * false.
 */
package app.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.sdk.core.service.event.EventResult;
import app.sdk.core.service.event.EventType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存应用 Context 与当前 Activity，供各模块取用
 */
public class SdkManager implements Application.ActivityLifecycleCallbacks {

    private static final SdkManager instance = new SdkManager();

    private Application application;
    /**
     * Weak, so the held Activity can still be collected. It starts empty, so get() returns null
     * rather than failing.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private final List<ResultListener> listeners = new ArrayList<>();

    public static SdkManager sharedInstance() {
        return instance;
    }

    public void init(Application app) {
        if (application != null) {
            // A repeated init first unregisters from the previous Application, so the same
            // Application never gets these callbacks twice.
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isReady() {
        return application != null;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public void addListener(ResultListener listener) {
        // There is no duplicate check: a listener added twice is called twice per event.
        listeners.add(listener);
    }

    // An SDK event (a sign-in's end) reaches every listener
    public void notifyListeners(EventType type, EventResult result) {
        // Iterates over a copy, so a listener may add listeners during its callback without a
        // ConcurrentModificationException; listeners added then first hear the next event.
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(type, result);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed Activity is the one held, so destroying an older Activity
        // after a newer one resumed keeps the newer reference.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    public interface ResultListener {
        void onEvent(EventType type, EventResult result);
    }
}
