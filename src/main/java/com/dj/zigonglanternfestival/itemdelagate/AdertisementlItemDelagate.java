/*
 * Binds list rows whose ht_type is exactly "100009" to home_page_layout5, an optional section
 * header followed by an advertisement banner. convert fills or hides the header and wires its more
 * button to moreButtonClickOperation, then setVoiceChannelViewData5 sizes the banner, loads
 * img_url into it and makes a tap open wap_link through BaseWebViewUtils.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.YLCircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class AdertisementlItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;

    public AdertisementlItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout5;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        //判断是 标签行    layout5
        return item.getHt_type().equals("100009");
    }

    @Override
    public void convert(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb, int position) {

        // The header is shown only for a non-null head_title; the else branch hides it explicitly
        // because list views reuse row views from other positions.
        if (lb.getHead_title() != null) {
            holder.setVisible(R.id.middle_title_layout, true);
            holder.setText(R.id.head_title, lb.getHead_title());

            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getHead_img(),(ImageView)holder.getView(R.id.head_title_img));

            holder.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到更多 界面
                    moreButtonClickOperation(lb);
                }
            });
        } else {
            holder.setVisible(R.id.middle_title_layout, false);
        }

        setVoiceChannelViewData5(holder,lb);
    }

    private void setVoiceChannelViewData5(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb) {
        //广告栏位

        //1.banner
        YLCircleImageView banner_ad = (YLCircleImageView) holder.getView(R.id.ad_img);

        // Only a non-null img_url sizes, loads and wires the banner; with null the banner view is
        // not touched.
        if (lb.getImg_url() != null) {
            L.d("infos", "setVoiceChannelViewData5 -->  !!!!null");

            // The height comes from AndroidUtil.dip2px(context, 80) and is set before the image
            // load, while the width is left to the layout.
            banner_ad.getLayoutParams().height = AndroidUtil.dip2px(context, 80);

            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getImg_url(), banner_ad);

            holder.setOnClickListener(R.id.ad_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap passes wap_link with "", false and null as the remaining arguments;
                    // the row's other fields are not used here.
                    BaseWebViewUtils.startBaseWebViewActivity(context, lb.getWap_link(), "", false, null);
                }
            });

        }
    }



    /**
     * Hands the whole LBEntity to Utils.jumpActivity with an empty string, unlike the banner tap,
     * which uses only wap_link.
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity info) {
        Utils.jumpActivity(context, "", info);
    }
}
