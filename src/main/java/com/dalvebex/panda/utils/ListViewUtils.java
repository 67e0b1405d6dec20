/*
 * Gives a ListView an inflated placeholder that shows a given text when the list has no items: the
 * view is inflated, its text set, then added beside the ListView and registered as its empty view.
 */
package com.dalvebex.panda.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.Log;
import com.dalvebex.panda.R;

public class ListViewUtils {

    /**
     * 显示文案
     * @param context
     * @param listView
     * @param emptytext
     */
    public static void setListViewEmptyView(Activity context, ListView listView, String emptytext) {
        View emptyView = getEmptyView(context); // 自定义空数据View
        initEmptyTextView(emptytext, emptyView);
        addEmptyView(listView, emptyView);
    }


    /**
     * 设置自定义空数据View的文案
     * @param emptytext
     * @param emptyView
     */
    private static  void initEmptyTextView(String emptytext, View emptyView) {
        // 设置文案
        TextView emptyTxtView = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyTxtView.setText(emptytext);
    }


    /**
     * 给listview设置emptyView
     * @param listView
     * @param emptyView
     */
    private static  void addEmptyView(ListView listView, View emptyView) {
        // The view was inflated with a null root, so its XML layout params were dropped; explicit
        // MATCH_PARENT params make it fill the parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        // It starts GONE, and setEmptyView then swaps it with the list depending on whether the
        // adapter is empty. It is added to the ListView's parent, which must be a ViewGroup, and
        // each call adds another such view.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        Log.d("","--->>>addEmptyView");
    }


    /**
     * 获取自定义的空数据View
     * @param context
     * @return
     */
    private static  View getEmptyView(Activity context) {
        return context.getLayoutInflater().inflate(R.layout.cj_empty_view, null);
    }
}
