/*
 * Keeps app-wide settings for the process in two maps, a config map and an extra-parameter map,
 * each saved to and restored from Prefs as a JSON string, plus two remote keys fetched over HTTP.
 * loadConfigMap and parseConfigJson fill configMap, and saveConfigMap writes it back;
 * loadExtraParams, setExtraParams and saveExtraParams do the same for extraParams. The other
 * methods read typed Prefs values with fallback defaults, build timing parameters and event names
 * for AnalyticsTracker, and gzip or gunzip payloads. Callers share one instance through
 * getInstance; the maps are plain HashMaps, and addToCounter is the only synchronized method.
 */
package app.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import app.codec.strings.StringDecoder;
import app.codec.strings.StringDecoder2;
import app.common.defaults.Defaults;
import app.stats.report.StatsReporter;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.device.util.ServerClock;
import app.net.http.HttpClientManager;
import app.net.http.HttpFacade;
import app.net.http.HttpResponse;
import app.analytics.tracking.AnalyticsTracker;
import app.common.state.SharedState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Values are whatever JSONObject.get returned (strings, numbers, booleans, nested JSON
     * objects); nothing here clears this map, so keys build up across loads and parses.
     */
    public HashMap<String, Object> configMap = new HashMap<>();
    /**
     * setExtraParams replaces the contents of this map wholesale, while loadExtraParams only
     * merges stored entries into it.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * Both remote keys stay empty until a fetchRemoteConfig response parses successfully; a failed
     * parse keeps their previous values.
     */
    public String remoteAppKey = "";
    public String remoteSecretKey = "";
    public static ConfigManager instance;

    /**
     * Decompresses a gzip payload by reading it in 1024-byte chunks into an in-memory buffer until
     * read returns -1, so 3000 decompressed bytes take reads of 1024, 1024 and 952. Returns the
     * full decompressed array, or null when a step fails before toByteArray.
     */
    public static byte[] gunzip(byte[] zippedBytes) {
        byte[] gunzipped = null;
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;

        try {
            bais = new ByteArrayInputStream(zippedBytes);
            gunzip = new GZIPInputStream(bais);
            byte[] buffer = new byte[1024];
            baos = new ByteArrayOutputStream();
            int n;
            // Writing only n bytes keeps a short final chunk from adding stale bytes left in the
            // buffer by an earlier read.
            while ((n = gunzip.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, n);
            }
            gunzipped = baos.toByteArray();
            baos.flush();
        } catch (Throwable ex) {
            try {
                ex.printStackTrace();
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 147) + ex);
            } catch (Throwable logError) {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (gunzip != null) {
                        gunzip.close();
                    }
                    if (bais != null) {
                        bais.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 143) + e);
                }
                throw logError;
            }
            try {
                if (baos != null) {
                    baos.close();
                }
                if (gunzip != null) {
                    gunzip.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 59) + e);
            }
            return gunzipped;
        }
        // On the success path all three streams were created, so they are closed without null
        // checks; a failure while closing is only logged and the decompressed bytes are still
        // returned.
        try {
            baos.close();
            gunzip.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 136) + e);
        }
        return gunzipped;
    }


    /**
     * Merges the JSON object saved in Prefs into configMap, overwriting matching keys and keeping
     * the others. An empty saved string leaves the map unchanged. Malformed JSON fails in the
     * JSONObject constructor before any put, so the map also stays unchanged in that case.
     */
    public void loadConfigMap() {
        try {
            String isProcess = Prefs.getString(StringDecoder2.decode(new byte[]{}, 100), "");
            if (!TextUtils.isEmpty(isProcess)) {
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 107)
                        , StringDecoder2.decode(new byte[]{}, 74) + isProcess);
                JSONObject jsonObject = new JSONObject(isProcess);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    configMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 66)
                    , StringDecoder2.decode(new byte[]{}, 128) + e);
        }
    }


    /**
     * The first value is the milliseconds between AnalyticsTracker's pageStartTime and the server
     * clock's current time, clamped to 0 when negative, for example when the page start lies ahead
     * of server time.
     */
    public HashMap<String, Object> buildTimeParams(String key, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        int stats = (int) (ServerClock.getInstance().getServerTime().getTime() - AnalyticsTracker.getInstance().pageStartTime);
        if (stats < 0) {
            stats = 0;
        }
        params.put(StringDecoder.decode(new byte[]{}, 246)
                , stats);
        // A duration of 0 means "derive it": the cast applies to the millisecond difference before
        // integer division, so 95,500 ms since StatsReporter's start gives 95 seconds.
        if (duration == 0) {
            long eventTime = ServerClock.getInstance().getServerTime().getTime();
            duration = (int) (eventTime - StatsReporter.getStartTime()) / 1000;
        }
        // Durations above 40 are capped. For example, 95 becomes 40 and is stored under two keys
        // along with one extra fixed key/value pair. A value of 25 goes under two different keys
        // with no extra pair. Negative values pass through unchanged.
        if (duration > 40) {
            duration = 40;
            params.put(StringDecoder.decode(new byte[]{}, 113)
                    , duration);
            params.put(StringDecoder.decode(new byte[]{}, 177)
                    , duration);
            params.put(StringDecoder2.decode(new byte[]{}, 170)
                    , StringDecoder2.decode(new byte[]{}, 50));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 92)
                    , duration);
            params.put(StringDecoder.decode(new byte[]{}, 83)
                    , duration);
        }
        return params;
    }

    /**
     * Falls back to 60 when the preference was never set.
     */
    public int getSessionTimeout() {
        return Prefs.getInt(StringDecoder2.decode(new byte[]{}, 200), 60);
    }


    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share its maps and keys.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }


    /**
     * Encodes the string with the platform default charset. The buffer is presized to the input
     * length only as a starting capacity. Closing the gzip stream writes its trailer, which is why
     * close must run before toByteArray. Returns null on IOException.
     */
    public byte[] gzip(String data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.getBytes().length);
        byte[] gzip = null;
        try {
            GZIPOutputStream gzos = new GZIPOutputStream(bos);
            gzos.write(data.getBytes());
            gzos.close();
            gzip = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gzip;
    }

    /**
     * The fallback from DeviceInfo.encryptValue is computed on every call where no channel is
     * stored, and it is not saved back to Prefs.
     */
    public String getAppChannel() {
        String channelId = Prefs.getString(StringDecoder.decode(new byte[]{}, 249), "");
        if (TextUtils.isEmpty(channelId)) {
            return DeviceInfo.encryptValue(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 179));
        }
        return channelId;
    }


    /**
     * eventType and params must be non-null, or the comparisons and loop below throw. Six known
     * types map to an event ID; any other type falls through to an empty ID and is sent under its
     * own name.
     */
    public void reportEvent(String eventType, HashMap<String, String> params) {
        HashMap<String, Object> eventData = new HashMap<>();
        String eventId;
        if (eventType.equals(StringDecoder.decode(new byte[]{}, 116))) {
            eventId = StringDecoder2.decode(new byte[]{}, 1);
        } else if (eventType.equals(StringDecoder.decode(new byte[]{}, 114))) {
            eventId = StringDecoder2.decode(new byte[]{}, 34);
        } else if (eventType.equals(StringDecoder.decode(new byte[]{}, 45))) {
            eventId = StringDecoder2.decode(new byte[]{}, 89);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 7))) {
            eventId = StringDecoder2.decode(new byte[]{}, 24);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 90))) {
            eventId = StringDecoder2.decode(new byte[]{}, 141);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 204))) {
            eventId = StringDecoder2.decode(new byte[]{}, 80);
        } else {
            eventId = "";
        }
        // Copies every parameter except one excluded key. Keys containing a marker substring get
        // numeric values parsed, so "12" becomes Integer 12, while "abc" fails to parse and is
        // kept as a String.
        for (String key : params.keySet()) {
            if (StringDecoder2.decode(new byte[]{}, 231).equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (key.contains(StringDecoder2.decode(new byte[]{}, 136)) && !TextUtils.isEmpty(value)) {
                try {
                    eventData.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventData.put(key, value);
                }
            } else {
                eventData.put(key, value);
            }
        }
        // A parameter missing from params comes back as null and appears as the text "null" in the
        // event names built below.
        if (eventId.length() > 0) {
            // Three specific types also send a second event whose name joins a channel-style
            // parameter with the event ID, in addition to the event sent below.
            if (eventType.equals(StringDecoder2.decode(new byte[]{}, 110)) || eventType.equals(StringDecoder.decode(new byte[]{}, 160)) || eventType.equals(StringDecoder.decode(new byte[]{}, 65))) {
                AnalyticsTracker.getInstance().sendEvent(StringDecoder.decode(new byte[]{}, 1) + params.get(StringDecoder.decode(new byte[]{}, 249)) + StringDecoder2.decode(new byte[]{}, 143) + eventId, eventData);
            }
            String isSearch = params.get(StringDecoder.decode(new byte[]{}, 79));
            // When the event ID contains the marker substring, the fixed value here replaces the
            // one taken from params.
            if (eventId.contains(StringDecoder.decode(new byte[]{}, 168))) {
                isSearch = StringDecoder2.decode(new byte[]{}, 156);
            }
            String key = StringDecoder2.decode(new byte[]{}, 219) + params.get(StringDecoder.decode(new byte[]{}, 135)) + StringDecoder2.decode(new byte[]{}, 123) + isSearch + StringDecoder.decode(new byte[]{}, 133) + eventId;
            AnalyticsTracker.getInstance().sendEvent(key, eventData);
        } else {
            // Types without a mapped ID are reported under their raw name, with the same converted
            // parameter map.
            AnalyticsTracker.getInstance().sendEvent(eventType, eventData);
        }
    }

    /**
     * Writes only when the map has entries, so an empty map never overwrites the previously stored
     * JSON.
     */
    public void saveExtraParams() {
        if (extraParams != null && extraParams.size() > 0) {
            JSONObject jsonObject = new JSONObject(extraParams);
            Prefs.putString(StringDecoder2.decode(new byte[]{}, 245)
                    , jsonObject.toString()
            );
        }
    }


    public void fetchRemoteConfig() {
        StringDecoder.decode(new byte[]{}, 99);
        // The response is handled asynchronously in the callback, so the remote keys are not set
        // when this method returns.
        HttpFacade.getInstance().getAsync(StringDecoder2.decode(new byte[]{}, 123), null, new HttpClientManager.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject entry = new JSONObject(response.getBody());
                        // getJSONObject throws when the nested object is missing, and the catch
                        // below logs it; optString returns an empty string for a missing key
                        // instead of throwing.
                        JSONObject config = entry.getJSONObject(StringDecoder2.decode(new byte[]{}, 198));
                        remoteAppKey = config.optString(StringDecoder2.decode(new byte[]{}, 234));
                        remoteSecretKey = entry.optString(StringDecoder2.decode(new byte[]{}, 196));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 247) + e.getMessage());
                    }
                } else {
                    LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 209));
                }
            }
        }, StringDecoder.decode(new byte[]{}, 70));
    }


    public String getDeviceToken() {
        return Prefs.getString(StringDecoder2.decode(new byte[]{}, 115)
                , ""
        );
    }

    /**
     * Defaults to 1 when nothing is stored.
     */
    public int getConfigVersion() {

        return Prefs.getInt(StringDecoder2.decode(new byte[]{}, 54)
                , 1);
    }


    public void storeInt(String key, int value) {
        Prefs.putInt(key, value);
    }


    /**
     * Read, add and write run under this instance's lock, so concurrent calls here don't lose
     * increments. A missing key starts at 0; for example, stored 5 plus value 3 writes and returns
     * 8.
     */
    public synchronized int addToCounter(String key, int value) {
        int current = Prefs.getInt(key, 0);
        int updated = current + value;
        Prefs.putInt(key, updated);
        return updated;
    }


    /**
     * An empty stored value falls back to Defaults.defaultToken, so an empty token is never
     * returned unless that default is itself empty.
     */
    public String getStoredToken() {
        String sessionData = Prefs.getString(StringDecoder2.decode(new byte[]{}, 190)
                , "");
        if (TextUtils.isEmpty(sessionData)) {
            sessionData = Defaults.defaultToken;
        }

        return sessionData;
    }

    /**
     * Null or empty input is ignored, so this method cannot clear the parameters. Otherwise it
     * replaces the map's contents and persists them right away.
     */
    public void setExtraParams(Map<String, Object> extras) {
        try {
            if (extras != null && extras.size() > 0) {
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 181)
                        , StringDecoder.decode(new byte[]{}, 115)
                        + extras);
                if (this.extraParams != null) {
                    this.extraParams.clear();
                    this.extraParams.putAll(extras);
                    saveExtraParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 74)
                    , StringDecoder2.decode(new byte[]{}, 92)
                    + e);
        }
    }

    /**
     * Returns the cached ID from Prefs, or asks UMConfigure and caches a non-empty answer. An
     * empty answer returns "" without caching, so the next call asks again.
     */
    public String getUmengDeviceId(Context context) {
        String isProcess = Prefs.getString(StringDecoder.decode(new byte[]{}, 91)
                , "");
        try {
            if (TextUtils.isEmpty(isProcess)) {
                isProcess = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(isProcess)) {
                    return "";
                }
                Prefs.putString(StringDecoder.decode(new byte[]{}, 159)
                        , isProcess
                );
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isProcess;
    }

    /**
     * Defaults to 30 when the preference is unset.
     */
    public int getReportInterval() {
        return Prefs.getInt(StringDecoder.decode(new byte[]{}, 145)
                , 30);
    }

    /**
     * 保存config
     */
    public void saveConfigMap() {
        // An empty map is not saved, so the stored copy keeps its last non-empty content.
        if (configMap != null && configMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(configMap);
            Prefs.putString(StringDecoder.decode(new byte[]{}, 48)
                    , jsonObject.toString()
            );
        }
    }

    public void markStartTime() {
        // Uses the device wall clock, not ServerClock, unlike the timing values in
        // buildTimeParams.
        SharedState.getInstance().sequence = System.currentTimeMillis();
    }

    /**
     * Merges each top-level key of the JSON into configMap, then saves the whole map. Saving runs
     * even for empty input, so it rewrites Prefs from the current in-memory map.
     */
    public void parseConfigJson(String json) {
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 5)
                , StringDecoder2.decode(new byte[]{}, 64)
                + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    configMap.put(key, value);
                    LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 141)
                            , StringDecoder2.decode(new byte[]{}, 174)
                            + key + StringDecoder2.decode(new byte[]{}, 173) + value);
                }
            }
            // Runs only when parsing succeeded; a JSON error skips the save, and configMap is left
            // unchanged.
            saveConfigMap();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 224)
                    , StringDecoder.decode(new byte[]{}, 240)
                    + e);
        }
    }


    /**
     * Reports false until the flag has been stored.
     */
    public boolean isEnabled() {
        return Prefs.getBoolean(StringDecoder2.decode(new byte[]{}, 96)
                , false
        );
    }

    /**
     * Merges stored entries into extraParams without clearing it first, so entries already in
     * memory survive unless a stored key overwrites them.
     */
    public void loadExtraParams() {
        try {
            String param = Prefs.getString(StringDecoder.decode(new byte[]{}, 83)
                    , "");
            if (!TextUtils.isEmpty(param)) {
                LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 70)
                        , StringDecoder.decode(new byte[]{}, 212)
                        + param);
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    extraParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 47)
                    , StringDecoder2.decode(new byte[]{}, 2)
                    + e);
        }
    }

    /**
     * Returns true only when there is an active network and it reports available; a missing
     * ConnectivityManager gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 115));
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 139)
                    , StringDecoder2.decode(new byte[]{}, 8)
                    + t);
        }
        // This line is reached only after an exception, so a failed query counts as connected.
        return true;
    }
}
