package app.carrier.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.notification.registry.service.LifecycleCallbacks;

@ServiceImpl
public class LifecycleDelegate implements LifecycleCallbacks {

    @Override
    public void onActivityResume(Activity activity) {
        GameLifecycleHelper.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        GameLifecycleHelper.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameLifecycleHelper.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void preInit() {
        GameLifecycleHelper.getInstance();
    }

    @Override
    public void initContext(Context context) {
        GameLifecycleHelper.getInstance().init(context);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        GameLifecycleHelper.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        GameLifecycleHelper.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        GameLifecycleHelper.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        GameLifecycleHelper.getInstance().activityOnNewIntent(intent);
    }

}
