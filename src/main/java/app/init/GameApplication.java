/*
 * Application entry that sets up SdkManager and AppContext before any module hears of
 * attachBaseContext, then forwards onCreate to the modules through ModuleLoader.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import app.stats.report.SdkManager;
import app.util.AppContext;

/**
 * 应用入口：初始化全局 Context 与各模块，并分发应用生命周期
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.sharedInstance().init(this);
        AppContext.init(this);
        ModuleLoader.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleLoader.onCreate(this);
    }
}
