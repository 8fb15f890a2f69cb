/*
 * Treats any nonzero int as set, so both 1 and -1 count as on.
 */
package app.ads.common.helper.ui;

/**
 * 开关标记的判断。
 */
public class FlagUtil {

    public static boolean isSet(int flag) {
        return flag != 0;
    }
}
