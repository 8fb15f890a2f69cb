/*
 * Single-method contract for passing a RequestData on for processing.
 */
package app.cache.net;

import app.net.model.RequestData;

/**
 * 请求处理程序
 */
public interface RequestHandler {
    void handle(RequestData request);
}
