// The ad SDK's init (the ad SDK, not served), written thin: it sets the SDK's context, opens the app's
// creative cache the SDK's loaders use and starts the tracking library's OneTrackManager.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import app.cache.preload.ProxyCacheManager;
import app.util.AppContext;

public class MimoSdk {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        AppContext.init(context.getApplicationContext());
        ProxyCacheManager.init(context.getApplicationContext());
        OneTrackManager.getInstance().init(context);
    }
}
