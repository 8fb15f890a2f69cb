/*
 * Passes the text to Md5Hasher.md5Text and returns the digest string it gives back unchanged.
 */
package app.device.util;

import app.util.Md5Hasher;

/**
 * 字符串摘要（MD5 十六进制）
 */
public class HashUtils {

    public static String digestString(String text) {
        return Md5Hasher.md5Text(text);
    }
}
