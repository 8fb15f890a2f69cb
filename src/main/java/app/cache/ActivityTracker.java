/*
 * Holds a weak reference to the latest activity passed in, used to find the Application and to
 * show DebugMenu over it.
 */
package app.cache;

import android.app.Activity;
import android.app.Application;

import app.debug.tools.DebugMenu;
import app.stats.report.SdkManager;

import java.lang.ref.WeakReference;

/**
 * 记录游戏当前的 Activity，并打开调试菜单
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    /**
     * Weak so that a finished activity can still be garbage collected; it starts empty.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Application getApplication() {
        Activity activity = activityRef.get();
        // With no live activity, the Application comes from app.stats.report.SdkManager instead.
        return activity == null ? SdkManager.sharedInstance().getApplication() : activity.getApplication();
    }

    public void showDebugDialog() {
        Activity activity = activityRef.get();
        if (activity != null) {
            DebugMenu.show(activity);
        }
    }
}
