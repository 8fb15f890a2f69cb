// Stand-in for the ad SDK's interstitial video view (the ad SDK, not served): the plain player
// stand-in plus the listener the interstitial controls report to.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;

import a.a.a.a.a.o.a_2;

public class InterstitialVideoView extends a_2 {
    public interface d {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void a(View view);

        void a();
    }

    public InterstitialVideoView(Context context) {
        super(context);
    }
}
