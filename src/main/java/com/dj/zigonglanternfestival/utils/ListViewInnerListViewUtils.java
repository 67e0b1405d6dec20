/*
 * Sets a ListView's layout height to the total of all its rows, plus dividers and vertical
 * padding, so the list no longer scrolls on its own and its container gives it the space. Every
 * row is built and measured through the adapter. Call it after the adapter is set, and again
 * whenever the data changes. It returns unchanged when the list or the adapter is null.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Makes a ListView (inside another list or a dialog) as tall as all its rows.
 */
public class ListViewInnerListViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView, Context context) {
        if (listView == null) return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Before layout the list's width is 0, so the screen width stands in. With neither, rows
        // are measured without a width limit.
        int width = listView.getWidth() > 0 ? listView.getWidth() : (context != null ? AndroidUtil.getScreenWidth(context) : 0);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no recycled view, so the cost grows with the row
            // count.
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                // Rows without layout params get match-parent width and wrap-content height, so
                // that measure has params to use.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Example: three rows of 100px, 2px dividers and 10px padding at top and bottom give 300 +
        // 4 + 20 = 324.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
