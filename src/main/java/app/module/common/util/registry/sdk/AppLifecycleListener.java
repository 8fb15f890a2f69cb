/*
 * Listener service for application and activity events; ModuleLoader.dispatch calls onPreInit,
 * onApplicationAttachBaseContext, onApplicationCreated and onAppInit, each after every
 * LifecycleCallbacks service has had its call.
 */
package app.module.common.util.registry.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 应用生命周期监听服务
 */
public interface AppLifecycleListener {

    void onPreInit();

    void onAppInit(Context context);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityCreated(Activity activity);

    void onApplicationCreated(Application application);

    void onActivityDestroyed(Activity activity);

    void onApplicationAttachBaseContext(Application application, Context base);
}
