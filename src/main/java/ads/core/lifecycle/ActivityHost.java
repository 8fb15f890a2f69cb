/*
 * Supplies the current Activity and attaches an ad view at a named location.
 */
package ads.core.lifecycle;

import android.app.Activity;
import android.view.View;

/**
 * 广告展示的宿主：当前 Activity，以及把广告视图放到指定位置的图层上。
 */
public interface ActivityHost {
    Activity getActivity();

    void attachView(View view, String location);
}
