/*
 * Abstract base for reward-ad template layouts: subclasses supply each child view through the
 * abstract getters, while this class handles setup after inflation and hosts the video player.
 * After inflation, onFinishInflate calls the subclass's initViews and then, on API 21 and above,
 * rounds the corners of the app-icon flipper using getAppIconRoundingRadius. getVideoView creates
 * a TemplateVideoView on its first call and places it in the container returned by
 * getImageVideoContainer. The orientation value is only stored here, for subclasses and callers to
 * read back.
 */
package ad.template.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.util.RoundedOutlineProvider;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import adkit.platform.core.module.base.template.ui.view.RewardTemplateView;
import app.reward.video.loader.RewardEndPageView;
import ui.template.video.TemplateVideoView;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements RewardTemplateView {

    /**
     * 当前的屏幕布局方向
     */
    public int orientation;
    /**
     * Created lazily by getVideoView: null until the first call, then reused on every later call.
     */
    public TemplateVideoView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template layout itself acts as the ad container, so callers get this whole view
        // rather than one of its children.
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract RewardEndPageView getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the outline step so that getAppIconView, which that step reads, sees
        // whatever initViews has bound.
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep
        // square icon corners.
        if (Build.VERSION.SDK_INT >= 21) {
            applyAppIconOutline();
        }
    }

    public abstract void initViews();

    public void applyAppIconOutline() {
        ViewFlipper flipper = getAppIconView();
        if (flipper != null) {
            flipper.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            // Without clipping, the outline would shape only shadows; clipping is what actually
            // cuts the icon corners to the rounded shape.
            flipper.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels for this device's density; for example, at density 3.0 this
        // is about 39.3 px before DeviceInfo.dpToPx turns it into an int.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int iOrientation) {
        // The value is only stored; nothing is laid out again here.
        this.orientation = iOrientation;
    }

    @Override
    public TemplateVideoView getVideoView() {
        // The first call builds the player; later calls return the same instance, even if the
        // container has changed since.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout videoContainer = getImageVideoContainer();
            if (videoContainer != null) {
                // Clears any earlier image or video so the player is the container's only child;
                // with a null container the player is still created but never attached.
                videoContainer.removeAllViews();
                // The player fills the container and is centered in it.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                videoContainer.addView(videoView, lp);
            }
        }

        return videoView;
    }
}
