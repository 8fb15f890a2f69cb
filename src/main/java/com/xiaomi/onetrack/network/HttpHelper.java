/*
 * Sends HTTP requests and returns each response body as a string. postBytes writes a raw byte body
 * with a fixed set of headers. The post and get overloads all go through request, which turns a
 * parameter map into a query with buildQuery and, when signing is asked for, adds a digest from
 * sign computed over the key-sorted pairs. checkUrlAvailable probes a URL and follows redirects by
 * hand. Each call opens its own HttpURLConnection with the shared timeouts and closes it in
 * finally, logging caught failures and answering null or false.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.event2.ContextProvider;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.HexCodec;
import com.xiaomi.onetrack.util.Logger2;

import strguard.runtime.core.text.codec.StringDecoder;
import strguard.runtime.core.text.codec.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpHelper {

    /**
     * Milliseconds, as HttpURLConnection.setConnectTimeout and setReadTimeout expect.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * checkUrlAvailable makes at most four requests: the original URL plus three redirect hops. A
     * chain that still redirects after that is reported as available.
     */
    private static final int MAX_REDIRECTS = 3;

    /**
     * Log tag shared by every message in this class.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, 245);

    private static final String TEXT_210 = StringDecoder.decode(new byte[]{}, 210);
    private static final String TEXT_101 = StringDecoder.decode(new byte[]{}, 101);
    private static final String TEXT_98 = StringDecoder.decode(new byte[]{}, 98);
    private static final String TEXT_2 = StringDecoder.decode(new byte[]{}, 2);
    private static final String TEXT_8 = StringDecoder.decode(new byte[]{}, 8);
    private static final String TEXT_19 = StringDecoder2.decode(new byte[]{}, 19);

    public static final String TEXT_241 = StringDecoder.decode(new byte[]{}, 241);
    public static final String TEXT_139 = StringDecoder2.decode(new byte[]{}, 139);
    public static final String TEXT_42 = StringDecoder2.decode(new byte[]{}, 42);
    public static final String TEXT_85 = StringDecoder2.decode(new byte[]{}, 85);
    public static final String TEXT_116 = StringDecoder2.decode(new byte[]{}, 116);

    /**
     * Static helpers only; instances cannot be created.
     */
    private HttpHelper() {
    }

    /**
     * Returns the body of the reply as a string, or null when any IOException occurs, including a
     * malformed URL.
     */
    public static String postBytes(String url, byte[] params) throws IOException {
        // params is dereferenced here, before the try, so a null array throws outside the catch.
        Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 58) + url + StringDecoder.decode(new byte[]{}, 124) + params.length);

        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            URL orug = new URL(url);
            conn = (HttpURLConnection) orug.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Must be set before getOutputStream is called, or the connection will not accept a
            // body.
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 96));
            //set request headers
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 93));
            // Reads the second entry of the configured endpoints, so that array needs at least two
            // elements.
            String endpoint = ConfigManager.getInstance().getEndpoints()[1];
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 41), endpoint);
            // The client's clock in milliseconds since the epoch, taken for each request.
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 170), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 29), NetworkUtils.getNetType(ContextProvider.getContext()).toString());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 1), ContextProvider.getClientInfo());
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 58));
            //write params
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 177) + endpoint);
            // Opening the output stream sends the request line and headers, so every
            // setRequestProperty call above has to come first.
            os = conn.getOutputStream();
            os.write(params, 0, params.length);
            os.flush();
            //read result
            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            // Reads the whole stream into memory before it is decoded with the charset named in
            // the return statement.
            byte[] bytes = HexCodec.readAll(is);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 95), url, statusCode));
            return new String(bytes, StringDecoder2.decode(new byte[]{}, 168));

        } catch (IOException e) {
            Logger2.error(TAG, String.format(StringDecoder2.decode(new byte[]{}, 210), url, e.getMessage()));
        } finally {
            // Runs on every exit path, releasing whichever of the streams and the connection were
            // opened.
            HexCodec.closeQuietly(is);
            HexCodec.closeQuietly(os);
            HexCodec.closeQuietly(conn);
        }
        // Reached only after the catch block has logged an IOException.
        return null;
    }

    /**
     * http post method.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        // Defaults to signing, so a signature pair is appended to the query.
        return post(url, params, true);
    }

    /**
     * http post method.
     */
    public static String post(String url, Map<String, String> params, boolean needSign) throws IOException {
        // request decides from this method string whether the query goes into the URL or into the
        // body.
        return request(StringDecoder2.decode(new byte[]{}, 252), url, params, needSign);
    }

    /**
     * Requests the url, following redirects manually up to MAX_REDIRECTS times.
     *
     * @param url needs to check.
     * @return false if the url answers with a server error or the check fails, otherwise true
     */
    public static boolean checkUrlAvailable(String url) {
        // A null or empty URL is reported as available without making any request.
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 85));
            return true;
        }

        HttpURLConnection connection = null;

        // Counts redirect hops. statusCode starts at 0, so the first pass requests the original
        // URL directly.
        int redirect_number = 0;
        int statusCode = 0;
        String currentUrl = url;//need check url

        try {
            //检测重定向
            while (redirect_number < MAX_REDIRECTS) {
                //通过状态码检测是否需要重定向
                if (statusCode / 100 == 3) {
                    // The target comes from a header of the previous hop's connection. If that
                    // header is absent, currentUrl becomes null, new URL(null) throws, and the
                    // general catch returns false.
                    redirect_number++;
                    //获取发生重定向后的信息
                    currentUrl = connection.getHeaderField(StringDecoder2.decode(new byte[]{}, 130));
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 188) + currentUrl);
                }
                connection = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Automatic following is disabled so that 3xx codes reach this loop and each hop
                // is counted.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 22));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);

                // HttpURLConnection returns -1 for a reply it cannot parse as HTTP; -1 / 100 is 0,
                // which falls through to the true branch.
                statusCode = connection.getResponseCode();
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 196) + currentUrl + StringDecoder2.decode(new byte[]{}, 188) + statusCode);

                // Integer division groups status codes by class: 503 / 100 is 5, so any server
                // error means unavailable.
                if (statusCode / 100 == 5) {
                    return false;
                }

                // Any other class counts as reachable, including 4xx: for 404, 404 / 100 is 4, so
                // the method returns true.
                if (statusCode / 100 == 3) {
                    // follow the redirect on the next pass
                } else {
                    return true;
                }
            }
            // Only reached when the third hop still answered with a redirect.
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 82));
            return true;
        } catch (ProtocolException e) {
            // A ProtocolException counts as available only when its message contains the decoded
            // text; otherwise control drops to the final return false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder.decode(new byte[]{}, 58))) {
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 30));
                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 221) + e.getMessage());
        } finally {
            try {
                // Closes the connection of the last hop made.
                HexCodec.closeQuietly(connection);
            } catch (Exception e) {
                // ignored
            }
        }

        return false;
    }

    /**
     * http get method.
     */
    public static String get(String url) throws IOException {
        // No parameters, so no query and no signature are added and the URL is used unchanged.
        return get(url, null, false);
    }

    /**
     * http get method.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        // With parameters, signing is on by default.
        return get(url, params, true);
    }

    /**
     * http get method.
     */
    public static String get(String url, Map<String, String> params, boolean needSign) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 125), url, params, needSign);
    }

    /**
     * Implementation for specified method and params.
     */
    private static String request(String method, String src, Map<String, String> params, boolean needSign) {
        // Holds the encoded request body first and is reused for the response bytes.
        byte[] bytes = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            String query = null;
            // With null params there is no query, and so no signature either.
            if (params != null) {
                query = buildQuery(params, needSign);
            }

            URL url = null;
            // For one method value the query is appended to the URL after a separator; every other
            // method keeps the URL as given.
            if (StringDecoder.decode(new byte[]{}, 218).equals(method) && query != null) {
                url = new URL(src + StringDecoder2.decode(new byte[]{}, 229) + query);
            } else {
                url = new URL(src);
            }

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            // Same value as READ_TIMEOUT.
            conn.setReadTimeout(15000);

            // If the method matches neither branch, or the body branch has no query, the
            // connection keeps its default request method and sends no body.
            if (StringDecoder2.decode(new byte[]{}, 59).equals(method)) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 181));
            } else if (StringDecoder2.decode(new byte[]{}, 76).equals(method) && query != null) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 158));
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 23));
                conn.setDoOutput(true);
                // The query is sent as the body in the charset named here, and it is not added to
                // the URL.
                bytes = query.getBytes(StringDecoder2.decode(new byte[]{}, 101));
                os = conn.getOutputStream();
                os.write(bytes, 0, bytes.length);
                os.flush();
            }

            // HttpURLConnection.getInputStream throws for error statuses such as 404, so those
            // replies end in the catch and return null instead of an error body.
            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            bytes = HexCodec.readAll(is);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 166), src, statusCode));
            return new String(bytes, StringDecoder.decode(new byte[]{}, 0));
        } catch (Exception e) {
            // Every exception is logged with its stack trace and turned into a null result.
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 100), e);
        } finally {
            HexCodec.closeQuietly(is);
            HexCodec.closeQuietly(os);
            HexCodec.closeQuietly(conn);
        }

        return null;
    }

    // Encodes the params as a query string, optionally followed by their signature.
    private static String buildQuery(Map<String, String> params, boolean needSign) {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();

        try {
            for (Map.Entry<String, String> entry : entries) {
                // Entries with null or empty keys are dropped. sign skips the same keys, so both
                // work over one set of pairs.
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // The separator goes only between pairs, never before the first one.
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 207));
                }

                query.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 172)))
                        .append(StringDecoder2.decode(new byte[]{}, 35))
                        .append(URLEncoder.encode(
                                entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 127) : entry.getValue(), StringDecoder2.decode(new byte[]{}, 174)));
            }

            if (needSign) {
                // The signature is computed over the raw map, not over this URL-encoded text.
                String signature = sign(params);
                if (query.length() > 0) {
                    // With an empty query the signature pair becomes the whole query, with no
                    // leading separator.
                    query.append(StringDecoder2.decode(new byte[]{}, 240));
                }
                query.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 54))).
                        append(StringDecoder.decode(new byte[]{}, 187)).
                        append(URLEncoder.encode(signature, StringDecoder.decode(new byte[]{}, 228)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 140));
        }

        return query.toString();
    }

    // Hashes the key/value pairs in key order together with a fixed suffix.
    public static String sign(Map<String, String> params) {
        StringBuilder query = new StringBuilder();

        if (params != null) {
            // Sorting makes the signed text independent of map iteration order: {b=2, a=1} becomes
            // a1b2 before the suffix is added.
            List<String> keys = new ArrayList(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // A null value is appended by StringBuilder as the text null, while buildQuery
                // sends its decoded default for that value.
                query.append(key)
                        .append(params.get(key));
            }
        }

        // Appended even when params is null, in which case only this suffix is hashed.
        query.append(StringDecoder2.decode(new byte[]{}, 159));

        // The signed text is digested and returned as a hex string for buildQuery to append.
        return DigestUtils.digestStringToHex(query.toString());
    }
}
