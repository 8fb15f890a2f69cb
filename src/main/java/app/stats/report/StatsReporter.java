/*
 * Sends analytics events through EventReporter and logs each one first. Every event's parameters
 * are copied into a fresh map before tracking. reportLevel keeps static state: the highest level
 * accepted so far, and the time of the first accepted level. Level events carry the device ABI and
 * a rounded elapsed time, and one level also sends a one-time event guarded by a stored preference
 * flag. fetchRemote posts to a URL built from a fixed prefix plus the given config on the
 * executor, then hands the reply body, or an empty string, to a callback.
 */
package app.stats.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tracking.EventReporter;

import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;
import app.net.http.HttpFacade;
import app.net.http.HttpResponse;
import app.task.executor.ExecutorManager;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.device.util.SessionTimer;

import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {
    /**
     * Zero means no level has been accepted yet; it is set once and never reset, so every later
     * duration is measured from that first level.
     */
    public static long startTime = 0;
    /**
     * Starting at -1 lets level 0 pass the check, but 0 maps to no event name, so it only raises
     * the threshold.
     */
    public static int logLevel = -1;

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * A null map gives an empty parameter set; otherwise each entry is copied, so the tracker
     * never holds the caller's map.
     */
    public static void postInternal(String event, Map<String, String> values, boolean filter) {
        Map<String, String> params = new HashMap<>();
        if (values != null) {
            for (String key : values.keySet()) {
                params.put(key, values.get(key));
            }
        }
        String hello = StringDecoder.decode(new byte[]{}, 132) + event;
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 211), hello);
        EventReporter.trackEvent(event, params);
    }

    public static void postEvent(String event, Map<String, String> values) {
        postInternal(event, values, false);
    }

    /**
     * The event name is sent as both the key and the value of its single parameter.
     */
    public static void postEvent(String event) {
        postPair(event, event);
    }

    public static void postPair(String key, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        postEvent(key, params);
    }

    /**
     * Only a level strictly above the highest seen so far is handled; reporting 2 after 3, or 3
     * twice, sends nothing.
     */
    public static void reportLevel(int level) {
        String levelString;
        if (level > logLevel) {
            logLevel = level;
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            switch (logLevel) {
                case 1:
                    levelString = StringDecoder.decode(new byte[]{}, 182);
                    break;
                case 2:
                    levelString = StringDecoder.decode(new byte[]{}, 230);
                    break;
                case 3:
                    levelString = StringDecoder.decode(new byte[]{}, 231);
                    break;
                default:
                    levelString = "";
                    break;
            }

            if (levelString.length() > 0) {
                ArrayMap<String, String> params = new ArrayMap<>(1);
                String abi = Build.CPU_ABI;
                params.put(StringDecoder2.decode(new byte[]{}, 221), abi);
                long duration = System.currentTimeMillis() - startTime;
                // elapsed time in 100 ms steps, capped at ten minutes, -1 if the clock went back
                long rounded;
                if (duration > 600000) {
                    rounded = 600000;
                } else if (duration < 0) {
                    rounded = -1;
                } else {
                    // Integer division truncates to a multiple of 100, so a duration of 12345 ms
                    // is sent as 12300.
                    rounded = duration / 100 * 100;
                }
                params.put(StringDecoder.decode(new byte[]{}, 160), rounded + "");
                // For this level value, an extra event with the same parameters is sent before the
                // level event itself.
                if (levelString.equals(StringDecoder.decode(new byte[]{}, 147))) {
                    postEvent(StringDecoder2.decode(new byte[]{}, 19), params);
                }

                postEvent(levelString, params);

                // sent only once; a stored flag marks it as reported
                if (TextUtils.equals(levelString, StringDecoder.decode(new byte[]{}, 210))) {
                    int reported = Prefs.getInt(StringDecoder2.decode(new byte[]{}, 5), 0);
                    if (reported == 0) {
                        Map<String, String> data = new HashMap<>();
                        // The one-time event carries the session timer's elapsed milliseconds, not
                        // the duration measured from startTime.
                        long time = SessionTimer.sharedInstance().getElapsedMillis();
                        data.put(StringDecoder2.decode(new byte[]{}, 58), time + "");
                        Prefs.putInt(StringDecoder.decode(new byte[]{}, 146), 1);
                        postEvent(StringDecoder2.decode(new byte[]{}, 164), data);
                    }
                }
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * The callback is invoked from inside the submitted Runnable and receives either the response
     * body or an empty string.
     */
    public static void fetchRemote(final String config, final ResultCallback callback) {
        String result = StringDecoder2.decode(new byte[]{}, 191);
        final String url = result + config;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 213), url);
        ExecutorManager.getInstance().executeImmediately(new Runnable() {
            @Override
            public void run() {
                HttpFacade facade = new HttpFacade();
                // The POST has an empty body, and only status 200 counts as success.
                HttpResponse response = facade.postString(url, "");
                int statusCode = response.getStatusCode();
                if (statusCode == 200) {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 147) + response.getBody());
                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    // Any other status gives the callback an empty string, which is the same value
                    // a successful reply with an empty body would give.
                    if (callback != null) {
                        callback.onResult("");
                    }

                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 213));
                }
            }
        });
    }
}
