/*
 * Runs one signed HTTP API call and turns its reply into a Result. A subclass builds the request
 * and parses the body, and doRequest adds a per-request agent value, any extra JSON parameters,
 * the app id and an app-key signature. It then executes the request through a RequestExecutor and
 * passes the response to parseResponse. appId, appKey and jsonParams are fields written at the
 * start of each call, and any exception inside doRequest becomes an EXCEPTION failure.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.LevelLogger;
import app.util.UuidUtils;
import app.io.StreamUtils;
import app.net.SignedUrlBuilder;

import org.json.JSONObject;

import java.util.Iterator;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public abstract class BaseApiRequest<T extends BaseJsonResponse> {
    public final String endpoint;
    public String appId;
    public String appKey;
    public JSONObject jsonParams;

    public BaseApiRequest(String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 14));
        }
        this.endpoint = endpoint;
        System.currentTimeMillis();
    }

    public abstract String getApiName();

    public abstract HttpRequest createRequest();

    public abstract T parseBody(String body);

    public final Result<T> request(Context context, String appId, String appKey) {
        // Passes null params, so extras left from an earlier requestWithParams call are cleared
        // rather than sent again.
        return requestWithParams(context, appId, appKey, null);
    }

    public final Result<T> requestWithParams(Context context, String appId, String appKey, JSONObject jsonParams) {
        this.jsonParams = jsonParams;
        return doRequest(new DefaultRequestExecutor(), context, appId, appKey);
    }

    public void onResponseReceived(HttpResponse response, long startTime) {
        // Hook for subclasses
    }

    public final Result<T> doRequest(RequestExecutor executor, Context context, String appId, String appKey) {
        try {
            this.appId = appId;
            this.appKey = appKey;

            HttpRequest request = createRequest();
            // If createRequest returns null, the parameter loop and header step are skipped, and
            // the log call below then throws on toString, which the catch turns into an EXCEPTION
            // result.
            request = setUserAgent(request);

            if (request != null && jsonParams != null) {
                Iterator<String> keys = jsonParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is passed as text through optString, so a number 5 goes in as
                    // "5"; keys follow the JSONObject's iteration order.
                    request.b(key, jsonParams.optString(key));
                }
            }

            addAuthHeaders(request);

            LevelLogger.info(getLogTag(), StringDecoder2.decode(new byte[]{}, 180) + request.toString());

            long startTime = System.currentTimeMillis();
            HttpResponse response = executor.execute(request);

            onResponseReceived(response, startTime);

            return parseResponse(response);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(getLogTag(), StringDecoder.decode(new byte[]{}, 168), e);
            return Result.failure(Error.EXCEPTION);
        }
    }

    /**
     * The first failing check decides the outcome: an empty body gives NULL_RESPONSE, an
     * unparseable one INVALID_RESPONSE, an unsuccessful reply SERVER, and one without usable
     * content NO_CONTENT.
     */
    public final Result<T> parseResponse(HttpResponse response) {
        String body = readBody(response);
        if (TextUtils.isEmpty(body)) {
            LevelLogger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 153));
            return Result.failure(Error.NULL_RESPONSE);
        }

        T result = parseBody(body);
        if (result == null) {
            LevelLogger.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 27));
            return Result.failure(Error.INVALID_RESPONSE);
        }

        if (!result.isSuccess()) {
            LevelLogger.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 110) + result.getMessage());
            // Unlike the earlier failures, the parsed response is kept in the Result so callers
            // can still inspect it.
            return Result.of(result, Error.SERVER);
        }

        if (!result.checkValid()) {
            LevelLogger.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 47));
            return Result.of(result, Error.NO_CONTENT);
        }

        return Result.success(result);
    }

    public final String readBody(HttpResponse response) {
        String body = null;
        // Returns null when the response, its content stream or the bytes read are null, and
        // parseResponse treats that the same as an empty body.
        if (response != null && response.getContent() != null) {
            byte[] bodyBytes = StreamUtils.readAll(response.getContent());
            if (bodyBytes != null) {
                // Decoded with the platform default charset, since none is given.
                body = new String(bodyBytes);
                LevelLogger.info(getLogTag(), String.format(StringDecoder2.decode(new byte[]{}, 105), body));
            }
        }
        return body;
    }

    public final void addAuthHeaders(HttpRequest request) {
        if (request == null) {
            LevelLogger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 254));
            return;
        } 
        // Both id and key must be non-empty; otherwise neither the id nor the signature is added
        // and only a warning is logged, so the request goes out unsigned.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            request.b(StringDecoder2.decode(new byte[]{}, 40), appId);

            // Signature over the request parts, keyed with the app key
            String hmac = SignedUrlBuilder.buildSignedUrl(request.c(), request.e(), request.f(), appKey);
            request.b(StringDecoder.decode(new byte[]{}, 26), hmac);
        } else {
            LevelLogger.warn(getLogTag(), StringDecoder2.decode(new byte[]{}, 240));
        }
    }

    public final String getLogTag() {
        return getApiName() + StringDecoder.decode(new byte[]{}, 145) + StringDecoder2.decode(new byte[]{}, 6);
    }

    public final String getUserAgent() {
        return UuidUtils.randomId();
    }

    public final HttpRequest setUserAgent(HttpRequest request) {
        if (request == null) {
            return null;
        } else {
            String ua = getUserAgent();
            request.b(StringDecoder.decode(new byte[]{}, 234), ua);
            return request;
        }
    }
}
