/*
 * Builds a full-screen promotional ad container. initView inflates one of two layouts picked by
 * the tracker's style, binds the title, description and CTA views into a ViewBinder, and fills
 * their text from adHolder. attachView or setBitmap then stacks into contentFrame a background
 * image, the ad content and a button row at the bottom right. showAfterDelay shows the close
 * button after the delay from getShowDelay and starts a pulse animation; the close button calls
 * destroy, which recycles the bitmap held in the bitmap field. initView must run before
 * attachListeners and showAfterDelay, because they read views that initView looks up.
 */
package ad.view.feed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget.RatioFrameLayout;
import com.ss.jjzx.mi.R;

import adsdk.common.lang.text.codec.AltStringDecoder;
import adsdk.common.lang.text.codec.StringDecoder;
import app.device.util.LogUtil;
import app.imagecache.BitmapCache;
import ads.core.lifecycle.AdData;
import ads.core.lifecycle.ActivityHost;
import sdk.ads.core.view.AdHolder;
import ads.core.manager.event.AdEventHolder;
import sdk.ads.core.view.AdViewBinding;
import sdk.ads.core.view.base.AdContainerView;

public class PromoView extends AdContainerView {
    public TextView titleText;
    public ImageView closeButton;
    public TextView subtitleText;
    public LinearLayout buttonRow;
    public View anchorView;
    public TextView messageText;
    public RatioFrameLayout contentFrame;
    /**
     * Bitmap that destroy recycles. It is set by setBitmap(Bitmap) as an RGB_565 copy, or by the
     * image-load callback in fillBackground.
     */
    public Bitmap bitmap;
    public int layoutResId;
    /**
     * Layout style chosen in inflateLayout. It is always 16 or 17 once that method has run, and
     * formatCode reads it.
     */
    public int mode;

    public PromoView(Context context, AdHolder data) {
        super(context,data);
    }

    /**
     * Static accessors let the anonymous callbacks reach fields. getAdData and currentAdData both
     * return tracker.
     */
    public static ImageView getCloseButton(PromoView view) {
        return view.closeButton;
    }

    public static AdData getAdData(PromoView view) {
        return view.tracker;
    }

