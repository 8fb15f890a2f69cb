/*
 * Keeps config records in memory by string key, backed by a SQLite table reached through
 * DatabaseHelper. Writes go through saveEntries inside one transaction, either directly via
 * persistEntries or queued via saveAsync, and mark each written key dirty. Reads through getEntry
 * or findItem reload a key on the background handler when it is absent or dirty, waiting at most
 * five seconds, and then clear the flag. Typed getters read the record's content, its extras JSON,
 * or one item chosen by id from an array inside extras, and fall back to a default when a value is
 * missing or an error occurs. The nested holder class creates a single instance lazily.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.database2.SimpleBackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.core.decoder.impl.StringDecoder;
import stringprotect.runtime.core.decoder.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches config records loaded from the database.
 */
public class ConfigCache {

    private static final String INSTANCE = null;
    /**
     * Serves as the default priority, the upper bound for priorities, and the fallback result of
     * getQuota.
     */
    private static final int DEFAULT_PRIORITY = 100;

    /**
     * Holds the single ConfigCache instance.
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, which the JVM does once with thread-safe
         * class initialization, so the cache and its database helper are built lazily on the first
         * getInstance call.
         */
        private static final ConfigCache INSTANCE = new ConfigCache();

        private InstanceHolder() {
        }

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }

    private DatabaseHelper dbHelper;
    /**
     * Loaded records by key. A key is absent until a load returns a non-null record, and this
     * class only replaces entries, never removes them.
     */
    private ConcurrentHashMap<String, Record> entries = new ConcurrentHashMap<>();

    /**
     * Staleness flag per key: saveEntries sets it to true for each key it writes, load sets it to
     * false after a successful read, and readers reload any key whose flag is true.
     * ConcurrentHashMap holds no null values, so a key missing here counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();

    /**
     * Reads the context from ContextProvider at construction time, so the DatabaseHelper keeps
     * whatever it returns when getInstance is first called.
     */
    private ConfigCache() {
        Context context = ContextProvider.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * ConfigCache getInstance
     *
     * @return ConfigCache
     */
    public static ConfigCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static accessor that exposes the private helper of a given cache to code outside this class.
     */
    public static DatabaseHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    /**
     * Static bridge to the private saveEntries. The raw list is passed on unchecked, so a
     * non-Record element makes the loop throw a ClassCastException, which abandons and rolls back
     * the batch.
     */
    public static void persistEntries(ConfigCache cache, ArrayList entries) {
        cache.saveEntries(entries);
    }

    /**
     * Queues an InsertTask built from this cache and the list on the background handler and
     * returns at once, so the caller sees no result or error from the write.
     */
    public void saveAsync(ArrayList<Record> entries) {
        InsertTask task = new InsertTask(this, entries);
        SimpleBackgroundHandler.post(task);
    }

    private void saveEntries(ArrayList<Record> entries) {
        // Declared outside the try so the cleanup below can end the transaction. It stays null
        // when getWritableDatabase throws, in which case nothing else happens.
        SQLiteDatabase db = null;
        // the message logged when ending the transaction fails depends on whether the writes failed
        boolean failed = false;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // Selection clause reused for both the count and the update, each bound with the
                // record's key as its single argument.
                String where = StringDecoder2.decode(new byte[]{}, 90);
                for (Record record : entries) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 216), record.key);
                    values.put(StringDecoder2.decode(new byte[]{}, 74), record.timestamp);
                    // Optional columns are set only when present, so an update leaves the stored
                    // extras or content untouched when the record carries null.
                    if (record.extras != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 22), record.extras.toString());
                    }

                    if (record.content != null) {
                        values.put(StringDecoder2.decode(new byte[]{}, 181), record.content);
                    }

                    // Counts existing rows for the key to choose between update and insert, so a
                    // key written twice within one list is inserted once and then updated.
                    long num = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 141), where,
                            new String[]{record.key});
                    if (num > 0L) {
                        int ret =
                                db.update(StringDecoder.decode(new byte[]{}, 192), values, where,
                                        new String[]{record.key});
                        Logger2.d(StringDecoder2.decode(new byte[]{}, 17),
                                StringDecoder.decode(new byte[]{}, 85) + ret);
                    } else {
                        long ret = db.insert(StringDecoder.decode(new byte[]{}, 175), null, values);
                        Logger2.d(StringDecoder.decode(new byte[]{}, 97),
                                StringDecoder.decode(new byte[]{}, 25) + ret);
                    }
                    // Marked stale even though the transaction may still roll back later; that
                    // only causes an extra reload from the database on the next read.
                    dirty.put(record.key, true);
                }
                // Reached only when every record was written. If any step throws, the flag is
                // never set, and endTransaction below rolls back the whole batch, including
                // records already written.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.e(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 160), e);
                failed = true;
            }
        } catch (Throwable t) {
            // Only a Throwable that is not an Exception, such as an Error, reaches here, because
            // the inner catch handles every Exception. The transaction is ended, and so rolled
            // back, before the throwable is rethrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger2.e(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 151) + e);
                }
            }
            throw t;
        }
        // db is null only when opening the database failed, so there is no transaction to end.
        if (db == null) {
            return;
        }
        try {
            db.endTransaction();
        } catch (Exception e) {
            // The failed flag only selects which message is logged; the outcome is the same either
            // way.
            if (failed) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 108) + e);
            } else {
                Logger2.e(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 74) + e);
            }
        }
    }

    /**
     * refresh
     *
     * @param key key
     */
    public void refresh(String key) {
        // Runs a DeleteTask for this key on the background handler and blocks the caller until it
        // finishes, with no timeout. Any failure, including interruption, is only printed, and the
        // FutureTask result is always null.
        DeleteTask task = new DeleteTask(this, key);
        FutureTask<Record> futureTask = new FutureTask<>(task, null);
        SimpleBackgroundHandler.post(futureTask);

        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load
     *
     * @param key key
     */
    public void load(String key) {
        // Queries the record on the background handler and waits at most five seconds. On timeout,
        // failure or a null result, the cache and the dirty flag stay unchanged, so a stale or
        // missing key is retried on the next read.
        RecordQuery loadTask = new RecordQuery(this, key);
        FutureTask<Record> futureTask = new FutureTask<>(loadTask);
        SimpleBackgroundHandler.post(futureTask);
        try {
            Record res = futureTask.get(5, TimeUnit.SECONDS);
            if (res != null) {
                // The record and its clean flag are written as two separate map updates, not as
                // one atomic step.
                entries.put(key, res);
                dirty.put(key, false);
                if (Logger2.debugEnabled) {
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 165),
                            StringDecoder2.decode(new byte[]{}, 66) + key
                                    + StringDecoder2.decode(new byte[]{}, 32) + res.toString());
                }
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 62) + e.toString());
        }
    }

    /**
     * getEntry
     *
     * @param key key
     * @return Record
     */
    public Record getEntry(String key) {
        Logger2.d(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 91) + key);
        // A null or empty key returns null without touching the maps or the database.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Logger2.d(StringDecoder.decode(new byte[]{}, 216),
                StringDecoder.decode(new byte[]{}, 61) + dirty + StringDecoder.decode(new byte[]{}, 145)
                        + entries.get(key));

        try {
            // Reloads when the key was never loaded or was written since the last load. The
            // containsKey check guards the unboxing of dirty.get, which would throw on a missing
            // key.
            if (entries.get(key) == null || (dirty.containsKey(key) && dirty.get(key))) {
                load(key);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 230),
                    StringDecoder2.decode(new byte[]{}, 76) + e.getMessage());
        }
        // Read again after the possible load, so the result is null when the database had no
        // record or the load timed out.
        return entries.get(key);
    }

    /**
     * getValue
     *
     * @param key key
     * @return String
     */
    public String getValue(String key) {
        Record e = getEntry(key);
        if (e != null) {
            // content may itself be null here; the empty string is returned only when no record
            // exists.
            return e.content;
        }
        return "";
    }

    /**
     * getIntValue
     *
     * @param key key
     * @return int
     */
    public int getIntValue(String key) {
        Record e = getEntry(key);
        if (e != null) {
            if (e.extras != null) {
                // optInt yields 0 when the field is missing or not numeric, the same result as
                // when there is no record, so callers cannot tell these cases apart.
                return e.extras.optInt(StringDecoder.decode(new byte[]{}, 14));
            }
        }
        return 0;
    }

    /**
     * getJsonString
     *
     * @param key key
     * @return String
     */
    public String getJsonString(String key) {
        Record e = getEntry(key);
        if (e != null) {
            if (e.extras != null) {
                // optString returns an empty string when the field is missing, matching the
                // no-record result.
                return e.extras.optString(StringDecoder.decode(new byte[]{}, 140));
            }
        }
        return "";
    }

    /**
     * findItem
     *
     * @param key key
     * @param id id
     * @return JSONObject
     */
    private JSONObject findItem(String key, String id) {
        // Both key and id must be non-empty; otherwise null is returned before any load.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
            return null;
        }
        JSONObject res = null;
        try {
            // Same reload rule as getEntry, so item lookups see freshly written records.
            if (entries.get(key) == null || (dirty.containsKey(key) && dirty.get(key))) {
                load(key);
            }
            Record record = entries.get(key);
            if (record != null && record.extras != null) {
                JSONArray array = record.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 105));
                if (array != null) {
                    // Linear scan that returns the first element whose id field matches, so later
                    // duplicates are ignored. An element that is not a JSON object makes
                    // getJSONObject throw, which ends the scan with a null result.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        if (TextUtils.equals(id, item.optString(StringDecoder.decode(new byte[]{}, 190)))) {
                            res = item;
                            if (Logger2.debugEnabled) {
                                Logger2.d(StringDecoder.decode(new byte[]{}, 74),
                                        StringDecoder2.decode(new byte[]{}, 143)
                                                + (res != null ? res.toString() : ""));
                            }
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 248) + e.toString());
        }
        return res;
    }

    /**
     * getString
     *
     * @param key key
     * @param id id
     * @param value value
     * @param defValue defValue
     * @return String
     */
    public String getString(String key, String id, String value, String defValue) {
        // defValue is returned when no item matches or when getString throws, for example because
        // the field is absent; each case is only logged.
        String res = defValue;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                res = item.getString(value);
            } else {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 151));
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 68) + e.toString());
        }
        return res;
    }

    /**
     * getBoolean
     *
     * @param key key
     * @param id id
     * @param value value
     * @param defValue defValue
     * @return boolean
     */
    public boolean getBoolean(String key, String id, String value, boolean defValue) {
        // As in getString, a missing item or a failed getBoolean leaves defValue in place.
        boolean res = defValue;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                res = item.getBoolean(value);
            } else {
                Logger2.d(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 242));
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 212) + e.toString());
        }
        return res;
    }

    /**
     * getFlag
     *
     * @param key key
     * @param value value
     * @return boolean
     */
    public boolean getFlag(String key, String value) {
        // Unlike the item getters, this reads a top-level field of extras. has() is checked first,
        // and optBoolean then gives false when the value is not readable as a boolean.
        boolean res = false;
        try {
            Record record = getEntry(key);
            if (record != null && record.extras != null && record.extras.has(value)) {
                res = record.extras.optBoolean(value);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 152) + e.toString());
        }

        return res;
    }

    /**
     * getDouble
     *
     * @param key key
     * @param id id
     * @param value value
     * @param defValue defValue
     * @return double
     */
    public double getDouble(String key, String id, String value, double defValue) {
        // Same pattern as getString: defValue survives a missing item or a field that getDouble
        // cannot read.
        double res = defValue;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                res = item.getDouble(value);
            } else {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 3));
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 13) + e.toString());
        }
        return res;
    }

    /**
     * getLong
     *
     * @param key key
     * @param id id
     * @param value value
     * @param defValue defValue
     * @return long
     */
    public long getLong(String key, String id, String value, long defValue) {
        // Same default rule as getDouble, reading the field with getLong.
        long res = defValue;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                res = item.getLong(value);
            } else {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 231));
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 249) + e.toString());
        }
        return res;
    }

    /**
     * getInt
     *
     * @param key key
     * @param id id
     * @param value value
     * @param defValue defValue
     * @return int
     */
    public int getInt(String key, String id, String value, int defValue) {
        // Same default rule, reading the field with getInt. getQuota passes -1 here to detect a
        // missing value.
        int res = defValue;
        try {
            JSONObject item = findItem(key, id);
            if (item != null) {
                res = item.getInt(value);
            } else {
                Logger2.d(StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 194));
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 3) + e.toString());
        }
        return res;
    }

    /**
     * Reads an optional priority field, defaulting to 100 and replacing anything outside 0..100
     * with 100: 42 stays 42, while 150 or -3 become 100. A null object throws inside the try, is
     * logged, and still yields 100.
     */
    private static int parsePriority(JSONObject object) {
        int priority = DEFAULT_PRIORITY;
        try {
            priority = object.optInt(StringDecoder2.decode(new byte[]{}, 139), DEFAULT_PRIORITY);
            if (priority < 0 || priority > DEFAULT_PRIORITY) {
                priority = DEFAULT_PRIORITY;
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 194) + e.getMessage());
        }
        return priority;
    }

    /**
     * readPriority
     *
     * @param item item
     * @return priority between 0 and 100
     */
    public static int readPriority(JSONObject item) {
        return parsePriority(item);
    }

    /**
     * getQuota
     *
     * @param key key
     * @param id id
     * @return quota
     */
    public long getQuota(String key, String id) {
        // An empty key yields DEFAULT_PRIORITY, 100, rather than a quota read from the records.
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_PRIORITY;
        }

        try {
            // Loads only when the key is absent; a dirty key is refreshed later by findItem inside
            // getInt.
            if (entries.get(key) == null) {
                load(key);
            }
            if (entries.get(key) == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 4));
                return DEFAULT_PRIORITY;
            }

            // -1 marks a missing item value: when no item matches id or its field is missing, the
            // record's sequence is returned instead, and a stored -1 is treated the same way. For
            // example, an item value of 30 returns 30, and no matching item with sequence 5
            // returns 5.
            int quota = getInt(key, id, StringDecoder2.decode(new byte[]{}, 93), -1);
            // without an item value, fall back to the record's own value
            if (quota == -1) {
                Record entry = entries.get(key);
                if (entry != null) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 140),
                            StringDecoder2.decode(new byte[]{}, 179) + entry.sequence);
                    return entry.sequence;
                }
            }

            Logger2.d(StringDecoder.decode(new byte[]{56, 90, 55, 119, 108, 118, 43, 89, 51, 76, 55, 122, 107, 118,
                    121, 100, 43, 112, 47, 116, 10}, 178), StringDecoder.decode(new byte[]{}, 195) + quota);
            return quota;
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 146) + e.toString());
        }

        // Reached only when an exception escaped the steps above, in which case the result is 100.
        Logger2.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 4));
        return DEFAULT_PRIORITY;
    }
}
