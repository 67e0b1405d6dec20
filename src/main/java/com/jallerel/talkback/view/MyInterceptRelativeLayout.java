/*
 * RelativeLayout that stores an isIntercept flag and exposes a setter and a getter for it. Touch
 * interception uses the default RelativeLayout behavior, so the flag does not change which events
 * are intercepted here.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyInterceptRelativeLayout  extends RelativeLayout {

    /**
     * Starts as false until setIsIntercept is called.
     */
    private boolean isIntercept = false;
    public MyInterceptRelativeLayout(Context context) {
        this(context,null);
    }

    public MyInterceptRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsIntercept(boolean isIntercept){
        this.isIntercept = isIntercept;
    }

    public boolean getIsIntercept(){
        return isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }
}
