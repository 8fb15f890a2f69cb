/*
 * Fetches configuration for a list of keys from a remote endpoint and writes the results into
 * ConfigCache as Record entries. A request runs requestConfigForKey or requestConfig, then
 * doRequest, then HttpHelper.post, then parseResponse, then handleConfigItems, then handleItem,
 * then one of the store methods, each of which ends in ConfigCache.saveAsync. Two pieces of static
 * state are shared across calls: the requesting flag, which admits one request at a time, and
 * lastRequestTimes, which holds each key's half-hour throttle deadline. Separately, ConfigHandler
 * takes response text posted to the main looper and hands it to a ParseTask on the shared thread
 * pool.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionInfo;
import com.xiaomi.onetrack.util.SupportChecker;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.util.TaskExecutor;

import stringguard.core.runtime.codec.decoder.StringDecoder;
import stringguard.core.runtime.codec.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    // 两天的毫秒时间
    private static final long TWO_DAYS_MS = 2 * 24 * 60 * 60 * 1000L;
    /**
     * Values of the state field read in handleItem: 0 and 1 go through storeItemWithExtras, 2 goes
     * through storeNewItem, and anything else is only logged.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_DELETE = 2;

    /**
     * Serves as the upper bound and default in parseSampleRate, and as the sequence given to
     * placeholder records in storeKeys.
     */
    private static final int MAX_SAMPLE_RATE = 100;
    private static final long HALF_HOUR_MS = 30 * 60 * 1000L;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Set by compareAndSet in doRequest and cleared in its finally block, so at most one request
     * body runs at any moment.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Maps each key to the time, in epoch milliseconds, before which it should not be requested
     * again. markRequested writes now plus HALF_HOUR_MS after a response with code 0.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Built when the class loads, bound to the main looper, so handleMessage always runs on the
     * main thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    /**
     * Nothing in this class writes to it; it is only handed out through getPendingKeys.
     */
    private static ConcurrentHashMap<String, Boolean> pendingKeys = new ConcurrentHashMap<>();

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 10);
    public static final String CONFIG_NAME = StringDecoder.decode(new byte[]{}, 229);
    public static final String CONFIG_TYPE = StringDecoder.decode(new byte[]{}, 197);
    public static final String CONFIG_VERSION = StringDecoder2.decode(new byte[]{}, 172);
    public static final String CONFIG_STATE = StringDecoder.decode(new byte[]{}, 175);
    public static final String CONFIG_DATA = StringDecoder.decode(new byte[]{}, 40);
    public static final String CONFIG_RULES = StringDecoder.decode(new byte[]{}, 252);
    public static final String CONFIG_EVENTS = StringDecoder.decode(new byte[]{}, 214);
    private static final String RESPONSE_CODE = StringDecoder2.decode(new byte[]{}, 40);
    private static final String RESPONSE_DATA = StringDecoder.decode(new byte[]{}, 181);
    private static final String RESPONSE_CONFIGS = StringDecoder2.decode(new byte[]{}, 165);
    public static final String CONFIG_PARAMS = StringDecoder2.decode(new byte[]{}, 55);
    private static final String REQUEST_APP_ID = StringDecoder2.decode(new byte[]{}, 65);
    private static final String REQUEST_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 164);
    private static final String REQUEST_PLATFORM = StringDecoder2.decode(new byte[]{}, 36);
    private static final String REQUEST_CONFIGS = StringDecoder.decode(new byte[]{}, 141);

    /**
     * Accepts only messages with what equal to 0 and a non-null obj. Messages with any other what
     * are logged and then ignored.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 139) + msg.what);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        // A non-String obj throws ClassCastException here; the catch below logs
                        // it, and no task is submitted.
                        String content = (String) msg.obj;
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 216) + content);
                        TaskExecutor.threadPool.execute(new ParseTask(this, content));
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 175) + e.getMessage());
                    }
                } else {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 238));
                }
            }
        }
    }

    public static ConcurrentHashMap getPendingKeys() {
        return pendingKeys;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Consults only the half-hour throttle in lastRequestTimes. Network state and cache expiry are
     * not checked here.
     */
    public static boolean shouldRequest(String key){
        return isRequestDue(key);
    }

    /**
     * Returns false while offline. Otherwise it returns true when the key has no cached Record, or
     * when the Record's timestamp, an expiry time, no longer looks valid.
     */
    private static boolean needsRefresh(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 184));
            return false;
        } else {
            ConfigCache cfg = ConfigCache.getInstance();
            Record entry = cfg.getEntry(key);
            if (entry == null) {
                return true;
            }
            long ts = entry.timestamp;
            // Refreshes when the expiry has passed, or when it lies more than two days ahead, for
            // example after the device clock was moved back. With now = 1,000, a timestamp of 500
            // refreshes; 2,000 does not; 1,000 + TWO_DAYS_MS + 1 does.
            return ts < System.currentTimeMillis() || ts - System.currentTimeMillis() > TWO_DAYS_MS;
        }
    }

    /**
     * Reads the deadline that markRequested stored as now plus thirty minutes.
     */
    private static boolean isRequestDue(String key) {
        Long plus = lastRequestTimes.get(key);
        // The request is due when no deadline exists, when the deadline has passed, or when it
        // lies more than thirty minutes ahead, which only happens if the clock went backwards.
        // With now = 0, deadlines of -1 and 1,800,001 are due; a deadline of 1,000 is not.
        return plus == null || plus - System.currentTimeMillis() < 0 || plus - System.currentTimeMillis() > HALF_HOUR_MS;
    }

    /**
     * Skips both needsRefresh and the throttle. The caller's list later reaches retainChangedKeys,
     * which may call removeAll on it.
     */
    public static void requestConfig(List keys){
        doRequest(keys);
    }

    /**
     * Wraps the single key in a fresh mutable list, so retainChangedKeys can remove from it
     * safely.
     */
    public static void requestConfigForKey(String key) {
        if (needsRefresh(key)) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            doRequest(keys);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 220));
        }
    }

    /**
     * Produces a JSON array with one object per key, each holding the key and its currently cached
     * value from ConfigCache. An exception stops the loop, and the array built up to that point is
     * returned.
     */
    private static String buildRequestJson(List<String> keys) {
        JSONArray req = new JSONArray();
        try {
            for(int flag = 0; flag < keys.size(); ++flag) {
                JSONObject find = new JSONObject();
                String src = keys.get(flag);
                find.put(StringDecoder2.decode(new byte[]{}, 167), src);
                find.put(StringDecoder2.decode(new byte[]{}, 154), ConfigCache.getInstance().getValue(src));
                req.put(find);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return req.toString();
    }

    /**
     * Runs a ConfigTask for the string on the shared pool and returns at once.
     */
    public static void submitTask(String str) {
        TaskExecutor.threadPool.execute(new ConfigTask(str));
    }

    /**
     * Empty or null content does nothing. Invalid JSON, or a response without its data object,
     * throws, and the catch block only logs it.
     */
    public static void parseResponse(String content, List<String> keys) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject json = new JSONObject(content);
            // Only a response code of 0 starts the throttle and processes the items. With any
            // other code the keys stay due, so the next call may try again.
            if (json.optInt(StringDecoder2.decode(new byte[]{}, 52)) == 0) {
                markRequested(keys);
                JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[]{}, 216));
                JSONArray items = data.optJSONArray(StringDecoder.decode(new byte[]{}, 192));
                handleConfigItems(items, keys);
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 78) + e.toString());
        }
    }

    private static void markRequested(List<String> keys) {
        if(keys == null || keys.size() == 0) return;
        for (int flag = 0; flag < keys.size(); ++flag) {
            String k = keys.get(flag);
            lastRequestTimes.put(k, System.currentTimeMillis() + HALF_HOUR_MS);
        }
    }

    /**
     * Does nothing when SupportChecker reports the feature disabled. A call made while another
     * request holds the flag returns without requesting, and its keys are not queued.
     */
    private static void doRequest(List<String> keys) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 2) + keys.toString());
        if (SupportChecker.isDisabled(StringDecoder2.decode(new byte[]{}, 157))) {
            return;
        }
        // only one request may run at a time
        if (requesting.compareAndSet(false, true)) {
            // The form map combines values from OaidManager, SupportChecker, DeviceUtil and
            // ContextProvider, fixed strings, a flag chosen by isInternational, and the JSON from
            // buildRequestJson.
            Map<String, String> params = new HashMap<>();
            try {
                Context context = ContextProvider.getContext();
                params.put(StringDecoder2.decode(new byte[]{}, 168), OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 7), SupportChecker.getSystemVersion());
                params.put(StringDecoder.decode(new byte[]{}, 162), SupportChecker.getRegion());
                params.put(StringDecoder2.decode(new byte[]{}, 67),
                        SupportChecker.isInternational() ? StringDecoder.decode(new byte[]{}, 92) : StringDecoder.decode(new byte[]{}, 231));
                params.put(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 182));
                params.put(StringDecoder2.decode(new byte[]{}, 1), ContextProvider.getAppId());
                params.put(StringDecoder.decode(new byte[]{}, 101), SupportChecker.getBuild());
                params.put(StringDecoder2.decode(new byte[]{}, 203), DeviceUtil.getDeviceModel());
                params.put(StringDecoder2.decode(new byte[]{}, 230), SupportChecker.getLanguage());
                params.put(StringDecoder2.decode(new byte[]{}, 92), buildRequestJson(keys));
                params.put(StringDecoder.decode(new byte[]{}, 96), ContextProvider.getAppVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 99));
                params.put(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 65));
                String url = SessionInfo.getInstance().getConfigUrl();
                Logger2.debug(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 208) + url);
                // The returned text is parsed on this same thread while the flag is still held, so
                // cache writes are queued before another request can start.
                String response = HttpHelper.post(url, params, true);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 178) + response);
                parseResponse(response, keys);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 151) + e.getMessage());
            } finally {
                // Runs after both success and failure, so a thrown exception cannot leave requests
                // blocked forever.
                requesting.set(false);
            }
        }
    }

    /**
     * Gives every record written in one response the same randomised expiry, between one and two
     * days from now. With now = 0, extraTtl falls between 86,400,000 and 172,799,999.
     */
    private static void handleConfigItems(JSONArray items, List<String> keys) throws JSONException {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 20));
        // expires one to two days from now, randomised
        long extraTtl = (System.currentTimeMillis() + 86400000) + new Random().nextInt(86400000);
        // An empty or missing item list stores a placeholder for every requested key, which
        // postpones the next refresh until the new expiry.
        if (items == null || items.length() <= 0) {
            storeKeys(keys, extraTtl);
            return;
        }
        List<String> normalizedKeys = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            String nestedKey;
            JSONObject item = items.optJSONObject(i);
            if(item == null){
                nestedKey = "";
            } else {
                nestedKey = item.optString(StringDecoder2.decode(new byte[]{}, 160));
            }
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 105) + nestedKey);
            // Items that are not objects, or that have no key, are skipped and not counted as
            // returned.
            if (!TextUtils.isEmpty(nestedKey)) {
                normalizedKeys.add(nestedKey);
                handleItem(nestedKey, item, extraTtl);
            }
        }
        // Writes placeholders for requested keys that the server did not return.
        retainChangedKeys(keys, extraTtl, normalizedKeys);
    }

    /**
     * Compares the integer read from the item against the cached integer for the key. With cached
     * 5, an item with 5 or 4 only has its expiry refreshed, and an item with 6 is stored in full.
     * With cached 0, any item is processed.
     */
    private static void handleItem(String k, JSONObject item, long extraTtl) throws JSONException {
        int newLim = 0;
        if(item == null){
            newLim = 0;
        } else {
            newLim = item.optInt(StringDecoder.decode(new byte[]{}, 235));
        }
        int oldLim = ConfigCache.getInstance().getIntValue(k);
        
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 255) + oldLim + StringDecoder2.decode(new byte[]{}, 49) + newLim);
        if (oldLim > 0 && newLim <= oldLim) {
            storeDefaultItem(item, extraTtl);
            return;
        }
        // An item that is null gets state -1 and falls through to the log branch. In practice
        // handleConfigItems passes only items that have a key.
        int state = item != null ? item.optInt(StringDecoder2.decode(new byte[]{}, 233)) : -1;
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 37) + state);
        
        if (state == STATE_OFF || state == STATE_ON) {
            storeItemWithExtras(item, extraTtl, newLim);
        } else if (state == STATE_DELETE) {
            storeNewItem(item, extraTtl);
        } else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 146));
        }
    }

    /**
     * Stores nothing unless the item has the required field. The extras come from mergeExtras and
     * can be null if merging threw.
     */
    private static void storeNewItem(JSONObject item, long ttl) {
        ArrayList<Record> entries = new ArrayList<>();
        if (item != null && item.has(StringDecoder2.decode(new byte[]{}, 175))) {
            Record v = new Record();
            v.content = item.optString(StringDecoder2.decode(new byte[]{}, 118));
            String key = v.key = item.optString(StringDecoder2.decode(new byte[]{}, 41));
            v.sequence = parseSampleRate(item);
            v.timestamp = ttl;
            v.extras = mergeExtras(key, item);
            entries.add(v);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 97));
        }
        if (!entries.isEmpty()) {
            ConfigCache.getInstance().saveAsync(entries);
        } else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 193));
        }
    }

    /**
     * Writes a Record holding only the key and expiry. The item's content and other fields are not
     * written.
     */
    private static void storeDefaultItem(JSONObject item, long ttl) {
        ArrayList<Record> entries = new ArrayList<>();
        if (item != null) {
            Record v = new Record();
            v.key = item.optString(StringDecoder2.decode(new byte[]{}, 8));
            v.timestamp = ttl;
            entries.add(v);
        }
        if (!entries.isEmpty()) {
            ConfigCache.getInstance().saveAsync(entries);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 176));
        }

    }

    /**
     * Stores the item object itself as extras. The sample argument is not read; the sequence comes
     * from parseSampleRate.
     */
    private static void storeItemWithExtras(JSONObject item, long ttl, int sample) throws JSONException {
        ArrayList<Record> entries = new ArrayList<>();
        if (item != null) {

            Record v = new Record();
            v.content = item.optString(StringDecoder2.decode(new byte[]{}, 31));
            v.key = item.optString(StringDecoder.decode(new byte[]{}, 75));
            v.sequence = parseSampleRate(item);
            v.timestamp = ttl;

            // carry the cached rules over when the item brings none of its own
            if (!item.has(StringDecoder2.decode(new byte[]{}, 218))) {
                Record cur = ConfigCache.getInstance().getEntry(v.key);
                if (cur != null) {
                    JSONObject curConfig = cur.extras;
                    if (curConfig != null && curConfig.optJSONArray(StringDecoder.decode(new byte[]{}, 123)) != null) {
                        JSONArray effRules = cur.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 95));
                        item.put(StringDecoder2.decode(new byte[]{}, 109), effRules);
                    }
                }
            }
            // When rules were carried over above, the put changed this same item, so the stored
            // extras include them.
            v.extras = item;
            entries.add(v);
        }
        if (!entries.isEmpty()) {
            ConfigCache.getInstance().saveAsync(entries);
        } else {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 85));
        }

    }

    /**
     * Uses the item's value only if it lies within 0 to 100. Values such as -1 or 150, or a
     * missing or non-numeric field, give 100.
     */
    private static int parseSampleRate(JSONObject item) {
        int sample = MAX_SAMPLE_RATE;
        try {
            int v = item.optInt(StringDecoder2.decode(new byte[]{}, 169), MAX_SAMPLE_RATE);
            if(v >= 0 && v <= MAX_SAMPLE_RATE) {
                sample = v;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 97) + e.getMessage());
        }
        return sample;
    }

    /**
     * Merges the cached Record's array into the item's array and writes the result back into the
     * item.
     */
    private static JSONObject mergeExtras(String key, JSONObject item) {
        try {
            Record record = ConfigCache.getInstance().getEntry(key);
            JSONArray remoteArray = record != null ? record.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 42)) : null;
            JSONArray localArray = item.optJSONArray(StringDecoder.decode(new byte[]{}, 147));
            item.put(StringDecoder2.decode(new byte[]{}, 141), mergeArrays(remoteArray, localArray));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 250) + e.toString());
            // After any exception, including a cached Record whose extras are null, the method
            // returns null instead of the item.
            item = null;
        }
        return item;
    }

    // replaces entries of remoteArray by the local ones with the same key; stops at the first error
    private static JSONArray mergeArrays(JSONArray remoteArray, JSONArray localArray) {
        // Edits the cached array in place, so the merge also changes the array held by the cached
        // Record's extras.
        for (int flag = 0; localArray != null && flag < localArray.length(); ++flag) {
            try {
                JSONObject local = localArray.optJSONObject(flag);
                String localKey = local.optString(StringDecoder.decode(new byte[]{}, 168));
                for (int j = 0; remoteArray != null && j < remoteArray.length(); ++j) {
                    JSONObject remote = remoteArray.optJSONObject(j);
                    String remoteKey = remote.optString(StringDecoder.decode(new byte[]{}, 142));
                    if (TextUtils.equals(localKey, remoteKey)) {
                        // Stops at the first match, so a later remote entry with the same key
                        // remains. Example: remote [a, b] and local [a] give [b, a] once the local
                        // entry is appended.
                        remoteArray.remove(j);
                        break;
                    }
                }
                // The local entry is appended when it lacks one field, or when another field's
                // string differs from a fixed value. Otherwise the matching remote entry has been
                // removed and nothing replaces it.
                if (!local.has(StringDecoder2.decode(new byte[]{}, 152)) || (local.has(StringDecoder.decode(new byte[]{}, 179)) && !TextUtils.equals(local.optString(StringDecoder.decode(new byte[]{}, 253)), StringDecoder.decode(new byte[]{}, 88)))){
                    if(remoteArray == null) remoteArray = new JSONArray();
                    remoteArray.put(local);
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 173) + e.toString());
                return remoteArray;
            }
        }
        return remoteArray;
    }

    /**
     * Acts only when the counts differ. Example: requested [a, b, c], returned [a] leaves [b, c]
     * as placeholders. The same count with different keys stores nothing, and removeAll changes
     * the caller's list.
     */
    private static void retainChangedKeys(List<String> keys, long ttl, List<String> requested) {
        try {
            if (keys.size() != requested.size()) {
                keys.removeAll(requested);
                storeKeys(keys, ttl);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 105) + e.toString());
        }

    }

    /**
     * Placeholders carry only key, sequence 100 and expiry. An empty list is still passed to
     * saveAsync. An exception, such as from an unmodifiable list, is logged.
     */
    private static void storeKeys(List<String> keys, long ttl) {
        try {
            ArrayList<Record> entries = new ArrayList<>();
            for (int flag = 0; flag < keys.size(); ++flag) {
                Record record = new Record();
                record.key = keys.get(flag);
                record.sequence = MAX_SAMPLE_RATE;
                record.timestamp = ttl;
                entries.add(record);
            }
            ConfigCache.getInstance().saveAsync(entries);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 176) + e.toString());
        }
    }

    /**
     * Runs an ItemDispatchTask for the object on the shared pool and returns at once.
     */
    public static void submitObject(JSONObject content) {
        TaskExecutor.threadPool.execute(new ItemDispatchTask(content));
    }
}
