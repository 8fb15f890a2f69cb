/*
 * Provides a reward end-page layout that doubles as its own ad container. After inflation it asks
 * the subclass to bind its child views through initViews, then, on Lollipop and later, clips the
 * app icon flipper to a rounded outline. Subclasses supply every child view through the abstract
 * getters; this class itself reads only the app icon and video background views.
 * setScreenOrientation records the orientation, later returned by getOrientation, and reshapes the
 * video background so it fills the height in landscape and the width otherwise.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.util.RoundedOutlineProvider;
import app.reward.video.loader.RewardEndPageView;

public abstract class TemplatePagerLayout extends EventRecordRelativeLayout implements RewardEndPageView {

    /**
     * Last value passed to setScreenOrientation; it stays 0 (Configuration.ORIENTATION_UNDEFINED)
     * until that call is made.
     */
    public int orientation;

    public TemplatePagerLayout(Context context) {
        super(context);
    }

    public TemplatePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplatePagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installs an outline provider and turns on clipping; without setClipToOutline the outline
     * would shape only shadows, not the drawn icon. Does nothing when the subclass has no icon
     * view, and needs API 21, which is why onFinishInflate gates the call.
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp converted to pixels for the current density, e.g. about 31 px at density 2.0.
        return DeviceInfo.dpToPx(getContext(), 15.3F);
    }

    public abstract void initViews();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The layout itself is returned, so the container callers receive is this whole end page.
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // initViews runs first so that the subclass getters can return the inflated children by
        // the time applyAppIconOutline asks for the icon.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Stored before the null check, so getOrientation reflects the call even when there is no
        // background view.
        this.orientation = screenOrientation;

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams params = videoBackgroundView.getLayoutParams();
            // Landscape keeps the background's own width and fills the height; portrait or any
            // other value fills the width and wraps the height.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(params);
        }
    }
}
