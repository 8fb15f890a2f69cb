/*
 * Builds a square floating button sized from 48 dp, with a small dot in its top-right corner, and
 * places it by the left and top margins of its layout params. Touches that stay within the system
 * slop go to the normal view handling. Past the slop, the ball follows the finger and tells the
 * event listener that a drag has started; on release, it reports the final margins and asks the
 * listener to schedule a hide. Hiding slides the ball half its width past an edge with a
 * fill-after animation, and restoreFromEdge slides it back. Configuration changes are passed on to
 * the screen listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.jjzx.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/**
 * The float ball: an icon with a red point, dragged by the player, half hidden at a screen edge
 * when left alone. Its clicks go to the {@link FloatListener}, its drags to the {@link FloatEventListener}.
 */
public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    /**
     * Edge length of the ball in dp. At density 3 the constructor turns it into 144 px, and the
     * dot becomes 36 px.
     */
    private static final int SIZE_DP = 48;
    private static final long HIDE_ANIM_MS = 300;

    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /** Hears clicks on the ball and the ball becoming usable again. */
    public interface FloatListener {
        void onFloatEnabled();

        void onFloatClick();
    }

    /**
     * Public and written from outside. restoreFromEdge reads it to choose the side to come back
     * from, and resetState sets it back to NORMAL.
     */
    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final View pointView;
    private final int size;
    /**
     * System drag threshold in pixels. A finger that moves no farther than this still counts as a
     * tap.
     */
    private final int touchSlop;
    private FloatListener floatListener;
    private FloatEventListener eventListener;
    private ScreenChangeListener screenChangeListener;
    private AndroidBug54971Workaround.SoftKeyboardListener keyboardListener;
    private boolean animating;
    private boolean moving;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. Because they are screen-based, moving
     * the view during the drag does not shift this reference point.
     */
    private float downX;
    private float downY;
    /**
     * Margins of the ball at ACTION_DOWN. Each move adds the finger's offset to these values, not
     * to the current margins.
     */
    private int startX;
    private int startY;

    public MiFloatView(Context context) {
        super(context);
        size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.gamecenter_float_ball);
        addView(iconView, new LayoutParams(size, size));
        pointView = new View(context);
        pointView.setBackgroundResource(R.drawable.gamecenter_float_point);
        pointView.setVisibility(GONE);
        addView(pointView, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        setOnClickListener(new FloatClickListener(this));
    }

    public static String logTag() {
        return TAG;
    }

    public static FloatListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static AndroidBug54971Workaround.SoftKeyboardListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public void setFloatListener(FloatListener listener) {
        this.floatListener = listener;
    }

    void setEventListener(FloatEventListener listener) {
        this.eventListener = listener;
    }

    void setScreenChangeListener(ScreenChangeListener listener) {
        this.screenChangeListener = listener;
    }

    void setPointVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void moveTo(int x, int y) {
        // Only margin-based params can be moved. With any other params the call does nothing.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = x;
            ((MarginLayoutParams) params).topMargin = y;
            setLayoutParams(params);
        }
    }

    public int getPositionX() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).leftMargin : 0;
    }

    public int getPositionY() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).topMargin : 0;
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    /** True when the ball stands on the right half of its container. */
    public boolean isRightAligned() {
        View parent = (View) getParent();
        // Compares the centre of the ball with the middle of the container. For example, width
        // 1080, ball 144 and x 500 give 572 > 540, so the ball counts as right-aligned. Without a
        // parent the answer is false.
        return parent != null && getPositionX() + size / 2 > parent.getWidth() / 2;
    }

    public boolean isLeftHide() {
        return status == STATUS.LEFT_HIDE;
    }

    public boolean isRightHide() {
        return status == STATUS.RIGHT_HIDE;
    }

    /** Slides half of the ball behind the left edge. */
    public void hideToLeft() {
        // First snaps flush to the left edge, then slides left by half the ball. Fill-after keeps
        // the ball shifted after the animation, while its margin stays 0.
        moveTo(0, getPositionY());
        slide(-size / 2f, new LeftHideAnimationListener(this));
    }

    /** Slides half of the ball behind the right edge. */
    public void hideToRight() {
        View parent = (View) getParent();
        // Flush right is the container width minus the ball size, for example 1080 - 144 = 936.
        // Without a parent, x is kept as it is. The slide then pushes the ball a further 72 px,
        // leaving half of it off screen.
        moveTo(parent == null ? getPositionX() : parent.getWidth() - size, getPositionY());
        slide(size / 2f, new RightHideAnimationListener(this));
    }

    /** Brings a half-hidden ball back; it takes clicks again when the slide ends. */
    public void restoreFromEdge() {
        // Only LEFT_HIDE comes back from the left. Every other status, NORMAL included, starts
        // from the right-hand offset.
        float from = isLeftHide() ? -size / 2f : size / 2f;
        // Clears any property translation. The new animation replaces the fill-after hide
        // animation and runs from the hidden offset back to 0.
        setTranslationX(0);
        iconView.setImageResource(R.drawable.gamecenter_float_ball);
        TranslateAnimation animation = new TranslateAnimation(from, 0, 0, 0);
        animation.setDuration(HIDE_ANIM_MS);
        animation.setAnimationListener(new EnableToggleAnimationListener(this));
        startAnimation(animation);
    }

    private void slide(float to, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0, to, 0, 0);
        animation.setDuration(HIDE_ANIM_MS);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public void cancelAnimation() {
        // Drops any running or filled-after animation, so a half-hidden ball shows at its margins
        // again. It also clears the animating flag that blocks dragging.
        clearAnimation();
        animating = false;
    }

    public void resetState() {
        // The animation is cleared first so that no leftover fill-after offset survives. Then the
        // status, translation, touch state and icon go back to their defaults.
        cancelAnimation();
        status = STATUS.NORMAL;
        setTranslationX(0);
        setEnabled(true);
        setClickable(true);
        iconView.setImageResource(R.drawable.gamecenter_float_ball);
    }

    public void refreshState() {
        // Half alpha for DISABLE and NOTHING_CAN_DO; full alpha for every other status.
        setAlpha(status == STATUS.DISABLE || status == STATUS.NOTHING_CAN_DO ? 0.5f : 1f);
    }

    public void stopMoving() {
        moving = false;
    }

    public void updateLayout() {
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While animating or in NOTHING_CAN_DO, no drag is tracked and every event goes to the
        // normal view handling.
        if (animating || status == STATUS.NOTHING_CAN_DO) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getPositionX();
                startY = getPositionY();
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A drag starts once the straight-line distance passes the slop. With slop 24, dx
                // 15 and dy 20 give a distance of 25, so the drag begins and onDragStart fires,
                // only once per gesture.
                if (!moving && Math.hypot(dx, dy) > touchSlop) {
                    moving = true;
                    if (eventListener != null) {
                        eventListener.onDragStart();
                    }
                }
                if (moving) {
                    // Offsets are truncated toward zero. For example, start (100, 300) plus (37.8,
                    // -12.4) gives (137, 288).
                    moveTo(startX + (int) dx, startY + (int) dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    if (eventListener != null) {
                        eventListener.updatePosition(getPositionX(), getPositionY());
                        eventListener.scheduleHide();
                    }
                    // Returning here keeps the base class from seeing this UP or CANCEL, so a
                    // finished drag does not also fire a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a screen listener, only the base class handles the change. With one, the
        // listener gets the full configuration first and then the orientation.
        if (screenChangeListener != null) {
            screenChangeListener.onConfigurationChanged(newConfig);
            screenChangeListener.onScreenSizeChanged(newConfig.orientation);
        }
    }
}
