// The ad SDK's public feed (video) ad class (the ad SDK, not served), written thin: each call is handed
// on to the app's feed loader app.feed.video.ad.FeedAdLoader.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.feed.video.ad.FeedAdLoader;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    private final FeedAdLoader loader = new FeedAdLoader();

    public void load(String tagId, FeedLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void setVolumeOn(boolean on) {
        loader.setMuted(!on);
    }

    public void destroy() {
        loader.destroyAd();
    }
}
