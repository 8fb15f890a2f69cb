/*
 * Reads and writes long values in SharedPreferences taken from the app context, picking the file
 * from an optional PrefsFile argument and choosing the write mode by the calling thread.
 */
package app.storage;

import android.content.SharedPreferences;
import android.os.Looper;

import app.util.AppContext;

public class PrefsHelper {

    public static enum PrefsFile {
        DEFAULT("", false);

        public final String name;
        public boolean multiProcess;

        private PrefsFile(String str, boolean z) {
            this.name = str;
            this.multiProcess = z;
        }
    }


    public static SharedPreferences getPreferences(PrefsFile prefsFile) {
        // 4 is Context.MODE_MULTI_PROCESS, 0 is Context.MODE_PRIVATE
        return AppContext.getContext().getSharedPreferences(prefsFile.name, prefsFile.multiProcess ? 4 : 0);
    }

    /**
     * Only the first element is used; extra arguments are ignored, and an empty varargs call falls
     * back to DEFAULT.
     */
    public static SharedPreferences getPreferencesOrDefault(PrefsFile[] prefsFileArr) {
        return getPreferences(prefsFileArr.length == 0 ? PrefsFile.DEFAULT : prefsFileArr[0]);
    }

    public static long getLong(String key, PrefsFile... prefsFileArr) {
        // Returns 0 when the key has never been written.
        return getPreferencesOrDefault(prefsFileArr).getLong(key, 0L);
    }

    public static void putLong(String key, long value, PrefsFile... prefsFileArr) {
        SharedPreferences.Editor editor = getPreferencesOrDefault(prefsFileArr).edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    // Writes asynchronously on the main thread, synchronously elsewhere
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // apply queues the disk write so the UI thread is not blocked; commit on other threads
            // returns only after the write finishes.
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
