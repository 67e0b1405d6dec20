/*
 * A ViewPager whose touch handling cannot throw and whose swiping can be switched off.
 */
package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager
 *
 */
public class MyViewPager extends ViewPager {

    boolean willIntercept=true;
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyViewPager(Context context) {
        super(context);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any exception from the pager's own dispatch is swallowed, and the event is reported as
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // willIntercept为false时不拦截触摸事件
        if(willIntercept)
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        else {
            return false;
        }
    }

    /**
     * Passing false stops the pager from intercepting, so touches go to its page content instead
     * of turning pages.
     */
    public void setTouchIntercept(boolean intercepted){
        willIntercept=intercepted;
    }
}
