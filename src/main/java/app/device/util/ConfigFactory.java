package app.device.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸：create 给出 (宽, 高) 像素
 */
public class ConfigFactory {

    private final DisplayMetrics metrics;

    private ConfigFactory(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ConfigFactory from(Context context) {
        return new ConfigFactory(context);
    }

    public static IntPair create(Context context) {
        ConfigFactory factory = from(context);
        return new IntPair(factory.getScreenWidth(), factory.getScreenHeight());
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
