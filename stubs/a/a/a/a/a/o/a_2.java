// Stand-in for the ad SDK's video player view (obfuscated name; the ad SDK, not served). It plays
// nothing: start() reports its callbacks in order (start, progress, end), k() pauses, l() resumes, p() releases.
package a.a.a.a.a.o;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class a_2 extends FrameLayout {
    // the player's callbacks
    public interface ii1iiII_2 {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void b(boolean muted);

        void a();

        void e();

        void d();

        void b();

        void a(int position, int duration);
    }

    // muted
    public boolean f;
    public BaseAdInfo adInfo;
    public ii1iiII_2 videoListener;

    public a_2(Context context) {
        super(context);
    }

    public void setOnVideoAdListener(ii1iiII_2 listener) {
        videoListener = listener;
    }

    public void setMute(boolean muted) {
        f = muted;
    }

    public void a(BaseAdInfo info) {
        adInfo = info;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void start() {
        if (videoListener != null) {
            videoListener.onVideoStart();
            videoListener.a(0, 0);
            videoListener.onVideoEnd();
        }
    }

    public void k() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    public void l() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    public void p() {
        videoListener = null;
    }
}
