/*
 * Implemented by DefaultRequestExecutor, whose execute returns null when the request throws.
 */
package app.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface RequestExecutor {
    HttpResponse execute(HttpRequest httpRequest);
}
