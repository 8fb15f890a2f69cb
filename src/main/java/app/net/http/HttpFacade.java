/*
 * Sends blocking HTTP requests through HttpURLConnection and hands back the status code and the
 * UTF-8 body as an HttpResponse. get and postString both go through request, which uses POST only
 * when it is given a body. getAsync builds the query string, runs get on the executor thread and
 * passes the response to a callback. No method throws on network or URL errors: the error is
 * logged and the caller gets the -1 response.
 */
package app.net.http;

import android.net.Uri;

import app.device.util.LogUtil;
import app.task.executor.ExecutorManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 应用自己的简单 HTTP 请求（更新检查、远程配置）；同步调用，失败时返回状态码 -1
 */
public class HttpFacade {
    private static final String TAG = "HttpFacade";
    /**
     * Used in milliseconds for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 10000;

    private static final HttpFacade instance = new HttpFacade();

    public static HttpFacade getInstance() {
        return instance;
    }

    // GET in the background, the params appended as a query; the callback runs on that thread
    public void getAsync(final String url, final Map<String, String> params, final HttpClientManager.ResponseCallback callback, String tag) {
        ExecutorManager.getInstance().executeImmediately(new Runnable() {
            @Override
            public void run() {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                // Without params the URL is used as it stands; otherwise each entry is appended
                // URL-encoded, so url x with {a: 1} becomes x?a=1, and a URL's own query is kept.
                HttpResponse response = get(params == null ? url : builder.build().toString());
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    public HttpResponse get(String url) {
        return request(url, null);
    }

    public HttpResponse postString(String url, String body) {
        // A null body is sent as an empty string, because request picks POST only for a non-null
        // body; without this a null body would turn the call into a GET.
        return request(url, body == null ? "" : body);
    }

    private HttpResponse request(String url, String postBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null; in that
            // case the body is empty, so a 404 with no error body gives (404, "").
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new HttpResponse(code, bytes.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "request failed: " + url + " " + e);
            // Any exception lands here, including a malformed URL, a timeout or an I/O error while
            // reading, so callers only need to check for -1.
            return new HttpResponse(-1, "");
        } finally {
            if (connection != null) {
                // Runs on both the success path and the failure path, so the connection is
                // released either way.
                connection.disconnect();
            }
        }
    }
}
