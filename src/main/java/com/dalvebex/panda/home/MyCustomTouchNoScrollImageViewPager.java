/*
 * Pauses the auto-scrolling pager while a finger is on it. Touch down stops auto scroll, and up or
 * cancel restarts it. Each event is still passed to the superclass, so manual paging keeps
 * working.
 */
package com.dalvebex.panda.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dj.zigonglanternfestival.utils.L;

/**
 * 触摸时暂停自动滚动的广告轮播
 */
public class MyCustomTouchNoScrollImageViewPager extends MyCustomAutoScrollViewPager {

	public MyCustomTouchNoScrollImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCustomTouchNoScrollImageViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		L.i("", "--->>>ev.getAction："+ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
		// Cancel is handled like up, so auto scroll still resumes when the gesture is taken away,
		// for example by an intercepting parent.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			startAutoScroll();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
