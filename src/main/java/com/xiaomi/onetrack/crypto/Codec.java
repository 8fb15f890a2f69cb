package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.event2.ContextProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Base64 text forms and the library's keys: the local key that encrypts stored events, and the
 * upload key derived from the secret got by key exchange.
 */
public class Codec {

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // one line of text per record
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    // 16 bytes, stable for the app: the digest of its package name
    public static byte[] getKey() {
        byte[] digest = sha256(ContextProvider.getPackageName().getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }

    // the AES key for uploads: the first 16 bytes of the digest of the exchanged secret
    public static byte[] deriveKey(String secret) {
        byte[] digest = sha256(decodeBase64(secret));
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
