/*
 * An ImageView that turns an upward swipe into a callback: it records the touch Y on down and
 * again on up, and if the finger rose by more than 50 dp it calls onMeanUpAnimator on the listener
 * set through setOnFallAnimator.
 */
package com.example.mynineoldanimationdemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.example.mynineoldanimationdemo.dao.FallAnimatorListenner;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

/**  CustomBulletImageView:上滑触发回调的ImageView
 * 
 */
public class CustomBulletImageView extends ImageView {


    private float DY;
    private float downY;
    private float upY;
    private Context context;
    private FallAnimatorListenner fallAnimatorListenner;
    public void setOnFallAnimator(FallAnimatorListenner fallAnimatorListenner) {
        this.fallAnimatorListenner = fallAnimatorListenner;
    }

    public CustomBulletImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public CustomBulletImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomBulletImageView(Context context) {
        this(context, null);
    }

    private void init() {
        context = getContext();
        // Threshold converted to pixels once so it can be compared with MotionEvent coordinates.
        DY = AndroidUtil.dip2px(context, 50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upY = event.getY();
                isAnimator() ;
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what lets ACTION_UP reach this view.
        return true;
    }

    private void isAnimator() {
        // Y grows downward, so a swipe from 400 up to 300 gives 100, which fires only if 100
        // exceeds DY.
        if (downY - upY > DY){
            if (fallAnimatorListenner != null) {
                fallAnimatorListenner.onMeanUpAnimator();
            }
        }
    }
}
