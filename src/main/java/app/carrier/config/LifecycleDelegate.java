/*
 * Forwards every application and activity lifecycle callback it receives to the OrderPayManager
 * singleton, adding no logic of its own. The host's callback registry drives the order of calls,
 * and OrderPayManager holds all state. preInit only touches the singleton so it exists before
 * initContext, onAppCreate and the activity hooks reach it.
 */
package app.carrier.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.module.common.util.registry.sdk.LifecycleCallbacks;

@ServiceImpl
public class LifecycleDelegate implements LifecycleCallbacks {

    @Override
    public void onActivityResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void preInit() {
        // The result is discarded: calling getInstance only forces the singleton to be created
        // early, so later callbacks reuse that instance.
        OrderPayManager.getInstance();
    }

    @Override
    public void initContext(Context context) {
        // The context passes straight through, so OrderPayManager decides whether to keep the
        // given context or its application context.
        OrderPayManager.getInstance().init(context);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        OrderPayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

}
