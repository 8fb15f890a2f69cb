/*
 * Lists the parts of a reward video end page that callers can reach: the ad container, text views,
 * app icon flipper, score and mark views, close button, list view, pager indicator and video
 * background. It also exposes a rounding radius for the app icon and a setter for the screen
 * orientation.
 */
package app.reward.video.loader;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * 激励视频结束页布局的各个部件
 */
public interface RewardEndPageView {
    int getAppIconRoundingRadius();
    EventRecordRelativeLayout getAdContainer();
    ViewGroup getContentInfoView();
    TextView getDspView();
    TextView getDownloadView();
    TextView getBrandView();
    ViewFlipper getAppIconView();
    TextView getSummaryView();
    MimoTemplateScoreView getScoreView();
    MimoTemplateMarkView getMarkView();
    ImageView getCloseBtnView();
    View getRecyclerView();
    MimoTemplatePagerIndicatorView getPagerIndicatorView();
    ImageView getVideoBackgroundView();
    void setScreenOrientation(int screenOrientation);
}
