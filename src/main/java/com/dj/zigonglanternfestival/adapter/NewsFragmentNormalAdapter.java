/*
 * Item delegate for entries of type "1" or "2" that picks a one-picture or a three-picture layout
 * from the image count. convert shows one layout, hides the other, fills title, time, reply count
 * and play count, and records the choice in viewType. It then attaches the click to the visible
 * layout. jump opens WebViewHtmlActivity for type "1" and NewsPagerActivity otherwise, passing
 * docid and is_circle.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.dj.zigonglanternfestival.webview.html.NewsPagerActivity;
import com.dj.zigonglanternfestival.webview.html.WebViewHtmlActivity;
import com.example.pandacommonlibrary.view.AddPicToTextViewUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Describe:头条的普通模式 三张图片或者一张图片
 */

public class NewsFragmentNormalAdapter implements ItemViewDelegate<NewsFragmentInfoEntity> {
    private Context context;
    /**
     * This field is shared by all rows this delegate binds. It is written and read within one
     * convert call: 1 means the one-picture layout, 3 the three-picture layout.
     */
    private int viewType;

    public NewsFragmentNormalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fragment_news_item;
    }

    @Override
    public boolean isForViewType(NewsFragmentInfoEntity item, int position) {
        // A null type throws here. Only the exact strings "1" and "2" are accepted.
        return item.getType().equals("1") || item.getType().equals("2");
    }

    @Override
    public void convert(ViewHolder holder, final NewsFragmentInfoEntity infoEntity, int position) {
        /**
         * 三张图片的view
         */
        LinearLayout ll_three_pic_layout = (LinearLayout) holder.getView(R.id.ll_three_pic_layout);
        TextView three_pic_layout_title = (TextView) holder.getView(R.id.three_pic_layout_title);
        ImageView three_image1 = (ImageView) holder.getView(R.id.three_image1);
        ImageView three_image2 = (ImageView) holder.getView(R.id.three_image2);
        ImageView three_image3 = (ImageView) holder.getView(R.id.three_image3);
        TextView three_pic_layout_time = (TextView) holder.getView(R.id.three_pic_layout_time);
        TextView three_pic_layout_reply_number = (TextView) holder.getView(R.id.three_pic_layout_reply_number);
        TextView item_big_pic_content_eyes = (TextView) holder.getView(R.id.item_big_pic_content_eyes);
        /**
         * 一张图片的view
         */
        LinearLayout ll_one_pic_layout = (LinearLayout) holder.getView(R.id.ll_one_pic_layout);
        TextView one_pic_layout_title = (TextView) holder.getView(R.id.one_pic_layout_title);
        ImageView one_image1 = (ImageView) holder.getView(R.id.one_image1);
        TextView one_pic_layout_time = (TextView) holder.getView(R.id.one_pic_layout_time);
        TextView one_pic_layout_reply_number = (TextView) holder.getView(R.id.one_pic_layout_reply_number);
        /**
         * 视频的时间
         */
        TextView item_one_pic_content_eyes = (TextView) holder.getView(R.id.item_one_pic_content_eyes);
        /**
         * 数据显示判断
         */

        int size = infoEntity.getImgs() == null ? 0 : infoEntity.getImgs().size();

        L.i("infos"," ---> yb ll_one_pic_layout :"+ ll_one_pic_layout);
        /**
         * 图片的数量小于3
         */
        if (size < 3) {

            // Fewer than three images, including a null list counted as 0, selects the one-picture
            // layout. For example, 2 images shows only the first.
            viewType = 1;

            ll_one_pic_layout.setVisibility(View.VISIBLE);
            ll_three_pic_layout.setVisibility(View.GONE);

            // With a null or empty list the single image view is hidden, leaving a text-only row.
            if (infoEntity.getImgs() != null && infoEntity.getImgs().size() > 0) {
                one_image1.setVisibility(View.VISIBLE);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(0), one_image1);
            } else {
                one_image1.setVisibility(View.GONE);
            }

            // A null or empty reply count is shown as "0".
            one_pic_layout_reply_number.setText(TextUtils.isEmpty(infoEntity.getReplyCount()) ? "0" : infoEntity.getReplyCount());
            one_pic_layout_time.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getPtime())));
            // An isShowTop of "1" draws the title with an added picture; any other value sets
            // plain text.
            if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")) {
                AddPicToTextViewUtil.addPic(infoEntity.getTitle(), one_pic_layout_title, context);
            } else {
                one_pic_layout_title.setText(infoEntity.getTitle());
            }
            // When video_playTime is empty the view keeps the text from its previous binding.
            if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())) {
                item_one_pic_content_eyes.setText(CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime()));
            }

        } else {
            // Three or more images select the three-picture layout. Only the first three are
            // shown, so 5 images display indices 0 to 2.
            viewType = 3;

            ll_three_pic_layout.setVisibility(View.VISIBLE);
            ll_one_pic_layout.setVisibility(View.GONE);

            // Being in this branch means size is at least 3, so the list is non-null and indices 0
            // to 2 exist.
            GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(0), three_image1);
            GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(1), three_image2);
            GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(2), three_image3);

            three_pic_layout_reply_number.setText(TextUtils.isEmpty(infoEntity.getReplyCount()) ? "0" : infoEntity.getReplyCount());
            three_pic_layout_time.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getPtime())));
            if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")) {
                AddPicToTextViewUtil.addPic(infoEntity.getTitle(), three_pic_layout_title, context);
            } else {
                three_pic_layout_title.setText(infoEntity.getTitle());
            }

            // The three-picture layout uses its own play-count view, separate from the one-picture
            // one.
            if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())) {
                item_big_pic_content_eyes.setText(CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime()));
            }
        }

        // The listener goes on the visible layout only. The hidden layout may keep a listener from
        // an earlier binding, but as GONE it cannot receive taps.
        if (viewType == 1) {
            ll_one_pic_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(infoEntity);
                }
            });
        } else {
            ll_three_pic_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(infoEntity);
                }
            });
        }

    }

    /**
     * 跳转的页面
     *
     * @param infoEntity
     */
    private void jump(NewsFragmentInfoEntity infoEntity) {
        // An empty type opens nothing. convert already throws on a null type before any tap can
        // happen.
        if (!TextUtils.isEmpty(infoEntity.getType())) {

            // This delegate only accepts "1" and "2", so the other branch serves type "2" in
            // practice.
            if (infoEntity.getType().equals("1")) {
                //WebViewHtmlActivity
                Intent webViewIntent = new Intent(context, WebViewHtmlActivity.class);
                webViewIntent.putExtra("miniId", infoEntity.getDocid());
                webViewIntent.putExtra("base_is_circle", infoEntity.getIs_circle());
                context.startActivity(webViewIntent);
            } else {
                //NewsPagerActivity
                Intent webViewIntent = new Intent(context, NewsPagerActivity.class);
                webViewIntent.putExtra("miniId", infoEntity.getDocid());
                webViewIntent.putExtra("base_is_circle", infoEntity.getIs_circle());
                context.startActivity(webViewIntent);
            }

        }
    }
}
