package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.jjzx.mi.R;

/**
 * 可以保持宽高固定比例的FrameLayout，只需设置一个边的值，另外一边自动计算
 * <p>Can keep the fixed aspect ratio of FrameLayout, only need to set one side of the value, the other side automatically calculated
 */
public class RatioFrameLayout extends FrameLayout {

	/**
	 * 标准宽高比，宽/高（Standard aspect ratio, width / height）
	 */
	private float ratio = 0.0f;

	/**
	 * 0，用高度作为标准；1，用宽度作为标准（0, using the height as the standard; 1, the width as the standard）
	 */
	private int mode = -1;

	public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RatioFrameLayout(Context context) {
		super(context);
	}

	public RatioFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {R.attr.ratio, R.attr.ratio_mode});
		ratio = ta.getFloat(0, 0);
		mode = ta.getInt(1, 0);
		ta.recycle();
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public float getRatio() {
		return ratio;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mode == 0) {
			int widthSize = MeasureSpec.getSize(heightMeasureSpec);
			if (ratio != 0.0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize * ratio), MeasureSpec.EXACTLY);
			}
		}
		else if (mode == 1) {
			int heightSize = MeasureSpec.getSize(widthMeasureSpec);
			if (ratio != 0.0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(heightSize / ratio), MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
