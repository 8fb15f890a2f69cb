/*
 * Resolves folders under the app's internal and external files storage. Each call creates the
 * folder if it is missing, then returns its absolute path.
 */
package app.util;

import android.content.Context;

import java.io.File;

import strings.codec.StringDecoder2;

public final class DirUtils {
    public static String getSubDir(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // Only the first call creates the folder; later calls just return the existing path.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getExternalDir(Context context) {
        String path = context.getExternalFilesDir(null).getAbsolutePath();
        File file = new File(path, StringDecoder2.decode(new byte[]{}, 31));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
