package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of com.dj.zigonglanternfestival.custom.MyViewPager under the name its ui users give.
 */
public class MyViewPager extends com.dj.zigonglanternfestival.custom.MyViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }
}
