/*
 * Keeps destroyed page views in per-type pools and hands them back to getView, so a subclass only
 * implements getView and, if it needs them, view types. instantiateItem takes the last pooled view
 * of the position's type, and destroyItem returns a removed view to that pool. The page object is
 * the view itself, which isViewFromObject compares by identity.
 */
package com.dalvebex.panda.home;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that recycles its page views like an AdapterView: a destroyed page goes back into
 * a pool per view type and is handed to getView again as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * A type with this value keeps a page out of the pools, both when it is created and when it is
     * destroyed.
     */
    static final int IGNORE_ITEM_VIEW_TYPE = -1;

    /**
     * Maps each view type to a stack of spare views; views are always taken from and added at the
     * end.
     */
    private final SparseArray<List<View>> scrapViews = new SparseArray<List<View>>();

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = scrapViews.get(viewType);
            if (scrap != null && !scrap.isEmpty()) {
                view = scrap.remove(scrap.size() - 1);
            }
        }
        // view is still null when the pool was empty or the type is ignored, and getView must then
        // create one.
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is looked up again by position at destroy time, so getItemViewType must give
        // the same answer for a position as it did when the page was created.
        int viewType = getItemViewType(position);
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = scrapViews.get(viewType);
            if (scrap == null) {
                scrap = new ArrayList<View>();
                scrapViews.put(viewType, scrap);
            }
            scrap.add(view);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Number of view types getView creates; types are 0 … getViewTypeCount()-1. */
    public int getViewTypeCount() {
        return 1;
    }

    /** View type of the page at position, or IGNORE_ITEM_VIEW_TYPE to not recycle it. */
    public int getItemViewType(int position) {
        return 0;
    }

    /** Returns the page view for position, reusing convertView when it is not null. */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
