/*
 * Blurs a bitmap by shrinking it to an eighth of each side and scaling it back up with filtering.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * 模糊图片：缩小后再放大
 */
public class BitmapBlur {
    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Math.max keeps each side at least 1 pixel, so a 5-pixel-wide source shrinks to 1 rather
        // than 0.
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
