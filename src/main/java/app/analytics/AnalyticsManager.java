/*
 * Shared analytics entry point obtained through SingletonRegistry: init hands setup to
 * StatsManager, event forwards a name and string parameters to StatsManager, and saveIndex stores
 * an int in Prefs. The lifecycle methods each loop over every registered UsageTimer, and
 * onActivityResumed does so only when the resumed activity is the configured launch activity.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import app.config.SplashConfig;
import app.core.registry.SingletonRegistry;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.sync.StatsManager;
import app.util.strings.StringCodec;
import app.util.strings.StringDecoder;

import java.util.HashMap;

public class AnalyticsManager extends SingletonRegistry {

    /**
     * Timers keyed by integer; the map starts empty, nothing in this class adds to it, and it is
     * not synchronized.
     */
    public final HashMap<Integer, UsageTimer> listeners;

    public AnalyticsManager() {
        this.listeners = new HashMap<>();
        HashMap<Object,Object> msgs = new HashMap<Object, Object>();
        HashMap<Object,Object> refs = new HashMap<Object, Object>();
    }

    public static AnalyticsManager sharedInstance() {
        return SingletonRegistry.getInstance(AnalyticsManager.class);
    }
    public void init() {
        StatsManager.getInstance().runSetup();
    }

    public void onPauseAll() {
        if (this.listeners.size() > 0) {
            for (UsageTimer timer : this.listeners.values()) {
                timer.start();
            }
        }
    }

    public void onResumeAll() {
        if (this.listeners.size() > 0) {
            for (UsageTimer timer : this.listeners.values()) {
                timer.onResume();
            }
        }
    }

    public void onStopAll() {
        if (this.listeners.size() > 0) {
            for (UsageTimer timer : this.listeners.values()) {
                timer.onPause();
            }
        }
    }

    public void event(String message, HashMap<String, String> refs) {
        StatsManager.getInstance().dispatchEvent(message, refs);
    }

    /**
     * Each call overwrites the same Prefs key, so only the latest index is kept.
     */
    public void saveIndex(int i) {
        Prefs.putInt(StringDecoder.decode(new byte[]{}, 99), i);
    }

    public void onActivityResumed(Activity activity) {
        // The short class name, relative to the app package, must equal the launch activity name
        // from SplashConfig; a null or any other activity returns without touching the timers.
        if (activity == null || !TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getLaunchActivityName())) {
            return;
        }
        if (this.listeners.size() > 0) {
            // The notice is logged only when at least one timer is registered.
            String tag = StringCodec.decode(new byte[]{}, 205);
            LogUtil.logNotice(tag, StringDecoder.decode(new byte[]{}, 188));
            for (UsageTimer timer : this.listeners.values()) {
                timer.onStart();
            }
        }
    }
}
