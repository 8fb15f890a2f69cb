/*
 * Wraps one named SharedPreferences file, opened in private mode through AppContext when the
 * object is built, with typed get and put helpers. Each write opens a new editor and saves with
 * apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsStore {
    /**
     * This is public, so callers can read or edit the store directly without the helpers.
     */
    public SharedPreferences preferences;

    public PrefsStore(String name) {
        preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public void putInt(String key, int value) {
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void clear() {
        Editor editor = preferences.edit();
        // Removes every key in this file, including keys not written through these helpers.
        editor.clear();
        editor.apply();
    }

    public void putLong(String key, long value) {
        Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }
}
