/*
 * Wrapping row of keyword chips. addChildContent replaces the children with one rounded TextView
 * per string, and each chip reports its own string to OnVoiceSeartchItemClickListener when tapped.
 * onMeasure and onLayout place the chips by the same rule, with an 8 dp gap between chips and
 * between rows, so the two must change together.
 */
package com.dalvebex.panda.voice.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wrapping row layout of search keywords (history or hot words); tapping a keyword reports it.
 */
public class FlowLayout extends ViewGroup {
	private OnVoiceSeartchItemClickListener listener;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnVoiceSeartchItemClickListener(OnVoiceSeartchItemClickListener listener) {
		this.listener = listener;
	}

	/** Replaces the keywords shown. */
	public void addChildContent(ArrayList<String> keys) {
		// A null list leaves the layout empty.
		removeAllViews();
		if (keys == null) {
			return;
		}
		for (String key : keys) {
			addView(createItem(key));
		}
	}

	/** Shows the search history (the same as the keyword list). */
	public void addVoiceSearchHistory(ArrayList<String> history) {
		addChildContent(history);
	}

	public void cleanVoiceSearchHistory() {
		removeAllViews();
	}

	private View createItem(final String key) {
		TextView tv = new TextView(getContext());
		// Sizes are given in dp and scaled to px by the display density; for example, 12 dp is 36
		// px at density 3.
		float density = getResources().getDisplayMetrics().density;
		int padH = (int) (12 * density);
		int padV = (int) (5 * density);
		tv.setPadding(padH, padV, padH, padV);
		tv.setText(key);
		tv.setTextColor(Color.parseColor("#333333"));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#EEEEEE"));
		bg.setCornerRadius(14 * density);
		tv.setBackground(bg);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onVoiceSeartchItemClick(key);
				}
			}
		});
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int gap = (int) (8 * getResources().getDisplayMetrics().density);
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// measureChild ignores margins, and the chips have none.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			// The x > 0 test puts a chip wider than the row on a row of its own. Example with a
			// 300 px width and an 8 px gap: chips of 140 and 140 fit (x goes to 148, then 296),
			// and a third chip of 50 starts a new row.
			if (x > 0 && x + cw > maxWidth) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			x += cw + gap;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// A gap follows each chip, but none is added below the last row.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		// Width always takes the spec size; height is resolved against the spec's limit.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Width comes from the final bounds, which can differ from the spec width used in
		// onMeasure.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int gap = (int) (8 * getResources().getDisplayMetrics().density);
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > 0 && x + cw > maxWidth) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
			x += cw + gap;
			rowHeight = Math.max(rowHeight, ch);
		}
	}

	public interface OnVoiceSeartchItemClickListener {
		void onVoiceSeartchItemClick(String key);
	}
}
