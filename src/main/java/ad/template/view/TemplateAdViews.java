/*
 * Gives callers typed access to each widget of a template ad layout, such as the video, image,
 * icon flipper, texts, buttons and containers, so they can fill and drive it without knowing its
 * structure. Apart from setScreenOrientation, every method is a read-only accessor.
 */
package ad.template.view;

import ui.template.video.TemplateVideoView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateAdViews {
    /**
     * Returns a ViewGroup, while the other getters give specific widget types that need no
     * casting.
     */
    ViewGroup get();

    MimoTemplateAppInfoView getAppInfoView();

    ProgressBar getVideoProgressView();

    MimoTemplateMarkView getMarkView();

    ViewFlipper getAppIconView();

    TextView getSummaryView();

    TextView getDspView();

    TextView getDownloadView();

    MimoTemplateFiveElementsView getFiveElementsView();

    FrameLayout getImageVideoContainer();

    EventRecordRelativeLayout getAdContainer();

    TemplateVideoView getVideoView();

    TextView getBrandView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ViewGroup getBottomContentView();

    MimoTemplateScoreView getScoreView();

    ImageView getImageView();

    /**
     * The only getter that returns a number rather than a view.
     */
    int getAppIconRoundingRadius();

    ImageView getCloseBtnView();

    /**
     * Takes a raw int, and the interface defines no constants for it, so implementations decide
     * which values are accepted.
     */
    void setScreenOrientation(int n);

    ImageView getVideoBackgroundView();
}
