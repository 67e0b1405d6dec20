/*
 * A flag decides whether touches reach the children. With it set, onInterceptTouchEvent claims
 * every event, so this layout's own onTouchEvent receives them; otherwise LinearLayout's usual
 * interception applies.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Parent layout that can take all touches away from its children (setIsIntercept(true)), e.g.
 * while an overlay is faded out; otherwise it behaves like a LinearLayout.
 */
public class InterceptLinearLayout extends LinearLayout {
    private boolean isIntercept = false;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public boolean getIsIntercept() {
        return isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Turning the flag on mid-gesture takes effect on the next event: the children get
        // ACTION_CANCEL and the rest of the gesture goes to this layout.
        return isIntercept || super.onInterceptTouchEvent(ev);
    }
}
