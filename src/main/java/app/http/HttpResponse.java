/*
 * Holds an HTTP status, its message and an optional body stream; success means the status is
 * exactly 200.
 */
package app.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

    public int statusCode;
    public String message;
    public InputStream content;

    public HttpResponse(int statusCode, String message, long contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.message = message;
        // The stream may be null, as DefaultRequestExecutor passes for non-200 responses.
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getContent() {
        return content;
    }

    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public String getMessage() {
        return message;
    }
}
