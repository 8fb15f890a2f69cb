/*
 * Extends BaseTemplateView's orientation handling for reward video templates by resizing the
 * bottom info panel, the container of the five-elements row, and the volume and skip-countdown
 * buttons. Subclasses provide every child view through the abstract getters, and no hand-guide
 * view is supplied by default. setScreenOrientation first lets the superclass apply its own
 * changes, then, for each of these views that exists, writes portrait or landscape sizes and
 * margins given in dp and converted to pixels. Any value other than portrait takes the landscape
 * branch, and missing layout params are replaced with fresh RelativeLayout params before being
 * set.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.util.ResourceIds;
import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.reward.video.loader.RewardEndPageView;

import strings.codec.TextDecoder;

import java.util.Arrays;

public abstract class TemplateRewardLayout extends BaseTemplateView {
    public TemplateRewardLayout(Context context) {
        super(context);
    }

    public TemplateRewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateRewardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // Returns null unless a subclass overrides it, so callers get no hand-guide view by
        // default.
        return null;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RewardEndPageView getEndPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Superclass handling runs first; any values written below to the same params take
        // precedence over it.
        super.setScreenOrientation(screenOrientation);

        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // Params are read as RelativeLayout params because bottomMargin is set on them; if
            // none exist yet, full-width wrap-height params are created and then resized below.
            RelativeLayout.LayoutParams bottomContentLayoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (bottomContentLayoutParams == null) {
                bottomContentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable bottomBackground;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width minus 14.5 dp on each side, e.g. a 1080 px
                // screen at density 2.0 gives 1080 - 2 * 29 = 1022 px.
                bottomContentLayoutParams.width = DeviceInfo.getScreenWidth(getContext()) -
                        2 * DeviceInfo.dpToPx(getContext(), 14.5F);
                bottomContentLayoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9F);
                // The panel background comes from a resource whose name is resolved at runtime;
                // portrait and landscape use different resources.
                bottomBackground = getResources().getDrawable(ResourceIds.getAnimId(TextDecoder.decode(new byte[]{}, 19)));
            } else {
                // Landscape uses a fixed 436.4 dp width instead of the screen width, about 873 px
                // at density 2.0, together with a smaller bottom margin.
                bottomContentLayoutParams.width = DeviceInfo.dpToPx(getContext(), 436.4F);
                bottomContentLayoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7F);
                bottomBackground = getResources().getDrawable(ResourceIds.getAnimId(TextDecoder.decode(new byte[]{}, 165)));
            }
            bottomContentView.setLayoutParams(bottomContentLayoutParams);
            // The background is replaced on every call, so switching orientation swaps the panel's
            // drawable as well as its size.
            bottomContentView.setBackground(bottomBackground);
        }

        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Sizes go to the row's parent container, not to the row itself, and the parent's
            // params are read as RelativeLayout params.
            ViewGroup fiveElementsContainer = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams fiveElementsLayoutParam = (RelativeLayout.LayoutParams) fiveElementsContainer.getLayoutParams();
            if (fiveElementsLayoutParam == null) {
                fiveElementsLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Portrait: 41.45 dp tall with the same 14.5 dp side inset as the bottom panel;
            // landscape: 29.1 dp tall with 21.8 dp margins.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                fiveElementsLayoutParam.height = DeviceInfo.dpToPx(getContext(), 41.45F);
                fiveElementsLayoutParam.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5F);
                fiveElementsLayoutParam.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5F);
            } else {
                fiveElementsLayoutParam.height = DeviceInfo.dpToPx(getContext(), 29.1F);
                fiveElementsLayoutParam.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8F);
                fiveElementsLayoutParam.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8F);
            }

            fiveElementsContainer.setLayoutParams(fiveElementsLayoutParam);
        }

        // Arrays.asList accepts null entries, so the check inside the loop is what skips a missing
        // volume or skip-countdown view; both views get the same top margin.
        for (View view : Arrays.asList(getVolumeBtnView(), getSkipCountDownView())) {
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // 29.8 dp in portrait and 21.8 dp otherwise, e.g. about 60 px versus 44 px at density
            // 2.0.
            layoutParams.topMargin = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ?
                    DeviceInfo.dpToPx(getContext(), 29.8F) :
                    DeviceInfo.dpToPx(getContext(), 21.8F);
            view.setLayoutParams(layoutParams);
        }
    }
}
