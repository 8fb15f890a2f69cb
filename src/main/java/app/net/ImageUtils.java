/*
 * Supplies shared bitmap decode options and converts dp values to pixels using the display
 * density.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class ImageUtils {

    /**
     * 图片解析参数 16bit，小于等于 API 19 时按一半尺寸解析
     */
    public static BitmapFactory.Options options;

    /**
     * Created on the first call and cached in the public field, so every later caller gets the
     * same mutable object.
     */
    public static BitmapFactory.Options getOptions() {
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= 19) {
                options.inSampleSize = 2;
            }
        }
        return options;
    }


    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5, which Math.round turns into 28 px.
        return Math.round(dp * scale);
    }
}
