/*
 * Base for template ad layouts built around an image or video area that is fitted to the screen
 * orientation. After inflation, initViews lets the subclass bind its child views, and on Lollipop
 * and later the ad container and app icon are clipped to rounded outlines. Every measure pass
 * resizes the image/video container from its measured width. setScreenOrientation stores the
 * orientation, applies the subclass's portrait or landscape container width and reshapes the video
 * background; the stored value is later handed to the lazily created video view. getImageView and
 * getVideoView each build their view once and make it the container's only child.
 */
package ui.template.video;

import android.content.Context;
import android.content.res.Configuration;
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

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.util.ResourceIds;
import app.util.RoundedOutlineProvider;
import ad.template.view.TemplateAdViews;
import strings.codec.StringDecoder2;

public abstract class AbstractTemplateLayout extends RelativeLayout implements TemplateAdViews {

    /**
     * Read by getVideoView when it first creates the video view, so setting the orientation before
     * that call gives the new view a matching layout; it is 0 until set.
     */
    public int screenOrientation;
    /**
     * Built on the first getImageView call that finds a container, then reused.
     */
    public ImageView imageView;
    /**
     * Built on the first getVideoView call that finds a container, then reused.
     */
    public TemplateVideoView videoView;

    public AbstractTemplateLayout(Context context) {
        super(context);
    }

    public AbstractTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses the aspect used by adjustImageVideoSize; the base returns false, giving 16:9, and
     * subclasses override it to get 9:16.
     */
    public boolean isTallVideo() {
        return false;
    }

    public void adjustImageVideoSize() {
        ViewGroup adContainer = getImageVideoContainer();
        if (adContainer == null) {
            return;
        }

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Uses the measured width from the pass just run in onMeasure; a width of 0 yields a
        // height of 0.
        final int adContainerMeasuredWidth = adContainer.getMeasuredWidth();
        boolean tallVideo = isTallVideo();

        // 9:16 for tall videos, 16:9 otherwise
        params.width = adContainerMeasuredWidth;
        // Integer math truncates, e.g. width 1080 gives 1080 * 9 / 16 = 607 in height, or 1080 *
        // 16 / 9 = 1920 for a tall video.
        params.height = tallVideo ?
                (adContainerMeasuredWidth * 16 / 9) :
                (adContainerMeasuredWidth * 9 / 16);

        // setLayoutParams requests a new layout, so the next measure pass derives the height from
        // the width again.
        adContainer.setLayoutParams(params);
    }

    /**
     * Same rounding as the ad container but with the radius from getAppIconRoundingRadius; skipped
     * when there is no icon view.
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // 6.54 dp corner radius, about 13 px at density 2.0; clipping makes the rounded
            // corners cut the children as well.
            adContainer.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dpToPx(getContext(), 13.1F);
    }

    public abstract void initViews();

    /**
     * Width written to the ad container's params for any non-portrait orientation, so it may be
     * pixels or a MATCH_PARENT/WRAP_CONTENT constant.
     */
    public abstract int getLandscapeAdContainerWidth();

    /**
     * Width written to the ad container's params in portrait, with the same units as the landscape
     * width.
     */
    public abstract int getPortraitAdContainerWidth();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public ViewGroup get() {
        // The layout itself is the root view group handed out through TemplateAdViews.
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Children are bound before either outline is applied, since both outline methods fetch
        // views through the subclass getters.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the image/video container already has a measured width to
        // derive its height from.
        adjustImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Stored before the null check, so the orientation is kept for getVideoView even when
        // there is no ad container.
        this.screenOrientation = screenOrientation;

        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Any value other than portrait, including 0 before an orientation is known, uses the
        // landscape width.
        params.width = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ?
                getPortraitAdContainerWidth() :
                getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(params);

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams backgroundParams = videoBackgroundView.getLayoutParams();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(backgroundParams);
        }
    }

    /**
     * 返回图片/视频填充的内容。
     *
     * @return 图片/视频填充的内容，如果没有返回null。
     */
    @Override
    public ImageView getImageView() {
        ViewGroup contentContainer = getImageVideoContainer();
        // The container is checked on every call, so null is returned whenever the subclass
        // currently has no container, even if an image view was built earlier.
        if (contentContainer == null) {
            return null;
        }

        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Tags the view with ClickAreaType.TYPE_PICTURE's tag under a key resolved from
            // resources at runtime.
            imageView.setTag(ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 48)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing the container leaves this view as its only child, so whichever of the image
            // or video view is created later displaces the other.
            contentContainer.removeAllViews();
            contentContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    /**
     * 返回视频填充的内容。
     *
     * @return 视频填充的内容，如果没有返回null。
     */
    @Override
    public TemplateVideoView getVideoView() {
        ViewGroup contentContainer = getImageVideoContainer();
        if (contentContainer == null) {
            return null;
        }

        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // Passes the orientation last given to setScreenOrientation, so the video view's
            // background is sized to match the layout.
            videoView.setScreenOrientation(getScreenOrientation());
            contentContainer.removeAllViews();
            contentContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }
}
