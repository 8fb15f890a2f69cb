/*
 * Forwards a host Activity's lifecycle events to ModuleLoader.dispatch, passing one callback for
 * modules and one for lifecycle listeners.
 */
package app.sdk.base.util.activity;

import android.app.Activity;
import android.content.Intent;

import app.init.ModuleLoader;

/**
 * 把游戏 Activity 的生命周期分发给 ServiceLocator 中注册的服务
 */
public class ActivityDispatcher {

    public static void onCreate(Activity activity) {
        ModuleLoader.dispatch(module -> module.onActivityCreate(activity), listener -> listener.onActivityCreated(activity));
    }

    public static void onResume(Activity activity) {
        ModuleLoader.dispatch(module -> module.onActivityResume(activity), listener -> listener.onActivityResumed(activity));
    }

    public static void onPause(Activity activity) {
        ModuleLoader.dispatch(module -> module.onActivityPause(activity), listener -> listener.onActivityPaused(activity));
    }

    /**
     * These two events pass null for the listener callback, so only the module callback carries
     * them. onNewIntent does not pass the activity on.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        ModuleLoader.dispatch(module -> module.onNewIntent(intent), null);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ModuleLoader.dispatch(module -> module.onActivityResult(activity, requestCode, resultCode, data), null);
    }
}
