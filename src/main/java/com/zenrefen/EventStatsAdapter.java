/*
 * Forwards named events to the shared AnalyticsTracker, while every lifecycle and payment callback
 * does nothing and init always reports success. The two shorter event overloads feed into the map
 * overload, so every event reaches trackEvent through the same call.
 */
package com.zenrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.tracking.AnalyticsTracker;
import app.analytics.EventPlugin;

import java.util.HashMap;

public class EventStatsAdapter extends EventPlugin {
    public EventStatsAdapter() {
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
    }

    @Override
    public void pay(double v, double v1, int i) {
    }

    @Override
    public void pay(double v, String s, int i, double v1, int i1) {
    }

    @Override
    public void event(Context context, String s) {
        this.event(context, s, "");
    }

    /**
     * A non-empty value is stored under the event name itself, so event(ctx, "login", "ok") sends
     * {"login": "ok"}; an empty or null value sends an empty map.
     */
    @Override
    public void event(Context context, String s, String s1) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(s1)) {
            hashMap.put(s, s1);
        }

        this.event(context, s, hashMap);
    }

    @Override
    public void event(Context context, String s, HashMap<String, String> hashMap) {
        AnalyticsTracker.getInstance().trackEvent(s, hashMap);
    }
}
