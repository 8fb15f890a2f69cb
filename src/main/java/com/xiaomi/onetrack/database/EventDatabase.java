/*
 * Keeps events in a local SQLite table and returns them in batches of at most 100 that are due for
 * another attempt. A lazily created singleton owns one DatabaseHelper. The insert, delete, update
 * and query methods synchronize on that helper, so their work on the shared database never
 * interleaves. Construction schedules an expired-event cleaner on the background executor, and
 * queryEventsAsync sends a callback runnable to the same executor. Callers read a batch with
 * queryEvents, then remove rows by id with deleteByIds or rewrite them with updateByIds.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.config.ControlConfig;
import com.xiaomi.onetrack.db.executor.BackgroundExecutor;
import com.xiaomi.onetrack.db.model.Event;
import com.xiaomi.onetrack.scheduler.EventQueryResult;
import com.xiaomi.onetrack.util.Logger2;

import StringTable.obfuscation.strings.codec.decoder.StringDecoder;
import StringTable.obfuscation.strings.codec.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDatabase {

    private static final String LOG_TAG = null;
    private static final int MAX_QUERY_COUNT = 100;
    private static final int MAX_PENDING_COUNT = 300;
    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final String TABLE_NAME = null;
    private static final int MAX_AGE_DAYS = 7;
    private static final int MAX_RETRY_COUNT = 4;
    private static EventDatabase instance = null;
    /**
     * The one helper behind every database call, and also the lock object for each synchronized
     * section below.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Only init calls this. The helper does not open the database file until the first
     * getReadableDatabase or getWritableDatabase call, so construction stays cheap apart from
     * queuing the cleaner.
     */
    private EventDatabase() {
        dbHelper = new DatabaseHelper(ContextProvider.getContext());
        initAsync();
    }

    /**
     * Gives code that holds an instance, such as the runnables built with `this`, access to the
     * private helper.
     */
    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Static bridge to the private insertEvent; returns the new row id, or -1 when the event is
     * rejected or the insert fails.
     */
    public static long insert(EventDatabase database, Event event) {
        return database.insertEvent(event);
    }

    /**
     * A null where-clause makes SQLiteDatabase.delete remove every row of the table. queryEvents
     * calls this while holding the helper lock, which is why it takes no lock of its own.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 143), null, null);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 246));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            init(ContextProvider.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from constructing twice.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Errors thrown by the executor here reach the constructor, unlike queryEventsAsync, which
     * catches them.
     */
    public void initAsync() {
        BackgroundExecutor.execute(new ExpiredEventsCleaner(this));
    }

    /**
     * Returns at once. Any Throwable from scheduling is logged and swallowed, so the callback may
     * never run.
     */
    public void queryEventsAsync(EventJson eventJson) {
        try {
            BackgroundExecutor.execute(new CallbackRunnable(this, eventJson));
        } catch (Throwable t) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 208) + t.getMessage());
        }
    }

    /**
     * Counts rows through DatabaseUtils.queryNumEntries; the methods below call it only when debug
     * logging is on.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder2.decode(new byte[]{}, 60));
    }

    /**
     * Runs a query first and deletes only when it matched rows, using the same selection and
     * arguments for both calls so the check and the delete cover the same rows.
     */
    public void deleteExhaustedEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    String selection = StringDecoder.decode(new byte[]{}, 141);
                    // The argument is "4", the retry count at which isReadyToRetry stops returning
                    // true.
                    String[] selectionArgs = {Long.toString(4L)};
                    cursor = writableDatabase.query(StringDecoder.decode(new byte[]{}, 136), new String[0], selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 251));
                    if (cursor.getCount() != 0) {
                        int delete = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 33), selection, selectionArgs);
                        byte[] tagBytes = {57, 74, 68, 100, 115, 116, 121, 49, 119, 97, 55, 99, 107, 102, 67, 101, 47, 53, 106, 57, 106, 119, 61, 61, 10};
                        byte[] tagCopy = new byte[25];
                        System.arraycopy(tagBytes, 0, tagCopy, 0, 25);
                        Logger2.debug(StringDecoder2.decode(tagCopy, 181), StringDecoder.decode(new byte[]{}, 168) + delete);
                    }
                    if (Logger2.debugMode) {
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 255) + getEventCount());
                    }
                    if (cursor == null) {
                        return;
                    }
                } catch (Exception e) {
                    // Failures are logged at info level and not rethrown; control continues to the
                    // single cursor close below.
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 86) + e);
                    if (cursor == null) {
                        return;
                    }
                }
                // Reached from both the normal path and a caught Exception, so the cursor is
                // closed once on either path.
                cursor.close();
            } catch (Throwable t) {
                // Errors other than Exception close the cursor here and then propagate to the
                // caller.
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        }
    }

    /**
     * Builds one where-clause holding every id and deletes in a single statement. Returns the
     * deleted row count, or 0 for a null or empty list or on any Exception.
     */
    public int deleteByIds(ArrayList<Integer> list) {
        int i = 0;
        synchronized (dbHelper) {
            if (list != null) {
                if (list.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        // Only an initial capacity guess: size times (1 + digits of the first id)
                        // plus 16. For ids [42, 7, 130] that is 3 * 3 + 16 = 25; the builder grows
                        // if longer ids follow.
                        StringBuilder sb = new StringBuilder(list.size() * (1 + Long.toString(list.get(0).intValue()).length()) + 16);
                        sb.append(StringDecoder2.decode(new byte[]{}, 207));
                        sb.append(StringDecoder2.decode(new byte[]{}, 194));
                        // The first id goes in before the loop, so the separator is written only
                        // between ids: [5, 7, 9] yields 5, sep, 7, sep, 9.
                        sb.append(list.get(0));
                        int size = list.size();
                        int index = 1;
                        while (index < size) {
                            sb.append(StringDecoder2.decode(new byte[]{}, 237));
                            sb.append(list.get(index));
                            index++;
                        }
                        sb.append(StringDecoder2.decode(new byte[]{}, 116));
                        // The ids are written into the clause as plain integer text, so no
                        // where-arguments are passed.
                        i = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 138), sb.toString(), null);
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 179) + i);
                        if (Logger2.debugMode) {
                            Logger2.debug(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 13) + getEventCount());
                        }
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 243) + e);
                        return 0;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Runs one formatted statement per id inside a single transaction. All of them commit
     * together, or none do when any statement throws before setTransactionSuccessful. Errors are
     * logged and never leave the method.
     */
    public void updateByIds(ArrayList<Integer> list) {
        synchronized (dbHelper) {
            try {
                // A null or empty list returns before any database is opened.
                if (list == null || list.size() <= 0) {
                    return;
                }
                StringDecoder2.decode(new byte[]{}, 104);
                SQLiteDatabase database = null;
                boolean failed;
                try {
                    try {
                        database = dbHelper.getWritableDatabase();
                        database.beginTransaction();
                        Iterator<Integer> it = list.iterator();
                        while (it.hasNext()) {
                            // The id is passed as an Integer so it fills the format's last
                            // argument slot after the four decoded strings.
                            database.execSQL(String.format(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 106), Integer.valueOf(it.next().intValue())));
                        }
                        // Marks the batch for commit; the commit itself happens in endTransaction
                        // below.
                        database.setTransactionSuccessful();
                        if (database == null) {
                            return;
                        }
                        failed = false;
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 185) + e.getMessage());
                        if (database == null) {
                            return;
                        }
                        failed = true;
                    }
                } catch (Throwable t) {
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception closeError) {
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 77) + closeError.getMessage());
                        }
                    }
                    throw t;
                }
                // Success and failure paths log a failed close under different messages.
                if (failed) {
                    // No setTransactionSuccessful was reached on this path, so endTransaction
                    // rolls back the statements already run.
                    try {
                        database.endTransaction();
                        database.close();
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 26) + e.getMessage());
                    }
                } else {
                    // Commits the batch. Closing the database means the helper's next
                    // getWritableDatabase call opens it again.
                    try {
                        database.endTransaction();
                        database.close();
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 240) + e.getMessage());
                    }
                }
            } catch (Throwable t) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 138) + t.getMessage());
            }
        }
    }

    /**
     * Rejects invalid events before touching the database. Writes category, action, extra,
     * timestamp and app key; type and retry count are not set here. SQLiteDatabase.insert returns
     * the new row id, or -1 on error.
     */
    private long insertEvent(Event event) {
        long insert;
        synchronized (dbHelper) {
            try {
                if (!event.isValid()) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 218) + event.getExtra());
                    return -1L;
                }
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 215), event.getCategory());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 228), event.getAction());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 47), event.getExtra());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 40), Long.valueOf(event.getTimestamp()));
                contentValues.put(StringDecoder.decode(new byte[]{}, 212), event.getAppKey());
                long rowId = writableDatabase.insert(StringDecoder.decode(new byte[]{}, 120), null, contentValues);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 35) + rowId);
                if (Logger2.debugMode) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 175) + getEventCount());
                }
                insert = rowId;
            } catch (Throwable t) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 114) + t.getMessage());
                return -1L;
            }
        }
        return insert;
    }

    // Events that have already failed four or more times are not retried.
    public boolean isReadyToRetry(long now, long lastTime, int retryCount) {
        // Zero or negative counts are due immediately.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < 4) {
            // Counts 1 to 3 wait ControlConfig.getInterval(retryCount - 1); for retryCount 2 that
            // is getInterval(1). If that interval is 60000 and now minus lastTime is 45000, the
            // result is false. Math.abs keeps the distance positive if the clock moved backwards.
            int interval = ControlConfig.getInterval(retryCount - 1);
            return Math.abs(now - lastTime) >= interval;
        }
        // Counts of 4 or more are never due.
        return false;
    }

    /**
     * Scans rows in the query's order, using each row's timestamp as the last-attempt time for
     * isReadyToRetry. Ready rows become Events until 100 are collected. Returns a result with the
     * count, the events and an end-reached flag, or null after any caught exception.
     */
    public EventQueryResult queryEvents() {
        synchronized (dbHelper) {
            Cursor query = null;
            try {
                query = this.dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 74), null, null, null, null, null, StringDecoder2.decode(new byte[]{}, 182));
                // Column positions are looked up once, before the loop, instead of once per row.
                int columnIndex = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 151));
                int columnIndex2 = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 79));
                int columnIndex3 = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 116));
                int columnIndex4 = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 23));
                int columnIndex5 = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 218));
                int columnIndex6 = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 31));
                int columnIndex7 = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 226));
                ArrayList arrayList = new ArrayList();
                // A single clock reading is taken, so every row in the batch is judged against the
                // same moment.
                long currentTimeMillis = System.currentTimeMillis();
                int count = 0;
                while (query.moveToNext()) {
                    int retryCount = query.getInt(columnIndex7);
                    long timestamp = query.getLong(columnIndex5);
                    // Rows that are not due are skipped but stay in the table for a later query.
                    if (isReadyToRetry(currentTimeMillis, timestamp, retryCount)) {
                        int type = query.getInt(columnIndex);
                        String appKey = query.getString(columnIndex6);
                        Event event = new Event();
                        event.setAppKey(appKey);
                        event.setType(type);
                        event.setCategory(query.getString(columnIndex2));
                        event.setAction(query.getString(columnIndex3));
                        event.setExtra(query.getString(columnIndex4));
                        event.setTimestamp(timestamp);
                        event.setRetryCount(retryCount);
                        arrayList.add(event);
                        count++;
                        // Stops at 100 collected events, leaving the cursor on the last row that
                        // was added.
                        if (count >= 100) {
                            break;
                        }
                    }
                }
                // Defaults to true, which is also the value returned when no event was collected.
                boolean reachedEnd = true;
                if (arrayList.size() > 0) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 107) + arrayList.size());
                    // After the break, the cursor still points at a row, so the flag becomes
                    // false. If moveToNext ran out, the cursor is after the last row and the flag
                    // stays true. For example, 150 due rows give false and 30 give true.
                    if (!query.isAfterLast()) {
                        reachedEnd = false;
                    } else {
                        byte[] tagBytes = {48, 84, 25, 118, 24, 113, 5, 106, 24, 85, 52, 90, 59, 92, 57, 75};
                        byte[] tagCopy = new byte[16];
                        System.arraycopy(tagBytes, 0, tagCopy, 0, 16);
                        Logger2.debug(StringDecoder.decode(tagCopy, 113), StringDecoder2.decode(new byte[]{}, 242));
                    }
                }
                return new EventQueryResult(count, arrayList, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 113), e);
                clearAll();
            } catch (Exception e) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 165), "", e);
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            // Reached only after one of the caught exceptions, so callers must handle a null
            // result.
            return null;
        }
    }

    /**
     * Opens the database under a decoded name at version 1. onCreate runs the decoded statement
     * once, when the file is first created.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String EVENTS_TABLE = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_CATEGORY = null;
        public static final String COLUMN_ACTION = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_APP_KEY = null;
        public static final String COLUMN_RETRY_COUNT = null;
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 166), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(StringDecoder2.decode(new byte[]{}, 253));
        }

        /**
         * Left empty; Android calls it only when the version given to the constructor is higher
         * than the stored one.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
