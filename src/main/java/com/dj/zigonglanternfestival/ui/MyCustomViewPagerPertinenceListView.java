/*
 * A ViewPager that claims a touch gesture as soon as the finger has travelled further sideways
 * than up or down. Otherwise it leaves the gesture to its children, such as a vertically scrolling
 * list. The four float fields carry running totals between calls, so they only make sense within
 * one gesture that starts with ACTION_DOWN.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.dj.zigonglanternfestival.utils.L;

/**
 * 封装viewpager
 * 横向滑动时由viewpager拦截，里面的listView只处理纵向滑动
 */
public class MyCustomViewPagerPertinenceListView extends ViewPager {

    private static final String TAG = MyCustomViewPagerPertinenceListView.class.getSimpleName();

    public MyCustomViewPagerPertinenceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomViewPagerPertinenceListView(Context context) {
        super(context);
    }

    /**
     * Running distance totals and the last touch point; ACTION_DOWN resets them.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Each step is added as an absolute value, so a zigzag counts in full: x moves of
                // +5 then -5 add 10, not 0.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                L.d(TAG, "--->>>ACTION_MOVE xDistance:" + xDistance + ",yDistance:" + yDistance);
                // Equal totals do not intercept and fall through to the default ViewPager
                // handling.
                if (xDistance > yDistance) {
                    return true;
                }else{
                    L.d(TAG,"--->>>ACTION_MOVE x拦截");
                }

        }

        return super.onInterceptTouchEvent(ev);
    }
}
