/*
 * Holds only the callback type that HttpFacade.getAsync calls with its response.
 */
package app.net.http;

/**
 * HttpFacade 异步请求的回调
 */
public class HttpClientManager {

    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }
}
