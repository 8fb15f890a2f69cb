/*
 * Shared thread-safe map from a long id to its BaseAdInfo; put replaces any record already stored
 * under that id.
 */
package app.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按广告 id 暂存广告记录，供打开的页面（落地页、激励视频页）取用
 */
public class AdInfoStore {
    public static final ConcurrentHashMap<Long, BaseAdInfo> adInfos = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        adInfos.put(id, adInfo);
    }
}
