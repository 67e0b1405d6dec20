/*
 * Renders home-page rows whose ht_type is "100008" or "100012" into the home_page_layout4 layout,
 * which has a title bar, a body of up to three images and a footer. convert sets up the title and
 * footer according to the type. It then passes the image body to setVoiceChannelViewData4, which
 * binds each image slot to the entry at the same index of getType4_lists2. A tap on an image or on
 * the more button calls Utils.jumpActivity, passing the tapped entry or the whole row entity.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.HomePageSomeEntry;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 * Delegate that claims two row types sharing one layout; only "100008" rows get the more button
 * and can get the footer.
 */
public class CharShopItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;
    private MyVioceChannelListEntity.LBEntity item;
    /**
     * Entry chosen by the most recent image tap; the click listener sets it just before jumping.
     */
    HomePageSomeEntry.Type4_list entity;


    public CharShopItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout4;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        this.item = item;
        // Compares against string constants, so a row of any other type, such as "100011", is left
        // to another delegate.
        return (item.getHt_type().equals("100008") || item.getHt_type().equals("100012"));
    }

    @Override
    public void convert(final ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb, final int position) {
        //Title
        if (lb.getHead_title() != null) {
            // The title bar appears only when a head title exists, and the head image is loaded
            // into head_title_img next to it.
            holder.setVisible(R.id.middle_title_layout, true);
            holder.setText(R.id.head_title, lb.getHead_title());
            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getHead_img(), (ImageView) holder.getView(R.id.head_title_img));
            if (item.getHt_type().equals("100008")) {  //控制显示和隐藏
                holder.setVisible(R.id.id_middle_title_layout_right_ll, true);
                holder.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreButtonClickOperation(lb);
                    }
                });
            } else {
                // Hidden explicitly because both types share this layout, so a recycled view may
                // still show the right-hand block from an earlier "100008" row.
                holder.setVisible(R.id.id_middle_title_layout_right_ll, false);
            }
        } else {
            holder.setVisible(R.id.middle_title_layout, false);
        }
        //Footer
        List<HomePageSomeEntry.Type4_list> type4_lists2 = lb.getType4_lists2();
        // The footer needs a non-empty image list and type "100008"; a "100012" row or an empty
        // list hides it.
        if (null != type4_lists2 && type4_lists2.size() > 0 && lb.getHt_type().equals("100008")) {
            holder.setVisible(R.id.id_footer_view, true);
        } else {
            holder.setVisible(R.id.id_footer_view, false);
        }
        //Body
        setVoiceChannelViewData4(holder, lb);
    }

    private void setVoiceChannelViewData4(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tapped view id to list index 0, 1 or 2; a listener is attached only to
                // slots whose index exists in the list.
                switch (v.getId()) {
                    case R.id.img1:
                        entity = lb.getType4_lists2().get(0);
                        break;
                    case R.id.img2:
                        entity = lb.getType4_lists2().get(1);
                        break;
                    case R.id.img3:
                        entity = lb.getType4_lists2().get(2);
                        break;
                }
                Utils.jumpActivity(context, "", entity);
            }
        };
        // An image slot is filled only if the list is long enough, so with one entry img2 and img3
        // are left empty with no click listener.
        ((ImageView) holder.getView(R.id.img1)).setImageDrawable(null);
        ((ImageView) holder.getView(R.id.img2)).setImageDrawable(null);
        ((ImageView) holder.getView(R.id.img3)).setImageDrawable(null);
        // Images and listeners are cleared first so a recycled row keeps no picture or handler in
        // a slot the new data does not fill.
        holder.setOnClickListener(R.id.img1, null);
        holder.setOnClickListener(R.id.img2, null);
        holder.setOnClickListener(R.id.img3, null);
        if (null != lb.getType4_lists2()) {
            if (lb.getType4_lists2().size() > 0) {
                GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getType4_lists2().get(0).getImg_url(), (ImageView) holder.getView(R.id.img1));
                holder.setOnClickListener(R.id.img1, onClickListener);
            }
            if (lb.getType4_lists2().size() > 1) {
                GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getType4_lists2().get(1).getImg_url(), (ImageView) holder.getView(R.id.img2));
                holder.setOnClickListener(R.id.img2, onClickListener);
            }
            if (lb.getType4_lists2().size() > 2) {
                GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getType4_lists2().get(2).getImg_url(), (ImageView) holder.getView(R.id.img3));
                holder.setOnClickListener(R.id.img3, onClickListener);
            }
        }

    }

    /**
     * 公共的更多按钮点击操作
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity gglList) {
        // Passes the whole row entity, with an empty title, to the shared jump helper.
        Utils.jumpActivity(context, "", gglList);
    }
}
