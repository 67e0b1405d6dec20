/*
 * Item delegate for the multi-type recycler adapter that renders entries of type "5" as a large
 * advertisement picture with a title. A tap copies the entry's ht_type, ht_id, wap_link and
 * is_circle into a new GGList and opens the target through Utils.startNearByFragment.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * <p>
 * 头条大图广告
 */

public class NewsFragmentBigPicGgAdapter implements ItemViewDelegate<NewsFragmentInfoEntity> {
    private Context context;
    private String TAG;

    public NewsFragmentBigPicGgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fragment_news_big_pic_gg;
    }

    @Override
    public boolean isForViewType(NewsFragmentInfoEntity item, int position) {
        // getType() is dereferenced directly, so an entry with a null type throws here instead of
        // being skipped. Only the exact string "5" matches.
        return item.getType().equals("5");
    }

    @Override
    public void convert(final ViewHolder holder, final NewsFragmentInfoEntity infoEntity, final int position) {
        TextView item_big_pic_content_gg_title = (TextView) holder.getView(R.id.item_big_pic_content_gg_title);
        ImageView item_big_pic_gg_image = (ImageView) holder.getView(R.id.item_big_pic_gg_image);
        LinearLayout big_pic_gg_root = (LinearLayout) holder.getView(R.id.big_pic_gg_root);
        // The ad image is loaded with the color-placeholder Glide helper from img_url.
        GlideImageLoaderUtils.longPandaimageColorLoader(context,infoEntity.getImg_url(), item_big_pic_gg_image);
        item_big_pic_content_gg_title.setText(infoEntity.getTitle());
        big_pic_gg_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh GGList is built on each tap from the entity captured at bind time. Only
                // the four routing fields are copied, and an empty string goes as the second
                // argument.
                GGList ggList = new GGList();
                ggList.setHt_type(infoEntity.getHt_type());
                ggList.setHt_id(infoEntity.getHt_id());
                ggList.setWap_link(infoEntity.getWap_link());
                ggList.setIs_circle(infoEntity.getIs_circle());
                Utils.startNearByFragment(context, "", ggList);
            }
        });
    }
}
