/*
 * Extends LinearLayout with a switch set by setLinearLayoutEnable. While it is on,
 * onInterceptTouchEvent claims every event, so children stop getting touches. While it is off,
 * interception falls back to LinearLayout's default.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 启用后拦截所有触摸事件的布局容器
 */
public class MyCustomInputInterceptLinearLayout extends LinearLayout {
    /**
     * Starts false, so a new layout passes touches to its children until enabled.
     */
    private boolean isEnable;

    public MyCustomInputInterceptLinearLayout(Context context) {
        super(context);
    }

    public MyCustomInputInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomInputInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCustomInputInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        Log.i("", "--->>>onInterceptTouchEvent ev:" + ev.getAction());
        // Once an event is intercepted, the child handling the gesture gets ACTION_CANCEL and
        // later events go to this layout's own onTouchEvent.
        if (isEnable == true) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    public void setLinearLayoutEnable(boolean MyCustomLinearLayoutEnable) {
        this.isEnable = MyCustomLinearLayoutEnable;
    }
}
