package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.device.util.LogUtil;
import app.net.http.HttpFacade;
import app.net.http.HttpResponse;
import app.task.executor.ExecutorManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计事件的本地库（SQLite），按批上传到统计服务器，上传成功才删除
 */
public class EventRecordStore {
    private static final String TAG = "EventRecordStore";
    private static final String TABLE = "events";
    public static final int BATCH_SIZE = 30;
    // The stats server's address is a hidden string in the app and is not restored
    private static final String UPLOAD_URL = "";

    public static EventRecordStore instance;
    private SQLiteOpenHelper helper;
    public volatile boolean uploading = false;

    public static synchronized EventRecordStore getInstance() {
        if (instance == null) {
            instance = new EventRecordStore();
        }
        return instance;
    }

    public synchronized void initDb(Context context) {
        if (helper != null || context == null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "event_records.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecord(String name, String json) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized int countRecords() {
        if (helper == null) {
            return 0;
        }
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    // Uploads the stored events in the background, oldest first; a failed batch stays stored
    public synchronized void uploadPending() {
        if (helper == null || uploading) {
            return;
        }
        uploading = true;
        ExecutorManager.getInstance().executeImmediately(new Runnable() {
            @Override
            public void run() {
                try {
                    while (uploadBatch()) {
                    }
                } catch (Throwable e) {
                    LogUtil.logInfo(TAG, "upload failed " + e);
                } finally {
                    uploading = false;
                }
            }
        });
    }

    private boolean uploadBatch() throws Exception {
        List<Long> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        synchronized (this) {
            try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT id, name, data FROM " + TABLE + " ORDER BY id LIMIT ?", new String[]{String.valueOf(BATCH_SIZE)})) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    batch.put(new JSONObject(cursor.getString(2)));
                }
            }
        }
        if (ids.isEmpty()) {
            return false;
        }
        HttpResponse response = new HttpFacade().postString(UPLOAD_URL, batch.toString());
        if (response.getStatusCode() != 200) {
            LogUtil.logInfo(TAG, "upload of " + ids.size() + " events failed, code " + response.getStatusCode());
            return false;
        }
        synchronized (this) {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (Long id : ids) {
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
            }
        }
        return ids.size() == BATCH_SIZE;
    }
}
