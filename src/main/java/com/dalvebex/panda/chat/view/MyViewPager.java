/*
 * A ViewPager that swallows exceptions thrown while the base class dispatches or intercepts touch
 * events, and whose interception can be turned off at runtime through setTouchIntercept.
 */
package com.dalvebex.panda.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 简介: 捕获触摸事件处理中抛出的异常的ViewPager
 */
public class MyViewPager extends ViewPager {

    /**
     * Starts true, so paging gestures work until setTouchIntercept(false) is called.
     */
    boolean willIntercept = true;

    public MyViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public MyViewPager(Context context) {

        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (willIntercept) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A failure in the base interception counts as intercepting, so the pager keeps the
            // gesture.
            return true;
        }
        // When switched off, every event goes on to the children.
        return false;
    }

    // 设置是否触摸拦截
    public void setTouchIntercept(boolean willIntercept) {

        this.willIntercept = willIntercept;
    }
}
