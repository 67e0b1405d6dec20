/*
 * Binds the welfare-section home item: it shows header and footer only when there are entries, and
 * lays out one fixed-width card per entry in a LinearLayout. The more button opens the item's web
 * link through a GGList built with ht_type "123". A card's button opens that entry as it is. A
 * click anywhere else on a card opens a clone of the entry with its image URL replaced by
 * xcxImageUrl. That field is overwritten on each convert and read only when a card is clicked, so
 * card clicks use the image URL of the most recently bound item.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.HomePageSomeEntry;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class WeelfareItemDelagate extends CommonItemViewDelegate {

    private String xcxImageUrl;

    public WeelfareItemDelagate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return (R.layout.home_page_weelfare);
    }


    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Only items whose ht_type equals this exact string are bound here.
        return item.getHt_type().equals("100010");// 福利专区
    }

    @Override
    public void convert(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb, int position) {
        L.i("CommonItemViewDelegate", "--->>>WeelfareItemDelagate convert");
        List<HomePageSomeEntry.Type4_list> type4_lists = lb.getType4_lists2();
        if (type4_lists != null && type4_lists.size() > 0) {
            holder.setVisible(R.id.id_topic_view, true);
            holder.setVisible(R.id.id_footer_view, true);
        } else {
            holder.setVisible(R.id.id_topic_view, false);
            holder.setVisible(R.id.id_footer_view, false);
        }
        setTitleView(holder, lb);

        holder.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GGList entity = new GGList();
                entity.setHt_type("123");
                entity.setWap_link(lb.getWap_link());
                entity.setTitle(lb.getTitle());
                entity.setImg_url(lb.getImg_url());
                Utils.jumpActivity(context, "", entity);
            }
        });
        xcxImageUrl = lb.getImg_url();
        LinearLayout layout = holder.getView(R.id.id_home_page_weelfare_father_ll);
        // Holders are reused, so cards from an earlier bind are removed before this item's cards
        // are inflated.
        layout.removeAllViews();
        if (type4_lists != null) {
            for (HomePageSomeEntry.Type4_list type4_list : type4_lists) {
                // Inflating with a null parent gives each card no parent layout params, so width
                // is handled by setItemWidthAndShadow.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_page_weelfare, null);
                setItemWidthAndShadow(itemView);
                setViewsData(itemView, type4_list);
                layout.addView(itemView);
            }
        }

    }

    private void setViewsData(View itemView, final HomePageSomeEntry.Type4_list lb) {
        ImageView imageView = itemView.findViewById(R.id.id_hp_weelfare_iv);
        TextView tv1 = (TextView) itemView.findViewById(R.id.id_hp_weelfare_tv1);
        TextView tv2 = (TextView) itemView.findViewById(R.id.id_hp_weelfare_tv2);
        View allView = itemView.findViewById(R.id.id_home_page_weelfare_ll);

        Button button = itemView.findViewById(R.id.id_hp_weelfare_btn);
        button.setText(lb.getBtn_content());
        GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getImg_url(), imageView);

        tv1.setText(lb.getTitle());
        tv2.setText(lb.getContent());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.jumpActivity(context, "", lb);
            }
        });

        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cloning keeps the bound entry itself unchanged. If clone throws, the
                    // exception is logged and no screen opens.
                    HomePageSomeEntry.Type4_list clone = (HomePageSomeEntry.Type4_list) lb.clone();
                    clone.setImg_url(xcxImageUrl);
                    Utils.jumpActivity(context, "", clone);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void setItemWidthAndShadow(View itemView) {
        int sw = AndroidUtil.getScreenWidth(context);// 屏幕宽度


        LinearLayout linearLayout = itemView.findViewById(R.id.id_home_page_weelfare_ll);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Each card gets the screen width divided by 2.6, truncated: a 1080 px screen gives 415
        // px, so about two and a half cards fit.
        int mSw = (int) (sw / 2.6);

        Log.i("CommonItemViewDelegate", "--->>>setItemWidthAndShadow mSw:" + mSw + ",sw:" + sw + ",params:" + layoutParams + (",id_home_page_weelfare_ll：" + linearLayout));
        // If the inner layout has no layout params, it keeps its inflated width.
        if (layoutParams != null) {
            layoutParams.width = mSw;
            linearLayout.setLayoutParams(layoutParams);
        }

    }
}
