/*
 * GridView subclass with no behavior of its own; the constructors only pass through, so it can be
 * built in code or inflated from XML.
 */
package com.dalvebex.panda.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 频道编辑中“我的频道”网格（与“更多频道”的普通 GridView 区分）。
 */
public class DragGrid extends GridView {

    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
