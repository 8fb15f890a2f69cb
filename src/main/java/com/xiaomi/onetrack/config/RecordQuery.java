/*
 * Looks up a single stored config entry by key and turns its row into a Record, as a Callable so
 * the read can run on an executor. queryRecord opens the database through ConfigCache's helper,
 * resolves column positions by name, and fills at most one Record from the first matching row.
 * Ordinary exceptions are logged and reported as a null result, while other throwables are
 * rethrown; the cursor is closed on every path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQuery implements Callable {

    public final ConfigCache dbHelper;
    public final String key;

    public RecordQuery(ConfigCache dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    public Record queryRecord() throws Exception {
        Record record = null;
        Cursor cursor = null;
        try {
            String selection = StringDecoder.decode(new byte[]{}, 100);
            cursor = ConfigCache.getDbHelper(dbHelper).getWritableDatabase().query(
                    StringDecoder.decode(new byte[]{}, 151),
                    null,
                    selection,
                    new String[]{key},
                    null,
                    null,
                    null);
            // getColumnIndex returns -1 for a missing column, which makes the later getString or
            // getLong throw and sends the read into the catch.
            int keyColPos = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 215));
            int extrasColPos = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 175));
            int valColPos = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 215));
            int timestampColPos = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 144));
            // Only the first matching row is read; further matches are ignored, and no match
            // leaves record null.
            if (cursor.moveToNext()) {
                record = new Record();
                record.key = cursor.getString(keyColPos);
                String extras = cursor.getString(extrasColPos);
                // An empty or null extras column leaves extras null, which readPriority then
                // receives; malformed JSON throws and drops the whole record.
                if (!TextUtils.isEmpty(extras)) {
                    record.extras = new JSONObject(extras);
                }
                record.sequence = ConfigCache.readPriority(record.extras);
                record.content = cursor.getString(valColPos);
                record.timestamp = cursor.getLong(timestampColPos);
            }
        } catch (Exception exception) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 97), exception.getMessage());
            // A failed read yields no record, even if one was partly filled.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 82));
                }
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 227));
                }
            }
            throw throwable;
        }
        // Both branches close the cursor the same way; a close failure is only logged and the
        // record is still returned.
        if (cursor != null) {
            if (record != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 0));
                }
            } else {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 52));
                }
            }
        }
        return record;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
