/*
 * Builds the JSON text of one ad request. It holds a fresh numeric id from a shared counter, the
 * ad name and the layout values, all stored as strings.
 */
package com.telvirix;

import ads.core.lifecycle.AdData;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 广告请求键的生成：游戏按广告名请求时，为这次请求给出一个新的广告 id 和请求参数。
 */
public final class SdkBridge {
    /**
     * The counter is atomic, so concurrent requests get distinct ids. Because of incrementAndGet,
     * the first id is 1001.
     */
    public static final AtomicInteger nextId = new AtomicInteger(1000);

    public static String buildRequest(String adName, int percent, int layoutHeight, int customData, int bannerFit, int flag) {
        JSONObject request = new JSONObject();
        try {
            request.put(AdData.KEY_ID, String.valueOf(nextId.incrementAndGet()));
            request.put(AdData.KEY_NAME, adName);
            request.put("percent", String.valueOf(percent));
            request.put(AdData.KEY_HEIGHT, String.valueOf(layoutHeight));
            request.put("custom", String.valueOf(customData));
            request.put("bannerFit", String.valueOf(bannerFit));
            request.put("flag", String.valueOf(flag));
        } catch (Exception e) {
            // If any put fails, the caller gets "{}" with no id, and the counter has already
            // advanced.
            return "{}";
        }
        return request.toString();
    }
}
