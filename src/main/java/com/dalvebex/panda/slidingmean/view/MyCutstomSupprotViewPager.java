/*
 * A ViewPager whose touch handling sets the static IS_SLIPPING flag on each touch event, before
 * normal ViewPager handling.
 */
package com.dalvebex.panda.slidingmean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.R;

public class MyCutstomSupprotViewPager extends ViewPager {

   /**
    * Touches whose x is below this pixel distance from the view's left edge count as edge touches
    * on the first page.
    */
   private int interceptDistance = getResources().getDimensionPixelSize(R.dimen.mean_intercept_distance);

    /**
     * Static, so one value is shared by every instance and reflects the most recent touch on any
     * of them.
     */
    public static boolean IS_SLIPPING = true;   //是否可以滑动

    public MyCutstomSupprotViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public MyCutstomSupprotViewPager(Context context) {

        this(context, null);

    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {

        int currentItem = getCurrentItem();

        int x = (int) event.getX();
        // The flag is false only when the first page is showing and the touch lies within the edge
        // distance; otherwise it is true.
        if(currentItem == 0 && x < interceptDistance){
            IS_SLIPPING = false;
        }else{
            IS_SLIPPING = true;
        }

        L.d("","--->>>" + "currentItem:" + currentItem + ",IS_SLIPPINGL:" + IS_SLIPPING + ",x:" + x + ",interceptDistance:" + interceptDistance);

        return super.onTouchEvent(event);

    }
}
