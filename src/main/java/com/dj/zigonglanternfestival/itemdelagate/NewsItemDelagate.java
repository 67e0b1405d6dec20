/*
 * Draws news rows whose numeric ht_type lies in [100014, 200000) with the home_page_layout7
 * layout. convert shows or hides the title bar, binds the TalkInfo body, then lets the base class
 * pick the corner background. The body chooses one of four layouts from the picture and video
 * counts and fills the view-count and page-title texts. On tap it builds a new LBEntity from
 * TalkInfo fields for Utils.jumpActivity. The more button instead sends a GGList of type "1120"
 * carrying the row's ht_id and is_circle.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.YLCircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * Des: 新闻
 */

public class NewsItemDelagate extends CommonItemViewDelegate {
    private static final String TAG = NewsItemDelagate.class.getSimpleName();

    public NewsItemDelagate(Context context) {
        super(context);
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout7;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Parses ht_type as a long, so a non-numeric value throws NumberFormatException; "100014"
        // and "199999" match, while "100012" and "200000" do not.
        return (Long.parseLong(item.getHt_type()) >= 100014L
                && Long.parseLong(item.getHt_type()) < 200000L);
    }

    @Override
    public void convert(ViewHolder holder, final MyVioceChannelListEntity.LBEntity lb, int position) {
        L.i(TAG, "--->>>getHead_title :" + lb.getHead_title());
        //Title
        if (lb.getHead_title() != null) {
            holder.setVisible(R.id.middle_title_layout, true);
            holder.setText(R.id.head_title, lb.getHead_title());
            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getHead_img(), (ImageView) holder.getView(R.id.head_title_img));
            // Tapping more hands this row to moreButtonClickOperation.
            holder.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.i(TAG, "--->>>getHead_title onClick:");
                    moreButtonClickOperation(lb);
                }
            });
        } else {
            holder.setVisible(R.id.middle_title_layout, false);
        }
        // The body comes from the row's TalkInfo; setViewBackground then styles
        // id_home_page_layout2_ll according to the row's position in its list.
        setVoiceChannelViewData2(holder, lb.getTalkInfo(), lb);
        setViewBackground(holder, holder.getView(R.id.id_home_page_layout2_ll), lb);
    }

    private void setVoiceChannelViewData2(ViewHolder holder, final TalkInfo talkInfo, final MyVioceChannelListEntity.LBEntity gglList) {
        //title
        FaceTextView title_TextView = holder.getView(R.id.title);
        title_TextView.setText(talkInfo.getTitle(), "1");
        if (null != talkInfo.getPic() && talkInfo.getPic().size() > 0) {
            //如果talkInfo.getPic().size()>=3，则显示3张图样式
            if (talkInfo.getPic().size() >= 3) {
                ViewGroup.LayoutParams layoutParams = title_TextView.getLayoutParams();
                // Title height goes back to wrap content because a recycled view may still carry
                // the fixed 50dp height set by the one-picture or video branch.
                title_TextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.setVisible(R.id.left_img, false);
                holder.setVisible(R.id.left_vedio_play, false);
                holder.setVisible(R.id.img_layout, true);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(0).getUrl(), (YLCircleImageView) holder.getView(R.id.img1));
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(1).getUrl(), (YLCircleImageView) holder.getView(R.id.img2));
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(2).getUrl(), (YLCircleImageView) holder.getView(R.id.img3));

            } else {    //左边1张图片的样式 High:50
                // With one or two pictures, the title is fixed at 50dp next to the left image,
                // which shows only the first picture.
                title_TextView.getLayoutParams().height = AndroidUtil.dip2px(context, 50);
                holder.setVisible(R.id.left_img, true);
                holder.setVisible(R.id.left_vedio_play, false);
                holder.setVisible(R.id.img_layout, false);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(0).getUrl(), (YLCircleImageView) holder.getView(R.id.left_img));
            }

        } else if (talkInfo.getVideo().size() > 0) {    //显示视频图
            // With no pictures but at least one video, the left image shows the first video's url
            // and a play icon is drawn over it.
            title_TextView.getLayoutParams().height = AndroidUtil.dip2px(context, 50);
            holder.setVisible(R.id.left_img, true);
            GlideImageLoaderUtils.circleTelephoneImageLoaderByResoure(context, R.drawable.ic_vedio_play_new_pic, (ImageView) holder.getView(R.id.left_vedio_play));
            holder.setVisible(R.id.left_vedio_play, true);
            holder.setVisible(R.id.img_layout, false);

            GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getVideo().get(0).getUrl(), (YLCircleImageView) holder.getView(R.id.left_img));
        } else {        //无图无视频
            // With neither pictures nor video, every image view is hidden and the title wraps its
            // text.
            title_TextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.setVisible(R.id.left_img, false);
            holder.setVisible(R.id.left_vedio_play, false);
            holder.setVisible(R.id.img_layout, false);
        }

        //视频播放量
        String gzrsByVedio = CharChannelItemDelagate.getGzrsByVedio(talkInfo.getVideo_playTime());
        // The user_name slot shows whatever CharChannelItemDelagate.getGzrsByVedio returns for the
        // video play time.
        holder.setText(R.id.user_name, gzrsByVedio);
        //小眼睛图片视频播放标志
        CircleImageView headImg = holder.getView(R.id.user_img);
        ViewGroup.LayoutParams layoutParams = headImg.getLayoutParams();
        // The user image slot is shrunk to a 15dp square and reused for the eye icon beside the
        // count.
        layoutParams.width = AndroidUtil.dip2px(context, 15);
        layoutParams.height = AndroidUtil.dip2px(context, 15);
        headImg.setLayoutParams(layoutParams);
        GlideImageLoaderUtils.circleTelephoneImageLoaderByResoure(context, R.drawable.ic_news_eyes, (ImageView) holder.getView(R.id.user_img));
        String title = talkInfo.getPage_title();
        L.i(TAG, "--->>>title:" + title);
        holder.setText(R.id.read_num, title);
        holder.setOnClickListener(R.id.id_home_page_layout2_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVioceChannelListEntity.LBEntity entity = new MyVioceChannelListEntity.LBEntity();
                //Ht_id
                entity.setHt_id(talkInfo.getPage_widgetid());
                entity.setMiniId(talkInfo.getPage_widgetid());
                //HT_Type:  1-2文1图/ 2-2文4图 /3-文字显示
                if (!TextUtils.isEmpty(talkInfo.getNews_type())) {
                    // News type "1" maps to ht_type "119", "2" to "121" and "3" to "120"; an empty
                    // or other value leaves ht_type unset.
                    if (talkInfo.getNews_type().equals("1")) {
                        entity.setHt_type("119");
                    } else if (talkInfo.getNews_type().equals("2")) {
                        entity.setHt_type("121");
                    } else if (talkInfo.getNews_type().equals("3")) {
                        entity.setHt_type("120");
                    }
                }
                //Is_circle
                L.i(TAG, "--->>>getIs_circle:" + talkInfo.getIs_circle());
                // An empty is_circle falls back to "0".
                String isCircle = TextUtils.isEmpty(talkInfo.getIs_circle()) ? "0" : talkInfo.getIs_circle();
                entity.setIs_circle(isCircle);

                entity.setTitle(title);
                // The row's head title is passed along as the title for the jump.
                Utils.jumpActivity(context, gglList.getHead_title(), entity);
            }
        });
    }


    /**
     * 公共的更多按钮点击操作
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity gglList) {
        L.i("", "--->>>moreButtonClickOperation htType:" + gglList.getHt_type() + ",ht_id:" + gglList.getHt_id());
        L.i(TAG, "--->>>getHead_title moreButtonClickOperation  gglList:" + gglList.getHead_title() + ",json:" + JSON.toJSONString(gglList));
        GGList ggList = new GGList();
        // Uses a fixed ht_type "1120" with the row's ht_id; is_circle falls back to "0" when
        // empty, as in the body click.
        ggList.setHt_type("1120");
        ggList.setHt_id(gglList.getHt_id());
        L.i(TAG, "--->>> gglList getIs_circle:" + gglList.getIs_circle());
        String isCircle = TextUtils.isEmpty(gglList.getIs_circle()) ? "0" : gglList.getIs_circle();
        ggList.setIs_circle(isCircle);
        Utils.jumpActivity(context, gglList.getHead_title(), ggList);       //点击 更多
    }
}
