/*
 * Rewrites, inspects and builds URL query text. replaceParams applies replacePlaceholder once for
 * each map entry. hasQueryParam parses the url with Uri to look for any of a list of parameter
 * names. encodeParams joins pairs as encoded key/value text.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import app.http.NonNullPair;
import app.util.LevelLogger;
import strings.codec.text.table.decode.StringDecoder;
import strings.codec.text.table.decode.StringTable;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    /**
     * replace placeholders in url, one per entry of params
     *
     * @param url
     * @param params
     * @return
     */
    public static String replaceParams(String url, Map<String, String> params) {
        // A null or empty url or map returns url unchanged. Entries are applied in the map's
        // iteration order, each working on the previous result.
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }

                // Each call trims the url, so once any entry has a non-blank key the result
                // carries no surrounding whitespace.
                url = replacePlaceholder(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }

    /**
     * replace the placeholder in the trimmed url with content
     *
     * @param url
     * @param placeHolder
     * @param content
     * @return
     */
    public static String replacePlaceholder(String url, String placeHolder, String content) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(placeHolder)) {
            return url;
        }
        String checkedUrl = url.trim();
        String checkedPH = placeHolder.trim();
        if (!TextUtils.isEmpty(checkedUrl) && !TextUtils.isEmpty(checkedPH)) {

            // matches
            String pattern = StringDecoder.decode(new byte[]{}, 49) + checkedPH + StringTable.decode(new byte[]{}, 52);
            // The replacement is the placeholder, a decoded separator and the content. It passes
            // through replaceAll, where $ and backslash in content are treated specially, and the
            // placeholder itself is read as regex syntax in the pattern.
            checkedPH = checkedPH + StringTable.decode(new byte[]{}, 81) + content;
            return checkedUrl.replaceAll(pattern, checkedPH);
        } else {
            return url;
        }
    }

    /**
     * @param url
     * @param params
     * @return whether the url carries any of the given query parameters
     */
    public static boolean hasQueryParam(String url, List<String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return false;
        }

        // A parse failure leaves uri null. Opaque URIs return false because Android's
        // getQueryParameterNames only works on hierarchical URIs.
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }

        if (uri == null || uri.isOpaque()) {
            return false;
        }

        Set<String> query = uri.getQueryParameterNames();
        if (query == null || query.isEmpty()) {
            return false;
        }

        // Names are compared exactly and case-sensitively; the first match returns true.
        for (String param : params) {
            if (query.contains(param)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an empty string for a null or empty list, and null as soon as encoding any pair
     * throws. Pairs with a null value are skipped.
     */
    public static String encodeParams(List<NonNullPair> params) {
        StringBuffer buffer = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            for (NonNullPair param : params) {

                try {
                    if (param.second() == null) {
                        continue;
                    }

                    buffer.append(URLEncoder.encode(param.first(), StringTable.decode(new byte[]{}, 233)));
                    buffer.append(StringDecoder.decode(new byte[]{}, 177));

                    buffer.append(URLEncoder.encode(param.second(), StringDecoder.decode(new byte[]{}, 25)));
                    // Each pair, including the last, is followed by a separator; the step after
                    // the loop deletes one trailing character.
                    buffer.append(StringTable.decode(new byte[]{}, 117));

                } catch (Exception e) {
                    String tip = StringDecoder.decode(new byte[]{}, 66) + e.toString();
                    LevelLogger.info(StringTable.decode(new byte[]{}, 180), tip);
                    String detail = StringTable.decode(new byte[]{}, 67) + param.toString();
                    LevelLogger.info(StringDecoder.decode(new byte[]{}, 205), detail);

                    return null;
                }
            }

            // drop the trailing separator
            String str = (buffer.length() > 0) ? buffer.deleteCharAt(buffer.length() - 1).toString() : buffer.toString();
            return str;

        } else {
            return "";
        }
    }
}
