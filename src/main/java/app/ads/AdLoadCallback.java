/*
 * Receives a request's outcome: the parsed ad list on success or error info on failure.
 */
package app.ads;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

import ad.error.AdErrorInfo;

/**
 * 广告请求的结果回调。
 */
public interface AdLoadCallback {
    void onLoaded(List<BaseAdInfo> adList);

    void onFailed(AdErrorInfo errorInfo);
}
