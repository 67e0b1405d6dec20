/*
 * An ImageView that acts as a two-state switch. It keeps SWITCH_OFF or SWITCH_ON in mSwitchStatus,
 * shows the switch_off or switch_on drawable, and flips both on every finger lift before notifying
 * the registered listener. Optional labels set through setText are painted over the image in
 * onDraw, picked by the current status. setStatus changes only the field, while setSwitchOpen and
 * setSwitchClose also swap the drawable.
 */
package com.dj.zigonglanternfestival.custom.sliderswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;

/*
 * 自定义开关
 */
public class SlideSwitch1 extends ImageView {
	private int mSwitchStatus;
	Bitmap mSwitch_off, mSwitch_on, mSwitch_thumb;
	private OnSwitchChangedListener mOnSwitchChangedListener = null;

	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;
	public static final int SWITCH_SCROLING = 2;

	public static final String TAG = "SlideSwitch";

	private String mOnText, mOffText;
	private Paint mTextPaint;

	public SlideSwitch1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public SlideSwitch1(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public SlideSwitch1(Context context) {
		this(context, null);
	}

	/**
	 * Every constructor starts the switch off with the matching drawable, so the status and the
	 * image agree before any tap.
	 */
	private void init() {
		mSwitchStatus = SWITCH_OFF;
		setImageResource(R.drawable.switch_off);
	}

	public void setSwitchOpen() {
		setImageResource(R.drawable.switch_on);
		setStatus(true);
	}

	public void setSwitchClose() {
		setImageResource(R.drawable.switch_off);
		setStatus(false);
	}

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch1 obj, int status);
	}

	/**
	 * Labels drawn on the switch for the on and off state (e.g. "开", "关").
	 */
	public void setText(String onText, String offText) {
		mOnText = onText;
		mOffText = offText;
		// The paint is built once, on the first call, and later calls only replace the labels;
		// until the first call, onDraw paints no text.
		if (mTextPaint == null) {
			mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mTextPaint.setColor(Color.WHITE);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = mSwitchStatus == SWITCH_ON ? mOnText : mOffText;
		if (text != null && mTextPaint != null && getWidth() > 0) {
			// Text size follows the view height, so a 40-pixel-high switch gets 18-pixel text.
			mTextPaint.setTextSize(getHeight() * 0.45f);
			// on: label on the left half, off: on the right half, away from the thumb
			float x = mSwitchStatus == SWITCH_ON ? getWidth() * 0.3f : getWidth() * 0.7f;
			// This centers the glyphs vertically. Ascent is negative, so the baseline sits below
			// the midline by half the text height.
			float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
			canvas.drawText(text, x, y, mTextPaint);
		}
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		mOnSwitchChangedListener = listener;
	}

	/**
	 * Only the status field changes here, not the drawable; onDraw reads the field the next time
	 * the view is drawn.
	 */
	public void setStatus(boolean on) {
		mSwitchStatus = (on ? SWITCH_ON : SWITCH_OFF);
	}

	public int getStatus() {
		return mSwitchStatus;
	}

	/**
	 * 抬起时切换开关状态
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		Log.d(TAG, "onTouchEvent  x=" + event.getX());
		// 判断事件是只否为抬起 .
		if(action == MotionEvent.ACTION_UP){
			// 改变状态
			if (mSwitchStatus == SWITCH_ON) {
				mSwitchStatus = SWITCH_OFF;
				this.setImageResource(R.drawable.switch_off);
			} else {
				mSwitchStatus = SWITCH_ON;
				this.setImageResource(R.drawable.switch_on);
			}

			// 如果状态改变会倾听..
			if (mOnSwitchChangedListener != null) {
				mOnSwitchChangedListener.onSwitchChanged(this, mSwitchStatus);
			}
		}
		// Returning true for every action keeps the later move and up events coming to this view,
		// so the lift that toggles the switch is delivered.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
