/*
 * Only forwards the three standard view constructors, so the view can be created from code and
 * from XML layouts, with or without a default style.
 */
package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height ListView of com.vise.bledemo.view.MyListView (for lists inside scroll views),
 * under the name the channel screens give.
 */
public class MyListView extends com.vise.bledemo.view.MyListView {
    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }
}
