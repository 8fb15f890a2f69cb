/*
 * Encrypts and decrypts bytes with a javax.crypto Cipher and a secret key, and wraps that in
 * string helpers; the algorithm and transformation names are decoded at run time. encrypt and
 * decrypt take raw key bytes, such as those from generateKey. The string entry points convert text
 * and keys with the platform default charset. They then carry the cipher text as hex (hexToBytes,
 * HexCodec) or as URL-safe, unwrapped Base64. Cipher failures are logged and returned as null.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.HexCodec;
import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Shared by every generateKey call and set up once in the static block to make 128-bit keys;
     * it stays null if that setup throws.
     */
    private static KeyGenerator keyGenerator;

    private static final String suffixSeparator;

    private static final String algorithmLabel;

    private static final String transformLabel;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 91));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(
                    Logger2.tag(StringDecoder.decode(new byte[]{}, 128)),
                    StringDecoder.decode(new byte[]{}, 15), e);
        }
        algorithmLabel = StringDecoder.decode(new byte[]{}, 142);
        transformLabel = StringDecoder.decode(new byte[]{}, 139);
        suffixSeparator = StringDecoder2.decode(new byte[]{}, 28);
    }

    public static byte[] generateKey() {
        // Each call draws a fresh key; getEncoded gives its raw bytes, 16 for the 128-bit size,
        // ready to pass to encrypt or decrypt.
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * Builds a key spec from the raw bytes and runs a single-shot doFinal in decrypt mode; any
     * exception is logged with the input and key lengths and becomes null.
     */
    public static byte[] decrypt(byte[] src, byte[] keyByte) {
        try {
            SecretKey secretKey = new SecretKeySpec(keyByte, StringDecoder.decode(new byte[]{}, 14));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 234));
            instance.init(Cipher.DECRYPT_MODE, secretKey);
            return instance.doFinal(src);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 54),
                    StringDecoder2.decode(new byte[]{}, 97), e);
            Logger2.error(StringDecoder.decode(new byte[]{}, 20),
                    StringDecoder.decode(new byte[]{}, 240) + src.length + StringDecoder2.decode(new byte[]{}, 168) + keyByte.length);
            return null;
        }
    }

    /**
     * Reads two characters per byte, high nibble first: "0aff" gives 0*16+10 = 10 and 15*16+15 =
     * 255, stored as byte -1. An odd trailing character is ignored, and null or empty input gives
     * null. A non-hex character makes Integer.parseInt throw, uncaught here.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex != null) {
            if (hex.length() < 1) {
                return null;
            }
            byte[] bytes = new byte[(hex.length() / 2)];
            for (int i = 0; i < hex.length() / 2; i++) {
                int offset = i * 2;
                bytes[i] = (byte) ((Integer.parseInt(hex.substring(offset, offset + 1), 16) * 16) + Integer.parseInt(hex.substring(offset + 1, offset + 2), 16));
            }
            return bytes;
        }
        return null;
    }

    public static byte[] encrypt(byte[] src, byte[] keyByte) {
        try {
            SecretKey secretKey = new SecretKeySpec(keyByte, StringDecoder.decode(new byte[]{}, 32));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 12));
            instance.init(Cipher.ENCRYPT_MODE, secretKey);
            return instance.doFinal(src);
        } catch (Exception e) {
            Logger2.error(
                    Logger2.tag(StringDecoder2.decode(new byte[]{}, 61)),
                    StringDecoder.decode(new byte[]{}, 56), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] src, String key) {
        try {
            byte[] keyBytes = toBytes(key);
            SecretKey secretKey = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 137));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 138));
            instance.init(Cipher.DECRYPT_MODE, secretKey);
            return instance.doFinal(src);
        } catch (Exception e) {
            Logger2.error(
                    Logger2.tag(StringDecoder.decode(new byte[]{}, 216)),
                    StringDecoder.decode(new byte[]{}, 212), e);
            return null;
        }
    }

    private static byte[] toBytes(String text) {
        if (text != null) {
            return text.getBytes();
        }
        return null;
    }

    private static byte[] encryptString(String src, String key) {
        // Both strings use the platform default charset, so the matching decrypt must run under
        // the same default to round-trip; a null src or key throws before encrypt is reached.
        return encrypt(src.getBytes(), key.getBytes());
    }

    /**
     * A null input becomes the text "null" by concatenation; the reordered characters go to
     * DigestUtils.hashTextHex, and any exception yields the empty result.
     */
    public static String hashSortedChars(String input) {
        String result = "";
        try {
            char[] charArray = (input + KeyStoreCrypto.emptyText).toCharArray();
            // Reorders the characters by swapping before hashing them
            for (int i = 0; i < charArray.length; i++) {
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                }
            }
            return DigestUtils.hashTextHex(new String(charArray));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 197),
                    result + StringDecoder.decode(new byte[]{}, 70));
            return result;
        }
    }

    public static String decryptFromHex(String src, String key) {
        // hexToBytes runs outside decryptWithKeyString's try, so malformed hex reaches the caller
        // as NumberFormatException, while a null byte array is rejected by the cipher and reported
        // as null.
        byte[] decrypted = decryptWithKeyString(hexToBytes(src), key);
        return decrypted != null ? new String(decrypted) : null;
    }

    public static String decryptFromBase64(String src, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same as encryptToBase64, so its output
        // round-trips; invalid Base64 throws IllegalArgumentException outside any catch.
        byte[] decrypted = decryptWithKeyString(Base64.decode(src, 10), key);
        return decrypted != null ? new String(decrypted) : null;
    }

    public static String encryptToBase64(String src, String key) {
        byte[] encrypted = encryptString(src, key);
        return encrypted != null ? Base64.encodeToString(encrypted, 10) : null;
    }

    public static String encryptToHex(String src, String key) {
        return HexCodec.encode(encryptString(src, key));
    }
}
