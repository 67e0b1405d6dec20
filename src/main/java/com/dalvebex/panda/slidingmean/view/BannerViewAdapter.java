/*
 * Pager adapter that serves a fixed list of prepared views, each page keyed by its own View
 * object. instantiateItem adds the view to the pager and destroyItem removes it again, so a view
 * has a parent only while its page is live.
 */
package com.dalvebex.panda.slidingmean.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * BannerView 的页面适配器：每页是一个已经填好的 View。
 */
public class BannerViewAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public BannerViewAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
