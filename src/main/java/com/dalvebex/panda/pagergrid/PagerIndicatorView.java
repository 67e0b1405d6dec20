/*
 * Horizontal row of small round dots. initIndicator rebuilds count dots and selects the first, and
 * setSelectedPage recolors every dot: blue for the chosen index and grey for the rest.
 */
package com.dalvebex.panda.pagergrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots under a paged grid; the dot of the selected page is highlighted.
 */
public class PagerIndicatorView extends LinearLayout {
	private static final int COLOR_SELECTED = Color.parseColor("#3399FF");
	private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");

	public PagerIndicatorView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public PagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** Shows count dots, the first selected. */
	public void initIndicator(int count) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Dots are 6dp across with 3dp margins, converted by screen density; at density 2 that
		// gives 12px dots with 6px margins.
		int size = (int) (6 * density);
		int margin = (int) (3 * density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			addView(dot, lp);
		}
		setSelectedPage(0);
	}

	public void setSelectedPage(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every dot gets a new oval drawable on each call, so a page outside 0..count-1 leaves
			// every dot grey.
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == page ? COLOR_SELECTED : COLOR_NORMAL);
			getChildAt(i).setBackground(d);
		}
	}
}
