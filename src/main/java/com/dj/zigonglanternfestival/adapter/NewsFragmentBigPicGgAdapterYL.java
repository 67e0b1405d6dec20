/*
 * Renders the same large-picture advertisement row as the delegate version, but as a
 * BaseViewHolder. The constructor inflates the layout and caches the title, image and root views.
 * setData loads img_url, sets the title, and makes the root tap build a GGList from the entry's
 * routing fields for Utils.startNearByFragment. No type check happens here, so choosing this
 * holder for ad entries is up to the caller.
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

public class NewsFragmentBigPicGgAdapterYL extends BaseViewHolder<NewsFragmentInfoEntity> {
    private String TAG;

    /**
     * Assigned after the super constructor has inflated the item, so getContext() can serve here.
     */
    private Context context = getContext();
    private TextView item_big_pic_content_gg_title;
    private ImageView item_big_pic_gg_image;
    private LinearLayout big_pic_gg_root;


    public NewsFragmentBigPicGgAdapterYL(ViewGroup itemView) {
        super(itemView, R.layout.fragment_news_big_pic_gg);
        item_big_pic_content_gg_title = (TextView) getView(R.id.item_big_pic_content_gg_title);
        item_big_pic_gg_image = (ImageView) getView(R.id.item_big_pic_gg_image);
        big_pic_gg_root = (LinearLayout) getView(R.id.big_pic_gg_root);
    }

    @Override
    public void setData(final NewsFragmentInfoEntity infoEntity) {

        // The image is loaded with the color-placeholder Glide helper, as in the delegate version.
        GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImg_url(), item_big_pic_gg_image);
        item_big_pic_content_gg_title.setText(infoEntity.getTitle());
        // The listener is replaced on every bind, so a tap always uses the entity most recently
        // bound to this holder.
        big_pic_gg_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
