/*
 * Turns a downward drag, made once the view is scrolled to the top, into a vertical offset of a
 * separate target view, and springs that view back on release. onTouchEvent keeps the drag start
 * in startY and the damped, capped offset in pulled. It consumes those moves, so the ScrollView
 * itself does not scroll. On up or cancel, reset animates the offset back to zero. Until setView
 * is called, every event goes straight to ScrollView.
 */
package com.dalvebex.panda.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带阻尼下拉的 ScrollView：滚到顶部后继续下拉，setView 给的头部视图随手指（阻尼一半）下移，
 * 松手后弹回原位。
 */
public class DampView extends ScrollView {
    private static final float DAMP = 0.5f;
    /**
     * Cap on the offset in dp; at density 3 it is 360 px.
     */
    private static final int MAX_PULL_DP = 120;

    private View dampTarget;
    /**
     * A negative value means no start point is known yet.
     */
    private float startY = -1;
    private float pulled = 0;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(View view) {
        this.dampTarget = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dampTarget == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a gesture whose down event did not reach this method.
                if (startY < 0) {
                    startY = ev.getY();
                }
                float dy = ev.getY() - startY;
                // Only a downward drag while already at the top pulls the target; anything else is
                // left to normal scrolling.
                if (getScrollY() == 0 && dy > 0) {
                    float max = MAX_PULL_DP * getResources().getDisplayMetrics().density;
                    // Example at density 3: a 900 px drag gives 450, capped to 360.
                    pulled = Math.min(dy * DAMP, max);
                    dampTarget.setTranslationY(pulled);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (pulled > 0) {
                    reset();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void reset() {
        // The animation's start value is read here, before pulled is cleared below.
        ValueAnimator animator = ValueAnimator.ofFloat(pulled, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dampTarget.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        pulled = 0;
    }
}
