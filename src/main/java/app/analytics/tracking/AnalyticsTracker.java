/*
 * Collects app events, adds shared fields to them, stores them in EventRecordStore and triggers
 * uploads, while also timing foreground periods of activities that implement IBase. A lazily
 * created singleton holds the Context and two timestamps. init must run first so the config,
 * clock, database, reporter and scheduler are set up before events flow. Events enter through
 * sendEvent, directly or via reportAction, and pass filterEvent, which can consume them through
 * ConfigLoader. Events that are not consumed get common and extra fields from addCommonFields,
 * then go to TrackerReporter and the record store.
 */
package app.analytics.tracking;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.device.util.ServerClock;
import app.sdk.core.analytics.StartupLoader;
import app.common.net.ConfigManager;
import app.db.EventRecordStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AnalyticsTracker {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static AnalyticsTracker instance;

    public Context context;
    // Start of the current foreground period, 0 when none is running
    public long pageStartTime = 0L;
    /**
     * Server time of the latest updateLastActiveTime call; in this class it is written only there.
     */
    public long lastActiveTime = 0L;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Initialize SDK full configuration
     * @param context Global Context
     */
    public void init(Context context) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 25));
        this.context = context;

        // The steps run in this order inside one try, so a failure in any step skips all later
        // ones and is only logged; the context stays stored either way.
        try {
            ConfigManager.getInstance().storeInt(StringDecoder2.decode(new byte[]{}, 175), 0);
            ConfigLoader.getInstance().startUpdate();
            ServerClock.getInstance().sync();
            EventRecordStore.getInstance().initDb(context);
            ConfigManager.getInstance().loadConfigMap();
            StartupLoader.getInstance().load();
            TrackerReporter.getInstance().init();
            TaskScheduler.getInstance().start();
            ConfigManager.getInstance().loadExtraParams();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 90) + e);
        }
    }


    /**
     * Call this method when Activity onResume is invoked
     */
    public void onActivityStart(Activity activity) {
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 165) + activity.getLocalClassName());
        // Only IBase activities are timed, and an already open period keeps its start, so repeated
        // resumes without a stop don't shorten the measured time.
        if (activity instanceof IBase) {
            if (pageStartTime == 0) {
                pageStartTime = ServerClock.getInstance().getServerTime().getTime();
            }
        }
    }

    public String getDailyStatus() {
        long now = ServerClock.getInstance().getServerTime().getTime();
        // A missing stored value reads as 0, which makes the gap exceed a day and returns the
        // first result.
        long lastTime = Prefs.getLong(StringDecoder.decode(new byte[]{}, 99), 0);

        // 24*60*60*1000 is 86,400,000 ms; with a stored 1,000 and a current 86,401,000 the gap is
        // exactly one day, so the first result is returned.
        if (now - lastTime >= 24 * 60 * 60 * 1000) { // At least one day since the stored time
            return StringDecoder.decode(new byte[]{}, 98);
        } else {
            return StringDecoder2.decode(new byte[]{}, 13);
        }
    }

    /**
     * Call this method when App switches to background/Activity onPause is invoked
     */
    public void onActivityStop(Activity activity) {
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 255) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 53) + pageStartTime);
            // Reading and clearing pageStartTime happen under one lock, so two concurrent stops
            // cannot both report the same period.
            synchronized (this){
                if (pageStartTime > 0) {
                    // Duration is truncated to whole seconds: a start at 10,000 ms and a stop at
                    // 12,999 ms give 2. A period under one second gives 0 and is not reported,
                    // though the start is still cleared.
                    int staySec = (int) ((ServerClock.getInstance().getServerTime().getTime() - pageStartTime) / 1000);
                    pageStartTime = 0;
                    if (staySec > 0) {
                        TrackerReporter.getInstance().report(staySec);
                    }
                }
            }
            // Pending records are uploaded on every stop of an IBase activity, even when no
            // duration was reported.
            EventRecordStore.getInstance().uploadPending();
        }
    }

    /**
     * Refreshes the activity timestamp and opens a foreground period if none is running, so
     * onActivityStop can report time even without a preceding onActivityStart.
     */
    public void updateLastActiveTime() {
        lastActiveTime = ServerClock.getInstance().getServerTime().getTime();
        if (pageStartTime == 0){
            pageStartTime = ServerClock.getInstance().getServerTime().getTime();
        }
    }

    /**
     * Record first startup time
     */
    public void recordFirstLaunch() {
        long firstLaunch = Prefs.getLong(StringDecoder2.decode(new byte[]{}, 224), 0);
        // Server time is written only when the read returns 0, the default for a missing key, so
        // later calls leave the stored value unchanged.
        if (firstLaunch == 0) {
            Prefs.putLong(StringDecoder.decode(new byte[]{}, 70), ServerClock.getInstance().getServerTime().getTime());
        }
    }

    /**
     * Stores the value in preferences under a fixed key.
     *
     * @param value Value
     */
    public void saveValue(String value) {
        Prefs.putString(StringDecoder2.decode(new byte[]{}, 206), value);
    }

    /**
     * Set Global params
     * 
     * @param values Global params
     */
    public void setGlobalParams(Map<String, Object> values) {
        ConfigManager.getInstance().setExtraParams(values);
    }

    public void setUserId(String id) {
        // Passes the id unchanged to ConfigManager.parseConfigJson.
        ConfigManager.getInstance().parseConfigJson(id);
    }

    public void reportAction(int RespCode, String action, String errReason) {
        // Parameters built by TrackerReporter go through sendEvent under a fixed event name, so
        // they get the same filtering, common fields and storage.
        HashMap<String, Object> reportParams = TrackerReporter.getInstance().buildParams(RespCode, action, errReason);
        sendEvent(StringDecoder2.decode(new byte[]{}, 39), reportParams);
    }

    public void flushReports() {
        // Only marks a start time in ConfigManager.
        ConfigManager.getInstance().markStartTime();
    }

    public void flushEvents() {
        // Only stops the TaskScheduler started in init.
        TaskScheduler.getInstance().stop();
    }

    public void trackEvent(String event, HashMap<String, String> eventParams) {
        // Forwards directly to ConfigManager, bypassing sendEvent, so neither filterEvent nor
        // addCommonFields applies.
        ConfigManager.getInstance().reportEvent(event, eventParams);
    }

    /**
     * Returns true when the event is consumed here:
     * 1. No config is loaded yet;
     * 2. The stored profile filters it out;
     * 3. It has a report type and is recorded by it.
     */
    public boolean filterEvent(String event, Map<String, Object> params) {
        // A config version of 0 makes every event count as consumed, so sendEvent drops all events
        // until a config version is set.
        if (ConfigManager.getInstance().getConfigVersion() == 0) {
            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 27));
            return true;
        }

        String prof = Prefs.getString(StringDecoder.decode(new byte[]{}, 67), "");

        // Consumed when the stored profile equals a fixed value and ConfigLoader.isBlocked returns
        // false for this event.
        if (StringDecoder2.decode(new byte[]{}, 102).equals(prof) && !ConfigLoader.getInstance().isBlocked(event)) {
            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 85), event + StringDecoder.decode(new byte[]{}, 2) + prof + StringDecoder2.decode(new byte[]{}, 152));
            return true;
        }

        int reportType = ConfigLoader.getInstance().classify(event);
        // A result of -1 means no report type; any other value hands the event to
        // ConfigLoader.recordEvent instead of local storage.
        if (reportType != -1) {
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 225) + event + StringDecoder2.decode(new byte[]{}, 2) + params);
            ConfigLoader.getInstance().recordEvent(reportType, event, params);
            return true;
        }

        return false; // Not handled, proceed to internal processing
    }

    /**
     * Synchronized so filtering, counter updates, insertion and the count check for one event
     * don't interleave with another call; any Throwable is printed and the event is lost.
     */
    public synchronized void sendEvent(String event, Map<String, Object> params) {
        try {
            // Filter event
            if (filterEvent(event, params)) return;

            // Build Map
            Map<String, Object> reportMap = params != null ? params : new HashMap<>();
            // These two event names get time parameters merged in before the common fields, so a
            // common field with the same key overwrites them.
            if (StringDecoder2.decode(new byte[]{}, 152).equals(event) || StringDecoder2.decode(new byte[]{}, 165).equals(event)) {
                reportMap.putAll(ConfigManager.getInstance().buildTimeParams(event, 0));
            }

            // A non-null params map is used directly, so the caller's map is modified by these
            // additions.
            addCommonFields(event, reportMap);

            TrackerReporter.getInstance().onEvent(event, reportMap);

            // Save to database
            EventRecordStore.getInstance().insertRecord(event, new JSONObject(reportMap).toString());

            // Upload once 30 or more records are stored
            if (EventRecordStore.getInstance().countRecords() >= 30) {
                // Checked after each insert: with 29 records already stored, the 30th insert
                // triggers uploadPending.
                EventRecordStore.getInstance().uploadPending();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void addCommonFields(String event, Map<String, Object> reportMap) {
        // Fields are put in order, so extra params merged last override any common field with the
        // same key.
        reportMap.put(StringDecoder.decode(new byte[]{}, 195), event);
        // 1. Server time
        reportMap.put(StringDecoder.decode(new byte[]{}, 189), ServerClock.getInstance().getServerTime().getTime());
        // 2. Random UUID
        reportMap.put(StringDecoder.decode(new byte[]{}, 141), UUID.randomUUID().toString());
        // 3. Counters
        reportMap.put(StringDecoder.decode(new byte[]{}, 40), ConfigManager.getInstance().addToCounter(StringDecoder2.decode(new byte[]{}, 143), 1));
        // Each addToCounter call adds 1 and stores the returned value, so every event that reaches
        // here advances both counters.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 212), ConfigManager.getInstance().addToCounter(StringDecoder2.decode(new byte[]{}, 68), 1));
        // 4. Time sync status
        reportMap.put(StringDecoder2.decode(new byte[]{}, 128), ServerClock.getInstance().synced ? 1 : 0);
        // 5. Elapsed realtime
        reportMap.put(StringDecoder.decode(new byte[]{}, 182), ServerClock.getInstance().getElapsedRealtime());

        // A null or empty map means no extra params are merged.
        HashMap extraParams = ConfigManager.getInstance().extraParams;
        if (extraParams != null && extraParams.size() > 0) {
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 116) + extraParams);
            reportMap.putAll(extraParams);
        }
    }

}
