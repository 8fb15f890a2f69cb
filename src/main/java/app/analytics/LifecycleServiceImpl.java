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
        AnalyticsManager2.getInstance();
    }
    @Override
    public void onAppInit(Context context) {
        AnalyticsManager2.getInstance().init();
    }
    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsManager2.getInstance().activityOnCreate(activity);
    }


    @Override
    public void onApplicationCreated(Application application) {
        AnalyticsManager2.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsManager2.getInstance().activityOnDestroy(activity);
    }


    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

        AnalyticsManager2.getInstance().applicationAttachBaseContext(application, base);

    }
}
