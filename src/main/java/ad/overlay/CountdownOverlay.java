/*
 * Shows a countdown with a mute toggle over a video player and tracks playback state from the
 * player's callbacks. initViews inflates the layout, finds the countdown text and mute button, and
 * registers this object as the player's listener; it must run before any callback that touches
 * those views. Each a(int, int) tick stores position and duration, rebuilds the countdown text and
 * appends a marker when the ad info allows skipping. The ended flag and stored position feed
 * canSkip, and outside code can attach its own handler to the countdown text.
 */
package ad.overlay;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceIds;
import app.util.ViewFinder;

import support.text.codec.impl.decode.StringDecoder;
import support.text.codec.impl.decode.StringDecoder2;

public class CountdownOverlay implements View.OnClickListener, a_2.ii1iiII_2 {

    public View rootView;
    public ImageView muteButton;
    public TextView countdownText;
    public Context context;
    public a_2 adPlayer;
    public long position;
    public long duration;
    /**
     * Set by onVideoEnd and cleared by onVideoStart; read only by canSkip.
     */
    public boolean ended;

    public CountdownOverlay(Context context, a_2 videoPlayer) {
        this.context = context;
        this.adPlayer = videoPlayer;
    }

    public void setMuted(boolean muted) {
        adPlayer.setMute(muted);
        muteButton.setSelected(!muted);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any view whose id differs from the mute resource id are ignored.
        if (id == ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 245))) {
            // Passes the negation of adPlayer.f to setMuted.
            setMuted(!adPlayer.f);
        }
    }

    @Override
    public void onVideoStart() {
        ended = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        ended = true;
    }

    @Override
    public void b(boolean b) {
        setMuted(b);
    }

    @Override
    public void a() {

    }

    @Override
    public void e() {
        // The null check covers a call before initViews has found the button.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void d() {

    }

    @Override
    public void b() {

    }

    @Override
    public void a(int position, int duration) {
        this.position = position;
        this.duration = duration;

        // Remaining milliseconds are clamped at zero and rounded to seconds: 9400 ms remaining
        // gives 9 and 9500 gives 10, before the suffix is appended.
        long seconds = Math.round((double) Math.round(Math.max(duration - position, 0) / 1000.0));
        String text = seconds + StringDecoder2.decode(new byte[]{}, 233);

        if (shouldShowSkipButton()) {
            text += StringDecoder2.decode(new byte[]{}, 240);
        }
        // countdownText is used without a null check, so ticks require initViews to have run.
        countdownText.setText(text);
    }

    public boolean shouldShowSkipButton() {
        // A missing player or ad info means no skip marker.
        if (adPlayer == null) {
            return false;
        }
        BaseAdInfo info = adPlayer.getAdInfo();
        if (info == null) {
            return false;
        }
        // Both thresholds are 30 here, with the final flag fixed to false.
        return info.isShowSkipButton(position, duration, 30L, 30L, false);
    }

    // True once the video has ended or at least 30 seconds have played.
    public boolean canSkip() {
        // Position 29999 before the end gives false; position 30000 gives true.
        return ended || position >= 30 * 1000;
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        // Does nothing before initViews; the new handler replaces any earlier click listener on
        // the countdown text.
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }
    public void initViews(ViewGroup parent) {
        // Already inflated views are kept, so repeat calls do not re-register listeners.
        if (rootView != null) return;

        //主布局
        int mainLayoutId = ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 12));
        rootView = ViewFinder.inflate(context, mainLayoutId, parent);

        //倒计时文字
        int countdownId = ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 105));
        countdownText = (TextView) ViewFinder.findViewWithClickArea(
                rootView,
                countdownId,
                ClickAreaType.TYPE_COUNTDOWN
        );

        //静音按钮
        int muteId = ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 199));
        muteButton = (ImageView) ViewFinder.findView(rootView, muteId);
        muteButton.setOnClickListener(this);

        // From here on, playback callbacks update the countdown and the ended flag.
        adPlayer.setOnVideoAdListener(this);
    }
}
