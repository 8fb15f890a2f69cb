// Part of the ad mediation SDK stand-in (vendor AAR, not served): the mediation SDK reports to the app on
// the main thread.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

public class MMAdCallbacks {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
