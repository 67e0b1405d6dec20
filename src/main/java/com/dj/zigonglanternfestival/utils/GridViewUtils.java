/*
 * Fixes a one-row GridView's width so that a horizontal scroller around it can scroll through
 * every column. The first adapter item is measured with no limits, and its width is taken as the
 * width of every column. Nothing changes when the grid is null, numColumns is not positive, the
 * adapter is empty, or the item measures zero wide.
 */
package com.dj.zigonglanternfestival.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Sizes a one-row GridView (in a horizontal scroller) to its items: width = columns x item width.
 */
public class GridViewUtils {

    public static void setGridViewWidthBasedOnChildren(GridView gridView, int numColumns) {
        if (gridView == null || numColumns <= 0) return;
        ListAdapter adapter = gridView.getAdapter();
        int itemWidth = 0;
        if (adapter != null && adapter.getCount() > 0) {
            View item = adapter.getView(0, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemWidth = item.getMeasuredWidth();
        }
        if (itemWidth <= 0) return;
        int spacing = gridView.getHorizontalSpacing();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // For example, 4 columns of 100 px with 10 px spacing give 4*100 + 10*3 = 430 px.
        params.width = itemWidth * numColumns + spacing * (numColumns - 1);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setNumColumns(numColumns);
    }
}
