/*
 * Computes an MD5 signature from a url, an sdk version, key/value pairs and a secret key. The
 * pairs are deduplicated and sorted by key, so their input order does not change the result.
 */
package app.net;

import android.text.TextUtils;

import app.http.NonNullPair;
import app.util.Md5Hasher;
import strings.codec.text.table.decode.StringDecoder;
import strings.codec.text.table.decode.StringTable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignedUrlBuilder {
    /**
     * Builds an MD5 signature over the url, the sdk version, the key-sorted pairs and the secret key.
     */
    public static String buildSignedUrl(String url, String sdkVer, List<NonNullPair> kvs, String secKey) {
        // sb collects the decoded prefix pieces, the url and the version; paramSb collects the
        // encoded pairs.
        StringBuilder sb = new StringBuilder();
        StringBuilder paramSb = new StringBuilder();

        // With a null list both builders stay empty, so only the decoded suffix and secKey are
        // hashed.
        if (kvs != null) {
            sb.append(StringDecoder.decode(new byte[]{}, 147));
            sb.append(StringDecoder.decode(new byte[]{}, 108));
            sb.append(url);
            sb.append(StringDecoder.decode(new byte[]{}, 180));
            sb.append(sdkVer);
            sb.append(StringDecoder.decode(new byte[]{}, 121));
            Map<String, NonNullPair> map = new HashMap<String, NonNullPair>();
            List<String> keys = new ArrayList<String>();
            for (NonNullPair np : kvs) {
                // Null pairs and empty keys are skipped. For a repeated key the last pair's value
                // wins, but the key keeps a single slot; for example, b=1, a=2, b=3 is signed as
                // a=2 then b=3.
                if (np == null || TextUtils.isEmpty(np.first())) {
                    continue;
                }
                String key = np.first();
                if (!map.containsKey(key)) {
                    keys.add(key);
                }
                map.put(key, np);
            }

            // Uses natural String order, so uppercase keys sort before lowercase ones.
            Collections.sort(keys);

            for (String key : keys) {
                if (paramSb.length() > 0) {
                    paramSb.append(StringDecoder.decode(new byte[]{}, 129));
                }
                // URLEncoder.encode without a charset argument uses the platform default encoding.
                paramSb.append(URLEncoder.encode(key));
                paramSb.append(StringDecoder.decode(new byte[]{}, 54));
                paramSb.append(URLEncoder.encode(map.get(key).second()));
            }
        }
        String md5 = Md5Hasher.md5Text(sb.append(paramSb.append(StringTable.decode(new byte[]{}, 103))).append(secKey).toString());

        return md5;
    }
}
