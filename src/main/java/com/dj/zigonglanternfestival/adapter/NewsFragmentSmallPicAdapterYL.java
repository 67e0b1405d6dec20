/*
 * Self-contained view holder that shows the same video row as NewsFragmentSmallPicAdapter, for the
 * ycrefreshview list. The constructor looks up the eight child views once, and setData fills them
 * for each entry bound to the reused row. Clicking the row root packs the video url, document id
 * and is_circle value into a Bundle and passes it, with the holder's context, to VedioJumpUtil.
 * Entry type is not checked here; whoever creates this holder decides which entries it shows.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.example.pandacommonlibrary.view.AddPicToTextViewUtil;

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

public class NewsFragmentSmallPicAdapterYL extends BaseViewHolder<NewsFragmentInfoEntity> {
    /**
     * Read after the superclass constructor has built the item view, since field initialisers run
     * after super returns. The click handler casts it to Activity, so the holder must live under
     * an Activity.
     */
    private Context context = getContext();
    private TextView item_small_pic_content_title;
    private TextView item_small_pic_content_spek;
    private TextView item_small_pic_content_time;
    private ImageView item_small_pic_vedio_pic;
    private ImageView item_small_pic_vedio_play;
    private TextView item_small_pic_vedio_time;
    private TextView item_small_pic_content_eyes;
    private LinearLayout item_small_pic_ll_root;

    /**
     * Lookups run once per holder; setData reuses these references each time the row is rebound.
     */
    public NewsFragmentSmallPicAdapterYL(ViewGroup parent) {
        super(parent, R.layout.fragment_news_item_small_pic);

        item_small_pic_content_title = (TextView) getView(R.id.item_small_pic_content_title);
                item_small_pic_content_spek = (TextView) getView(R.id.item_small_pic_content_spek);
                item_small_pic_content_time = (TextView) getView(R.id.item_small_pic_content_time);
                item_small_pic_vedio_pic = (ImageView) getView(R.id.item_small_pic_vedio_pic);
                item_small_pic_vedio_play = (ImageView) getView(R.id.item_small_pic_vedio_play);
                item_small_pic_vedio_time = (TextView) getView(R.id.item_small_pic_vedio_time);
                item_small_pic_content_eyes = (TextView) getView(R.id.item_small_pic_content_eyes);
                item_small_pic_ll_root = (LinearLayout) getView(R.id.item_small_pic_ll_root);
    }


    @Override
    public void setData(NewsFragmentInfoEntity infoEntity) {
        //标题--是否需要加"置顶"
        if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")) {
            // Only the exact string "1" takes this path. Any other value, including null, sets
            // plain text.
            AddPicToTextViewUtil.addPic(infoEntity.getTitle(), item_small_pic_content_title, context);
        } else {
            item_small_pic_content_title.setText(infoEntity.getTitle());
        }
        //跟贴人数
        String spek = TextUtils.isEmpty(infoEntity.getReplyCount()) ? "0" : infoEntity.getReplyCount();
        // For example, null or "" shows "0", and "12" shows "12".
        item_small_pic_content_spek.setText(spek);
        //时间转换
        String ptime = infoEntity.getPtime();
        // Publish time goes from string to milliseconds, then to display text via TimeUtil.
        long miliTime = TimeUtil.getMillByString(ptime);
        item_small_pic_content_time.setText(TimeUtil.getSpokenTimeToNewsTime(miliTime));
        GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getVideo_thumb_url(), item_small_pic_vedio_pic);
        item_small_pic_vedio_play.setVisibility(View.VISIBLE);
        // The duration view is hidden while still receiving its text on the next line.
        item_small_pic_vedio_time.setVisibility(View.GONE);
        item_small_pic_vedio_time.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getVideo_time())));
        // An empty play-time field leaves the view-count text as it was.
        if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())) {
            String gzrsData = CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime());
            item_small_pic_content_eyes.setText(gzrsData);
        }
        // Each bind replaces the previous listener, so a click always uses the entry captured in
        // this call.
        item_small_pic_ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("vedio_url", infoEntity.getVideo_url());
                bundle.putString("miniId", infoEntity.getDocid());
                bundle.putString("base_is_circle", infoEntity.getIs_circle());
                VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
            }
        });
    }
}
