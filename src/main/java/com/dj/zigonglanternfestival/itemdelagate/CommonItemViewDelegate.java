/*
 * Base for home-page row delegates: it claims no row type and draws nothing, so subclasses
 * override getItemViewLayoutId, isForViewType and convert and reuse the two helpers. setTitleView
 * shows or hides the shared title bar. setViewBackground picks a corner-rounding background and
 * sets divider and header visibility from the row's position flags within its list.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.HomePageSomeEntry;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 * Description: 首页公共的ItemViewDelagate
 */

public class  CommonItemViewDelegate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {
    protected static final String TAG = "CommonItemViewDelegate";

    protected Context context;

    public CommonItemViewDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        // A zero layout id goes with isForViewType returning false, so the adapter never picks
        // this base for a row.
        return 0;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MyVioceChannelListEntity.LBEntity o, int position) {

    }

    /**
     * 设置标题：
     *
     * @param holder
     * @param gglList
     */
    protected void setTitleView(final ViewHolder holder, final MyVioceChannelListEntity.LBEntity gglList) {
        List<HomePageSomeEntry.Type4_list> type4_lists2 = gglList.getType4_lists2();
        // Needs both a head title and a non-empty type4 list; a title over an empty list stays
        // hidden.
        if (gglList.getHead_title() != null && null != type4_lists2 && type4_lists2.size() > 0) {
            holder.setVisible(R.id.middle_title_layout, true);
            holder.setText(R.id.head_title, gglList.getHead_title());
            GlideImageLoaderUtils.longPandaimageColorLoader(context, gglList.getHead_img(), (ImageView) holder.getView(R.id.head_title_img));
        } else {
            holder.setVisible(R.id.middle_title_layout, false);
        }
    }

    /**
     * 设置View的背景
     * 上下左右
     *
     * @param holder
     * @param view
     * @param gglList
     */
    protected void setViewBackground(ViewHolder holder, View view, MyVioceChannelListEntity.LBEntity gglList) {
        boolean isTop = gglList.isListStartPosition();
        boolean isBottom = gglList.isListEndPosition();
        // The single-item check comes before the top and bottom checks, so a one-row list gets the
        // all-corners drawable even if its start and end flags are also set.
        if (gglList.isListOneSize()) {
            view.setBackgroundResource(R.drawable.ic_all_radius_topic);
        } else if (isTop) {
            view.setBackgroundResource(R.drawable.ic_bottom_radius_topic);
        } else if (isBottom) {
            view.setBackgroundResource(R.drawable.ic_top_radius_topic);
        } else {
            view.setBackgroundResource(R.drawable.ic_left_right_radius_topic);
        }
        View view1 = holder.getView(R.id.id_home_page_layout2_line_view);
        // The divider hides under the last row and the topic header shows only on the first row,
        // so a row that is both first and last shows the header but no divider.
        if (isBottom) {
            view1.setVisibility(View.GONE);
        } else {
            view1.setVisibility(View.VISIBLE);
        }
        View view2 = holder.getView(R.id.id_topic_view);
        if (isTop) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }
    }
}
