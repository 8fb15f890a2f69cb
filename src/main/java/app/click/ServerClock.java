package app.click;

import android.view.View;

/**
 * 给广告视图设置点击监听
 */
public class ServerClock {
    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
