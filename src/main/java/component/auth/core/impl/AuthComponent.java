/*
 * Hooks the real-name check into the app component lifecycle. Of all the UsageRecord callbacks,
 * only initContext does work: it asks the HealthAuthManager singleton to set up its auth config,
 * passing true. Every other callback is left empty, so the component adds nothing at app, activity
 * or intent events.
 */
package component.auth.core.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.module.common.util.registry.sdk.UsageRecord;
import pay.health.auth.HealthAuthManager;

/**
 * 实名认证组件（com.plugin.registry.ComponentRegistry 注册）：游戏初始化时启动认证配置
 */
public class AuthComponent implements UsageRecord {

    @Override
    public void preInit() {
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onAppCreate(Application application) {
    }

    // the real-name check follows the first login
    @Override
    public void initContext(Context context) {
        // The given context is not passed on; the call goes only through the singleton, with the
        // flag set to true.
        HealthAuthManager.getInstance().initAuthConfig(true);
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
