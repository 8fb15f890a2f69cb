/*
 * Buffers event records in one file per calendar day under the app's files directory, and later
 * hands them to a callback. Each record wraps an id and a JSON string in a JSONObject, is
 * encrypted by EventStore, encoded to text by Codec and appended as one line; readRecords reverses
 * these steps for today's file. dispatchPending queues a FileEventDispatchTask, which reads,
 * forwards and clears the records and then resets the uploading flag. The static flags writable
 * and uploading gate dispatch through isAvailable, and the file methods that share dateFormat lock
 * on the class.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.util.HexCodec;
import com.xiaomi.onetrack.util.Logger2;
import app.util.TaskExecutor;

import stringguard.runtime.core.text.decoder.StringDecoder;
import stringguard.runtime.core.text.decoder.StringDecoder2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * EventFileStore
 * 存文件
 */
public class EventFileStore {

    public static final long STATE_IDLE = 0L;

    public static final long STATE_ACTIVE = 1L;

    public static final long STATE_PAUSED = 2L;

    /**
     * Format pattern that takes the formatted date as its single argument; appendRecord,
     * clearRecords and readRecords all build today's file name with it, so they resolve the same
     * daily file.
     */
    private static String FILE_NAME_PATTERN = StringDecoder.decode(new byte[]{}, 104);
    /**
     * SimpleDateFormat is not thread-safe; every use shown is inside a static synchronized method,
     * so the class lock serializes access to it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 210));
    /**
     * 是否启用
     */
    private static boolean enabled = false;
    /**
     * 是否可写
     */
    // 默认可以暂存eventJson
    private static volatile boolean writable = true;
    /**
     * 是否上传中
     */
    private static volatile boolean uploading = false;
    private static final String FILE_PREFIX = StringDecoder.decode(new byte[]{}, 194);
    private static final String FILE_SUFFIX = StringDecoder.decode(new byte[]{}, 69);
    public static final String DIR_NAME = StringDecoder.decode(new byte[]{}, 26);
    public static final String MARKER_NAME = StringDecoder.decode(new byte[]{}, 231);

    /**
     * 是否可用
     *
     * @return 结果
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 保存记录
     *
     * @param json json
     */
    public static void saveRecord(String eventId, String json) {
        // Writes on the caller's thread; enqueueRecord is the variant that hands the write to the
        // thread pool.
        appendRecord(eventId,json);
    }

