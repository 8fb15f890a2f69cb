/*
 * Computes message digests of bytes or strings and renders them as hex. Three private getters
 * supply decoded algorithm names to getMessageDigest, which makes a new MessageDigest per call.
 * The string variants first encode text through getBytesWithCharset, and the Hex variants pass the
 * digest to toHexString. digestBytesHexFormatted, used by hashTextHex, instead formats the digest
 * through BigInteger and String.format.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final char[] lowerHexDigits;

    private static final char[] upperHexDigits;

    private static final String charsetName;

    static {

        lowerHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        charsetName = StringDecoder.decode(new byte[]{}, 236);
        upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length;
     * byte 0xA5 gives (0xA5 & 240) >>> 4 = 10 and 0xA5 & 15 = 5, i.e. "a5" with the lowercase
     * table.
     */
    private static char[] encodeHex(byte[] data, char[] digits) {
        int length = data.length;
        char[] out = new char[(length << 1)];
        int j = 0;
        for (int i = 0; i < length; i++) {
            int next = j + 1;
            out[j] = digits[(data[i] & 240) >>> 4];
            j = next + 1;
            out[next] = digits[data[i] & 15];
        }
        return out;
    }

    public static byte[] digestBytes(byte[] data) {
        return getDigestInstance().digest(data);
    }

    public static byte[] digestBytesAlt(byte[] data) {
        return getAltDigestInstance().digest(data);
    }

    /**
     * Returns null both for null text and for a charset name the runtime does not support, so the
     * digest calls receive null in either case.
     */
    private static byte[] getBytesWithCharset(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] digestString(String text) {
        return digestBytes(getBytesWithCharset(text, StringDecoder.decode(new byte[]{}, 190)));
    }

    public static byte[] digestStringAlt(String text) {
        return getDefaultMessageDigest().digest(getBytesWithCharset(text, StringDecoder.decode(new byte[]{}, 252)));
    }

    public static byte[] digestStringDefault(String text) {
        return digestBytesAlt(getBytesWithCharset(text, StringDecoder2.decode(new byte[]{}, 177)));
    }

    public static String hashTextHex(String text) {
        // Null or empty text short-circuits to an empty string; otherwise the bytes use the
        // platform default charset.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return digestBytesHexFormatted(text.getBytes());
    }

    public static String digestBytesHex(byte[] data) {
        return toHexString(digestBytes(data), true);
    }

    public static String digestBytesHexAlt(byte[] data) {
        return toHexString(digestBytesAlt(data), true);
    }

    public static String digestBytesHexFormatted(byte[] data) {
        String format = "";
        if (data != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 56));
                instance.update(data);
                // BigInteger with signum 1 reads the digest as an unsigned number, so a leading
                // 0xFF byte is not treated as negative before formatting.
                format = String.format(StringDecoder2.decode(new byte[]{}, 61), new BigInteger(1, instance.digest()));
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 95),
                        StringDecoder2.decode(new byte[]{}, 10) + e);
            }
        }
        // Stays empty when data is null or the digest fails, since the error is only logged.
        return format.toLowerCase();
    }

    public static String digestStringAltHex(String text) {
        return toHexString(digestStringAlt(text), true);
    }

    public static String digestStringDefaultHex(String text) {
        return toHexString(digestStringDefault(text), true);
    }

    public static String digestStringToHex(String text) {
        return toHexString(digestString(text), true);
    }

    private static MessageDigest getAltDigestInstance() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 124));
    }

    private static MessageDigest getDefaultMessageDigest() {
        return getMessageDigest(StringDecoder2.decode(new byte[]{}, 63));
    }

    private static MessageDigest getDigestInstance() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 189));
    }

    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Only the message is carried over, so the original exception is not attached as the
            // cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String toHexString(byte[] data, boolean lowerCase) {
        // lowerCase picks the digit table; every public Hex method in this class passes true.
        return new String(encodeHex(data, lowerCase ? lowerHexDigits : upperHexDigits));
    }
}
