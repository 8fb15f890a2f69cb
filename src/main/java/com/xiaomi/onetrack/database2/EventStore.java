/*
 * Stores analytics events in a local SQLite table and returns them in size-limited batches.
 * Callers queue an event through add, which posts an EventSaveTask to a background handler, and
 * insert (reachable from outside through insertEvent) does the write. insert encrypts the event's
 * JSON data with AES under a hex key from Codec and writes it beside app id, package, event name,
 * priority and insertion time. fetchBatch reads rows in the query's order, decrypts them and stops
 * after roughly 300 KB of text, and deleteByIds removes rows by id. Inserts and deletes lock the
 * shared dbHelper, and each one updates ControlConfig's enabled flag.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.ControlConfig;
import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TimeRecorder;

import strings.protect.runtime.text.decoder.StringDecoder;
import strings.protect.runtime.text.decoder.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final boolean DEBUG = false;

    private static final String TAG = StringDecoder2.decode(new byte[] {}, 17);

    private static final String TABLE_NAME = StringDecoder2.decode(new byte[] {}, 160);

    private static final int RETENTION_DAYS = 7;

    /**
     * Soft cap for one batch, counted as characters of decrypted text, not bytes. The row that
     * crosses it is still included, so a batch can run past it by one row.
     */
    private static final int MAX_BATCH_BYTES = 300 * 1024;

    /**
     * Upper bound on an event's ciphertext length. insert drops any event whose encrypted data is
     * longer and does not store it.
     */
    private static final int MAX_BLOB_BYTES = 200 * 1024;

    private static final int MAX_CACHE_SECONDS = 300;

    /**
     * Lazily created singleton. init builds it under the class lock with a second null check.
     */
    private static EventStore instance = null;

    private static BroadcastReceiver receiver = new EventRouter();

    private DatabaseHelper dbHelper;

    /**
     * Registers the one shared EventRouter for two actions on the given context. The filter
     * matches only those two actions.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[] {}, 96));
        intentFilter.addAction(StringDecoder.decode(new byte[] {}, 160));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Opens the event database at a fixed version 1. onCreate runs one schema statement, and
     * onUpgrade is empty, so raising the version would leave the existing table as it is.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        private static final String SCHEMA = null;

        public static final String COLUMN_ID = null;

        public static final String COLUMN_DATA = null;

        public static final String COLUMN_PACKAGE = null;

        public static final String COLUMN_PRIORITY = null;

        public static final String COLUMN_LEVEL = null;

        public static final String COLUMN_TIME = null;

        public static final String COLUMN_APP_ID = null;

        public static final String COLUMN_EVENT_NAME = null;

        public static final String COLUMN_TAG = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[] {}, 245), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder2.decode(new byte[] {}, 112));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * These static accessors let outside tasks reach the private helper and the private insert
     * method.
     */
    public static DatabaseHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    public static void insertEvent(EventStore store, EventJson eventJson) {
        store.insert(eventJson);
    }

    /**
     * If init was never called, this uses ContextProvider's application context. This path also
     * registers the receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(ContextProvider.getApplicationContext());
        }
        return instance;
    }

    /**
     * The helper is built on ContextProvider.getContext(), not on the context passed to init. Each
     * new store posts one ExpiredEventCleanTask right away.
     */
    private EventStore() {
        dbHelper = new DatabaseHelper(ContextProvider.getContext());
        scheduleInit();
    }

    public void scheduleInit() {
        SimpleBackgroundHandler.post(new ExpiredEventCleanTask(this));
    }

    /**
     * Counts rows with a COUNT query on a readable database. insert and deleteByIds both call it.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                StringDecoder2.decode(new byte[] {}, 136));
    }

    /**
     * Deletes every row, since the where clause is null. Exceptions are printed and not thrown, so
     * the caller in fetchBatch goes on to return null.
     */
    private void clear() {
        try {
            dbHelper.getWritableDatabase().delete(
                    StringDecoder2.decode(new byte[] {}, 222), null, null);
            Logger2.d(StringDecoder.decode(new byte[] {}, 197),
                            StringDecoder2.decode(new byte[] {}, 183));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks dbHelper, the same lock deleteByIds takes, so an insert and a delete never overlap.
     */
    private void insert(final EventJson eventJson) {
        synchronized (dbHelper) {
            // An invalid event is logged by name and dropped before the database is opened.
            if (!eventJson.isValid()) {
                Logger2.warn(StringDecoder.decode(new byte[] {}, 132),
                        StringDecoder2.decode(new byte[] {}, 217) + eventJson.getEventName());
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[] {}, 36), eventJson.getAppId());
            values.put(StringDecoder2.decode(new byte[] {}, 219), eventJson.getPackageName());
            values.put(StringDecoder.decode(new byte[] {}, 156), eventJson.getEventName());
            values.put(StringDecoder2.decode(new byte[] {}, 188), eventJson.getPriority());
            // The stored time is the moment of insertion, not any time carried by the event.
            values.put(StringDecoder.decode(new byte[] {}, 136), System.currentTimeMillis());
            byte[] encrypted = encrypt(eventJson.getData().toString());

            // Longer than 204800 bytes of ciphertext: the event is logged as an error and not
            // stored.
            if (encrypted.length > MAX_BLOB_BYTES) {
                Logger2.e(StringDecoder.decode(new byte[] {}, 186),
                        StringDecoder.decode(new byte[] {}, 99));
                return;
            }

            values.put(StringDecoder2.decode(new byte[] {}, 194), encrypted);
            // insert returns the new row id, or -1 on failure. The steps after it run only on
            // success.
            long result = db.insert(StringDecoder2.decode(new byte[] {}, 20),
                    null, values);
            Logger2.d(StringDecoder2.decode(new byte[] {}, 253),
                    StringDecoder2.decode(new byte[] {}, 180)
                            + result);
            if (result != -1) {
                // The extra row count is computed only when debug logging is on, so normal runs
                // skip that query.
                if (Logger2.debugEnabled) {
                    Logger2.d(StringDecoder.decode(new byte[] {}, 220),
                            StringDecoder.decode(new byte[] {}, 122)
                                    + count());
                }
                long nowTime = System.currentTimeMillis();
                // For one specific event name, the insertion time is also passed to TimeRecorder.
                if (StringDecoder.decode(new byte[] {}, 183).equals(eventJson.getEventName())) {
                    TimeRecorder.record(nowTime);
                }
                // Any stored event switches the control flag off. deleteByIds switches it back on
                // only when the table becomes empty.
                ControlConfig.setEnabled(false);
            }
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        // This runs on every init call, not only the first, so the shared receiver is registered
        // again each time.
        registerReceiver(context);
    }

    /**
     * Returns right away. The write happens later on the background handler, and the store's lock
     * covers only the post call.
     */
    public synchronized void add(final EventJson eventJson) {
        SimpleBackgroundHandler.post(new EventSaveTask(this, eventJson));
    }

    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            // A null or empty list returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Long eachLength = ids.get(0);
                // Capacity guess: the digit count of the first id plus one separator, times the
                // number of ids, plus 16 for the clause text. For example, three ids with first id
                // 1234 give (4+1)*3+16 = 31. It only presizes the builder.
                int id_length_estimate = (Long.toString(eachLength).length() + 1) * ids.size() + 16;
                StringBuilder builder = new StringBuilder(id_length_estimate);
                // The where clause is two prefix pieces, then the ids joined by a separator, then
                // a closing piece. The ids go straight into the text as numbers, not as bound
                // arguments.
                builder.append(StringDecoder.decode(new byte[] {}, 19));
                builder.append(StringDecoder.decode(new byte[] {}, 115));
                builder.append(ids.get(0));
                int length = ids.size();
                for (int i = 1; i < length; i++) {
                    builder.append(StringDecoder.decode(new byte[] {}, 195));
                    builder.append(ids.get(i));
                }
                builder.append(StringDecoder2.decode(new byte[] {}, 32));
                int deleted = db.delete(StringDecoder.decode(new byte[] {}, 14),
                        builder.toString(), null);
                Logger2.d(StringDecoder.decode(new byte[] {}, 184),
                        StringDecoder2.decode(new byte[] {}, 21) + deleted);
                // The remaining count is read through getInstance(). It sets the control flag to
                // true only when no rows are left.
                long countLeft = getInstance().count();
                ControlConfig.setEnabled(countLeft == 0);
                Logger2.d(StringDecoder2.decode(new byte[] {}, 51),
                        StringDecoder2.decode(new byte[] {}, 133) + countLeft);
                return deleted;
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[] {}, 180),
                        StringDecoder2.decode(new byte[] {}, 2) + e);
            }
            return 0;
        }
    }

    /**
     * The key is the hex string of Codec.getKey() turned into bytes with the default charset. The
     * content also uses the default charset, so decrypt must derive both the same way.
     */
    public static byte[] encrypt(String content) {
        byte[] key = DigestUtils.toHexString(Codec.getKey(), true).getBytes();
        return AesCrypto.encrypt(content.getBytes(), key);
    }

    /**
     * Mirrors encrypt with the same key derivation, then builds the string with the default
     * charset.
     */
    public static String decrypt(byte[] content) {
        byte[] key = DigestUtils.toHexString(Codec.getKey(), true).getBytes();
        byte[] decrypted = AesCrypto.decrypt(content, key);
        return new String(decrypted);
    }

    /**
     * Returns null when there are no rows, when the first row's time is greater than timeBase, or
     * on any error. A blob too big for the cursor also wipes the table.
     */
    public EventBatch fetchBatch(int timeBase) {
        Cursor cur = null;
        try {
            cur = dbHelper.getReadableDatabase().query(
                    StringDecoder2.decode(new byte[] {}, 33),
                            null, null, null, null, null, StringDecoder.decode(new byte[] {}, 153));
            int idIdx = cur.getColumnIndex(StringDecoder.decode(new byte[] {}, 20));
            int packageIdx = cur.getColumnIndex(StringDecoder2.decode(new byte[] {}, 228));
            cur.getColumnIndex(StringDecoder.decode(new byte[] {}, 59));
            cur.getColumnIndex(StringDecoder.decode(new byte[] {}, 212));
            int timeIdx = cur.getColumnIndex(StringDecoder2.decode(new byte[] {}, 28));
            int dataIdx = cur.getColumnIndex(StringDecoder.decode(new byte[] {}, 210));
            int timestampIdx = cur.getColumnIndex(StringDecoder2.decode(new byte[] {}, 33));

            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int count = 0;
            boolean first = true;
            int totalBytes = 0;
            long id;
            String data;
            int time;
            byte[] blob;

            while (cur.moveToNext()) {
                id = cur.getLong(idIdx);
                cur.getLong(timestampIdx);
                cur.getString(packageIdx);
                blob = cur.getBlob(dataIdx);
                if (blob != null) {
                    data = decrypt(blob);
                } else {
                    data = null;
                }
                // Only the first row is compared with the limit
                if (first) {
                    // If the first row's time exceeds timeBase, no batch is made. For example,
                    // timeBase 100 and a first time of 120 give null, while a first time of 100
                    // goes on.
                    time = cur.getInt(timeIdx);
                    if (time > timeBase) {
                        Logger2.d(StringDecoder.decode(new byte[] {}, 48),
                                StringDecoder2.decode(new byte[] {}, 61)
                                        + timeBase
                                        + StringDecoder2.decode(new byte[] {}, 121)
                                        + time);
                        return null;
                    }
                    first = false;
                }

                // Parsing sits outside the inner try. A row that fails to parse ends the whole
                // fetch through the outer catch, while the inner try guards only the put and the
                // id bookkeeping.
                JSONObject eventJson = new JSONObject(data);
                try {
                    events.put(eventJson);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.e(StringDecoder.decode(new byte[] {}, 188),
                            StringDecoder.decode(new byte[] {}, 175), e);
                }

                // The row that reaches 307200 characters is kept and the loop stops. For example,
                // rows of 200000 and 150000 characters give a total of 350000 after the second, so
                // both are included and the loop breaks.
                totalBytes += data.length();
                if (totalBytes < MAX_BATCH_BYTES)
                    continue;
                Logger2.d(StringDecoder.decode(new byte[] {}, 45),
                        StringDecoder.decode(new byte[] {}, 6) + totalBytes);
                break;
            }
            if (ids.size() > 0) {
                boolean needCleanUp;
                // The flag is true when the cursor ran past the last row. After a size break, the
                // cursor still sits on the last row taken, so the flag compares that row's time
                // with timeBase.
                if (cur.isAfterLast()) {
                    Logger2.d(StringDecoder2.decode(new byte[] {}, 15),
                            StringDecoder.decode(new byte[] {}, 218));
                    needCleanUp = true;
                } else {
                    time = cur.getInt(timeIdx);
                    needCleanUp = time > timeBase;
                }
                return new EventBatch(events, count, ids, needCleanUp);
            }

            return null;
        } catch (SQLiteBlobTooBigException tooBigException) {
            Logger2.e(StringDecoder2.decode(new byte[] {}, 235),
                    StringDecoder.decode(new byte[] {}, 46), tooBigException);
            clear();
        } catch (Exception cursorIndexException) {
            // Any other failure, such as a missing column index or bad JSON, is logged and gives
            // null.
            Logger2.d(StringDecoder.decode(new byte[] {}, 206), "", cursorIndexException);
        } finally {
            // The cursor is closed on every exit, including the early null return inside the loop.
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }
}
