/*
 * Fetches a remote configuration document over HTTP, stores it through TimeRecorder and builds a
 * table of integer limits from it. refreshConfig fetches only when the network is up and the
 * stored data is missing or due, while forceRefresh skips that check; init hands work to a thread
 * pool. A successful response updates the session config, saves the data and tag, and schedules
 * the next fetch one to two days ahead. getLimits parses the saved data once into a shared map and
 * falls back to built-in defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.TimeRecorder;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SupportChecker;
import com.xiaomi.onetrack.util.SessionInfo;
import app.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.event2.ContextProvider;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public static final String KEY_CONFIG = StringDecoder2.decode(new byte[0], 159);
    /**
     * Two days in milliseconds. saveConfig never schedules further ahead than this, so a larger
     * gap means the stored time is off and a fetch is due.
     */
    private static final long CACHE_DURATION_MS = 172800000;
    private static final String KEY_8 = StringDecoder.decode(new byte[0], 8);
    private static final String KEY_240 = StringDecoder2.decode(new byte[0], 240);
    private static final String KEY_120 = StringDecoder.decode(new byte[0], 120);
    private static final String KEY_144 = StringDecoder2.decode(new byte[0], 144);
    /**
     * Filled lazily by getLimits and never cleared in this class, so limits already parsed do not
     * change after a later fetch.
     */
    private static ConcurrentHashMap<Integer, Integer> sLimits = new ConcurrentHashMap<>();

    /**
     * Skips the network and due-time checks but still honours the restriction check in
     * fetchConfig.
     */
    public static void forceRefresh() {
        fetchConfig();
    }

    /**
     * Returns the shared map itself once it has entries.
     */
    public static Map<Integer, Integer> getLimits() {
        try {
            if (!sLimits.isEmpty()) {
                return sLimits;
            }
            String configData = TimeRecorder.getConfigData();
            if (!TextUtils.isEmpty(configData)) {
                JSONArray limitArray = new JSONObject(configData).optJSONArray(StringDecoder.decode(new byte[0], 63));
                // If the array key is absent, limitArray is null; the exception is caught and the
                // defaults are returned.
                for (int i = 0; i < limitArray.length(); i++) {
                    JSONObject entry = limitArray.getJSONObject(i);
                    int limitKey = entry.optInt(StringDecoder2.decode(new byte[0], 249));
                    int limitValue = entry.optInt(StringDecoder.decode(new byte[0], 99));
                    // Skips non-positive keys or values, including missing fields that optInt
                    // reads as 0.
                    if (limitKey > 0 && limitValue > 0) {
                        sLimits.put(Integer.valueOf(limitKey), Integer.valueOf(limitValue));
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[0], 1), StringDecoder.decode(new byte[0], 209) + e.toString());
        }
        // Nothing is cached in this case, so the next call parses the stored data again.
        if (sLimits.isEmpty()) {
            return defaultLimits();
        }
        return sLimits;
    }

    /**
     * Returns at once; the work runs on the shared thread pool.
     */
    public static void init() {
        TaskExecutor.threadPool.execute(new RemoteConfigInitTask());
    }

    public static void refreshConfig() {
        if (needsUpdate()) {
            fetchConfig();
        } else {
            Logger2.debug(StringDecoder.decode(new byte[0], 86), StringDecoder2.decode(new byte[0], 106));
        }
    }

    private static HashMap<Integer, Integer> defaultLimits() {
        // A new map on every call, so a caller that edits it does not affect later calls.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void fetchConfig() {
        // When restricted, no request is made and the stored config and schedule stay as they are.
        if (SupportChecker.isRestricted(StringDecoder2.decode(new byte[0], 4))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only IOException is caught; other exceptions reach the caller.
        try {
            Context context = ContextProvider.getContext();
            params.put(StringDecoder.decode(new byte[0], 0), OaidManager.getInstance().getOaid(context));
            params.put(StringDecoder.decode(new byte[0], 251), SupportChecker.getModel());
            params.put(StringDecoder.decode(new byte[0], 51), SupportChecker.getDevice());
            params.put(StringDecoder2.decode(new byte[0], 135), SupportChecker.isInternational() ? StringDecoder.decode(new byte[0], 4) : StringDecoder.decode(new byte[0], 133));
            params.put(StringDecoder.decode(new byte[0], 41), StringDecoder.decode(new byte[0], 145));
            params.put(StringDecoder2.decode(new byte[0], 139), ContextProvider.getAppId());
            params.put(StringDecoder2.decode(new byte[0], 232), SupportChecker.getRegion());
            params.put(StringDecoder.decode(new byte[0], 11), DeviceUtil.getDeviceId());
            params.put(StringDecoder2.decode(new byte[0], 127), SupportChecker.getSystemVersion());
            params.put(StringDecoder2.decode(new byte[0], 50), StringDecoder.decode(new byte[0], 77));
            String url = SessionInfo.getInstance().getConfigUrl();
            String response = HttpHelper.post(url, params, true);
            Logger2.debug(StringDecoder2.decode(new byte[0], 26), StringDecoder.decode(new byte[0], 132) + url + StringDecoder2.decode(new byte[0], 237) + response);
            // An empty response is ignored by saveConfig.
            saveConfig(response);
        } catch (IOException e) {
            Logger2.debug(StringDecoder2.decode(new byte[0], 66), StringDecoder2.decode(new byte[0], 232) + e.toString());
        }
    }

    private static boolean needsUpdate() {
        // Example: with stored data, a next fetch 3 hours ahead returns false, one 1 hour past
        // returns true, and one 3 days ahead returns true.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder.decode(new byte[0], 211), StringDecoder.decode(new byte[0], 196));
            return false;
        } else if (TextUtils.isEmpty(TimeRecorder.getConfigData())) {
            return true;
        } else {
            long nextFetchTime = TimeRecorder.getNextFetchTime();
            // due when the scheduled time has passed or lies too far in the future
            return nextFetchTime < System.currentTimeMillis() || nextFetchTime - System.currentTimeMillis() > CACHE_DURATION_MS;
        }
    }

    private static void saveConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Only a status of 0 is accepted; a missing status field also reads as 0.
            if (json.optInt(StringDecoder.decode(new byte[0], 203)) == 0) {
                String configTag = json.optString(StringDecoder.decode(new byte[0], 216));
                JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[0], 13));
                // Without a data object nothing is saved, yet the next fetch is still scheduled,
                // so no retry happens until that time passes.
                if (data != null) {
                    JSONObject sessionConfig = data.optJSONObject(StringDecoder.decode(new byte[0], 31));
                    if (sessionConfig != null) {
                        SessionInfo.getInstance().updateConfig(sessionConfig);
                    }
                    // The whole data object is stored; getLimits later parses its limit array from
                    // this string.
                    TimeRecorder.setConfigData(data.toString());
                    TimeRecorder.setConfigTag(configTag);
                }
                // next fetch between one and two days from now
                TimeRecorder.setNextFetchTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            // On a parse error the stored data and schedule are untouched, so the next
            // refreshConfig call fetches again if a fetch was due.
            Logger2.debug(StringDecoder2.decode(new byte[0], 88), StringDecoder.decode(new byte[0], 97) + e.toString());
        }
    }
}
