/*
 * Base frame layout for template video views: the constructor has the subclass build its children
 * through initView, and the class keeps the mute flag and screen orientation in plain fields set
 * by their setters.
 */
package ui.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * 模板视频视图的基类：建好子视图，记下静音与屏幕方向
 */
public abstract class BaseVideoView extends FrameLayout {
    public boolean mute;
    public int screenOrientation;

    public BaseVideoView(Context context) {
        super(context);
        // initView runs during construction, before any field initializers of the subclass have
        // run.
        initView(context);
    }

    public abstract void initView(Context context);

    public abstract TextureVideoView getTextureVideoView();

    public abstract ImageView getBackgroundImageView();

    public abstract void applyMute(boolean mute);

    /**
     * This only records the flag; it does not call applyMute.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
