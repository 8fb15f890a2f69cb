/*
 * A pill-shaped view with a centred text label, two pulsing pills behind it and three small image
 * views animated over it, all sized in pixels from the view's own measured size. The constructors
 * only create and add the children. Nothing is sized or animated until onMeasure first sees an
 * exact width and height. startAnimations then lays out the children and starts five looping
 * animator sets. Callers set colours through setPulseColor and setBackdropColor and the text
 * through getLabelView. onDetachedFromWindow cancels the animations.
 */
package com.welvadex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arbcvf.RoundedImageView;
import com.ss.jjzx.mi.R;

import sdk.core.base.text.decode.StringDecoder;
import sdk.core.base.text.decode.StringDecoder2;
import app.ui.FlagStore;

import java.util.ArrayList;
import java.util.List;

public class PulseButton extends RelativeLayout {
    private ImageView ringOne;
    private TextView labelView;
    /**
     * Set the first time both sizes are known, so children are sized and animated only once. Later
     * size changes and re-attaching do not rebuild them.
     */
    private boolean measured;
    /**
     * Holds the two pulse sets and the three ring sets, all started together at the end of
     * startAnimations.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    /**
     * viewWidth and viewHeight are updated only from EXACTLY measure specs. With a wrap_content
     * size they stay 0 and nothing starts.
     */
    private int viewWidth;
    private int viewHeight;
    private RoundedImageView backdrop;
    private RoundedImageView pulseA;
    private RoundedImageView pulseB;
    private ImageView ringTwo;
    private ImageView ringThree;

    public PulseButton(Context context) {
        this(context,null);
    }

    public PulseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * width is the pill width and height the inner height from onMeasure; a 300x90 view gives
     * 240x60. The backdrop and both pulses take that size and the label covers the same area. Each
     * ring gets its own set, delayed 0, 400 and 800 ms.
     */
    private void startAnimations(int width,int height) {

        layoutCircle(backdrop, width, height);
        layoutCircle(pulseA, width, height);
        animators.add(createPulseSet(pulseA, 0,width,height));
        layoutCircle(pulseB, width, height);
        // Delayed by 1000 ms, half the 2000 ms period, so the two pulses alternate.
        animators.add(createPulseSet(pulseB, 1000,width,height));

        LayoutParams labelParams = (LayoutParams) labelView.getLayoutParams();
        labelParams.height = height ;
        labelParams.width = width ;
        labelParams.addRule(CENTER_IN_PARENT);
        labelView.setLayoutParams(labelParams);

        ringOne.setImageResource(R.drawable.zcx);
        ringTwo.setImageResource(R.drawable.zcx);
        ringThree.setImageResource(R.drawable.zcx);
        layoutRing(ringOne, 0, width, height);
        layoutRing(ringTwo, 400, width, height);
        layoutRing(ringThree, 800, width, height);

        for (AnimatorSet animatorSet : animators) {
            animatorSet.start();
        }
    }

