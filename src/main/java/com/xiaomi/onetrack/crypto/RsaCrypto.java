/*
 * RSA-encrypts bytes with a public key, either the built-in Base64 key through
 * encryptWithDefaultKey or a caller's X.509 key through encryptWithKey. Each method parses its key
 * with a private helper, sets a Cipher to encrypt mode and encrypts in one doFinal call. Failures
 * are logged and returned as null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {
    public static final String unusedKeyA = null;
    private static final String unusedKeyB = null;
    private static final String unusedKeyC = null;
    private static final String unusedKeyD = null;
    private static final String unusedKeyE = null;

    // Encrypts with the built-in public key; returns null on failure.
    public static byte[] encryptWithDefaultKey(byte[] bytes) throws Exception {
        try {
            RSAPublicKey publicKey = loadPublicKey(StringDecoder.decode(new byte[] {}, 144));
            Cipher  cipher = Cipher.getInstance(StringDecoder2.decode(new byte[] {}, 211), StringDecoder.decode(new byte[] {}, 9));
            // Mode 1 is Cipher.ENCRYPT_MODE; unlike encryptWithKey, this cipher comes from a named
            // provider.
            cipher.init(1, publicKey);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.e(Logger2.tag(StringDecoder.decode(new byte[] {}, 61)), StringDecoder.decode(new byte[] {}, 38), e);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] encodedKey) throws Exception {
        // Takes raw X.509 DER bytes, whereas loadPublicKey takes Base64 text.
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode(new byte[] {}, 204)).generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    // Encrypts data with the given X.509-encoded public key; returns null on failure.
    public static byte[] encryptWithKey(byte[] bytes, byte[] data) {
        try {
            RSAPublicKey publicKey = parsePublicKey(bytes);
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[] {}, 111));
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[] {}, 23), StringDecoder.decode(new byte[] {}, 173), e);
            return null;
        }
    }

    private static RSAPublicKey loadPublicKey(String encodedKey) throws Exception {
        // From API level 28 the KeyFactory comes from the default provider lookup, and lower
        // levels name a provider explicitly; in both cases the Base64 string is first decoded into
        // X.509 bytes.
        return (RSAPublicKey) (Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance(StringDecoder2.decode(new byte[] {}, 248)) : KeyFactory.getInstance(StringDecoder2.decode(new byte[] {}, 206), StringDecoder2.decode(new byte[] {}, 57))).generatePublic(new X509EncodedKeySpec(Codec.decodeBase64(encodedKey)));
    }
}
