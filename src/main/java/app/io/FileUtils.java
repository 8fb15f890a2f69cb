/*
 * Null or empty paths give false without touching the file system; deleteFile also gives false
 * when nothing was removed.
 */
package app.io;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件小工具
 */
public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
