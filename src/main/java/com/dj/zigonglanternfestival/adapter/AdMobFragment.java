/*
 * Binds one news-feed row to a preloaded ad view: setData takes the IADMobGenInformation from the
 * entity, mounts its ad view into the row's container and renders it, and clears the container
 * when there is no live ad.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

public class AdMobFragment extends BaseViewHolder<NewsFragmentInfoEntity> {
    private static final String TAG = AdMobFragment.class.getSimpleName();
    public TextView title;
    public ViewGroup container;
    private Context context;

    public AdMobFragment(ViewGroup parent) {
        super(parent, R.layout.item_express_ad_hava_line);
        context = getContext();
        title = (TextView) getView(R.id.title);
        container = (ViewGroup) getView(R.id.express_ad_container);
    }

    @Override
    public void setData(NewsFragmentInfoEntity data) {
        IADMobGenInformation information = data.getInformation();
        L.i(TAG, "--->>> information:" + information);
        // A missing or destroyed ad leaves the recycled row empty instead of still showing an
        // earlier ad.
        if (information == null || information.isDestroy()) {
            container.removeAllViews();
            return;
        }
        View infromationView = information.getInformationAdView();
        // When this row already hosts this exact ad view, returning here skips a second render on
        // rebind.
        if (container.getChildCount() > 0
                && container.getChildAt(0) == infromationView) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A View can have only one parent, so an ad view still attached to another recycled row is
        // detached first; addView would otherwise throw IllegalStateException.
        if (infromationView.getParent() != null) {
            ((ViewGroup) infromationView.getParent())
                    .removeView(infromationView);
        }
        container.addView(infromationView);
        information.render();
    }
}
