/*
 * Typed static get and put over one private SharedPreferences file, app_prefs, looked up through
 * SdkManager's context on every call. Each getter turns the ClassCastException raised by a key of
 * another type into the caller's default. Store is a single shared instance whose methods call the
 * static ones, so both views read and write the same data.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.stats.report.SdkManager;

/**
 * 应用级键值存储（单个 SharedPreferences 文件）。像它替代的 MMKV 一样，按另一种类型读一个键时返回默认值
 */
public class Prefs {

    private static final String FILE_NAME = "app_prefs";
    private static final Store store = new Store();

    /**
     * Needs SdkManager.sharedInstance() to already hold a context; GameApplication calls its init
     * first in attachBaseContext, before any module starts.
     */
    private static SharedPreferences prefs() {
        return SdkManager.sharedInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        try {
            return prefs().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but a get straight after it already sees the new
        // value in memory.
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        try {
            return prefs().getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return prefs().getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    // The same store as the static accessors: a value put here is read back by getString
    public static Store getMMKV() {
        return store;
    }

    public static class Store {
        public void putString(String key, String value) {
            Prefs.putString(key, value);
        }

        public String getString(String key, String def) {
            return Prefs.getString(key, def);
        }
    }
}
