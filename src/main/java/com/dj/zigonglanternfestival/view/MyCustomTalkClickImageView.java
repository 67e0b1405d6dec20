/*
 * Turns touch-down events into OnImageViewClickListener callbacks and drops any press within
 * D_TIME of the last accepted one. Only ACTION_DOWN is examined, but every event is consumed. Both
 * timestamps are static, so one throttle window is shared by all instances: an accepted press on
 * one view blocks presses on any other for a second.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 说话按钮，点击事件重写
 */
public class MyCustomTalkClickImageView extends ImageView {

    //两次有效点击之间的最小间隔（毫秒）
    public static final long D_TIME = 1000;
    /**
     * Time of the last accepted press; it starts at 0, so the first press always passes.
     */
    private static long startTime;
    private static long endTime;
    private OnImageViewClickListener mOnImageViewClickListener;


    public void setOnImageViewClickListener(OnImageViewClickListener mOnImageViewClickListener) {
        this.mOnImageViewClickListener = mOnImageViewClickListener;
    }

    public MyCustomTalkClickImageView(Context context) {
        super(context);
    }

    public MyCustomTalkClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomTalkClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCustomTalkClickImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("infos", "onTouchEvent ---> ACTION_DOWN  000    " + endTime);
                //判断是不是连击点击
                endTime = System.currentTimeMillis();
                // Example: if the last press was accepted at 5000 ms, a press at 5800 gives 800
                // and is dropped. A press at 6100 gives 1100 and is accepted. A gap of exactly
                // 1000 fails the strict comparison.
                if (endTime - startTime > D_TIME) {
                    Log.i("infos", "onTouchEvent ---> ACTION_DOWN  111   " + (endTime - startTime));

                    if (mOnImageViewClickListener != null) {

                        mOnImageViewClickListener.onImageViewClick();
                    }
                    // Only accepted presses move the window, so rapid rejected taps don't prolong
                    // it.
                    startTime = endTime;
                }
                Log.i("infos", "onTouchEvent ---> ACTION_DOWN  222   " + startTime);
                break;
        }

        // Returning true without calling super takes the whole gesture, so ImageView's own click
        // and long-click handling never runs.
        return true;
    }

    public interface OnImageViewClickListener {
        void onImageViewClick();
    }

}
