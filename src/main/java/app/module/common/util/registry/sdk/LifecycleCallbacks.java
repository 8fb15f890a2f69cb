/*
 * Lifecycle service contract: ModuleLoader.dispatch calls preInit, onAttachBaseContext,
 * onAppCreate and initContext on each registered service, while the activity methods follow
 * Activity callbacks; AnalyticsListener extends it and ModuleServiceImpl implements it.
 */
package app.module.common.util.registry.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 应用与 Activity 生命周期服务（com.welnofen.ServiceRegistry 注册）
 */
public interface LifecycleCallbacks {

    void preInit();

    void onAttachBaseContext(Application application, Context base);

    void onAppCreate(Application application);

    void initContext(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
