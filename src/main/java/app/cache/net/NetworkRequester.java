/*
 * Singleton request handler that checks network state before queuing a request. With no network,
 * it reports the failure to the request's source and stops. Otherwise it logs a warning when
 * neither Wi-Fi nor 4G is allowed, but still hands the request to its AdRequestQueue.
 */
package app.cache.net;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.error.AdErrorInfo;
import app.ads.AdRequestQueue;
import app.net.NetworkUtils;
import app.net.model.RequestData;
import app.util.AppContext;
import app.util.LevelLogger;
import strings.decode.StringCipher;
import strings.decode.StringDecoder;

/**
 * 网络资源请求器
 */

public class NetworkRequester implements RequestHandler {
    public static NetworkRequester instance;

    public AdRequestQueue executor = new AdRequestQueue();

    /**
     * Lazily creates the shared instance on first call under a class lock, rechecking inside the
     * lock so two racing threads build only one.
     */
    public static RequestHandler getInstance() {
        if (instance == null) {
            synchronized (NetworkRequester.class) {
                if (instance == null) {
                    instance = new NetworkRequester();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(RequestData request) {
        LevelLogger.info(StringCipher.decode(new byte[]{}, 23), StringCipher.decode(new byte[]{}, 136));
        try {
            Context context = AppContext.getContext();
            boolean networkReady = NetworkUtils.isNetworkReady(context);

            // With no network, the error goes straight to request.source and nothing is enqueued.
            if (!networkReady) {
                LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 139));
                AdErrorInfo errorInfo = new AdErrorInfo();
                errorInfo.setErrorMessage(StringDecoder.decode(new byte[]{}, 47));
                request.source.onFailed(errorInfo);
                return;
            }
            boolean networkCondition = NetworkUtils.isAllowed(context, AdNetType.NETWORK_WIFI.value())
                    || NetworkUtils.isAllowed(context, AdNetType.NETWORK_4G.value());

            // A disallowed network type only logs; the request is still enqueued below.
            if (!networkCondition) {
                LevelLogger.warn(StringCipher.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 240));
            }
            LevelLogger.info(StringDecoder.decode(new byte[]{}, 16), StringCipher.decode(new byte[]{}, 190));
            executor.enqueue(request);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 240), e);
        }
    }
}
