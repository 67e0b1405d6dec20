/*
 * Item delegate for a multi-type adapter; it claims entries of type "6" and renders them as a
 * picture-and-title row. Clicking the row copies the entry's ht_type, ht_id, wap_link and
 * is_circle into a new GGList. It then passes that GGList to Utils.startNearByFragment along with
 * an empty string.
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

public class NewsFragmentSmallPicGgAdapter implements ItemViewDelegate<NewsFragmentInfoEntity> {
    private Context context;
    private String TAG;

    public NewsFragmentSmallPicGgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fragment_news_item_small_pic_gg;
    }

    @Override
    public boolean isForViewType(NewsFragmentInfoEntity item, int position) {
        // Returns true only for the exact type string "6".
        return item.getType().equals("6");
    }

    @Override
    public void convert(ViewHolder holder, final NewsFragmentInfoEntity newsAdapterInofEntity, int position) {
        TextView item_small_pic_content_gg_title = holder.getView(R.id.item_small_pic_content_gg_title);
        ImageView item_small_pic_gg_pic = holder.getView(R.id.item_small_pic_gg_pic);
        LinearLayout item_small_pic_ll_root = holder.getView(R.id.item_small_pic_ll_root);
        // The picture comes from img_url, not from the imgs list that other rows use.
        GlideImageLoaderUtils.longPandaimageColorLoader(context, newsAdapterInofEntity.getImg_url(), item_small_pic_gg_pic);
        item_small_pic_content_gg_title.setText(newsAdapterInofEntity.getTitle());
        item_small_pic_ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh GGList is built on each click from the entry captured in this bind, so
                // it always reflects the row's current entry.
                GGList itemBean = new GGList();
                itemBean.setHt_type(newsAdapterInofEntity.getHt_type());
                itemBean.setHt_id(newsAdapterInofEntity.getHt_id());
                itemBean.setWap_link(newsAdapterInofEntity.getWap_link());
                itemBean.setIs_circle(newsAdapterInofEntity.getIs_circle());
                // The second argument is passed as an empty string.
                Utils.startNearByFragment(context, "", itemBean);
            }
        });
    }
}
