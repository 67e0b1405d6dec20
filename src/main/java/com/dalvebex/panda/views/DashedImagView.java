/*
 * Draws a horizontal dashed line across the middle of an ImageView, after the image itself.
 * Thickness and colour come from the dashed_View attributes, with 1.5 dp and gray_color as
 * defaults. Both are set on the paint once at construction, so changing them later has no effect.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

public class DashedImagView extends ImageView {
	private static final float DEFAULT_FLOW_HEIGHT = 1.5f;
	private float flowHeight;
	private int flowColor;
	// 画线画笔Paint
	private Paint drawLinePaint;
	private Paint drawArrowsPaint;

	public DashedImagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashedImagView(Context context) {
		this(context, null);
	}

	public DashedImagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.dashed_View, defStyleAttr, 0);
		// dashed_Height is read in pixels, and the default first converts 1.5 dp to pixels.
		flowHeight = a.getDimension(R.styleable.dashed_View_dashed_Height,
				AndroidUtil.dip2px(context, DEFAULT_FLOW_HEIGHT));
		flowColor = a.getColor(R.styleable.dashed_View_dashed_Color, getResources().getColor(R.color.gray_color));
		initPaint();
	}

	private void initPaint() {
		float phase = 1;
		// 线，间距
		float[] intervals = new float[] { 8.0f, 8.0f };
		DashPathEffect effects = new DashPathEffect(intervals, phase);
		// initPaint
		drawLinePaint = new Paint();
		drawLinePaint.setStrokeCap(Paint.Cap.ROUND);
		drawLinePaint.setAntiAlias(true);
		// drawColor
		drawLinePaint.setColor(flowColor);
		drawLinePaint.setStyle(Paint.Style.STROKE);
		// drawWidth
		drawLinePaint.setStrokeWidth(flowHeight);
		drawLinePaint.setPathEffect(effects);
		// initArrowPaint
		drawArrowsPaint = new Paint();
		drawLinePaint.setStrokeCap(Paint.Cap.ROUND);
		drawLinePaint.setAntiAlias(true);
		// drawColor
		drawArrowsPaint.setColor(flowColor);
		drawArrowsPaint.setStyle(Paint.Style.STROKE);
		// drawWidth
		drawArrowsPaint.setStrokeWidth(flowHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawShortDashLine(canvas);
	}

	private void drawShortDashLine(Canvas canvas) {
		// The line runs from the left padding to the width minus the right padding, at half the
		// measured height using integer division. Its thickness is flowHeight.
		canvas.drawLine(getPaddingLeft(), getMeasuredHeight() / 2,
				getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() / 2,
				drawLinePaint);
	}
}
