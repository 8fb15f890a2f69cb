/*
 * Lifecycle service that forwards application and activity calls to AdManager.getInstance();
 * initContext, onActivityResult and onNewIntent are empty, so those events stop here.
 */
package app.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ads.core.manager.lifecycle.AdManager;
import app.module.common.util.registry.sdk.ModuleLifecycle;

/**
 * 模块生命周期服务：应用与 Activity 的生命周期转给广告模块宿主 AdManager
 */
public class ModuleServiceImpl implements ModuleLifecycle {

    @Override
    public void preInit() {
        // The returned instance is dropped; preInit does nothing beyond this call.
        AdManager.getInstance();
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        AdManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onAppCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initContext(Context context) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Of the activity events, only create, resume and pause reach AdManager.
        AdManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
