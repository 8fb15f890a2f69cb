/*
 * Checks whether a file path points to an image whose MIME type appears in supportedMimeTypes.
 */
package app.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageFiles {

    public static final String[] supportedMimeTypes = {};

    public static boolean isSupportedImage(final String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header to fill outMimeType, without allocating a
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        for (final String s : ImageFiles.supportedMimeTypes) {
            if (TextUtils.equals(options.outMimeType, s)) {
                return true;
            }
        }
        return false;
    }
}
