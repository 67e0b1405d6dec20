/*
 * Draws the row of type "100011", which has a title bar, a more button and a grid. Each grid cell
 * shows one entry of getType4_lists2 with an image, a title, a struck-through price, a content
 * text and a button. Title handling comes from the base class's setTitleView. The more button, the
 * cell button and the cell body all lead to Utils.jumpActivity. The cells pass their own entry,
 * while the more button builds a GGList from the row's link, title and image.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.HomePageSomeEntry;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.ui.UIGridView;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Des:火热进行中
 */

public class HotItemDelagate extends CommonItemViewDelegate {
    private static final String HOT_ITEM_WIDTH = "HOT_ITEM_WIDTH";
    private static final String HOT_ITEM_HEIGHT = "HOT_ITEM_HEIGHT";
    /**
     * Reference width and height whose ratio setHotItemViewWidth applies to an image.
     */
    public static final int FINAL_WIDTH = 330;
    public static final int FINAL_HEIGHT = 250;


    public HotItemDelagate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_hot;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        return item.getHt_type().equals("100011");
    }

    @Override
    public void convert(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb, int position) {
        //设置Title
        setTitleView(holder, lb);
        //自定义：点击查看更多
        holder.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new GGList with ht_type "123" that carries the row's wap link, title
                // and image to the jump helper.
                GGList ggList = new GGList();
                ggList.setHt_type("123");
                ggList.setWap_link(lb.getWap_link());
                ggList.setTitle(lb.getTitle());
                ggList.setImg_url(lb.getImg_url());
                Utils.jumpActivity(context, "", ggList);
            }
        });
        UIGridView gridView = (UIGridView) holder.getView(R.id.id_home_page_gv);
        final List<HomePageSomeEntry.Type4_list> type4_lists2 = lb.getType4_lists2();
        // Logs "NULL" instead of a size when the row has no list.
        L.i(TAG, "--->>>type4_lists2 size:" + (type4_lists2 == null ? "NULL" : type4_lists2.size()));
        // A new adapter is set on every bind, so the grid shows the list of the row currently
        // being bound.
        gridView.setAdapter(new CommonAdapter<HomePageSomeEntry.Type4_list>(context, R.layout.item_home_page_hot, type4_lists2) {
            @Override
            protected void convert(ViewHolder viewHolder, final HomePageSomeEntry.Type4_list item, int position) {
                ImageView img = viewHolder.getView(R.id.id_hp_hot_iv);
                TextView tv_title1 = viewHolder.getView(R.id.id_hp_hot_tv1);
                View lLayout = viewHolder.getView(R.id.id_hp_hot_ll);
                TextView tv_price1 = viewHolder.getView(R.id.id_hp_hot_left_tv);
                // setFlags replaces every paint flag with strike-through alone, which also drops
                // anti-aliasing, so the next line turns anti-aliasing back on.
                tv_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_price1.getPaint().setAntiAlias(true);//抗锯齿
                TextView tv_price2 = viewHolder.getView(R.id.id_hp_hot_right_tv);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, item.getImg_url(), img);
                tv_title1.setText(item.getTitle());
                tv_price1.setText(item.getPrice());
                tv_price2.setText(item.getContent());
                Button btn = viewHolder.getView(R.id.id_hp_hot_btn);
                // The button's label is the zk price, and tapping it does the same as tapping the
                // cell body.
                btn.setText(item.getZk_price());
                btn.setOnClickListener(new View.OnClickListener() {         //点击按钮
                    @Override
                    public void onClick(View v) {
                        Utils.jumpActivity(context, "", item);
                    }
                });
                lLayout.setOnClickListener(new View.OnClickListener() {         //点击整个条目
                    @Override
                    public void onClick(View v) {
                        Utils.jumpActivity(context, "", item);
                    }
                });
            }
        });
    }

    /**
     * 按固定宽高比设置图片的宽高
     */
    private void setHotItemViewWidth(int screenWidth, ImageView itemView) {
        int mWidth;
        int mHeight;
        try {
            mWidth = screenWidth;
            // Multiplies before dividing to keep integer precision: a 720-pixel width gives 720 *
            // 250 / 330 = 545 pixels high, truncated from 545.45.
            mHeight = screenWidth * FINAL_HEIGHT / FINAL_WIDTH;
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = mWidth;
            params.height = mHeight;
            itemView.setLayoutParams(params);
        } catch (Exception e) {
            // Any failure, such as null layout params, is printed and the image keeps its earlier
            // size.
            e.printStackTrace();
        }

    }


}
