/*
 * Deletes stored event rows that match a selection bound to a cutoff timestamp of midnight seven
 * days ago. It locks on the helper from EventDatabase.getHelper, so it never interleaves with
 * other blocks synchronized on that object. It counts matching rows first and deletes only when
 * there are some, then logs the remaining event count when debug logging is on. Any exception is
 * logged and swallowed, and the cursor is closed in finally.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import obfuscator.strings.codec.runtime.decoder.StringDecoder;
import obfuscator.strings.codec.runtime.decoder.StringDecoder2;

import java.util.Calendar;

public class ExpiredEventsCleaner implements Runnable {
    /**
     * Supplies the SQLite helper used for locking and writing, and the event count logged at the
     * end.
     */
    public final EventDatabase dbHelper;

    public ExpiredEventsCleaner(EventDatabase eventDatabase) {
        this.dbHelper = eventDatabase;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(this.dbHelper).getWritableDatabase();
                // cutoff: midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Subtracting 7 from DAY_OF_YEAR relies on Calendar's lenient default to roll back
                // into the previous year. For example, day 3 becomes day -4, which normalizes to a
                // date in late December.
                instance.set(Calendar.DAY_OF_YEAR, instance.get(Calendar.DAY_OF_YEAR) - 7);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                // The same single argument is bound in both the query and the delete, so both
                // statements select identical rows.
                long timeInMillis = instance.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 227);
                String[] selectionArgs = new String[]{Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StringDecoder2.decode(new byte[]{}, 119), new String[0], selection, selectionArgs, (String) null, (String) null, StringDecoder.decode(new byte[]{}, 87));
                // Only the cursor's row count is read, to skip the delete when nothing matches.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 136), selection, selectionArgs);
                    Logger2.debug(StringDecoder.decode(new byte[]{-12, -112, -35, -78, -36, -75, -63, -82, -36, -111, -16, -98, -1, -104, -3, -113}, 181), StringDecoder2.decode(new byte[]{}, 123) + delete);
                }
                // getEventCount is called only when debug logging is on, avoiding the extra lookup
                // otherwise.
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 47) + this.dbHelper.getEventCount());
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 239) + e);
            } finally {
                // The cursor stays null if getWritableDatabase or query threw, hence the check
                // before closing.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
