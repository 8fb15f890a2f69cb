/*
 * Reads and writes SharedPreferences files chosen by name on each call, through SdkManager's
 * context, and turns JSON into flat string maps. writeMap and readMapOfMaps form a pair: the first
 * stores each JSONObject as its text under its key, the second parses every stored entry back into
 * a key-to-string map. Unlike Prefs, the typed getters let a ClassCastException from a mismatched
 * type reach the caller.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.stats.report.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按文件名读写 SharedPreferences，附 JSON 与 Map 互转
 */
public class SettingsReader {

    private static SharedPreferences prefs(String file) {
        return SdkManager.sharedInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static void record(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    /**
     * Flattens one level: each value becomes text through optString, so {"a":1,"b":{"c":2}} gives
     * a to "1" and b to the text {"c":2}; input that is not a JSON object throws JSONException to
     * the caller.
     */
    public static HashMap<String, String> parseJson(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    public static HashMap<String, String> jsonToMap(String json) throws JSONException {
        return parseJson(json);
    }

    // Replaces the file's entries with the given ones, each kept as JSON text
    public static void writeMap(String file, HashMap<String, JSONObject> map) {
        // When applied, clear() runs before the editor's puts, so the file ends up holding exactly
        // the map's keys; a null JSONObject value throws before apply, leaving the file as it was.
        SharedPreferences.Editor editor = prefs(file).edit().clear();
        for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue().toString());
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> readMapOfMaps(String file) {
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(file).getAll().entrySet()) {
            try {
                // Every stored value goes through String.valueOf, so a boolean saved by putBoolean
                // becomes "true", fails to parse, and is logged and left out of the result.
                result.put(entry.getKey(), parseJson(String.valueOf(entry.getValue())));
            } catch (JSONException e) {
                LogUtil.logDebugException("SettingsReader", entry.getKey(), e);
            }
        }
        return result;
    }
}
