// Stand-in for LRecyclerView (com.github.jdsjlzx): LVRecyclerView, an LRecyclerView that tells a listener on each touch whether it is scrolled to its top.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LVRecyclerView extends LRecyclerView {
    public interface NeedIntercepectListener {
        void needIntercepect(boolean isTopView);
    }

    private NeedIntercepectListener mNeedIntercepectListener;
    private float mMaxY;

    public LVRecyclerView(Context context) {
        super(context);
    }

    public LVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxY(float maxY) {
        mMaxY = maxY;
    }

    public void setNeedIntercepectListener(NeedIntercepectListener listener) {
        mNeedIntercepectListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNeedIntercepectListener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mNeedIntercepectListener.needIntercepect(!canScrollVertically(-1));
        }
        return super.dispatchTouchEvent(ev);
    }
}
