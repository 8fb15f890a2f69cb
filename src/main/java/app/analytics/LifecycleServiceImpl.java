package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.common.core.service.registry.AppLifecycleListener;

@ServiceImpl
public class LifecycleServiceImpl implements AppLifecycleListener {

    @Override
    public void onPreInit() {
        AdManager.getInstance();
    }
    @Override
    public void onAppInit(Context context) {
        AdManager.getInstance().init();
    }
    @Override
    public void onActivityResumed(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }


    @Override
    public void onApplicationCreated(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AdManager.getInstance().activityOnDestroy(activity);
    }


    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {

        AdManager.getInstance().applicationAttachBaseContext(application, base);

    }
}
