/*
 * Inflates ad layouts and finds views in them, storing each view's click area as a tag under
 * view_finder_click_area so that getClickAreaType can read it back later. Many methods are plain
 * aliases of inflate, findView, getClickAreaType or trackExposure and behave the same way. A view
 * tagged a second time keeps only the latest area.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.ss.jjzx.mi.R;

/**
 * 广告视图的加载与查找：查找时给视图记下它所属的点击区域
 */
public class ViewFinder {

    public static View inflate(Context context, int layoutId) {
        // With a null parent the layout's root is returned unattached, and the layout params of
        // its XML root are not applied.
        return inflate(context, layoutId, null);
    }

    // With a parent the layout is added to it and the parent is returned
    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        // With a parent, the value returned is the parent and not the inflated root, so a tag set
        // on the result lands on the parent.
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }

    public static View inflateRoot(Context context, int layoutId, ViewGroup parent) {
        return inflate(context, layoutId, parent);
    }

    public static View inflateAdView(Context context, int layoutId, ClickAreaType type) {
        return withClickArea(inflate(context, layoutId), type);
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    public static View findViewById(View root, int id) {
        return findView(root, id);
    }

    public static View findView(View root, int id, ClickAreaType type) {
        // If the id is missing, findViewById returns null and withClickArea passes the null
        // through untagged. A null root throws here.
        return withClickArea(root.findViewById(id), type);
    }

    public static View findViewWithClickArea(View root, int id, ClickAreaType type) {
        return findView(root, id, type);
    }

    public static View findClickArea(View root, int id, ClickAreaType type) {
        return findView(root, id, type);
    }

    public static View findClickView(View root, int id, ClickAreaType type) {
        return findView(root, id, type);
    }

    // A view found without an area counts as the ad's other area
    public static ClickAreaType getClickAreaType(View view) {
        // A null view, a missing tag or a tag of any other type all yield TYPE_OTHER.
        Object type = view == null ? null : view.getTag(R.id.view_finder_click_area);
        return type instanceof ClickAreaType ? (ClickAreaType) type : ClickAreaType.TYPE_OTHER;
    }

    public static ClickAreaType getClickType(View view) {
        return getClickAreaType(view);
    }

    public static ClickAreaType getClickArea(View view) {
        return getClickAreaType(view);
    }

    // A call-to-action text counts as the ad's button area
    public static View trackExposure(View view) {
        // This replaces any area the view was tagged with earlier.
        return withClickArea(view, ClickAreaType.TYPE_BUTTON);
    }

    public static View styleButton(View view) {
        return trackExposure(view);
    }

    /**
     * The tag key is fixed, so each call overwrites the previous area. Null views pass through, so
     * chained lookups need no extra null check.
     */
    private static View withClickArea(View view, ClickAreaType type) {
        if (view != null) {
            view.setTag(R.id.view_finder_click_area, type);
        }
        return view;
    }
}
