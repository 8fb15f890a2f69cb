/*
 * Keeps the library's persisted values in one private SharedPreferences file. The file is opened
 * through ContextProvider's context on every call, so ContextProvider.init must have run first.
 * Getters fall back to an empty string or 0 when a value was never written. Writers use apply(),
 * so a new value can be read back at once while the disk write happens later.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event2.ContextProvider;

/**
 * The library's persisted values: global config, its next fetch time, the stored key-exchange
 * result, the last time of the recorded event, the account and the identifier source.
 */
public class TimeRecorder {
    private static final String PREFS = "onetrack_prefs";
    private static final String KEY_CONFIG_DATA = "config_data";
    private static final String KEY_CONFIG_TAG = "config_tag";
    private static final String KEY_NEXT_FETCH = "next_fetch_time";
    /**
     * This entry is what loadConfig and saveConfig use. It holds the key-exchange result, not the
     * global config, which lives under config_data.
     */
    private static final String KEY_SECRET = "secret_config";
    private static final String KEY_SECRET_TIME = "secret_time";
    private static final String KEY_RECORD_TIME = "record_time";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_IDENTIFIER_SOURCE = "identifier_source";

    private static SharedPreferences prefs() {
        // getContext() is null before init, which would make this call throw.
        return ContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConfigData() {
        return prefs().getString(KEY_CONFIG_DATA, "");
    }

    public static void setConfigData(String data) {
        // apply() does not report failure. By contrast, Codec stores its key with a blocking
        // commit().
        prefs().edit().putString(KEY_CONFIG_DATA, data).apply();
    }

    public static void setConfigTag(String tag) {
        prefs().edit().putString(KEY_CONFIG_TAG, tag).apply();
    }

    public static long getNextFetchTime() {
        // Returns 0 when no fetch time was ever saved.
        return prefs().getLong(KEY_NEXT_FETCH, 0L);
    }

    public static void setNextFetchTime(long time) {
        prefs().edit().putLong(KEY_NEXT_FETCH, time).apply();
    }

    /**
     * The name says config, but this reads the stored key-exchange result.
     */
    public static String loadConfig() {
        return prefs().getString(KEY_SECRET, "");
    }

    public static void saveConfig(String config) {
        prefs().edit().putString(KEY_SECRET, config).apply();
    }

    /**
     * Stores the time that goes with the key-exchange result, under its own entry.
     */
    public static void saveTime(long time) {
        prefs().edit().putLong(KEY_SECRET_TIME, time).apply();
    }

    /**
     * Overwrites the single stored time; it keeps no list of times.
     */
    public static void record(long time) {
        prefs().edit().putLong(KEY_RECORD_TIME, time).apply();
    }

    public static String getAccountId() {
        return prefs().getString(KEY_ACCOUNT_ID, "");
    }

    public static String getAccountType() {
        return prefs().getString(KEY_ACCOUNT_TYPE, "");
    }

    public static int getIdentifierSource() {
        // Returns 0 when never written. ScreenChangeListener.toIdentifier also turns any negative
        // value into 0.
        return prefs().getInt(KEY_IDENTIFIER_SOURCE, 0);
    }
}
