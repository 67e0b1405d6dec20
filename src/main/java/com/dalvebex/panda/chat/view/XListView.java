/*
 * Adds a header row with a centered spinner that stays hidden until a downward pull ends past a
 * density-scaled distance while the first row is visible; that shows the spinner and calls
 * onRefresh once. onTouchEvent builds the pull from DOWN and MOVE and decides on the gesture's
 * last event. It always passes the event on to ListView, so normal scrolling still works.
 * refreshing blocks a second refresh until stopRefresh runs.
 */
package com.dalvebex.panda.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.LinearLayout;

/**
 * Chat message list with pull-down refresh: pulling down while the first row is shown shows a
 * header spinner and calls {@link IXListViewListener#onRefresh()} (load older messages);
 * {@link #stopRefresh()} hides the header again.
 */
public class XListView extends ListView {
	/**
	 * Threshold in dp, multiplied by display density, so at density 2 the pull must exceed 120 px.
	 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private LinearLayout headerView;
	private boolean refreshing = false;
	/**
	 * -1 means there is no reference point yet, so the first MOVE after a reset only sets it and
	 * adds nothing to the pull.
	 */
	private float lastY = -1;
	private float pulled = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.addView(new ProgressBar(context));
		headerView.setVisibility(GONE);
		LinearLayout holder = new LinearLayout(context);
		holder.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// Not selectable. Hiding the inner headerView with GONE lets the wrap-content holder
		// collapse to zero height.
		addHeaderView(holder, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** Height of the refresh header while it is shown, 0 otherwise. */
	public int getHeaderViewHeight() {
		return headerView.getVisibility() == VISIBLE ? headerView.getHeight() : 0;
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only downward steps count, and only while row 0 is visible. Upward steps don't
			// subtract, so 80 px down then 30 px up still totals 80.
			if (getFirstVisiblePosition() == 0 && dy > 0) {
				pulled += dy;
			}
			break;
		// Every action other than DOWN or MOVE ends the gesture here, and the pull state is
		// cleared whether or not a refresh starts.
		default:
			if (!refreshing && pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density
					&& getFirstVisiblePosition() == 0) {
				refreshing = true;
				headerView.setVisibility(VISIBLE);
				if (listener != null) {
					listener.onRefresh();
				}
			}
			lastY = -1;
			pulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();
	}
}
