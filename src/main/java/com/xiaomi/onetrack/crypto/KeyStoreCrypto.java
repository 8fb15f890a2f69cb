/*
 * Encrypts and decrypts strings with a public/private key pair kept in a KeyStore of a decoded
 * type, creating the pair on demand. Both public methods take the class lock, load the store and
 * call ensureKeyPair before using the keys. Encryption uses the certificate's public key and
 * Base64-encodes the result; decryption Base64-decodes and uses the private key. ensureKeyPair
 * uses KeyPairGeneratorSpec on API 18 to 22 and a reflective builder path from 23. The static
 * block also sets emptyText, which AesCrypto reads.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCrypto {
    private static final String charsetName;
    private static final String providerName;
    public static final String emptyText;

    private static final String keyAlias;
    private static final String keyStoreType;

    static {
        emptyText = emptyString();
        keyStoreType = StringDecoder2.decode(new byte[]{}, 217);
        charsetName = StringDecoder.decode(new byte[]{}, 92);
        keyAlias = StringDecoder.decode(new byte[]{}, 180);
        providerName = StringDecoder.decode(new byte[]{}, 94);
    }

    public static synchronized String encryptWithKeyStore(Context context, String plainText) throws Exception {
        String result;
        synchronized (KeyStoreCrypto.class) {
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 140));
            KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 197));
            // load must run before containsAlias, getCertificate or getKey, which throw
            // KeyStoreException on an unloaded store; null supplies no stream or password.
            keyStore.load(null);
            ensureKeyPair(context, keyStore);
            Certificate certificate = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 195));
            // ensureKeyPair swallows its own failures, so the alias can still be missing here;
            // that case returns null instead of throwing.
            if (certificate != null) {
                instance.init(1, certificate.getPublicKey());
                // Mode 1 is Cipher.ENCRYPT_MODE; Base64 flag 0 is DEFAULT, which wraps long lines
                // and adds a trailing newline, and decryptWithKeyStore decodes with the same flag.
                result = Base64.encodeToString(instance.doFinal(plainText.getBytes(StringDecoder2.decode(new byte[]{}, 50))), 0);
            } else {
                result = null;
            }
        }
        return result;
    }

    public static synchronized String decryptWithKeyStore(Context context, String cipherText) throws Exception {
        String result;
        synchronized (KeyStoreCrypto.class) {
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 26));
            KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 65));
            keyStore.load(null);
            ensureKeyPair(context, keyStore);
            // Mode 2 is Cipher.DECRYPT_MODE; the key is read with a null password and cast to
            // PrivateKey, and failures propagate to the caller as exceptions.
            instance.init(2, (PrivateKey) keyStore.getKey(StringDecoder2.decode(new byte[]{}, 36), null));
            result = new String(instance.doFinal(Base64.decode(cipherText, 0)), StringDecoder.decode(new byte[]{}, 0));
        }
        return result;
    }

    private static String emptyString() {
        byte[] bytes = {};
        String fallback = "";
        try {
            // A zero-length byte array is decoded with a decoded charset name; if that throws, the
            // message is logged and the fallback is returned.
            return new String(bytes, StringDecoder.decode(new byte[]{}, 15));
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 57), e.getMessage());
            return fallback;
        }
    }

    // Generates the key pair on first use; API 23 and later go through reflection
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // Nothing happens when the alias already exists or below API 18, so an existing pair
            // is reused.
            if (!keyStore.containsAlias(StringDecoder2.decode(new byte[]{}, 75)) && Build.VERSION.SDK_INT >= 18) {
                if (Build.VERSION.SDK_INT < 23) {
                    createKeyPairApi18(context);
                } else {
                    createKeyPairReflectively();
                }
            }
        } catch (Throwable t) {
            // Throwable is caught so reflection errors and LinkageError are only logged; callers
            // then meet the missing alias themselves.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 21),
                    StringDecoder.decode(new byte[]{}, 193), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until one year later.
        endDate.add(1, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 172))
                .setSubject(new X500Principal(StringDecoder2.decode(new byte[]{}, 161))).setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
        KeyPairGenerator instance = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 140));

        instance.initialize(spec);
        // The returned pair is discarded; callers read the keys back from the key store by alias.
        instance.generateKeyPair();
    }

    @SuppressWarnings(value = {"unchecked", "rawtypes"})
    private static void createKeyPairReflectively() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException,
            NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException,
            LinkageError {
        Class<?> builderClass = Class.forName(StringDecoder.decode(new byte[]{}, 69));
        if (builderClass != null) {
            // The constructor takes the alias and an int bitmask, built below by OR-ing two static
            // int fields read with getInt(null).
            Constructor<?> builderConstructor = builderClass.getConstructor(String.class, Integer.TYPE);
            Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[]{}, 177));
            int firstFlag = constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 25)).getInt(null);
            int purposeDecrypt = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 5)).getInt(null);

            Object builder = builderConstructor.newInstance(StringDecoder.decode(new byte[]{}, 192), firstFlag | purposeDecrypt);
            // Wrapping the String[] in a String[][] makes Method.invoke pass it as exactly one
            // argument, so the String[] parameter receives the array itself; the next call works
            // the same way.
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 87), String[].class).invoke(builder, new String[][]{
                    new String[]{(String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 155)).get(null),
                            (String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 207)).get(null)}});
            builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 101), String[].class).invoke(builder, new String[][]{
                    new String[]{(String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 208)).get(null)}});
            Object spec = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 201)).invoke(builder);
            Class<?> generatorClass = Class.forName(StringDecoder.decode(new byte[]{}, 31));
            if (generatorClass != null) {
                // The static two-String factory is invoked with a null receiver, giving a
                // KeyPairGenerator for a decoded algorithm and provider name, initialised with the
                // built spec.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 76), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 138)});
                generatorClass.getMethod(StringDecoder2.decode(new byte[]{}, 111), new Class[]{AlgorithmParameterSpec.class}).invoke(generator, new Object[]{spec});
                generator.generateKeyPair();
            }
        }
    }
}
