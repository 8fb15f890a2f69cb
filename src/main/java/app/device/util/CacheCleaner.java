/*
 * Deletes app storage trees: the internal cache and files directories, the external cache, two
 * package-named directories and any caller-given paths. All entry points funnel into
 * deleteRecursively, which walks depth-first, logs each child, deletes files, then removes the
 * emptied directory, swallowing per-child exceptions.
 */
package app.device.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

public class CacheCleaner {

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // Runs only when the storage state equals a decoded constant; a null external cache dir is
        // tolerated downstream.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 199))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearPackageDir(Context context) {
        // A decoded prefix, the package name and a decoded suffix are joined with no separator
        // added here.
        File packageDir = new File(StringDecoder.decode(new byte[]{}, 127)
                + context.getPackageName()
                + SecondaryStringDecoder.decode(new byte[]{}, 208));
        deleteRecursively(packageDir);
    }

    public static void clearOtherPackageDir(Context context) {
        File packageDir = new File(SecondaryStringDecoder.decode(new byte[]{}, 198)
                + context.getPackageName()
                + StringDecoder.decode(new byte[]{}, 49));
        deleteRecursively(packageDir);
    }

    public static void deleteRecursively(File file) {
        // Null or missing targets return quietly.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null for an unreadable directory; children are then skipped but the
            // directory delete is still tried.
            if (children != null) {
                for (File child : children) {
                    String message = StringDecoder.decode(new byte[]{}, 118) + child.getPath();
                    Log.i(StringDecoder.decode(new byte[]{}, 142), message);
                    // The per-child try keeps one failure from stopping the remaining siblings.
                    try {
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                        } else {
                            boolean deleted = child.delete();
                            Log.i(StringDecoder.decode(new byte[]{}, 82),
                                    StringDecoder.decode(new byte[]{}, 231) + deleted);
                        }
                    } catch (Exception e) {
                        String error = SecondaryStringDecoder.decode(new byte[]{}, 72) + e.toString();
                        Log.i(StringDecoder.decode(new byte[]{}, 26), error);
                    }
                }
            }
            // Runs after the children so the directory is empty; its result is ignored.
            file.delete();
        }
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Clears app-related caches and data
     */
    public static void clearAll(Context context, String... additionalPathsToClear) {
        clearCache(context);
        clearExternalCache(context);
        clearPackageDir(context);
        clearOtherPackageDir(context);
        clearFilesDir(context);
        // With no extra paths the empty varargs loop deletes nothing more.
        for (var path : additionalPathsToClear) {
            clearPath(path);
        }

    }
}
