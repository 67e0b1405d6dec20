// Stand-in for PViewPager (uk.co.senab.photoview; not in PhotoView 1.2.4): a ViewPager that ignores the pointer-index errors zooming PhotoViews cause.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike androidx ViewPager, both touch methods catch IllegalArgumentException and return false
 * instead of throwing.
 */
public class PViewPager extends ViewPager {
    public PViewPager(Context context) {
        super(context);
    }

    public PViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