    /**
     * Appends a record to the end of today's log file.
     * Get event id and event json, encrypt event and append to the end of file.
     */
    private synchronized static void appendRecord(String eventId, String json) {
        // The date is formatted in the default time zone, so records written after local midnight
        // go into a new file.
        String today = dateFormat.format(new Date());
        String filename = String.format(FILE_NAME_PATTERN, today);
        File eventFile = new File(getStorageDir(), filename);

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Create the file if it does not exists.
            if (!eventFile.exists()) {
                if (eventFile.getParentFile().exists()) {
                    eventFile.createNewFile();
                } else {
                    File parentPath = new File(eventFile.getParentFile().getAbsolutePath());
                    parentPath.mkdirs();
                    eventFile.createNewFile();
                }
            }

            // FileEventDispatchTask reads these two fields back with optString, so its keys must
            // match the keys used here.
            JSONObject recordJson = new JSONObject();
            recordJson.put(StringDecoder.decode(new byte[]{}, 152), eventId);
            recordJson.put(StringDecoder.decode(new byte[]{}, 235), json);
            // Codec turns the encrypted bytes into text so that each record fills one line;
            // readRecords splits on readLine, which relies on the encoded form having no line
            // breaks.
            byte[] encryptRecord = EventStore.encrypt(recordJson.toString());

            // Append the encryptRecord json to the file.
            fileWriter = new FileWriter(eventFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Codec.encode(encryptRecord));
            bufferedWriter.newLine();
            // Set after a successful write, so isAvailable allows dispatch again after
            // clearRecords has turned writable off.
            writable = true;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 173) + e.toString());
            e.printStackTrace();
        }finally {
            // Closing the BufferedWriter flushes the pending line; the second close on the
            // FileWriter has no further effect.
            HexCodec.closeQuietly(bufferedWriter);
            HexCodec.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns its argument unchanged; dispatchPending sets the flag to true and
     * FileEventDispatchTask sets it back to false.
     */
    public static boolean setUploading(boolean isUploading) {
        uploading = isUploading;
        return isUploading;
    }

    private static String getStorageDir() {
        return ContextProvider.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 237);
    }

    /**
     * 设置是否启用
     *
     * @param isEnabled 是否启用
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * 是否第一次运行
     *
     * @return 标记文件不存在时为 true
     */
    public static boolean isFirstRun() {
        // dispatchPending only starts a dispatch while this marker file is absent.
        File marker = new File(ContextProvider.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 124));
        return !marker.exists();
    }

    /**
     * True only when no dispatch is in flight and the writable flag is set.
     */
    public static boolean isAvailable() {
        return (!uploading && writable);
    }


    /**
     * Returns at once; the write runs later on the shared thread pool.
     */
    public static void enqueueRecord(final String id, final String json) {
        TaskExecutor.threadPool.execute(new RecordSaveTask(id, json));
    }

    /**
     * Dispatches the pending records to the given callback on a background thread, if no dispatch
     * is running, records may be written and the marker file is absent.
     *
     * @param eventDispatcher the callback that receives each record
     */
    public synchronized static void dispatchPending(EventCallback eventDispatcher) {
        // uploading is set under the class lock before the task is queued, so a second call
        // returns here until the task calls setUploading(false).
        if (!isAvailable()) return;
        if (eventDispatcher == null) return;

        if (EventFileStore.isFirstRun()) {
            uploading = true;
            TaskExecutor.threadPool.execute(new FileEventDispatchTask(eventDispatcher));
        }
    }

    /**
     * Creates one of the two marker files and deletes the other.
     */
    public static void setMarker(boolean isFirstRun) {
        // The two marker files are kept mutually exclusive: creating one deletes the other.
        File markerFile = new File(ContextProvider.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 247));
        File notMarkerFile = new File(ContextProvider.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 45));
        try {
            if (isFirstRun) {
                markerFile.createNewFile();
                if (notMarkerFile.exists()) {
                    notMarkerFile.delete();
                }
            } else {
                notMarkerFile.createNewFile();
                if (markerFile.exists()) {
                    markerFile.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 121) + isFirstRun + StringDecoder2.decode(new byte[]{}, 233), e);
        }
    }

    /**
     * 清空记录
     *
     * @param clearToday 是否清空今天的事件
     */
    public synchronized static void clearRecords(boolean clearToday) {
        try {
            File sdkstoragedir = new File(getStorageDir());
            // With no storage directory there is nothing to dispatch, so writable is cleared and
            // isAvailable blocks dispatch.
            if (!sdkstoragedir.exists() || !sdkstoragedir.isDirectory()) {
                writable = false;
                return;
            }

            // When clearToday is false, only older daily files are deleted and the name comparison
            // ignores case; subdirectories are never deleted.
            String today = dateFormat.format(new Date());
            String todayFileName = String.format(FILE_NAME_PATTERN, today);

            File[] logFiles = sdkstoragedir.listFiles();
            for (int i = 0; i < logFiles.length; i++) {
                if (logFiles[i].isFile()) {
                    if (clearToday) {
                        logFiles[i].delete();
                    } else if (!logFiles[i].getName().equalsIgnoreCase(todayFileName)) {
                        logFiles[i].delete();
                    }
                }
            }
            // The directory is listed again after deleting, and writable is cleared only if it is
            // now empty.
            File[] flist2 = sdkstoragedir.listFiles();
            if (flist2.length == 0) {
                writable = false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 116) + e.toString());
            e.printStackTrace();
        }
    }

    public synchronized static List<JSONObject> readRecords() {
        String today = dateFormat.format(new Date());
        String filename = String.format(FILE_NAME_PATTERN, today);
        File eventFile = new File(getStorageDir(), filename);

        // Returns null when no file exists for today, which differs from an empty list;
        // FileEventDispatchTask handles both.
        if (!eventFile.exists()) return null;

        List<JSONObject> records = new ArrayList<JSONObject>();

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        // Read json from the log file line by line.
        try {
            fileReader = new FileReader(eventFile);
            bufferedReader = new BufferedReader(fileReader);

            String encryptedRecord = null;
            // A line that fails to decode, decrypt or parse ends the loop through the catch;
            // records read before it are still returned.
            while ((encryptedRecord = bufferedReader.readLine()) != null) {
                String record = EventStore.decrypt(Codec.decode(encryptedRecord));
                records.add(new JSONObject(record));
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 93) + e.toString());
            e.printStackTrace();
        } finally {
            HexCodec.closeQuietly(bufferedReader);
            HexCodec.closeQuietly(fileReader);
        }

        // Keep only the latest 100 records.
        if (records.size() > 100) {
            records = records.subList(records.size() - 100, records.size());
        }

        // Set the flag that indicates we have data file to dispatch.
        if (records.size() > 0) writable = true;

        return records;
    }
}
