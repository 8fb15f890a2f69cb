/*
 * Builds custom analytics actions for ad and event records and submits them on a background pool
 * through one shared Analytics instance. The static block gets that instance from the app context
 * and sets debug output from AppContext.isInitialized(). trackAd and trackEvent both call
 * buildAction, which adds per-call params and then the common params. They pass the result to
 * track, which drops it when reporting is off or the tag or action is missing. The id type sent
 * with each record is read from a device flag when the queued task runs.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.net.NetworkUtils;
import app.util.SafeRunnable;
import app.text.StringDecoder;
import app.text.StringDecoder2;
import app.util.AppContext;
import app.util.DeviceIds;
import app.util.LevelLogger;
import app.util.ThreadUtils;

/**
 * 网盟数据上报
 */
public final class AnalyticsReporter {
    /**
     * Set once in the static block; getAnalytics returns it for every tracker lookup.
     */
    public static Analytics analytics = null;
    /**
     * Checked at the start of each track call; after setEnabled(false), later calls return before
     * queuing anything.
     */
    public static boolean enabled = true;

    static {
        analytics = Analytics.getInstance(AppContext.getContext());
        analytics.setDebugOn(AppContext.isInitialized());
    }

    /**
     * Returns the GUID id type when the DeviceIds tertiary flag is set, and the default type
     * otherwise.
     */
    public static LogEvent.IdType getIdType() {
        if (!DeviceIds.isTertiaryFlagSet()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    public static void setEnabled(boolean enable){
        enabled = enable;
    }

    /**
     * Validation runs on the caller's thread, but the tracker lookup and send run as a
     * SafeRunnable on the cached pool, so the caller returns once the task is queued.
     */
    public static void track(final String tag, final Action action) {
        if(!enabled){
            return;
        }
        if(action == null || TextUtils.isEmpty(tag)){
            LevelLogger.errorMessage(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 103));
            return;
        }

        ThreadUtils.cachedThreadPool.execute(new SafeRunnable(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 23)) {
            @Override
            public void runSafely() throws Exception {
                // currentIdType is evaluated inside the task, so a flag change between queuing and
                // running affects the record.
                getAnalytics().getTracker(tag).track(StringDecoder.decode(new byte[]{}, 131), action, currentIdType());
            }
        });
    }

    public static LogEvent.IdType currentIdType() {
        return getIdType();
    }

    /**
     * Appends five params to the given action in place: the package name, the network type, the
     * session id and two fixed decoded values.
     */
    public static void addCommonParams(Context context, Action action) {
        action.addParam(StringDecoder2.decode(new byte[]{}, 43), context.getPackageName() )
                .addParam(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 230))
                .addParam(StringDecoder2.decode(new byte[]{}, 46), NetworkUtils.getNetworkType2(context))
                .addParam(StringDecoder.decode(new byte[]{}, 6), AppContext.getSessionId())
                .addParam(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 144));

    }


    /**
     * Param order matters to callers: trackAd passes the ad id in the actionParam slot and its own
     * actionParam in the url slot.
     */
    public static Action buildAction(String packageName, String appName, long start_time, Context context, String logType, String action, String actionParam, String url){
        long now = System.currentTimeMillis();
        // Example: start_time taken 1500 ms before this call gives duration 1500; a start_time in
        // the future gives a negative value.
        long duration = now - start_time;//单位是ms
        Action action1 = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{}, 98), logType)
                .addParam(StringDecoder2.decode(new byte[]{}, 65), packageName)
                .addParam(StringDecoder.decode(new byte[]{}, 179), appName)
                .addParam(StringDecoder.decode(new byte[]{}, 238), duration)
                .addParam(StringDecoder.decode(new byte[]{}, 181), action)
                .addParam(StringDecoder.decode(new byte[]{}, 196), actionParam)
                .addParam(StringDecoder2.decode(new byte[]{}, 9), url);

        addCommonParams(context, action1);
        return action1;
    }

    /**
     * object must be non-null, because its first asset url and id are read before anything is
     * checked.
     */
    public static void trackAd(String packageName, BaseAdInfo object, String logType, String action, long start_time, String actionParam){
        Context context = AppContext.getContext();
        Action action1 = buildAction(packageName, object.getFirstAssetUrl(),  start_time, context,  logType, action, String.valueOf(object.getId()), actionParam);
        AnalyticsReporter.track(StringDecoder2.decode(new byte[]{}, 43), action1);
    }

    /**
     * Sends empty appName and actionParam values, puts the caller's actionParam in the url slot,
     * and uses a different tag from trackAd.
     */
    public static void trackEvent(String packageName, String logType, String action, long start_time, String actionParam){
        Context context = AppContext.getContext();
        Action action1 = buildAction(packageName, "",  start_time, context,  logType, action, "", actionParam);
        AnalyticsReporter.track(StringDecoder2.decode(new byte[]{}, 138), action1);
    }


    public static Analytics getAnalytics() {
        return analytics;
    }
}
