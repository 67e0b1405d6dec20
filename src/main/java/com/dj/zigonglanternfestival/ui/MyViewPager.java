/*
 * Picks its own height when the parent does not fix it. Every page is measured with unlimited
 * height and the tallest wins. A page containing an AdapterView is raised to at least lineNum
 * times the height of that grid's first item. The result plus padding is handed to the parent
 * pager's measure as an exact height, and setLineNum requests a new layout so a change shows at
 * once.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of grid pages (the "more" panels): with a wrap_content height it is as tall as its
 * tallest page, and at least lineNum rows of the pages' grids, so that a last page with fewer
 * items keeps the height of the full ones. Touch handling is that of
 * com.dj.zigonglanternfestival.custom.MyViewPager.
 */
public class MyViewPager extends com.dj.zigonglanternfestival.custom.MyViewPager {
    private int lineNum = 0;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    /** Rows each page shows. */
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
        requestLayout();
    }

    public int getLineNum() {
        return lineNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is kept as given, and lineNum is then ignored.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                // Example: lineNum 3 and a first item 120 px tall give at least 360 px, even when
                // the last page's grid holds a single 120 px row.
                if (lineNum > 0 && child instanceof ViewGroup) {
                    View row = findFirstRow((ViewGroup) child);
                    // A grid not laid out yet has no children or a first item of height 0; then
                    // the page's own height is used.
                    if (row != null && row.getMeasuredHeight() > 0) {
                        h = Math.max(h, row.getMeasuredHeight() * lineNum);
                    }
                }
                height = Math.max(height, h);
            }
            // With no pages, or only pages of height 0, the incoming spec is left unchanged.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The first item of the page's grid (its first adapter view child), if any. */
    private View findFirstRow(ViewGroup page) {
        // Depth-first in child order, the first AdapterView found decides. Its first child's
        // height stands for every row.
        if (page instanceof android.widget.AdapterView) {
            return page.getChildCount() > 0 ? page.getChildAt(0) : null;
        }
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v instanceof ViewGroup) {
                View r = findFirstRow((ViewGroup) v);
                if (r != null) return r;
            }
        }
        return null;
    }
}
