/*
 * Draws the 27 LETTERS as equal horizontal bands and maps touch y positions onto them.
 * dispatchTouchEvent handles every touch and always returns true, so the view consumes the whole
 * gesture. It updates choose and showBkg and calls invalidate, and onDraw repaints from those two
 * fields. The listener gets each band change with true and one final call with false.
 */
package com.dalvebex.panda.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar of letters (#, A-Z) for jumping in a sorted list; touching it reports the letter under
 * the finger, and the end of the touch.
 */
public class MyLetterListView extends View {
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private final Paint paint = new Paint();
	private boolean showBkg = false;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division, so at a 550 px height each band is 20 px and the 10 px left over stays
		// empty at the bottom.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setAntiAlias(true);
			paint.setTextSize(Math.max(10, singleHeight * 0.7f));
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		// Scales y to a band index, with the height clamped to at least 1 so there is no division
		// by zero. For example, y=300 on a 540 px view gives 300/540*27 = 15, which is "O".
		// Indexes outside 0..26 are skipped by the range check.
		final int c = (int) (y / Math.max(1, getHeight()) * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBkg = true;
			if (choose != c && c >= 0 && c < LETTERS.length) {
				choose = c;
				if (listener != null) {
					listener.onTouchingLetterChanged(true, LETTERS[c]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			if (listener != null) {
				// Reports the last chosen letter, or an empty string if no band was chosen during
				// the touch.
				listener.onTouchingLetterChanged(false, choose >= 0 ? LETTERS[choose] : "");
			}
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(boolean isTouching, String s);
	}
}
