/*
 * Sizes a pager to the height of its tallest child instead of filling the parent. onMeasure
 * measures every attached page with no height limit, keeps the largest measured height and passes
 * it on as an exact height spec, so the pager grows or shrinks with its content.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as high as its tallest page. setLineNum sets how many rows of items a page shows;
 * the height used is that of the tallest page's rows.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private int lineNum = 1;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineNum(int lineNum) {
        // Zero or negative counts become 1, so setLineNum(0) stores 1.
        this.lineNum = lineNum <= 0 ? 1 : lineNum;
        requestLayout();
    }

    public int getLineNum() {
        return lineNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report its full natural height. Only pages currently
            // attached as children are measured.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // With no children, or only zero-height ones, the incoming spec is kept unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
