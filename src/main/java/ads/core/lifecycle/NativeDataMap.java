/*
 * Parses an ad-source JSON object into a string map and exposes its "source" entry. parseData
 * merges the keys into values and returns true only when "source" is present; malformed JSON
 * returns false.
 */
package ads.core.lifecycle;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 广告源配置（JSON 对象）。主值是广告源的名字，也是各模块初始化 SDK 用的应用 id。
 */
public class NativeDataMap {
    public static final String KEY_PRIMARY = "source";

    public HashMap<String, String> values = new HashMap<String, String>();

    public boolean parseData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, object.optString(key));
            }
            // Keys from earlier calls stay in values, so a source set by an earlier parse makes a
            // later parse without one still return true.
            return values.containsKey(KEY_PRIMARY);
        } catch (Exception e) {
            return false;
        }
    }

    public String getPrimaryValue() {
        // Returns null when no source has been parsed.
        return values.get(KEY_PRIMARY);
    }
}