    /**
     * Builds 40 keyframes for each of two properties, played together over 2000 ms and repeated
     * forever. That makes each step about 51 ms (2000 / 39 intervals).
     */
    private AnimatorSet createSpinSet(View view, long offset, int radius) {
        AnimatorSet animatorSet = new AnimatorSet();

        // radius is split into 30 parts d. With radius 30: d = 1, d0 = 29 and offsetFraction =
        // 29/35 ≈ 0.83, so xs[0..34] run from 0 to about 28.2. Then xs[35..39] step by 0.2 from
        // 29.2 to exactly 30. A negative radius mirrors the whole path.
        float d = radius * 1f / 30;
        float d0 = 29 * d ; // 截断最后1/30
        int count = 35;
        float offsetFraction = d0 / count;
        // count + 5 = 40 entries, matching the 40 values of the second animator, so the keyframes
        // of both line up in time.
        float[] xs = new float[count+5];
        for (int i=0; i<count; i++){
            xs[i] = offsetFraction * i;
        }
        float backFraction = d / 5;
        int j = 1;
        for (int i=count; i<count+5; i++){
            xs[i] = radius - d + backFraction * j;
            j++;
        }

        ObjectAnimator stepAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 40), xs);

        // These values rise from 0 to 1 over the first 11 keyframes, hold at 1 for 5 more, then
        // fall by 1/24 per keyframe to 0 over the last 24.
        ObjectAnimator curveAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 135), new float[] {0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f,
                0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f,
                0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f});
        //指示动画重复次数，-1表示无限次循环
        stepAnimator.setRepeatCount(-1);
        curveAnimator.setRepeatCount(-1);
        // The set's duration applies to both children. The start delay applies once, before the
        // first cycle only.
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(offset);
        animatorSet.play(stepAnimator).with(curveAnimator);
        return animatorSet;
    }

    /**
     * The children are added here, before startAnimations, because it casts their existing layout
     * params to RelativeLayout.LayoutParams. Add order is drawing order: pulses under the
     * backdrop, the label above it, the rings on top.
     */
    private void initViews() {
        pulseA = new RoundedImageView(getContext());
        pulseB = new RoundedImageView(getContext());
        backdrop =  new RoundedImageView(getContext());
        labelView = new TextView(getContext());
        ringOne = new ImageView(getContext());
        ringTwo = new ImageView(getContext());
        ringThree = new ImageView(getContext());
        addView(pulseA );
        addView(pulseB );
        addView(backdrop);
        addView(labelView );
        addView(ringOne);
        addView(ringTwo);
        addView(ringThree);

        // Colour 0 is fully transparent, so the backdrop shows through the label.
        labelView.setBackgroundColor(0);
        labelView.setId(R.id.bt1);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FlagStore.dpToPx(getContext(),9f));
    }

    public void setPulseColor(int color) {
        // Both pulse views share this one drawable instance.
        ColorDrawable circleDrawable = new ColorDrawable(color);
        pulseA.setImageDrawable(circleDrawable);
        pulseB.setImageDrawable(circleDrawable);
    }


    private AnimatorSet createPulseSet(RoundedImageView circleView, long offset,int width,int height) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Pulses grow by two thirds of the space above and below the pill. For a 300x90 view:
        // height 60, imageSize = 30 * 2/3 = 20, maxScale = 260/240 ≈ 1.083 and maxScaleY = 80/60 ≈
        // 1.333.
        int imageSize  = (viewHeight - height) *2/3;
        float maxScale = (width + imageSize)*1f / width;
        float maxScaleY = (height + imageSize)*1f / height;
        // Each animator has three keyframes: 1, two thirds of the way, then the maximum (1, 1.056,
        // 1.083 across in the example). The third animator runs 1, 0.7, 0.
        ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder.decode(new byte[]{}, 45), 1f, 1f + (maxScale - 1f) * 2 /3 ,maxScale);
        ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder.decode(new byte[]{}, 61), 1f, 1f + (maxScaleY - 1f) * 2 /3 , maxScaleY);
        ObjectAnimator decayAnimator = ObjectAnimator.ofFloat(circleView, StringDecoder2.decode(new byte[]{}, 130), 1f, 0.7f, 0);
        //指示动画重复次数，-1表示无限次循环
        widthAnimator.setRepeatCount(-1);
        heightAnimator.setRepeatCount(-1);
        decayAnimator.setRepeatCount(-1);
        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(offset);
        animatorSet.play(widthAnimator).with(heightAnimator).with(decayAnimator);
        return animatorSet;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancels every set, including sets still in their start delay, so no animation keeps
            // running on a detached view.
            for(AnimatorSet animatorSet : this.animators) {
                animatorSet.cancel();
            }

            this.animators.clear();
        } catch (Exception ignored) {
        }

    }

    private void layoutCircle(RoundedImageView circleView,int width,int height ) {

        LayoutParams layoutParams = (LayoutParams) circleView.getLayoutParams();
        layoutParams.width = width ;
        layoutParams.height = height ;
        layoutParams.addRule(CENTER_IN_PARENT);
        circleView.setLayoutParams(layoutParams);

        // Half the height rounds the short ends fully; a pill 60 px high gets radius 30.
        circleView.setCornerRadius(height / 2);
    }

    private void layoutRing(ImageView view,long offset,int pulseWidth,int innerHeight) {
        int padding = FlagStore.dpToPx(getContext(), 10);
        int ringSize = innerHeight/5;
        LayoutParams params = new LayoutParams(ringSize, ringSize);
        // For a 300x90 view (pulseWidth 240, innerHeight 60): ringSize is 12 and rightMargin =
        // (300 - 120)/2 - 15 = 75 px from the view's right edge.
        params.rightMargin = (viewWidth - pulseWidth / 2) / 2 - (innerHeight / 4);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);

        view.setLayoutParams(params);
        // The path length is the gap from the ring to the pill's right end, less the padding. With
        // the numbers above and a 10 px padding: 75 - 30 - 10 = 35. A narrow 100x90 view gives 15
        // - 10 - 10 = -5.
        animators.add(createSpinSet(view,offset, params.rightMargin - (viewWidth - pulseWidth) / 2 - padding));

    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setBackdropColor(int color) {
        ColorDrawable circleDrawable = new ColorDrawable(color);
        this.backdrop.setImageDrawable(circleDrawable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, so the children are measured before startAnimations changes their
        // params. setLayoutParams then requests another layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }
        if (!measured && viewWidth > 0 && viewHeight > 0) {
            measured = true;
            // The inner height is two thirds of the view height. The pill is five times the inner
            // height but at most four fifths of the width: 300x90 gives 60 and min(300, 240) =
            // 240.
            int innerHeight = viewHeight * 2 /3 ;
            int pulseWidth = Math.min(innerHeight * 5, viewWidth *4/5);
            startAnimations(pulseWidth,innerHeight);
        }
    }
}
