/*
 * Drives the controls laid over an interstitial video ad: it inflates a template layout, binds ad
 * text and an icon, shows a countdown with an optional skip marker, and routes mute, skip, close
 * and content clicks. initViews must run first, because bindAdInfo, setMuted and the playback
 * callbacks use the views it finds without null checks. It registers itself as the player's
 * listener, so playback events arrive through the interface methods. Those methods store position
 * and duration and forward to the listener set by setListener. Skip decisions read the stored
 * position and duration, and onVideoEnd and skip taps share the same end handling.
 */
package ad.interstitial;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.util.ResourceIds;
import app.util.InterstitialTemplateChecker;
import app.util.ScreenSizeHelper;
import app.util.ViewFinder;
import app.net.ImageUtils;

import analytics.tracking.AdEventTracker;

import support.text.codec.impl.decode.StringDecoder;
import support.text.codec.impl.decode.StringDecoder2;

public class InterstitialAdView implements a_2.ii1iiII_2 {
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;
    /**
     * Receives click and playback notifications; every use checks it for null, so it may stay
     * unset.
     */
    public InterstitialVideoView.d listener;

    public View contentView;
    public ImageView muteButton, closeButton, iconView;
    public TextView skipText, brandText, summaryText, ctaButton, adMarkText;
    public ViewGroup rootLayout;

    /**
     * Last playback position and total length in milliseconds, as the /1000 conversions imply;
     * a(int, int) writes both, onVideoStart resets position, and isSkipAvailable reads them.
     */
    public long position;
    public long duration;
    /**
     * Reports the SKIP event from the skip control's click handler.
     */
    public AdEventTracker<BaseAdInfo> clickTracker;

    public InterstitialAdView(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        clickTracker = new AdEventTracker<>(context, StringDecoder.decode(new byte[]{}, 77));
    }

    /**
     * Each call builds a new listener that reads the listener field at click time, so a later
     * setListener call still reaches views bound earlier, and clicks before any listener is set
     * are ignored.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.a(view);
                }
            }
        };
    }

    public void setListener(InterstitialVideoView.d listener) {
        this.listener = listener;
    }

    public final boolean isSkipAvailable() {
        // Templates the checker accepts never offer a skip here, whatever the position.
        if (InterstitialTemplateChecker.isSupportedTemplate(adInfo)) return false;
        if (adInfo == null) return false;
        // The last argument flags whether more than five seconds have played: position 6000 gives
        // true, position 5000 gives false.
        return adInfo.isShowSkipButton(position, duration, 5L, position > 5 * 1000);
    }

    /**
     * Notifies the end of playback before releasing the player, then calls the listener's a with a
     * null view only when the ad asks for automatic skipping; adInfo must be non-null because
     * rewardAutoSkip is called on it directly.
     */
    public final void finishVideo() {
        if (listener != null) listener.onVideoEnd();
        releasePlayer();
        if (adInfo.rewardAutoSkip() && listener != null) {
            listener.a(null);
        }
    }

