// Stand-in for the ad SDK's interstitial page controller (the ad SDK, not served): puts the app's
// InterstitialAdView with a player stand-in over the activity and relays its taps; a failed render is reported.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.interstitial.InterstitialAdView;

public class InterstitialUIController {
    public FrameLayout page;
    public Bitmap frame;

    public void a(Bitmap videoFrame) {
        frame = videoFrame;
    }

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        try {
            page = new FrameLayout(activity);
            final InterstitialVideoView video = new InterstitialVideoView(activity);
            page.addView(video);
            InterstitialAdView view = new InterstitialAdView(activity, video, adInfo);
            view.initViews(page);
            view.bindAdInfo(adInfo);
            view.setListener(new InterstitialVideoView.d() {
                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoEnd() {
                }

                @Override
                public void a(View v) {
                    listener.onAdClick();
                }

                @Override
                public void a() {
                    e();
                    listener.onAdClosed();
                }
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(page);
            listener.onAdShow();
            video.start();
        } catch (Exception e) {
            e();
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    public void e() {
        if (page != null && page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page = null;
    }
}
