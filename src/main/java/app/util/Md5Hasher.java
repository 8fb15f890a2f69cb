/*
 * Computes the MD5 digest of a string's UTF-8 bytes as exactly 32 lowercase hex characters. hash
 * and md5 are plain aliases of md5Text, and a null text throws at getBytes.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出小写十六进制
 */
public class Md5Hasher {

    public static String md5Text(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first. Masking with 0xf drops the sign
                // extension, so byte -1 (0xff) becomes "ff" and byte 10 becomes "0a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return md5Text(text);
    }

    public static String md5(String text) {
        return md5Text(text);
    }
}
