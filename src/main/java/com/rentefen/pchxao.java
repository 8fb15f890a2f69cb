/*
 * Serves configuration strings by name from a shared concurrent cache. requestConfig queries only
 * while the SDK manager reports ready. The first query for a name caches an empty string and
 * starts a background GET, and a status 200 reply then replaces it and fires the single static
 * listener. Callers therefore see "" until onReady and must query again after it. getConfigValue
 * reads one key out of a JSON config fetched this way.
 */
package com.rentefen;

import android.text.TextUtils;

import app.device.util.LogUtil;
import app.stats.report.SdkManager;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

import app.net.http.HttpFacade;
import app.net.http.HttpResponse;
import app.task.executor.ExecutorManager;
import com.cgsxvz.roiceu;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class pchxao {

    public interface ConfigListener {
        void onReady();
    }

    /**
     * Only one listener is kept; a later setListener call replaces the earlier one, and null turns
     * notification off.
     */
    private static ConfigListener listener;

    private pchxao() {
    }

    public static void setListener(ConfigListener listener) {
        pchxao.listener = listener;
    }

    /**
     * 从配置内容中读取指定键的值，缺失或解析失败时返回空字符串。
     */
    public static String getConfigValue(String key) {
        // Parses the fetched content as a JSON object; empty content, a missing key or a parse
        // error all leave the value as "", and non-string values become text through
        // String.valueOf.
        String configJson = requestConfig(StringDecoder.decode(new byte[]{}, 235));
        String value = "";
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject json = new JSONObject(configJson);
                if (json.has(key)) {
                    value = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 140) + key + StringDecoder2.decode(new byte[]{}, 214) + value);
        return value;
    }

    public static String requestDefaultConfig() {
        return requestConfig(StringDecoder.decode(new byte[]{}, 80));
    }

    /**
     * 通知已设置的监听器。
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * SDK 就绪时通过原生方法获取内容，否则返回空字符串。
     */
    public static String requestConfig(String name) {
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 174) + name);
        String responseJson = "";
        if (SdkManager.sharedInstance().isReady()) {
            responseJson = NIkFaflzJPJQVzoAVhX(name);
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 224) + name + StringDecoder.decode(new byte[]{}, 199) + responseJson);
        }
        // A null result, possible when the cached body was null, is returned as "".
        return responseJson != null ? responseJson : "";
    }

    /**
     * 调用 roiceu 的原生方法。
     */
    public static void refreshConfig() {
        roiceu.YuInEzyHYYmjgyBvCv();
    }

    private static final Map<String, String> configs = new ConcurrentHashMap<>();
    private static final String CONFIG_SERVER_NOT_GIVEN = "";

    /**
     * 原生查询的 Java 实现（提交中没有原生库）：返回从配置服务器取得的同名配置；
     * 第一次查询时在后台请求（提交中没有给出配置服务器的地址），取到之前为空字符串，取到后通知监听器。
     */
    public static String NIkFaflzJPJQVzoAVhX(final String name) {
        // The placeholder is stored before the task is submitted, so later calls for the same name
        // find the key and do not start another request.
        if (!configs.containsKey(name)) {
            configs.put(name, "");
            ExecutorManager.getInstance().executeImmediately(new Runnable() {
                @Override
                public void run() {
                    HttpResponse response = new HttpFacade().get(CONFIG_SERVER_NOT_GIVEN + name);
                    // Any other status leaves the empty placeholder in place, and because the name
                    // is already cached, later calls do not retry.
                    if (response.getStatusCode() == 200) {
                        configs.put(name, response.getBody());
                        notifyListener();
                    }
                }
            });
        }
        return configs.get(name);
    }
}
