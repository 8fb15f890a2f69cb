/*
 * Fits its text to the width stored by onMeasure, which is the measured width minus a gap. Each
 * onDraw measures the text and scales the size down in proportion when it is too wide. It then
 * clamps the size between the minimum and maximum and applies it before drawing. Until onMeasure
 * runs, availableWidth is 0.
 */
package widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ss.jjzx.mi.R;

import app.internal.text.codec.strings.StringDecoder;
import app.internal.text.codec.strings.TextDecoder;
import app.device.util.LogUtil;
import app.ui.FlagStore;

/**
 * 简述：提供自动调整TextView大小
 * 功能：自动调整TextView大小
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    public float minTextSize = 4f;
    public float maxTextSize = 10f;
    public float gap = 6;
    public int availableWidth;

    public void setMinTextSize(float minTextSize){
        this.minTextSize = minTextSize;
    }


    public AutoSizeTextView(Context context) {
        // The one-argument constructor chains through the two- and three-argument ones, so
        // initAttributes runs three times. Each run resets the dp defaults first, so the repeats
        // give the same values.
        this(context, null);
        initAttributes(context,null);

    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context,attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context,attrs);
    }
    public final void initAttributes(Context context, AttributeSet attrs) {


        minTextSize = FlagStore.dpToPx(context,8);
        maxTextSize = FlagStore.dpToPx(context,14);
        gap = FlagStore.dpToPx(context,6);
        if(attrs != null){
            // getDimension reads by position in this array: index 2 sets the minimum, 1 the
            // maximum and 0 the gap. Each falls back to its dp default when absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.e42, R.attr.x6c, R.attr.ued});
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1,maxTextSize);
            gap = typedArray.getDimension(0,gap);
            typedArray.recycle();
        }
    }

    //测量字符串的宽度
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each character's width is rounded up before summing. For example, 3.2, 4.0 and
                // 5.5 give 4 + 4 + 6 = 14. Null or empty text gives 0.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }



    public void setGap(float gap){
        this.gap = gap;
    }
    
    /**
     * 计算TextSize进行绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        if (textWidth > availableWidth) {
            // result is width per pixel of text size. For example, size 20 and width 300 give 15,
            // and with 200 available the new size is 200 / 15 ≈ 13.3.
            float result = textWidth / textSize;
            textSize = availableWidth / result;
        }
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        // The maximum is checked last, so it wins if the minimum exceeds it.
        if(textSize > maxTextSize){
            textSize = maxTextSize;
        }
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 160) + textSize);
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 222), TextDecoder.decode(new byte[]{}, 174) + maxTextSize);
        // Applied in pixels because getTextSize and getDimension both return pixel values.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }
    
    /**
     * 获取View的宽度，计算可用的宽度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
     
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Truncated to int; for example, a spec size of 300 with a gap of 18.0 gives 282.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - gap);
    }
}
