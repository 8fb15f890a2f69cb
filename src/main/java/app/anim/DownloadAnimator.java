/*
 * Pulses a target view by scaling it from 1 to 1.08 and back over 800 ms, once or endlessly
 * depending on the constructor flag.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 下载按钮的提示动画：按钮轻微地反复放大缩小
 */
public class DownloadAnimator {
    public final boolean once;
    public View target;
    public ObjectAnimator animator;

    public DownloadAnimator(boolean once) {
        this.once = once;
    }

    public void setTarget(View view) {
        target = view;
    }

    public void start() {
        // Without a target set first, start does nothing and isRunning stays false.
        if (target == null) {
            return;
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        animator.setDuration(800);
        animator.setRepeatCount(once ? 0 : ValueAnimator.INFINITE);
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes isRunning return false until start runs again.
            animator = null;
        }
    }
}
