/*
 * ListView that measures itself at full content height, so every row is laid out instead of the
 * list scrolling inside a limited height.
 */
package com.vise.bledemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部条目
        int heighSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits MeasureSpec leaves after its two
        // mode bits; AT_MOST lets the list grow to the full height of its rows.
        super.onMeasure(widthMeasureSpec, heighSpec);

    }
}
