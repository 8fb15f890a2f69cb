/*
 * Deletes database rows older than the start of the day seven days ago, then enables ControlConfig
 * only when no events remain. The whole job holds the lock of the object returned by
 * EventStore.getDbHelper, so it is serialized with other code that synchronizes on that object.
 */
package com.xiaomi.onetrack.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.ControlConfig;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

import java.util.Calendar;

public class ExpiredEventCleanTask implements Runnable {
    public final EventStore dbHelper;

    public ExpiredEventCleanTask(EventStore dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDbHelper(dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(dbHelper).getWritableDatabase();

                //find earliest time: start of the day 7 days ago.
                Calendar calendar = Calendar.getInstance();
                // The cutoff is traced from now: day 100 at 15:30:20 becomes day 93 at 00:00:00;
                // the default lenient Calendar carries a day below 1 into the previous year, and
                // MILLISECOND is left as it was.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long earlistTime = calendar.getTimeInMillis();

                // One where clause with a single placeholder, bound to the cutoff, serves both the
                // query and the delete.
                String where = StringDecoder.decode(new byte[]{}, 191);
                String[] whereArgs = {
                        Long.toString(earlistTime)
                };
                cursor = db.query(StringDecoder.decode(new byte[]{}, 135),
                        new String[]{}, where, whereArgs, null, null,
                        StringDecoder.decode(new byte[]{}, 255));
                // The query only checks whether any rows match before the delete runs.
                if (cursor.getCount() != 0) {
                    int deleteCount = db.delete(StringDecoder.decode(new byte[]{}, 43), where, whereArgs);
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 27) + deleteCount);
                }

                // Counted after the delete, so ControlConfig is enabled only when the table has no
                // rows left.
                long eventCount = EventStore.getInstance().count();
                ControlConfig.setEnabled(eventCount == 0);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 69) + eventCount);
            } catch (Exception e) {
                // Failures are only logged as warnings; the finally block still closes the cursor.
                Logger2.warn(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 162) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
