// Stand-in for the ad SDK's feed video view (the ad SDK, not served): plays nothing; pause and
// resume report to the listener, a tap on it is a click, the close area closes.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void a(View view);

        void a();
    }

    public f listener;
    public BaseAdInfo adInfo;
    public boolean muted;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
    }

    public void a(BaseAdInfo info) {
        adInfo = info;
    }

    public void setInteractionListener(final f l) {
        listener = l;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.a(v);
            }
        });
    }

    public void i() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void l() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }
}
