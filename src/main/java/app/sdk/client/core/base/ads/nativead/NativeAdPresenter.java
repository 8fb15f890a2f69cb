/*
 * Tracks shows and clicks for one native ad bound to a caller's view. The constructor builds an
 * event tracker, a click handler that shares it, and a main-looper handler. bindView stores the
 * view and listener, installs the click listener, and posts an exposure checker; when that reports
 * the ad shown, the launch activity is recorded and a VIEW event is tracked and forwarded. Both
 * event paths report whatever adInfo holds at that moment. destroy unregisters the click handler's
 * receivers and removes the pending exposure check.
 */
package app.sdk.client.core.base.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.core.impl.internal.base.click.AdClickHandler;
import app.stats.report.SdkManager;
import app.overlay.ExposureChecker;
import app.util.AppContext;
import app.util.LevelLogger;
import util.text.codec.strings.decoder.StringDecoder;
import util.text.codec.strings.decoder.StringDecoder2;

public class NativeAdPresenter {
    public analytics.tracking.AdEventTracker<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public ExposureChecker exposureChecker;
    public Handler mainHandler;
    public View view;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public BaseAdInfo adInfo;


    public NativeAdPresenter() {
        Context context = AppContext.getContext();
        eventTracker = new analytics.tracking.AdEventTracker<>(context, StringDecoder2.decode(new byte[0], 171));
        clickHandler = new AdClickHandler<>(context, eventTracker);
        // Built on the main looper, so posted exposure checks run on the UI thread whichever
        // thread constructs the presenter.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void destroy() {
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public final void bindClick() {
        if (view == null) return;
        view.requestFocus();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a click, the event is tracked first, then the throttled click handling runs,
                // then the caller's listener is told.
                trackEvent(AdEvent.CLICK);
                clickHandler.handleClickThrottled(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public final void onAdShown() {
        trackEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        this.view = view;
        this.interactionListener = interactionListener;
        bindClick();
        exposureChecker = new ExposureChecker(mainHandler, view, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // The current activity is stored on the ad at show time, and only when an ad
                    // has been set.
                    adInfo.setLaunchActivity(SdkManager.sharedInstance().getCurrentActivity());
                }
                onAdShown();
            }
        });
        mainHandler.removeCallbacks(exposureChecker);
        // Posting puts the first exposure check on the main thread's queue instead of running it
        // inside bindView.
        mainHandler.post(exposureChecker);
    }



    public final void trackEvent(AdEvent utEvent) {
        LevelLogger.debugObjects(StringDecoder.decode(new byte[0], 48),
                new Object[]{StringDecoder.decode(new byte[0], 200), utEvent.name(), StringDecoder.decode(new byte[0], 39), utEvent.value()});
        // adInfo is null if no ad has been loaded yet, and the event is reported with that null.
        eventTracker.reportEvent(utEvent, adInfo);
    }
}