    public final void releasePlayer() {
        // A null player, or a template the checker accepts, leaves the player untouched.
        if (videoView != null && !InterstitialTemplateChecker.isSupportedTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        // A null view is ignored rather than throwing.
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * Requires initViews to have run, since every text view and the icon view are used without
     * null checks.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        brandText.setText(adInfo.getBrand());
        summaryText.setText(adInfo.getSummary());
        ctaButton.setText(adInfo.getButtonName());
        adMarkText.setText(adInfo.getAdMark());
        ViewFinder.styleButton(ctaButton);
        String iconPath = adInfo.getIconLocalPath();
        // TextUtils.isEmpty is true for both null and empty paths, so the icon is left as laid out
        // when no local path is set.
        if (!TextUtils.isEmpty(iconPath)) {
            final Bitmap decoded = BitmapFactory.decodeFile(iconPath, ImageUtils.getOptions());
            // The decoded bitmap goes to BitmapUtil.a with 30dp converted to pixels for this
            // context and HalfType.ALL, and its result is what gets shown.
            final Bitmap rounded = BitmapUtil.a(decoded, ImageUtils.dp2px(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(rounded);
        }
    }

    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        // The button is selected when sound is on, the inverse of muted.
        muteButton.setSelected(!muted);
    }

    @Override
    public void onVideoStart() {
        // Resetting the position keeps a replay from inheriting the previous run's skip
        // eligibility.
        position = 0;
        if (listener != null) listener.onVideoStart();
    }

    public final void handleVideoEnd() {
        // Mode 0 with a template the checker rejects hides the player and calls the listener's a()
        // instead of finishing; any other mode, or an accepted template, goes through finishVideo.
        int mode = BaseAdInfo.getSkipMode(adInfo, 5);
        if (mode == 0 && !InterstitialTemplateChecker.isSupportedTemplate(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) listener.a();
        } else {
            finishVideo();
        }
    }




    @Override
    public void onVideoPause() {
        if (listener != null) listener.onVideoPause();
    }

    @Override
    public void onVideoResume() {
        if (listener != null) listener.onVideoResume();
    }

    @Override
    public void onVideoEnd() {
        handleVideoEnd();
    }

    @Override
    public void b(boolean b) {
        // Forwards the flag straight to setMuted, keeping the mute button's selected state in step
        // with the player.
        setMuted(b);
    }

    @Override
    public void a() {

    }

    @Override
    public void e() {
        // Hides the mute button; the null check covers calls arriving before initViews.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void d() {

    }

    @Override
    public void b() {
        // Takes the same path as an automatic finish: end notice, player release and optional auto
        // skip.
        finishVideo();
    }

    @Override
    public void a(int position, int duration) {
        // For templates the checker accepts, the stored position, duration and countdown text stay
        // unchanged.
        if (InterstitialTemplateChecker.isSupportedTemplate(adInfo)) return;
        this.position = position;
        this.duration = duration;
        // Remaining time is clamped at zero and rounded to whole seconds: duration 15000 and
        // position 3200 leave 11800 ms, shown as 12; a position past the duration shows 0.
        long seconds = Math.round((double) Math.round(Math.max(duration - position, 0) / 1000.0));
        String text = String.valueOf(seconds);
        // isSkipAvailable reads the position and duration stored just above, so the suffix tracks
        // the current tick.
        if (isSkipAvailable()) {
            text += StringDecoder2.decode(new byte[]{}, 254);
        }
        // skipText is used without a null check, so this callback needs initViews to have run.
        skipText.setText(text);
    }

    public void initViews(ViewGroup parent) {
        // Returns early once inflated, so repeated calls neither re-inflate nor rebind listeners.
        if (contentView != null) return;

        // The layout resource is chosen from the ad's template type, so adInfo must be set before
        // this call.
        final int layoutId = ScreenSizeHelper.resolveDimensionKey(adInfo.getTemplateType());
        contentView = ViewFinder.inflate(context, layoutId, parent);

        // Most views are looked up with a click area type; mute and close use plain findView.
        rootLayout = (ViewGroup) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 171)), ClickAreaType.TYPE_OTHER);
        skipText = (TextView) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 53)), ClickAreaType.TYPE_COUNTDOWN);
        muteButton = (ImageView) ViewFinder.findView(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 13)));
        brandText = (TextView) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 88)), ClickAreaType.TYPE_BRAND);
        summaryText = (TextView) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 166)), ClickAreaType.TYPE_SUMMARY);
        adMarkText = (TextView) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 136)), ClickAreaType.TYPE_ADMARK);
        ctaButton = (TextView) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 184)), ClickAreaType.TYPE_BUTTON);
        iconView = (ImageView) ViewFinder.findViewWithClickArea(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 178)), ClickAreaType.TYPE_ICON);
        closeButton = (ImageView) ViewFinder.findView(contentView, ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 201)));

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the negation of videoView.f to setMuted.
                setMuted(!videoView.f);
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When skipping is allowed the tap ends the video and reports SKIP; otherwise the
                // countdown acts like any other content click.
                if (isSkipAvailable()) {
                    handleVideoEnd();
                    clickTracker.reportEvent(AdEvent.SKIP, adInfo);
                } else if (listener != null) {
                    listener.a(view);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing calls k() on the player and hides it before notifying the listener,
                // bypassing finishVideo.
                videoView.k();
                videoView.setVisibility(View.GONE);
                if (listener != null) listener.a();
            }
        });

        // Registering here routes playback callbacks to this object's interface methods.
        videoView.setOnVideoAdListener(this);

        // Each clickable area gets its own listener instance, all forwarding to the listener's
        // a(view).
        bindClick(rootLayout, createClickListener());
        bindClick(brandText, createClickListener());
        bindClick(summaryText, createClickListener());
        bindClick(adMarkText, createClickListener());
        bindClick(ctaButton, createClickListener());
        bindClick(iconView, createClickListener());
    }
}
