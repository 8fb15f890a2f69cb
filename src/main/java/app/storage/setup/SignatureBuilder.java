/*
 * Signs a parameter map in place by storing the hex MD5 of its sorted key=value pairs under
 * "sign".
 */
package app.storage.setup;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 给广告参数加签名：按键排序拼接后的 MD5。
 */
public class SignatureBuilder {
    public static final String KEY_SIGN = "sign";

    public static void buildSignature(HashMap<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        // Any old sign is left out of its own input. Keys follow String order and each pair ends
        // with '&', e.g. {b=2, a=1} gives "a=1&b=2&".
        sorted.remove(KEY_SIGN);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two lowercase digits per byte, negative bytes included, so the result
                // is 32 characters.
                hex.append(String.format("%02x", b));
            }
            params.put(KEY_SIGN, hex.toString());
        } catch (Exception e) {
            // If hashing fails, the map is left with no sign entry at all.
            params.remove(KEY_SIGN);
        }
    }
}
