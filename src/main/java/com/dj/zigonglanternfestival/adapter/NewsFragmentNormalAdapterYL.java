/*
 * Binds one news entry to a reused list row that holds two alternative blocks, one with a single
 * picture and one with three pictures, and shows exactly one of them. The constructor looks up
 * every child view once. setData then picks the block from the image count and fills its title,
 * pictures, reply count, publish time and view count. It also wires a click on the visible block
 * to jump, which opens one of two activities for the entry's document id.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

public class NewsFragmentNormalAdapterYL extends BaseViewHolder<NewsFragmentInfoEntity> {
    /**
     * Field initialisers run after the superclass constructor returns, so getContext() is read
     * once the holder's item view exists. The same context loads images and starts activities.
     */
    private Context context = getContext();
    private LinearLayout ll_three_pic_layout;
    private TextView three_pic_layout_title;
    private ImageView three_image1;
    private ImageView three_image2;
    private ImageView three_image3;
    private TextView three_pic_layout_time;
    private TextView three_pic_layout_reply_number;
    private TextView item_big_pic_content_eyes;
    private LinearLayout ll_one_pic_layout;
    private TextView one_pic_layout_title;
    private ImageView one_image1;
    private TextView one_pic_layout_time;
    private TextView one_pic_layout_reply_number;
    private TextView item_one_pic_content_eyes;
    /**
     * Records which block setData last chose: 1 for one picture, 3 for three. The click wiring
     * after the branch uses it to target the visible block.
     */
    private int viewType;




    /**
     * All lookups happen here, once per holder, because setData runs again each time the row is
     * reused for another entry.
     */
    public NewsFragmentNormalAdapterYL(ViewGroup parent) {
        super(parent, R.layout.fragment_news_item);

        ll_three_pic_layout = (LinearLayout) getView(R.id.ll_three_pic_layout);
                three_pic_layout_title = (TextView) getView(R.id.three_pic_layout_title);
                three_image1 = (ImageView) getView(R.id.three_image1);
                three_image2 = (ImageView) getView(R.id.three_image2);
                three_image3 = (ImageView) getView(R.id.three_image3);
                three_pic_layout_time = (TextView) getView(R.id.three_pic_layout_time);
                three_pic_layout_reply_number = (TextView) getView(R.id.three_pic_layout_reply_number);
                item_big_pic_content_eyes = (TextView) getView(R.id.item_big_pic_content_eyes);


                ll_one_pic_layout = (LinearLayout) getView(R.id.ll_one_pic_layout);
                one_pic_layout_title = (TextView) getView(R.id.one_pic_layout_title);
                one_image1 = (ImageView) getView(R.id.one_image1);
                one_pic_layout_time = (TextView) getView(R.id.one_pic_layout_time);
                one_pic_layout_reply_number = (TextView) getView(R.id.one_pic_layout_reply_number);
                item_one_pic_content_eyes = (TextView) getView(R.id.item_one_pic_content_eyes);

    }






    @Override
    public void setData(NewsFragmentInfoEntity infoEntity) {
        //一张大图或者3张小图的判断
        int length = infoEntity.getImgs() == null ? 0 : infoEntity.getImgs().size();
        L.i("infos", " --- > yb ll_one_pic_layout :"+ ll_one_pic_layout);
        // Fewer than three images, including none or a null list, selects the one-picture block.
        // For example, two images show only the first, while five images go to the else branch and
        // show the first three.
        if (length < 3) {
            viewType = 1;
            ll_one_pic_layout.setVisibility(View.VISIBLE);
            ll_three_pic_layout.setVisibility(View.GONE);
            //设置图片
            if (infoEntity.getImgs() != null && infoEntity.getImgs().size() > 0) {
                // Reached only with at least one image, so index 0 exists.
                one_image1.setVisibility(View.VISIBLE);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(0), one_image1);
            } else {
                // With an empty or null list the picture view is hidden, and the title, time and
                // counts still show.
                one_image1.setVisibility(View.GONE);
            }
            //跟帖人数
            String replyCount = "0";
            // A null or empty reply count displays as "0" rather than a blank.
            if (!TextUtils.isEmpty(infoEntity.getReplyCount())) {
                replyCount = infoEntity.getReplyCount();
            }
            one_pic_layout_reply_number.setText(replyCount);
            //时间
            String ptime = infoEntity.getPtime();
            // The publish-time string is turned into milliseconds, then into display text by
            // TimeUtil.getSpokenTimeToNewsTime.
            long miliTime = TimeUtil.getMillByString(ptime);
            one_pic_layout_time.setText(TimeUtil.getSpokenTimeToNewsTime(miliTime));
            //标题--是否需要加"置顶"
            if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")) {
                // Only the exact string "1" takes this path. Here the title and its view go to
                // AddPicToTextViewUtil.addPic instead of a plain setText.
                AddPicToTextViewUtil.addPic(infoEntity.getTitle(), one_pic_layout_title ,context);
            } else {
                one_pic_layout_title.setText(infoEntity.getTitle());
            }
            //关注人数
            if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())) {
                // The view-count text is derived from the video play-time field by
                // CharChannelItemDelagate. When that field is empty, this view is left untouched.
                String gzrsData = CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime());
                item_one_pic_content_eyes.setText(gzrsData);
            }
        } else {
            // Reached only with three or more images, so indices 0 to 2 below always exist. Any
            // images past the third are not shown.
            viewType = 3;
            ll_three_pic_layout.setVisibility(View.VISIBLE);
            ll_one_pic_layout.setVisibility(View.GONE);
            //设置3个图片
            GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(0), three_image1);
            GlideImageLoaderUtils.longPandaimageColorLoader( context, infoEntity.getImgs().get(1), three_image2);
            GlideImageLoaderUtils.longPandaimageColorLoader(context, infoEntity.getImgs().get(2), three_image3);
            //跟帖人数
            String replyCount = "0";
            if (!TextUtils.isEmpty(infoEntity.getReplyCount())) {
                replyCount = infoEntity.getReplyCount();
            }
            three_pic_layout_reply_number.setText(replyCount);
            //时间
            String ptime = infoEntity.getPtime();
            long miliTime = TimeUtil.getMillByString(ptime);
            three_pic_layout_time.setText(TimeUtil.getSpokenTimeToNewsTime(miliTime));
            //标题--是否需要加"置顶"
            if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")) {
                AddPicToTextViewUtil.addPic(infoEntity.getTitle(), three_pic_layout_title , context);
            } else {
                three_pic_layout_title.setText(infoEntity.getTitle());
            }
            //关注人数
            if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())) {
                String gzrsData = CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime());
                item_big_pic_content_eyes.setText(gzrsData);
            }
        }
        // setOnClickListener replaces any earlier listener on that block. The listener captures
        // this call's entry, so a reused row opens the entry it currently shows.
        if (viewType == 1) {
            ll_one_pic_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(infoEntity);
                }
            });
        } else {
            ll_three_pic_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(infoEntity);
                }
            });
        }



    }



    /**
     * Does nothing when the entry's type is null or empty. Both targets receive the same two
     * extras: the document id under "miniId" and is_circle under "base_is_circle".
     */
    private void jump(NewsFragmentInfoEntity newsAdapterInofEntity) {
        if (!TextUtils.isEmpty(newsAdapterInofEntity.getType())) {//图文类型 1 为H5  跳转H5 否则跳转详情页
            // equals compares the whole string exactly, so values such as "01" or " 1" go to the
            // NewsPagerActivity branch.
            if (newsAdapterInofEntity.getType().equals("1")) {
                Intent its = new Intent(context, WebViewHtmlActivity.class);
                its.putExtra("miniId", newsAdapterInofEntity.getDocid());
                its.putExtra("base_is_circle", newsAdapterInofEntity.getIs_circle());
                context.startActivity(its);
            } else {
                Intent its = new Intent(context, NewsPagerActivity.class);
                its.putExtra("miniId", newsAdapterInofEntity.getDocid());
                its.putExtra("base_is_circle", newsAdapterInofEntity.getIs_circle());
                context.startActivity(its);
            }
        }
    }
}
