/*
 * Item delegate for a multi-type RecyclerView adapter; it claims entries of type "4" and renders
 * them as a video row. The row shows a title, reply count, publish time, a thumbnail with a play
 * icon and a view count. A click on the row root bundles the video url, document id and is_circle
 * value and hands them to VedioJumpUtil. The context given to the constructor is used both for
 * image loading and, cast to Activity, for that click.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NewsFragmentSmallPicAdapter implements ItemViewDelegate<NewsFragmentInfoEntity> {
    /**
     * Must be an Activity, because the click handler casts it before navigating.
     */
    private Context context;

    public NewsFragmentSmallPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fragment_news_item_small_pic;
    }

    @Override
    public boolean isForViewType(NewsFragmentInfoEntity item, int position) {
        // Returns true only for the exact type string "4".
        return item.getType().equals("4");
    }

    @Override
    public void convert(ViewHolder holder, final NewsFragmentInfoEntity newsAdapterInofEntity, int position) {
        TextView tvNewsTitle = holder.getView(R.id.item_small_pic_content_title);
        TextView tvReadNumber = holder.getView(R.id.item_small_pic_content_spek);
        TextView tvNewsTime = holder.getView(R.id.item_small_pic_content_time);
        ImageView ivNewsPic = holder.getView(R.id.item_small_pic_vedio_pic);
        ImageView tvVideoStyle = holder.getView(R.id.item_small_pic_vedio_play);
        TextView tvVideoTime = holder.getView(R.id.item_small_pic_vedio_time);
        TextView item_small_pic_content_eyes = holder.getView(R.id.item_small_pic_content_eyes);
        // An exact "1" routes the title through AddPicToTextViewUtil.addPic. Any other value,
        // including null, sets plain text.
        if (!TextUtils.isEmpty(newsAdapterInofEntity.getIsShowTop()) && newsAdapterInofEntity.getIsShowTop().equals("1")) {
            //置顶什么的
            AddPicToTextViewUtil.addPic(newsAdapterInofEntity.getTitle(), tvNewsTitle,context);
        } else {
            tvNewsTitle.setText(newsAdapterInofEntity.getTitle());
        }
        // A null or empty reply count displays "0"; a value such as "12" displays as is.
        String spek = "0";
        if (!TextUtils.isEmpty(newsAdapterInofEntity.getReplyCount())) {
            spek = newsAdapterInofEntity.getReplyCount();
        }
        tvReadNumber.setText(spek);

        //发布时间
        String ptime = newsAdapterInofEntity.getPtime();
        // Publish time goes from string to milliseconds, then to display text via TimeUtil.
        long miliTime = TimeUtil.getMillByString(ptime);
        tvNewsTime.setText(TimeUtil.getSpokenTimeToNewsTime(miliTime));
        //视频图片
        GlideImageLoaderUtils.longPandaimageColorLoader(context, newsAdapterInofEntity.getVideo_thumb_url(), ivNewsPic);
        tvVideoStyle.setVisibility(View.VISIBLE);
        // The duration view stays hidden, yet its text is still filled on the next line, so
        // showing it needs only a visibility change.
        tvVideoTime.setVisibility(View.GONE);
        tvVideoTime.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(newsAdapterInofEntity.getVideo_time())));
        final LinearLayout llRoot = holder.getView(R.id.item_small_pic_ll_root);
        // When the play-time field is empty, the view-count view is left unchanged.
        if (!TextUtils.isEmpty(newsAdapterInofEntity.getVideo_playTime())) {
            String gzrsData = CharChannelItemDelagate.getGzrsByVedio(newsAdapterInofEntity.getVideo_playTime());
            item_small_pic_content_eyes.setText(gzrsData);
        }
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("vedio_url", newsAdapterInofEntity.getVideo_url());
                bundle.putString("miniId", newsAdapterInofEntity.getDocid());
                bundle.putString("base_is_circle", newsAdapterInofEntity.getIs_circle());
                // Throws ClassCastException if the constructor received a context that is not an
                // Activity.
                VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
            }
        });
    }
}
