package app.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用设置：清单 application 的 meta-data（名称 → 值）
 */
public class ConfigStore {

    private static ConfigStore instance;
    private final Bundle values;

    private ConfigStore(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logDebugException("ConfigStore", context.getPackageName(), e);
        }
        values = metaData != null ? metaData : new Bundle();
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String getValue(String key) {
        return getSectionValue(key, "");
    }

    public String getSectionValue(String key, String def) {
        Object value = values.get(key);
        return value != null ? String.valueOf(value) : def;
    }

    public String lookupValue(String key, boolean def) {
        return getSectionValue(key, String.valueOf(def));
    }
}
