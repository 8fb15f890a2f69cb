/*
 * Forwards each application and activity lifecycle callback to the shared EventPluginHub, one call
 * per callback, and adds no logic of its own.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.module.common.util.registry.sdk.AppLifecycleListener;

@ServiceImpl
public class LifecycleServiceImpl implements AppLifecycleListener {

    @Override
    public void onPreInit() {
        // Only fetches the hub, so its instance already exists when onAppInit later calls init on
        // it.
        EventPluginHub.getInstance();
    }
    @Override
    public void onAppInit(Context context) {
        EventPluginHub.getInstance().init();
    }
    @Override
    public void onActivityResumed(Activity activity) {
        EventPluginHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventPluginHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        EventPluginHub.getInstance().activityOnCreate(activity);
    }


    @Override
    public void onApplicationCreated(Application application) {
        EventPluginHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventPluginHub.getInstance().activityOnDestroy(activity);
    }


    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

        // Passes both the application and the base context through unchanged.
        EventPluginHub.getInstance().applicationAttachBaseContext(application, base);

    }
}
