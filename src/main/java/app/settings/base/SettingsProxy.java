/*
 * A registry singleton that wraps a ConfigStore opened with the SDK context when the instance is
 * built; each read passes to the store.
 */
package app.settings.base;

import app.core.registry.SingletonRegistry;
import app.device.util.ConfigStore;
import app.stats.report.SdkManager;

public class SettingsProxy extends SingletonRegistry {

    public ConfigStore store = null;

    public SettingsProxy() {
        store = ConfigStore.getInstance(SdkManager.sharedInstance().getContext());
    }

    public static SettingsProxy current() {
        return getInstance(SettingsProxy.class);
    }

    // Every read falls back to an empty string while the store is unavailable.
    public String readSetting(String key) {
        return store == null ? "" : store.getValue(key);
    }

    public String readSettingOr(String key, String def) {
        // When the store is null, the result is "", not def.
        return store == null ? "" : store.getSectionValue(key,def);
    }

    public String readSettingFlag(String key, boolean def) {

        return store == null ? "" : store.lookupValue(key,def);
    }
}
