/*
 * Holds one lazily created ConfigManager that turns a two-field configuration into a pair of
 * endpoint strings. getEndpoints reads the configuration through getCachedConfig, which tries the
 * in-memory copy, then the copy stored through TimeRecorder, and only then fetchConfig.
 * fetchConfig sends a fresh AES key wrapped in RSA, decrypts one returned field with that key, and
 * then caches the result and stores it encrypted with KeyStoreCrypto. cachedConfig is the state
 * these paths share.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionInfo;
import com.xiaomi.onetrack.util.SupportChecker;
import com.xiaomi.onetrack.util.TimeRecorder;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    private static final String configKeyB = StringDecoder.decode(new byte[] {}, 203);
    private static final String configKeyC = StringDecoder2.decode(new byte[] {}, 221);
    private static final String configKeyD = StringDecoder2.decode(new byte[] {}, 165);
    private static final String configKeyE = StringDecoder.decode(new byte[] {}, 220);

    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private Context context;

    private JSONObject cachedConfig;

    private String[] endpoints;

    /**
     * The JVM creates the instance once, when InstanceHolder is first initialized on the first
     * call here.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    private void logEndpointState() {
        if (Logger2.DEBUG) {
            // Either slot is empty when no config could be obtained, or when a key was missing and
            // optString gave an empty string.
            if (TextUtils.isEmpty(this.endpoints[0]) || TextUtils.isEmpty(this.endpoints[1])) {
                Logger2.d(StringDecoder2.decode(new byte[] {}, 236), StringDecoder.decode(new byte[] {}, 199));
            } else {
                Logger2.d(StringDecoder.decode(new byte[] {}, 83), StringDecoder2.decode(new byte[] {}, 67));
            }
        }
    }

    // Memory cache first, then stored copy, then a fresh fetch.
    private JSONObject getCachedConfig() {
        // A stored copy that loads is kept in memory, so later calls skip decryption; while both
        // are null, every call goes to the network.
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = readStoredConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        return (config == null) ? fetchConfig() : config;
    }

    private JSONObject readStoredConfig() {
        try {
            String storedConfig = TimeRecorder.loadConfig();
            // Any failure, such as a decryption error or malformed JSON, becomes null, so a
            // damaged stored copy just leads to a fetch.
            if (TextUtils.isEmpty(storedConfig))
                return null;
            String decrypted = KeyStoreCrypto.decryptWithKeyStore(this.context, storedConfig);
            return new JSONObject(decrypted);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The same array is refilled and returned on every call, and synchronized keeps one call's two
     * writes from mixing with another's.
     */
    public synchronized String[] getEndpoints() {
        JSONObject config = getCachedConfig();
        this.endpoints[0] = (config != null) ? config.optString(StringDecoder2.decode(new byte[] {}, 169)) : "";
        this.endpoints[1] = (config != null) ? config.optString(StringDecoder.decode(new byte[] {}, 88)) : "";
        logEndpointState();
        return this.endpoints;
    }

    public JSONObject fetchConfig() {
        try {
            // When this check passes, no request is made, and the cache is neither read nor
            // changed.
            if (SupportChecker.isSupported(StringDecoder.decode(new byte[] {}, 201)))
                return EMPTY_CONFIG;
            // A new key is made for each request and must stay in scope, because it later decrypts
            // the response field.
            byte[] aesKey = AesCrypto.generateKey();
            String encryptedKey = Codec.encodeBase64(RsaCrypto.encryptWithDefaultKey(aesKey));
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder2.decode(new byte[] {}, 159), encryptedKey);
            String response = HttpHelper.post(SessionInfo.getInstance().getBaseUrl(), params, true);
            // An empty response or a non-zero status returns the earlier cachedConfig, which may
            // still be null.
            if (TextUtils.isEmpty(response))
                return this.cachedConfig;
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.optInt(StringDecoder2.decode(new byte[] {}, 117)) == 0) {
                JSONObject data = responseJson.optJSONObject(StringDecoder2.decode(new byte[] {}, 67));
                if (data != null) {
                    String encryptedName = StringDecoder.decode(new byte[] {}, 40);
                    String encryptedValue = data.optString(encryptedName);
                    String plainName = StringDecoder2.decode(new byte[] {}, 245);
                    String plainValue = data.optString(plainName);
                    // Both fields must be present; the encrypted one is Base64-decoded,
                    // AES-decrypted and Base64-encoded again, so the stored value is Base64 text.
                    if (!TextUtils.isEmpty(encryptedValue) && !TextUtils.isEmpty(plainValue)) {
                        String decryptedValue = Codec.encodeBase64(AesCrypto.decrypt(Codec.decodeBase64(encryptedValue), aesKey));
                        JSONObject config = new JSONObject();
                        String decryptedName = StringDecoder.decode(new byte[] {}, 11);
                        config.put(decryptedName, decryptedValue);
                        config.put(StringDecoder.decode(new byte[] {}, 236), plainValue);
                        this.cachedConfig = config;
                        // It is stored in the encrypted form that readStoredConfig decrypts, and
                        // the save time is recorded afterwards.
                        TimeRecorder.saveConfig(KeyStoreCrypto.encryptWithKeyStore(this.context, config.toString()));
                        TimeRecorder.saveTime(System.currentTimeMillis());
                    }
                }
            }
            return this.cachedConfig;
        } catch (Exception exception) {
            // Any exception, including a response that is not JSON, falls back to the config
            // cached before.
            Logger2.e(StringDecoder2.decode(new byte[] {}, 57), StringDecoder.decode(new byte[] {}, 254) + exception.toString());
            return this.cachedConfig;
        }
    }

    private ConfigManager() {
        this.context = ContextProvider.getContext();
        this.endpoints = new String[2];
    }
}
