/*
 * Opens the local SQLite database at schema version 1 through Android's SQLiteOpenHelper. On the
 * first open it creates its table with one SQL statement and logs that step; an upgrade makes no
 * changes.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_TIME = null;
    public static final String TABLE_CONFIG = null;
    public static final String TABLE_EVENTS = null;
    public static final String TABLE_PENDING = null;
    public static final String TABLE_SESSIONS = null;
    public static final String TABLE_STATS = null;
    private static final String TAG = null;
    /**
     * Handed to the superclass. Raising it makes Android call onUpgrade, which leaves the existing
     * schema as it is.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, StringDecoder2.decode(new byte[0], 62), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(StringDecoder2.decode(new byte[0], 216));
        Log.d(StringDecoder.decode(new byte[0], 158), StringDecoder2.decode(new byte[0], 5));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }
}
