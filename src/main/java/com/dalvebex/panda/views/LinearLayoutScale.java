/*
 * Sizes a LinearLayout so that one side equals the other times a factor: the constructor reads a
 * mode and multiple from layout attributes, and onMeasure settles both sides from the specs, then
 * replaces one.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvebex.panda.R;
import com.dalvebex.panda.util.Log;

public class LinearLayoutScale extends LinearLayout {

	
	// 以宽度为准
	public static final int MODEL_BY_WIDTH = 0x01;

	// 以高度为准
	public static final int MODEL_BY_HEIGHT = 0x02;

	// 比例模式
	private int modelBy = 0;

	private float multiple = 1.0f;
	
	public LinearLayoutScale(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutScale);

		// Index 0 is the mode; the default 0 matches neither constant, so onMeasure then scales
		// neither side.
		modelBy = a.getInt(0, 0);

		multiple = a.getFloat(1, 1.0f);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs first so getMeasuredWidth and getMeasuredHeight hold the content size used when a
		// spec is not EXACTLY.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthSpecMode= MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize= MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode= MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize= MeasureSpec.getSize(heightMeasureSpec);
		
		Log.i("", "msg  getPaddingLeft()  "+heightSpecSize+"   "+widthSpecSize);
		
		int width,height;
		
		if(widthSpecMode==MeasureSpec.EXACTLY)
		{
			width=widthSpecSize;
		}
		else 
		{
			width=getMeasuredWidth();
			if(widthSpecMode==MeasureSpec.AT_MOST)
				width=Math.min(width, widthSpecSize);
		}
		
		if(heightSpecMode==MeasureSpec.EXACTLY)
		{
			height=heightSpecSize;
		}
		else 
		{
			height=getMeasuredHeight();
			if(heightSpecMode==MeasureSpec.AT_MOST)
				height=Math.min(height, heightSpecSize);
		}
		
		if (modelBy == MODEL_BY_WIDTH) {
			
			// Example: width 300 and multiple 0.5 give height 150; the int cast drops any
			// fraction.
			height = (int) (width * multiple);

		} else if (modelBy == MODEL_BY_HEIGHT) {
			
			width = (int) (height * multiple);

		}
		
		setMeasuredDimension(width, height);
	}
}
