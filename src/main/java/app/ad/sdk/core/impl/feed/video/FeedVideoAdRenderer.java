/*
 * Renders a video feed ad and wires its events. show inflates the layout, binds the ad to the
 * video view and reports a VIEW event; bindAd then stores the activity and container, registers
 * activity lifecycle callbacks and posts an ExposureChecker to the main handler, which calls
 * notifyShow when it reports the ad shown. Clicks from the video view pass AdClickHandler's area
 * check before being reported, and both close and destruction of the matching activity unwind the
 * checker, receivers and callbacks through destroy.
 */
package app.ad.sdk.core.impl.feed.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.overlay.ExposureChecker;
import app.util.AppContext;
import app.util.Log2;
import app.util.ResourceIds;
import app.util.ViewFinder;
import analytics.AnalyticsReporter;
import analytics.tracking.AdEventTracker;
import adsdk.core.impl.internal.base.click.AdClickHandler;
import app.stats.report.SdkManager;
import text.codec.core.impl.decode.StringDecoder;
import text.codec.core.impl.decode.StringDecoder2;

// This handles the loading and showing of video feed ads (native ads with video)
public class FeedVideoAdRenderer {

    /**
     * Optional; every call on it is null-checked, so the renderer works without a listener.
     */
    public FeedAd.FeedInteractionListener interactionListener;
    public FeedVideoView videoView;
    public View adView;
    public AdEventTracker<BaseAdInfo> eventReporter;
    /**
     * Set by inflateVideoView; it holds the touch record that reportEvent sends with clicks.
     */
    public EventRecordFrameLayout eventLayout;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public BaseAdInfo adInfo;
    public Activity activity;
    public ViewGroup adContainer;
    public ExposureChecker impressionChecker;
    /**
     * Set once registration is attempted and not reset by unregisterLifecycle, so after destroy a
     * later bindAd on the same instance registers no callbacks.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Starts muted; kept so a mute state set before show is applied when the video view is
     * inflated.
     */
    public boolean videoMuted = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public Handler mainHandler;

    public FeedVideoAdRenderer() {
        Context context = AppContext.getContext();
        // The click handler shares this tracker, so its click reports and those from reportEvent
        // carry the same source tag.
        eventReporter = new AdEventTracker<>(context, StringDecoder2.decode(new byte[]{}, 29));
        clickHandler = new AdClickHandler<>(context, eventReporter);
        // Main-looper handler that runs the exposure check and lets destroy cancel it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Cleanup method to release resources
    public void destroy() {
        // Each step is null-guarded, so destroy can run more than once, as it may from close and
        // from the activity-destroyed callback.
        if (clickHandler != null) clickHandler.unregisterReceivers();
        if (impressionChecker != null) mainHandler.removeCallbacks(impressionChecker);
        unregisterLifecycle();
        // Clearing activity drops the renderer's reference to the host screen.
        activity = null;
    }

    // Set whether the video ad is muted
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        videoMuted = muted;
    }

