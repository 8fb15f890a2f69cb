/*
 * Immutable pair of status code and text body; HttpFacade returns one for every request.
 */
package app.net.http;

/**
 * HttpFacade 的结果：状态码与文本响应体（请求失败时状态码为 -1）
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
