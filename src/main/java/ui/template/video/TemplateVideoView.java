/*
 * Video player view for templates. initView inflates its layout into this view, finds the texture
 * video surface and the background image by id and click-area type, and routes taps on either of
 * them to the listener's onPictureClick. applyMute sets the mute state and then notifies the same
 * listener. The listener may be set or cleared at any time, because each callback checks it for
 * null. setScreenOrientation lets the superclass react first, then sizes the background image to
 * fill the height in landscape and the width otherwise.
 */
package ui.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.click.ServerClock;
import app.util.ResourceIds;
import app.util.ViewFinder;

import strings.codec.TextDecoder;
import strings.codec.StringDecoder2;
import ui.video.BaseVideoView;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {
    public View container;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;

    /**
     * Optional receiver of tap and mute events; while it is null those events are dropped.
     */
    public VideoEventListener videoListener;

    public interface VideoEventListener {
        void onPictureClick(View view);

        void onMuteChanged(boolean mute);
    }

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The layout resource is resolved by name at runtime and inflated with this view as the
        // parent.
        container = ViewFinder.inflate(context, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 15)), this);
        textureVideoView = (TextureVideoView) ViewFinder.findViewWithClickArea(container, ResourceIds.getDrawableId(TextDecoder.decode(new byte[]{}, 106)), ClickAreaType.TYPE_VIDEO);

        backgroundImageView = (ImageView) ViewFinder.findViewWithClickArea(container, ResourceIds.getDrawableId(TextDecoder.decode(new byte[]{}, 65)), ClickAreaType.TYPE_PICTURE);
        // The background image and the video surface both report through onPictureClick, so the
        // listener can tell them apart only by the view it is passed.
        ServerClock.setClickListener(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onPictureClick(v);
                }
            }
        });

        ServerClock.setClickListener(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onPictureClick(v);
                }
            }
        });
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public void setTemplateVideoListener(VideoEventListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void applyMute(boolean mute) {
        // Mute is applied before the listener is told, so the listener sees the new state already
        // in effect.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);

        // Relies on initView having found backgroundImageView, and reads its params as FrameLayout
        // params before flipping them by orientation.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(params);
    }
}
