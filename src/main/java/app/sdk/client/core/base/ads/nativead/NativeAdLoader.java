/*
 * Requests native ads for one placement and passes the outcome to the caller's load listener on
 * the main thread. loadAd stores the listener, builds a request whose callback posts either the ad
 * list or the error to the main thread, and hands it to the shared network requester. On success
 * only the first ad is used: its weights are reported, the presenter gets it, and it is wrapped
 * for the listener. An empty list or a null first entry becomes a failure with error 2001.
 * registerView and destroy pass straight through to the same presenter.
 */
package app.sdk.client.core.base.ads.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.AdLoadCallback;
import app.net.model.RequestData;
import app.cache.net.NetworkRequester;
import app.util.LevelLogger;
import app.util.ThreadUtils;
import ad.error.AdErrorInfo;
import util.text.codec.strings.decoder.StringDecoder;
import util.text.codec.strings.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    public NativeAdPresenter presenter = new NativeAdPresenter();
    public NativeAd.NativeAdLoadListener loadListener;

    public NativeAdLoader() {
    }

    public void loadAd(final String placementId, NativeAd.NativeAdLoadListener listener) {
        // The listener is a single field, so a second loadAd replaces it and results of an earlier
        // request reach the newest listener.
        loadListener = listener;

        RequestData request = new RequestData();
        request.version = 1;
        request.name = placementId;
        request.source = new AdLoadCallback() {
            @Override
            public void onLoaded(final List<BaseAdInfo> adList) {
                // Posting through runOnMainThread means handleAds, and every listener call it
                // makes, runs on the main thread whatever thread delivers the response.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAds(adList);
                    }
                });
            }

            @Override
            public void onFailed(final AdErrorInfo error) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailed(error);
                    }
                });
            }
        };

        // The request goes out only after its callback is set, so any response already has
        // somewhere to go.
        NetworkRequester.getInstance().handle(request);
    }

    public void registerView(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        presenter.bindView(view, interactionListener);
    }

    public void destroy() {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * With no listener set, the error is dropped without any other effect.
     */
    public final void notifyFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    // Hands the DSP weights to the load listener through reflection when its class matches.
    public final void reportDspWeight(BaseAdInfo baseAdInfo) {
        JSONArray dspWeight = baseAdInfo.getDspWeight();
        // Ads without weights are only logged; the listener is not called.
        if (dspWeight == null ) {
            LevelLogger.debugMessage(StringDecoder.decode(new byte[0], 245), StringDecoder.decode(new byte[0], 7));
            return;
        }

        try {
            String name = loadListener.getClass().toString();
            // Only a listener whose class string contains the decoded marker goes on to the
            // reflective call; any other returns here.
            if (!name.contains(StringDecoder.decode(new byte[0], 84))) return;
            String clazzName = StringDecoder2.decode(new byte[0], 116);
            Class<?> clazz = Class.forName(clazzName);
            String methodName = StringDecoder2.decode(new byte[0], 237);
            // getMethod finds a public method taking one JSONArray; a failed lookup, class load or
            // invoke lands in the catch below and is only logged, so loading continues.
            Method method = clazz.getMethod(methodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, dspWeight);
        } catch (Exception e) {
            LevelLogger.debugWithThrowable(StringDecoder2.decode(new byte[0], 165),
                    StringDecoder2.decode(new byte[0], 92), e);
        }
    }

    /**
     * With three ads, only index 0 is used; with [null] or an empty list, the listener gets
     * ERROR_2001 through notifyFailed.
     */
    public final void handleAds(List<BaseAdInfo> adList) {
        AdErrorInfo error = null;
        if (adList == null || adList.size() == 0) {
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        } else {
            BaseAdInfo adInfo = adList.get(0);
            if (adInfo != null) {
                // Weights go out before the presenter gets the ad and before onAdLoadSuccess
                // fires.
                reportDspWeight(adInfo);
                presenter.setAdInfo(adInfo);
                NativeAdDataImpl holder = new NativeAdDataImpl();
                holder.setAdInfo(adInfo);
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess(holder);
                }
                // Returning here keeps a successful load from falling through to the failure path.
                return;
            }
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        }

        notifyFailed(error);
    }
}
