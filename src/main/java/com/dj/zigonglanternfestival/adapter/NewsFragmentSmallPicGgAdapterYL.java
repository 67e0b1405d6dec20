/*
 * View holder version of the type "6" row for the ycrefreshview list, mirroring
 * NewsFragmentSmallPicGgAdapter. The constructor finds the title, picture and root views once, and
 * setData loads img_url, sets the title and wires the root click. The click builds a GGList from
 * four entry fields and passes it to Utils.startNearByFragment with the holder's context.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

public class NewsFragmentSmallPicGgAdapterYL extends BaseViewHolder<NewsFragmentInfoEntity> {
    /**
     * Fetched after the superclass constructor has created the item view, since field initialisers
     * run after super returns.
     */
    private Context context = getContext();
    private String TAG;
    private TextView item_small_pic_content_gg_title;
    private ImageView item_small_pic_gg_pic;
    private LinearLayout item_small_pic_ll_root;

    public NewsFragmentSmallPicGgAdapterYL(ViewGroup parent) {
        super(parent, R.layout.fragment_news_item_small_pic_gg);
        item_small_pic_content_gg_title = (TextView) getView(R.id.item_small_pic_content_gg_title);
                item_small_pic_gg_pic = (ImageView) getView(R.id.item_small_pic_gg_pic);
                item_small_pic_ll_root = (LinearLayout) getView(R.id.item_small_pic_ll_root);
    }


    @Override
    public void setData(NewsFragmentInfoEntity infoEntity) {
        GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImg_url(), item_small_pic_gg_pic);
        item_small_pic_content_gg_title.setText(infoEntity.getTitle());
        // setOnClickListener replaces the listener from any earlier bind, so a reused row opens
        // the entry it currently shows.
        item_small_pic_ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ht_type, ht_id, wap_link and is_circle are copied; no other GGList field is
                // set here.
                GGList itemBean = new GGList();
                itemBean.setHt_type(infoEntity.getHt_type());
                itemBean.setHt_id(infoEntity.getHt_id());
                itemBean.setWap_link(infoEntity.getWap_link());
                itemBean.setIs_circle(infoEntity.getIs_circle());
                Utils.startNearByFragment(context, "", itemBean);
            }
        });
    }



}
