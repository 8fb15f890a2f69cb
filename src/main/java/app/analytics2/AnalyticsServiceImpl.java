/*
 * Implements AnalyticsListener by forwarding each application and activity lifecycle callback,
 * context initialisation and event report to the AnalyticsHub singleton, one call each. No state
 * is kept here; the hub receives the same arguments, and onNewIntent is the only callback with no
 * effect.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.symevex.zno.AnalyticsHub;

import app.module.common.util.registry.sdk.AnalyticsListener;

import java.util.HashMap;

/**
 * 统计服务：应用与 Activity 的生命周期、事件上报转给 AnalyticsHub
 */
public class AnalyticsServiceImpl implements AnalyticsListener {

    @Override
    public void preInit() {
        // Only obtains the hub instance, so it exists before the later callbacks use it.
        AnalyticsHub.getInstance();
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        AnalyticsHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onAppCreate(Application application) {
        AnalyticsHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void initContext(Context context) {
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AnalyticsHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Intents are ignored; nothing is forwarded.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void report(Context context, String eventName, HashMap<String, String> params) {
        // The map of string values goes to the hub's event call unchanged.
        AnalyticsHub.getInstance().event(context, eventName, params);
    }
}
