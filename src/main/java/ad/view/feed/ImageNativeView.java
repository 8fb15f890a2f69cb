/*
 * Builds a native image ad view. initView lays out a full-size media frame, a row anchored
 * bottom-right and a close image at the top-right whose click calls destroy, then binds the frame
 * and row ids through a ViewBinder. setBitmap wraps the bitmap with createImageView, puts the
 * result in the media frame through attachView, and then fills the row with setupButtonRow.
 * canShow centers the view at wrap-content size and always returns true. initView must run before
 * setBitmap, because mediaView and buttonRow are null until then.
 */
package ad.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.widget.RatioFrameLayout;
import com.ss.jjzx.mi.R;

import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.AdViewBinding.ViewBinder;
import sdk.ads.core.view.base.AdContainerView;

/**
 * 图片原生广告（样式5）：居中的广告图、角标行和关闭按钮。
 */
public class ImageNativeView extends AdContainerView {
    public RatioFrameLayout mediaView;
    public LinearLayout buttonRow;

    public ImageNativeView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public void initView() {
        mediaView = new RatioFrameLayout(getContext());
        // The ids set here on the frame and the row are the same ids bound below, so a change to
        // one needs the same change in bindAdContainer or bindAdLayout.
        mediaView.setId(R.id.fkf);
        addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonRow = new LinearLayout(getContext());
        buttonRow.setId(R.id.cxt);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The row is added after mediaView, so it draws over the image.
        addView(buttonRow, rowParams);
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // The close button is added last, so it draws above both the image and the row and gets
        // touches first.
        addView(closeView, closeParams);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
        // Only mediaView goes into the inherited childViews list; the row and the close button do
        // not.
        childViews.add(mediaView);
        ViewBinder binder = new ViewBinder(this);
        binder.bindAdContainer(R.id.fkf);
        binder.bindAdLayout(R.id.cxt);
        viewBinder = binder;
    }

    @Override
    public boolean canShow() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The image view must be attached before the row is set up, and both calls need initView
        // to have run.
        attachView(createImageView(getContext(), bitmap));
        setupButtonRow(buttonRow);
    }

    @Override
    public void attachView(View view) {
        // MATCH_PARENT makes the image fill mediaView, so mediaView sets the size the image shows
        // at.
        mediaView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdType() {
        return "image";
    }
}
