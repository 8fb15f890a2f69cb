/*
 * Template video player view: initView inflates a layout and binds the texture video surface and a
 * background image by resource ids resolved at runtime, tagging each one with a click area type.
 * applyOrientation extends the base behaviour by resizing the background image for landscape or
 * portrait. Mute changes are applied to the player first and then forwarded to an optional
 * TemplateVideoListener registered through setTemplateVideoListener.
 */
package ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.sdk.internal.core.impl.media.BaseVideoView;

import app.util.ResourceIds;
import app.util.ViewFinder;
import adkit.platform.core.module.base.common.ServerClock;

import textcodec.runtime.support.strings.decode.StringDecoder;
import textcodec.runtime.support.strings.decode.StringDecoder2;

/**
 * 模板视频播放控制
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends BaseVideoView {
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    /**
     * Optional: while it is null, mute changes still reach the player but are not reported
     * anywhere.
     */
    public TemplateVideoListener videoListener;
    public View videoContainer;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Mute is applied before the listener is notified, so the listener sees the player already
        // in its new state.
        setMute(mute);
        if (videoListener != null) {
            this.videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        // Reuses the existing params, which must be FrameLayout params; backgroundImageView has to
        // be bound by initView first, or this dereference fails.
        FrameLayout.LayoutParams currentLayoutParams = (FrameLayout.LayoutParams) this.backgroundImageView.getLayoutParams();

        // In landscape the image fills the height and sizes its own width; any other value,
        // undefined included, takes the portrait branch and fills the width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            currentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            currentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            currentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The params are set again so the changed size triggers a new layout pass.
        this.backgroundImageView.setLayoutParams(currentLayoutParams);
    }

    @Override
    public void initView(Context context) {
        videoContainer = ViewFinder.inflate(context,
                ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 69)), this);
        // Both lookups search inside videoContainer, so the inflation above must come first; the
        // click area type marks whether a click landed on the video or on the picture.
        textureVideoView = (TextureVideoView) ViewFinder.findView(videoContainer,
                ResourceIds.getViewId(StringDecoder2.decode(new byte[]{}, 17)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewFinder.findView(videoContainer,
                ResourceIds.getViewId(StringDecoder.decode(new byte[]{}, 125)), ClickAreaType.TYPE_PICTURE);
        ServerClock.setClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    public void setTemplateVideoListener(TemplateVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface TemplateVideoListener {
        void onMuteChanged(boolean mute);
    }
}