    /**
     * Stores the bitmap in the field and returns the same argument, so destroy will recycle it.
     */
    public static Bitmap setBitmap(PromoView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    public static View getAnchorView(PromoView view) {
        return view.anchorView;
    }

    public static AdData currentAdData(PromoView view) {
        return view.tracker;
    }

    /**
     * Giving the whole view a click listener makes it clickable, so touches are consumed here and
     * do not reach views beneath, even though the handler does nothing.
     */
    public final void attachListeners(TextView textview) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        adHolder.addCallback(new AdEventHolder.TaskCallback() {
        });

        // This runs on every layout pass until content is at least as large as the anchor in both
        // directions. Example: anchor 1080x600 and content 1080x400 gives params of 1080x600; on
        // the next pass both sizes match and the listener removes itself. If content never reaches
        // that size, the listener stays registered.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stretch the inner view to the anchor's size until it fills it
                int w;
                int h;
                int mw;
                int mh;
                FrameLayout.LayoutParams parm;
                // Copying the anchor's params keeps its gravity and margins. The cast requires the
                // anchor's params to be FrameLayout params.
                parm = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) anchorView.getLayoutParams());
                w = anchorView.getWidth();
                h = anchorView.getHeight();
                View content = anchorView.findViewById(R.id.vim);
                mw = content.getWidth();
                mh = content.getHeight();
                if(mw >= w && mh >= h){
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    parm.width = w;
                    parm.height = h;
                    content.setLayoutParams(parm);
                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoView.this.destroy();
            }
        });

    }

    /**
     * Always allows showing, after making this view match its parent and centering it.
     */
    @Override
    public boolean canShow() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void destroy() {
        // The base teardown runs first. The field is nulled afterwards so a second destroy skips
        // the already recycled bitmap.
        super.destroy();
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void showAfterDelay(ActivityHost adViewHolder, String adId) {
        super.showAfterDelay(adViewHolder, adId);
        // The delay is used as milliseconds by postDelayed. Example: 3000 shows the close button
        // after three seconds, while 0 or less shows it at once. new Handler() binds to the
        // calling thread's looper, so this must run on a looper thread.
        int delay = this.getShowDelay(this.tracker);
        if (delay > 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }

        // The pulse runs on the view found by that id under anchorView. Each animator goes 1 to
        // 0.8 to 1 on its named property, the set's 1000 ms duration applies to each child, and a
        // repeat count of -1 loops forever. The set is kept in the inherited animator field.
        View view = anchorView.findViewById(R.id.ay2);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, AltStringDecoder.decode(new byte[]{},25), new float[]{1F, 0.8F, 1F});
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, AltStringDecoder.decode(new byte[]{},106), new float[]{1F, 0.8F, 1F});
        animator.setRepeatCount(-1);
        animator1.setRepeatCount(-1);
        set.setDuration(1000L);
        set.play(animator).with(animator1);
        this.animator = set;
        set.start();
    }


    @Override
    public void initView() {
        // Inflating first creates anchorView and sets mode, which formatCode needs further down.
        inflateLayout();
        anchorView = findViewById(R.id.sdl);
        AdViewBinding.ViewBinder binder = new AdViewBinding.ViewBinder(anchorView);
        binder.bindCta(R.id.mp1);
        binder.bindAdContainer(R.id.fkf);
        binder.bindAdLayout(R.id.cxt);
        binder.bindTitle(R.id.i8z);
        binder.bindDesc(R.id.xcw);
        viewBinder = binder;

        closeButton = findViewById(R.id.v47);
        // The button row is made in code. It takes the same id that was bound as the ad layout.
        buttonRow = new LinearLayout(getContext());
        titleText = findViewById(R.id.i8z);
        contentFrame = findViewById(R.id.fkf);
        subtitleText = findViewById(R.id.xcw);
        messageText = findViewById(R.id.mp1);

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.cxt);
        childViews.add(anchorView);
        childViews.add(contentFrame);
        childViews.add(messageText);

        String subtitle = "";
        // An empty description hides the subtitle with INVISIBLE, so its space in the layout is
        // kept.
        if(!TextUtils.isEmpty(adHolder.getDesc())){
            subtitle = adHolder.getDesc();
        }

        if(!TextUtils.isEmpty(subtitle)){
            subtitleText.setText(subtitle);
        }else{
            subtitleText.setVisibility(View.INVISIBLE);
        }

        String str = adHolder.getCtaText();
        // An empty CTA text falls back to a fixed string. Both choices pass through formatCode.
        String message = TextUtils.isEmpty(str) ? formatCode(StringDecoder.decode(new byte[]{},92)) : formatCode(str);
        messageText.setText(message);

        // The title is optional in the layout. It joins childViews only when the view exists.
        if(titleText != null){
            String title = TextUtils.isEmpty(adHolder.getTitle()) ? StringDecoder.decode(new byte[]{},6) : adHolder.getTitle();
            titleText.setText(title);
            childViews.add(titleText);
        }

        attachListeners(messageText);
        // The close button stays hidden until showAfterDelay reveals it.
        closeButton.setVisibility(View.INVISIBLE);

    }

    public final void inflateLayout() {

        // Example: style 16 uses atd, style 17 uses tda, and any other style such as 5 tracks an
        // event, forces mode to 16 and uses atd.
        this.mode = this.tracker.getStyle();
        switch (this.mode) {
            case 16:
                this.layoutResId = R.layout.atd;
                break;
            case 17:
                this.layoutResId = R.layout.tda;
                break;
            default:
                this.mode = 16;
                this.tracker.trackEvent(StringDecoder.decode(new byte[]{},43), StringDecoder.decode(new byte[]{},243), "", "");
                layoutResId = R.layout.atd;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The layout is inflated without a parent. The params passed here, matching width with
        // wrapped height and centered, are the ones that apply.
        addView(LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null), params);
        this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},42)));
    }

    @Override
    public String getAdType() {
        return AltStringDecoder.decode(new byte[]{},142);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The original bitmap is shown fit-center above the background. A mutable RGB_565 copy
        // goes to the field and to fillBackground, so the non-null branch is taken and no URL is
        // loaded. Children are drawn in the order added: background, cover, this image, then the
        // button row on top.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.e4c);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.fillBackground(contentFrame, this.bitmap);
        contentFrame.addView(imageView, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentFrame.addView(buttonRow, params1);
        this.setupButtonRow(buttonRow);
    }


    /**
     * Three paths. With a bitmap it adds the image plus a full-size cover drawable. With no bitmap
     * but an image URL it adds an empty image and the cover, then loads the URL asynchronously.
     * With neither it sets a solid color. The final log line runs on every path.
     */
    public final void fillBackground(final RatioFrameLayout holder, final Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            holder.addView(imageView, params);
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setImageResource(R.drawable.onq);
            holder.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                holder.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView cover = new ImageView(getContext());
                cover.setScaleType(ImageView.ScaleType.FIT_XY);
                cover.setImageResource(R.drawable.onq);
                holder.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapCache.BitmapCallback() {

                    @Override
                    public void onBitmapLoaded(String s, Bitmap bitmap) {

                        // A null tracker means nothing more is done for this view, so the result
                        // is dropped.
                        if(getAdData(PromoView.this)==null){
                            LogUtil.logDebug(AltStringDecoder.decode(new byte[]{},136), StringDecoder.decode(new byte[]{},192));
                            return;
                        }

                        // A null bitmap is handled like a failure and colors the holder instead.
                        if (bitmap == null) {
                            LogUtil.logNotice(AltStringDecoder.decode(new byte[]{},248), StringDecoder.decode(new byte[]{},227));
                            holder.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},121)));
                        } else {
                            LogUtil.logNotice(StringDecoder.decode(new byte[]{},20), AltStringDecoder.decode(new byte[]{},17));
                            // The loaded bitmap is kept in the field so destroy recycles it.
                            PromoView.setBitmap(PromoView.this, bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String s, String error) {
                        // The same guard as in onBitmapLoaded applies. Otherwise the error is
                        // logged and the holder falls back to a color.
                        if(currentAdData(PromoView.this)==null){
                            LogUtil.logDebug(StringDecoder.decode(new byte[]{},31), AltStringDecoder.decode(new byte[]{},152));
                            return;
                        }

                        LogUtil.logNotice(AltStringDecoder.decode(new byte[]{},154), StringDecoder.decode(new byte[]{},230)+error);
                        holder.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},92)));
                    }
                });
            } else {
                holder.setBackgroundColor(Color.parseColor(AltStringDecoder.decode(new byte[]{},74)));
            }
        }
        LogUtil.logNotice(StringDecoder.decode(new byte[]{},79), AltStringDecoder.decode(new byte[]{},48));
    }

    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The frame's ratio is fixed at 1.6 for attached content.
        contentFrame.setRatio(1.6F);
        LogUtil.logNotice(AltStringDecoder.decode(new byte[]{},127),StringDecoder.decode(new byte[]{},95)+1.6F);

        fillBackground(contentFrame, adHolder.getBitmap());
        // A ConstraintLayout keeps the layout params it already has. Any other view is made to
        // fill the frame and is centered.
        if (view instanceof ConstraintLayout) {
            contentFrame.addView(view);
        } else {
            contentFrame.addView(view, params);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        // The button row is added last, so it draws above the background and the content.
        contentFrame.addView(buttonRow, layoutParams);
        setupButtonRow(buttonRow);
    }

    // In mode 16, a four-character code gets a separator between its halves
    public final String formatCode(String code){
        // The separator is added only for a non-empty code of exactly four characters in mode 16.
        // Example: "ABCD" becomes "AB", then the separator, then "CD". Any other length, any other
        // mode, an empty string or null returns the input unchanged.
        if(!TextUtils.isEmpty(code) && code.length() == 4 && mode == 16){
            return code.substring(0,2)+StringDecoder.decode(new byte[]{},215)+code.substring(2);
        }
        return code;
    }



}
