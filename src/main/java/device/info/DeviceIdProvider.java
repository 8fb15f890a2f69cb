/*
 * Gathers device identification data. It fetches an id from a content provider and caches it in a
 * static field, and joins the app's identity list into one delimited string. It also builds a JSON
 * object holding the SDK level, that joined string, a fixed number and a fixed string. The static
 * needsLoad flag means the provider is queried at most once per process, even when that query
 * fails. Errors are logged and swallowed, so callers get null or a partly filled object instead of
 * an exception.
 */
package device.info;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.info.AppIdentity;
import app.strings.StringDecoder;
import app.strings.StringDeobfuscator;
import app.util.AppContext;
import app.util.LevelLogger;

import java.util.List;

import org.json.JSONObject;

public class DeviceIdProvider {

    /**
     * Cleared before the first query, so a failed or empty lookup is never retried and providerId
     * stays null.
     */
    public static boolean needsLoad = true;
    public static String providerId;

    /**
     * 通过 ContentProvider 获取 id，只尝试一次
     */
    public static String fetchProviderId(Context context) {
        // Skips the query when an id is already cached or an earlier attempt has run.
        if (TextUtils.isEmpty(providerId) && needsLoad) {
            needsLoad = false;
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient client = null;
            try {
                // acquireContentProviderClient returns null when no provider matches the URI, and
                // the call on the next line then throws into the catch block.
                client = contentResolver.acquireContentProviderClient(
                        Uri.parse(StringDecoder.decode(new byte[]{}, 20)));
                Bundle response = client.call(StringDeobfuscator.decode(new byte[]{}, 147), "", new Bundle());
                String result = response.getString(StringDecoder.decode(new byte[]{}, 119));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when the key is missing, which leaves
                    // providerId unset.
                    providerId = jsonObject.getString(StringDecoder.decode(new byte[]{}, 104));
                }
            } catch (Exception e) {
                LevelLogger.errorWithThrowable(StringDeobfuscator.decode(new byte[]{}, 19),
                        StringDeobfuscator.decode(new byte[]{}, 195), e);
            } finally {
                if (client != null) {
                    // ContentProviderClient.close() exists only from API 24, so older releases use
                    // release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return providerId;
    }


    /**
     * 拼接list
     */
    public static String joinIdentities(Context context) {
        List<String> identities = AppIdentity.getIdentities(context);
        String result = null;
        // Returns null for a null or empty list and returns a single entry unchanged. Entries a, b
        // and c give a, separator, b, separator, c.
        if (identities != null && identities.size() > 0) {
            boolean first = true;
            for (String identity : identities) {
                if (first) {
                    result = identity;
                    first = false;
                } else {
                    result = result + StringDeobfuscator.decode(new byte[]{}, 184) + identity;
                }
            }
        }
        return result;
    }

    public static JSONObject buildDeviceJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, 223), Build.VERSION.SDK_INT);
            jsonObject.put(StringDeobfuscator.decode(new byte[]{}, 248), joinIdentities(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, 205), 522);
            jsonObject.put(StringDeobfuscator.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 124));
        } catch (Throwable e) {
            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 242),
                    StringDecoder.decode(new byte[]{}, 14), e);
        }
        // Logs the full JSON only once the app context reports itself initialized.
        if (AppContext.isInitialized()) {
            String log = StringDeobfuscator.decode(new byte[]{}, 93) + jsonObject.toString();
            LevelLogger.info(StringDeobfuscator.decode(new byte[]{}, 186), log);
        }
        return jsonObject;
    }

}
