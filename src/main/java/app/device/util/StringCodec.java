/*
 * Base64 with NO_WRAP, so encoded text carries no line breaks; malformed input makes decode throw
 * IllegalArgumentException.
 */
package app.device.util;

import android.util.Base64;

/**
 * 配置文件与设备标识使用的文本编码（Base64）
 */
public class StringCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
