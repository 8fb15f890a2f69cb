/*
 * Mirrors a host Activity's lifecycle callbacks into a LifecycleRegistry and forwards create,
 * resume, pause, new-intent and result events to ActivityDispatcher. On every resume and new
 * intent, handleDeepLink merges intent extras and URI query parameters into one map for
 * AdController. It does this only when the intent targets the configured launch activity. The
 * registry reflects only the events the host passes in.
 */
package app.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.common.util.text.codec.StringCipher;
import app.common.util.text.codec.StringCodec;
import app.sdk.ads.display.AdDisplayController;
import app.device.util.LogUtil;
import app.sdk.base.util.activity.ActivityDispatcher;
import app.stats.report.StatsReporter;
import app.config.SplashConfig;
import ads.core.lifecycle.AdController;

import java.util.HashMap;
import java.util.Set;

/**
 * Forwards Activity lifecycle events to a LifecycleRegistry and collects
 * deep link parameters from incoming intents.
 */
public class ActivityLifecycleTracker {

    /**
     * Changes state only through the handleLifecycleEvent calls below.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleTracker(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    public void onCreate(Bundle bundle, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityDispatcher.onCreate(activity);
        StatsReporter.reportLevel(4);
        SplashConfig.getInstance().attach(activity);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtil.logInfo(StringCipher.decode(new byte[]{}, 136), StringCipher.decode(new byte[]{}, 230));
    }

    public void onReleased() {
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityDispatcher.onResume(activity);
        LogUtil.logInfo(StringCipher.decode(new byte[]{}, 94), StringCodec.decode(new byte[]{}, 168));
        // Uses the activity's stored intent, so the same deep link can be re-sent on each resume.
        handleDeepLink(activity.getIntent());
    }

    /**
     * Returns early on a null intent, no explicit component or a non-matching class. Example:
     * extras {a="1"} and data ?b=2 yield {a=1, b=2}.
     */
    public final void handleDeepLink(Intent intent) {
        if (intent == null) return;
        ComponentName componentName = intent.getComponent();
        if (componentName == null) return;

        // Substring match, so any class name containing the launch name qualifies.
        if (componentName.getClassName().contains(SplashConfig.getInstance().getLaunchActivityName())) {
            Bundle extras = intent.getExtras();
            // Null extras end processing, so query parameters on a URI without extras are ignored.
            if (extras == null) return;
            HashMap<String, String> paramsMap = new HashMap<>();
            for (String key : extras.keySet()) {
                LogUtil.logInfo(StringCodec.decode(new byte[]{}, 162), StringCodec.decode(new byte[]{}, 104) + key + StringCodec.decode(new byte[]{}, 118) + extras.get(key));
                // getString gives null for non-String extras, unlike the logged value.
                paramsMap.put(key, extras.getString(key));
            }
            Uri data = intent.getData();
            if (data != null) {
                Set<String> queryParameterNames = data.getQueryParameterNames();
                for (String key : queryParameterNames) {
                    String value = data.getQueryParameter(key);
                    // Query values overwrite extras with the same key; repeated keys keep only the
                    // first value.
                    paramsMap.put(key, value);
                    LogUtil.logInfo(StringCodec.decode(new byte[]{}, 35), StringCipher.decode(new byte[]{}, 37) + key + StringCipher.decode(new byte[]{}, 211) + value);
                }
            }
            // An empty map is never forwarded.
            if (paramsMap.size() > 0) {
                AdController.getInstance().setDeeplinkParams(paramsMap);
            }
        }
    }

    public void onIntentReceived(Activity activity, Intent intent) {
        ActivityDispatcher.onNewIntent(activity, intent);
        LogUtil.logInfo(StringCodec.decode(new byte[]{}, 175), StringCodec.decode(new byte[]{}, 19) + intent);

        handleDeepLink(intent);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityDispatcher.onPause(activity);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void updateAdVisibility(boolean visible) {
        int hideFlag = AdController.getInstance().getHideAdFlag();
        // Any flag other than 1, including 0, permits the check.
        if (visible && (hideFlag != 1)) {
            AdDisplayController.getInstance().checkPendingAd();
        }
    }
}
