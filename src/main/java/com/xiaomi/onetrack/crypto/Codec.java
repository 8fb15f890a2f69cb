package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.onetrack.event2.ContextProvider;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Base64 text forms and the library's keys: the local key that encrypts stored events, and the
 * upload key derived from the secret got by key exchange.
 */
public class Codec {
    // the app's private preferences file that keeps the local key, and the key's entry in it
    private static final String LOCAL_KEY_PREFS = "onetrack_local_key";
    private static final String LOCAL_KEY_NAME = "key";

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

    // 16 random bytes, made on first use and kept in the app's private preferences
    public static synchronized byte[] getKey() {
        SharedPreferences prefs = ContextProvider.getContext().getSharedPreferences(LOCAL_KEY_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(LOCAL_KEY_NAME, null);
        if (stored != null) {
            return decodeBase64(stored);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(LOCAL_KEY_NAME, encodeBase64(key)).commit();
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
