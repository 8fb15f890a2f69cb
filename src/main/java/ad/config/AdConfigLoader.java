/*
 * Turns a flat JSON object into a string map, and keeps a flag that loadConfig sets.
 */
package ad.config;

import app.device.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 广告键（JSON 对象）的解析，以及启动时的广告配置。
 */
public class AdConfigLoader {
    public static boolean loaded;

    /** 广告源的配置由游戏经 SdkFacade.verifyAndRecord 送来，启动时只记下已就绪 */
    public static void loadConfig() {
        loaded = true;
    }

    /**
     * Null input gives an empty map, and malformed JSON is logged and also gives an empty map.
     * Values go through optString, so {"a":1,"b":{"c":2}} yields a="1" and b as the text {"c":2}.
     */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            LogUtil.logDebug("AdConfigLoader", "not a json key: " + json);
        }
        return map;
    }
}
