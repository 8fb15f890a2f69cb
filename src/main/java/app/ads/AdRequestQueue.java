/*
 * Runs each ad request on a shared thread pool, converts the returned items into BaseAdInfo
 * objects with Gson, and delivers the list or an error to the callback held by the request.
 */
package app.ads;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import ad.error.AdErrorInfo;
import app.http.Result;
import app.net.model.JsonResponse;
import app.net.model.RequestData;
import app.util.AppContext;
import app.util.LevelLogger;
import app.util.TaskExecutor;

/**
 * 广告请求队列：在后台线程发出广告请求（AdApiRequest），把广告列表或错误交回请求的回调。
 */
public class AdRequestQueue {
    public static final String TAG = "AdRequestQueue";

    /** 广告服务器的地址：提交中没有给出地址，为 null，请求在建立时即失败 */
    public static String endpoint;

    public void enqueue(final RequestData request) {
        TaskExecutor.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /**
     * Exceptions from the request are logged and treated as a null result, which reaches onFailed
     * with the message "request failed"; a failed result uses its error's enum name instead.
     */
    public void execute(RequestData request) {
        Result<JsonResponse> result = null;
        try {
            // A new AdApiRequest is built per call, since each instance keeps one call's context,
            // data and start time in fields.
            result = new AdApiRequest(endpoint).readCacheOrRequest(AppContext.getContext(), request);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(TAG, "request failed: " + request.name, e);
        }
        if (result != null && result.isSuccess()) {
            List<BaseAdInfo> adList = new ArrayList<BaseAdInfo>();
            JSONArray items = result.getData().getItems();
            Gson gson = new Gson();
            // Each item is serialised back to a string and parsed with Gson; an empty items array
            // gives onLoaded an empty list.
            for (int i = 0; i < items.length(); i++) {
                adList.add(gson.fromJson(items.optJSONObject(i).toString(), BaseAdInfo.class));
            }
            request.source.onLoaded(adList);
        } else {
            AdErrorInfo errorInfo = new AdErrorInfo();
            errorInfo.setErrorMessage(result == null || result.getError() == null ? "request failed" : result.getError().name());
            request.source.onFailed(errorInfo);
        }
    }
}
