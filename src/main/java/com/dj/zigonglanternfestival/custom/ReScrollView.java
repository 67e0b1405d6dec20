/*
 * Passes every scroll change to one optional listener, giving it only the new vertical offset.
 */
package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener where it has scrolled to.
 */
public class ReScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public ReScrollView(Context context) {
        super(context);
    }

    public ReScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's scroll state is updated before the listener
        // sees it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the vertical offset, is reported; horizontal movement is dropped. This runs
            // on every change, so listener work should stay light.
            onScrollListener.onScroll(t);
        }
    }
}
