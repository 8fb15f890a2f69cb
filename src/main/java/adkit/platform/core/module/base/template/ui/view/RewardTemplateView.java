/*
 * Declares the accessors that a reward-video template layout provides: the event-recording ad
 * container, the image and video areas, the app icon, info, brand, score and summary views, the
 * download and hand-guide buttons, the skip countdown, progress and volume controls, and the end
 * page. Code that drives the template reaches each part only through these getters. Each
 * implementing layout therefore decides which of its own views fills each role.
 */
package adkit.platform.core.module.base.template.ui.view;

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

import app.reward.video.loader.RewardEndPageView;
import ui.template.video.TemplateVideoView;

/**
 * 激励视频模板布局的各个部件
 */
public interface RewardTemplateView {
    EventRecordRelativeLayout getAdContainer();
    RelativeLayout getAnimView();
    ViewFlipper getAppIconView();
    MimoTemplateAppInfoView getAppInfoView();
    ViewGroup getBottomContentView();
    TextView getBrandView();
    TextView getDownloadView();
    TextView getDspView();
    RewardEndPageView getEndPageView();
    MimoTemplateFiveElementsView getFiveElementsView();
    HandGuideBtn getHandGuideView();
    FrameLayout getImageVideoContainer();
    ViewGroup getMainPageView();
    MimoTemplateMarkView getMarkView();
    MimoTemplateScoreView getScoreView();
    RewardSkipCountDownView getSkipCountDownView();
    TextView getSummaryView();
    ProgressBar getVideoProgressView();
    ImageView getVolumeBtnView();
    /**
     * Corner radius for rounding the app icon, given by the layout as an int.
     */
    int getAppIconRoundingRadius();
    /**
     * Tells the layout which screen orientation to arrange its parts for. The meaning of the int
     * is set by the caller.
     */
    void setScreenOrientation(int iOrientation);
    TemplateVideoView getVideoView();
}
