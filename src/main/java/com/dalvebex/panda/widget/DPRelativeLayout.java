/*
 * Reports keyboard show and hide to an OnSoftKeyboardListener from height changes alone:
 * onSizeChanged compares the change in height against a quarter of the screen height.
 */
package com.dalvebex.panda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalvebex.panda.iface.OnSoftKeyboardListener;

/**
 * Root layout that tells when the soft keyboard opens or closes: the window shrinks by more than
 * a quarter of the screen height when the keyboard shows.
 */
public class DPRelativeLayout extends RelativeLayout {
	private OnSoftKeyboardListener listener;

	public DPRelativeLayout(Context context) {
		super(context);
	}

	public DPRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DPRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first sizing, where oldh is 0, and any change of width, such as a rotation.
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		int threshold = getResources().getDisplayMetrics().heightPixels / 4;
		// Example on a 1920 px screen: the threshold is 480, so a drop from 1800 to 1100 reports
		// the keyboard as shown.
		if (oldh - h > threshold) {
			listener.onShowSoftKeyboard();
		} else if (h - oldh > threshold) {
			listener.onHideSoftKeyboard();
		}
	}
}
