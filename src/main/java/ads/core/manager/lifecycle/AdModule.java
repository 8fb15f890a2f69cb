/*
 * Base class for the adapter of one ad platform. Subclasses give a name and implement load, open,
 * close, check and timeout clearing for an AdData, plus source setup from a NativeDataMap. The
 * application and activity lifecycle hooks and openSplash do nothing by default.
 */
package ads.core.manager.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import ads.core.lifecycle.NativeDataMap;

/**
 * 广告模块（一个广告平台的适配器），由 AdManager 按配置的类名反射加载。
 */
public abstract class AdModule {
    public Activity activity;

    public abstract String getName();

    /**
     * Subclasses that override init should call super so that activity is set; the default always
     * returns true.
     */
    public boolean init(Activity activity) {
        this.activity = activity;
        return true;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public abstract void loadAdSource(NativeDataMap nativeDataMap);

    public abstract void loadAD(AdData adData);

    public abstract void openAD(AdData adData, ActivityHost activityHost);

    public abstract void closeAD(AdData adData);

    public abstract void checkAD(AdData adData);

    public abstract void clearTimeOutAd(AdData adData);

    public void openSplash(String s, String s1, String s2, String s3) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
