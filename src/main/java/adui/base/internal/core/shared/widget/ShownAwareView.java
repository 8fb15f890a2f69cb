/*
 * Forwards the window attach and detach of this view, and so of the container it sits in, to an
 * optional ShownListener.
 */
package adui.base.internal.core.shared.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * 放进广告容器里的一个看不见的视图：容器挂上窗口或离开窗口时告诉监听者
 */
public class ShownAwareView extends View {
    public interface ShownListener {
        void onAttach();

        void onDetach();
    }

    public ShownListener listener;

    public ShownAwareView(ViewGroup container) {
        super(container.getContext());
        // Zero-by-zero layout params keep the view from taking space in the container.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(ShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener runs after the framework's own handling, and a null listener is skipped.
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetach();
        }
    }
}
