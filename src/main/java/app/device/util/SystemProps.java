/*
 * Reads application meta-data entries as strings, divides with fixed rounding, and hides system
 * bars when SplashConfig asks for it.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.config.SplashConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 读取应用 meta-data 中的配置值，以及屏幕比例等小工具
 */
public class SystemProps {

    /**
     * Any meta-data type comes back as text (an integer 5 gives "5"); a missing key, a missing
     * bundle or an unresolved package each give an empty string.
     */
    public static String get(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Same lookup as get, as is getScaleType below.
     */
    public static String getString(Context context, String key) {
        return get(context, key);
    }

    public static String getScaleType(Context context, String key) {
        return get(context, key);
    }

    // a / b rounded half-up to the given number of decimals
    public static double computeRatio(int a, int b, int scale) {
        // Example: 1920, 1080 and scale 2 give 1.7777… rounded to 1.78; a b of 0 makes divide
        // throw ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    // hides the system bars of a config-driven page when the local config asks for it
    public static void register(Activity activity) {
        if (SplashConfig.getInstance().isHideStatusBar()) {
            SplashConfig.getInstance().applyStatusBarFlags(activity);
        }
    }
}
