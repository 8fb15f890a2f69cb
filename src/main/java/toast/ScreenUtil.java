/*
 * Converts a pixel width to density-independent units by dividing by the screen density and
 * rounding.
 */
package toast;

import android.app.Activity;

/**
 * 屏幕尺寸换算。
 */
public class ScreenUtil {

    /** 像素宽度换算成与密度无关的宽度（dp） */
    public static int scaleWidth(Activity activity, int widthPx) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 301 px at density 2.0 gives 150.5 + 0.5,
        // so 151.
        return (int) (widthPx / density + 0.5f);
    }
}
