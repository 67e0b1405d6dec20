/*
 * A ViewPager that divides a drag between itself and its parent: mostly horizontal moves keep the
 * parent from intercepting, and other moves hand the gesture back to the parent.
 * dispatchTouchEvent and onTouchEvent both record the down position in shared fields and compare
 * later moves against it.
 */
package com.dalvebex.panda.servicefragment.child;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPagerMain extends ViewPager {

    /**
     * Touch points for the latest down and the current event; onTouchEvent updates them on each
     * call.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();

    public MyViewPagerMain(Context context) {
        super(context);
    }
    public MyViewPagerMain(Context context, AttributeSet priceFramer) {
        super(context, priceFramer);
    }
    /**
     * Down coordinates are written by both dispatchTouchEvent and onTouchEvent, so they always
     * refer to the latest ACTION_DOWN.
     */
    private float xDown, yDown, xMove;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = ev.getX();
            yDown = ev.getY();
            // Blocks the parent at gesture start so the pager receives the following move events.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float absX = Math.abs(ev.getX() - xDown);
            float absY = Math.abs(ev.getY() - yDown);
            // With dx=10 and dy=3 the parent stays blocked; with dx=2 and dy=1, absX is not above
            // 2, so the parent may intercept.
            getParent().requestDisallowInterceptTouchEvent(absY < absX && absX > 2.0F);
        }
        return super.dispatchTouchEvent(ev);
    }

	@Override
    public boolean onTouchEvent(MotionEvent ev) {

        curP.x = ev.getX();
        curP.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = ev.getX();
            downP.y = ev.getY();
            xDown = ev.getX();
            yDown = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            xMove = ev.getX();

            float absX = Math.abs(xMove - xDown);
            float absY = Math.abs(ev.getY() - yDown);
            if (absY < absX && absX > 2.0F) {
                if (absX > 2.0F) {//如果水平移动大于滑动临界值
                    getParent().requestDisallowInterceptTouchEvent(true);//父控件不处理
                }
                else {
                    return false;
                }

            }else{
                // Mostly vertical or tiny moves let the parent intercept, for example so an outer
                // vertical scroller can take the drag.
                getParent().requestDisallowInterceptTouchEvent(false);//垂直移动，交给父控件处理
            }

        }

        // Paging itself is always left to the base ViewPager.
        return super.onTouchEvent(ev);
    }
}
