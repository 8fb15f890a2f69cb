/*
 * Initialises the UMConfigure SDK once, with the app key and channel from SplashConfig. It also
 * builds event parameter maps that add ConfigManager's extraParams for any key the event does not
 * already set.
 */
package app.analytics3;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import app.common.net.ConfigManager;
import app.config.SplashConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计的初始化与公用参数：事件参数加上游戏设置的全局参数
 */
public class EventTracker {

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the SDK call, so a call that throws is not retried.
        initialized = true;
        UMConfigure.init(context, SplashConfig.getInstance().getAppKey(), SplashConfig.getInstance().getChannelId(), 1, "");
    }

    public static HashMap<String, Object> buildCommonParams(HashMap<String, String> attrs) {
        HashMap<String, Object> params = new HashMap<>();
        if (attrs != null) {
            params.putAll(attrs);
        }
        return addGlobalParams(params);
    }

    public static HashMap<String, Object> buildReportParams(HashMap<String, Object> attrs) {
        // Copies attrs into a new map, so attrs must not be null; the caller's map is not changed.
        return addGlobalParams(new HashMap<>(attrs));
    }

    private static HashMap<String, Object> addGlobalParams(HashMap<String, Object> params) {
        for (Map.Entry<String, Object> entry : ConfigManager.getInstance().extraParams.entrySet()) {
            // Event values win: attrs {a=1} and extras {a=2, b=3} give {a=1, b=3}.
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