    // Handle the close action
    public final void close() {
        // Order: the listener hears onAdClosed first, then the container is emptied, CLOSE is
        // reported, and destroy releases receivers, the checker and callbacks last.
        Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 83));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        destroy();
    }

    // Unregister activity lifecycle callbacks
    public void unregisterLifecycle() {
        Application application = AppContext.getApplication();
        // Without an application nothing is unregistered and lifecycleCallbacks keeps its value.
        if (application == null) {
            Log2.errorMessage(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 26));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    // Bind ad to a container with a specified activity and interaction listener
    public void bindAd(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener listener) {
        Log2.debugObjects(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 69), adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.adContainer = container;
        this.interactionListener = listener;

        // Needs this.activity set just above, since registerLifecycle reads its class name.
        registerLifecycle();
        // A new checker replaces the field on each bind; destroy cancels only the one stored last.
        impressionChecker = new ExposureChecker(mainHandler, container, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                notifyShow();
            }
        });

        mainHandler.removeCallbacks(impressionChecker);
        // notifyShow, and so the impression report, happens only when this checker calls back, not
        // when show returns.
        mainHandler.post(impressionChecker);
    }

    // Notify render failure
    public final void notifyRenderFail() {
        // Reports ERROR_3001 with its code and message to the listener if there is one.
        Log2.errorMessage(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 130));
        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3001;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    // Inflate the video view and handle interactions
    public final void inflateVideoView() {
        // Exceptions thrown while inflating or binding here are caught by show, which reports a
        // render failure.
        adView = ViewFinder.inflate(AppContext.getContext(), ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 169)));
        eventLayout = (EventRecordFrameLayout) ViewFinder.findView(adView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 164)));
        videoView = (FeedVideoView) ViewFinder.findView(adView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 123)));

        // Applies the mute state stored by setMuted before the ad is bound to the view.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);

        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void a(View view) {
                // The click counts only when clickHandler allows this area for the ad; otherwise
                // nothing is reported and the listener is not told.
                ClickAreaType areaType = ViewFinder.getClickAreaType(view);
                if (clickHandler.checkClickEnabled(adInfo, areaType)) {
                    Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 34));
                    clickHandler.reportClick(adInfo, areaType);
                    reportEvent(AdEvent.CLICK);
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }
            }

            // This callback runs the full close sequence.
            @Override
            public void a() {
                close();
            }
        });
    }

    // Notify ad show event
    public final void notifyShow() {
        // Runs from the ExposureChecker; adInfo must be non-null here, since trackAd reads its id
        // without a check.
        Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 186));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // Report ad impression event
        AnalyticsReporter.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 47), System.currentTimeMillis(), "");
    }

    // Show the ad with the provided BaseAdInfo
    public View show(BaseAdInfo adInfo) {
        // A null ad reports a render failure and returns null without inflating anything.
        if (adInfo == null) {
            Log2.errorMessage(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 197));
            notifyRenderFail();
            return null;
        }
        try {
            this.adInfo = adInfo;
            // The launch activity comes from SdkManager's current activity, not from the activity
            // later passed to bindAd.
            adInfo.setLaunchActivity(SdkManager.sharedInstance().getCurrentActivity());
            inflateVideoView();
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            // After a failure adView may be null or from a partly finished inflate, and it is
            // still returned after onRenderFail.
            Log2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 247), e);
            notifyRenderFail();
        }
        return adView;
    }

    // Register lifecycle callbacks to handle activity lifecycle events
    public final void registerLifecycle() {
        // Registers at most once per instance, and only for video ads or when no ad is set.
        if (!lifecycleRegistered && (adInfo == null || adInfo.isVideoAd())) {
            lifecycleRegistered = true;
            Application application = AppContext.getApplication();
            // lifecycleRegistered is already true here, so a missing application is not retried
            // later.
            if (application == null) {
                Log2.errorMessage(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 200));
                return;
            }
            // Callbacks match activities by canonical class name, so another instance of the same
            // activity class also pauses, resumes or destroys this ad.
            final String activityName = activity.getClass().getCanonicalName();

            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Requires adInfo to be set, as it is read here without a null check.
                        if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destroying the matching activity tears the renderer down without
                        // notifying the listener or reporting CLOSE.
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            destroy();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                    @Override
                    public void onActivityStarted(Activity activity) {}
                    @Override
                    public void onActivityStopped(Activity activity) {}
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
                };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    // Report ad event
    public final void reportEvent(AdEvent event) {
        Log2.debugObjects(StringDecoder2.decode(new byte[]{}, 26));
        // Click reports carry eventLayout's touch record, which AdEventTracker uses to fill click
        // monitor macros; inflateVideoView must have run first or eventLayout is null.
        if (event == AdEvent.CLICK) {
            eventReporter.reportEvent(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventReporter.reportEvent(event, adInfo);
        }
    }
}
