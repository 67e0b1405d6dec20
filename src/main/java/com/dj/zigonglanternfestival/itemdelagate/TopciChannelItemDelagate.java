/*
 * Renders home-feed entries of type "100006" as single-topic cards. Each card has an optional
 * header band with a "more" button. Beneath it, setVoiceChannelViewData2 picks one of four media
 * arrangements from the topic's pictures and videos, then fills the user, the page title and a tap
 * handler. A tap on the card builds a new entry with ht_type "1" and passes it to the shared jump
 * helper, while the "more" button passes the original feed entry.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.YLCircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * 在首页显示单条的话题的信息  -----》 也就是频道中的话题频道
 */
public class TopciChannelItemDelagate extends CommonItemViewDelegate {

    private static final String TAG = TopciChannelItemDelagate.class.getSimpleName();

    public TopciChannelItemDelagate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout2;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Only the exact type string "100006" selects this delegate, and a null type throws.
        return item.getHt_type().equals("100006");
    }

    @Override
    public void convert(ViewHolder helper, final MyVioceChannelListEntity.LBEntity item, int position) {
        L.i(TAG,"--->>>TopciChannelItemDelagate convert");
        // A null head title hides the header band. Any other value, including an empty string,
        // shows it and wires the "more" button.
        if (item.getHead_title() == null) {
            helper.setVisible(R.id.middle_title_layout, false);
        } else {
            helper.setVisible(R.id.middle_title_layout, true);
            helper.setText(R.id.head_title, item.getHead_title());
            GlideImageLoaderUtils.longPandaimageColorLoader(context, item.getHead_img(), (ImageView) helper.getView(R.id.head_title_img));
            helper.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreButtonClickOperation(item);
                }
            });
        }

        setVoiceChannelViewData2(helper, item.getTalkInfo());
        setViewBackground(helper, helper.getView(R.id.id_home_page_layout2_ll), item);
    }

    /**
     * 设置首页中间ItemView的View2 的显示数据
     *
     * @param helper
     * @param talkInfo
     */
    private void setVoiceChannelViewData2(ViewHolder helper, final TalkInfo talkInfo) {
        final FaceTextView mTextTitle = helper.getView(R.id.title);
        mTextTitle.setText(talkInfo.getTitle(), "1");
        // Pictures take precedence over video. Video is checked only when the picture list is null
        // or empty, and an empty picture list with a null video list would throw.
        if (talkInfo.getPic() != null && talkInfo.getPic().size() > 0) {
            //图片显示
            if (talkInfo.getPic().size() >= 3) {
                ViewGroup.LayoutParams lp = mTextTitle.getLayoutParams();
                mTextTitle.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                helper.setVisible(R.id.left_img, false);
                helper.setVisible(R.id.left_vedio_play, false);
                helper.setVisible(R.id.img_layout, true);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(0).getIcon(), (YLCircleImageView) helper.getView(R.id.img1));
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(1).getIcon(), (YLCircleImageView) helper.getView(R.id.img2));
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(2).getIcon(), (YLCircleImageView) helper.getView(R.id.img3));
            } else {
                // One or two pictures show only the first one on the left, and the title is fixed
                // at 50dp so it lines up beside the image.
                mTextTitle.getLayoutParams().height = AndroidUtil.dip2px(context, 50);
                helper.setVisible(R.id.left_img, true);
                helper.setVisible(R.id.left_vedio_play, false);
                helper.setVisible(R.id.img_layout, false);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(0).getIcon(), (YLCircleImageView) helper.getView(R.id.left_img));
            }
        } else if (talkInfo.getVideo().size() > 0) {
            // With no pictures, the first video's icon is shown on the left with the play overlay
            // visible.
            mTextTitle.getLayoutParams().height = AndroidUtil.dip2px(context, 50);
            helper.setVisible(R.id.left_img, true);
            helper.setVisible(R.id.left_vedio_play, true);
            helper.setVisible(R.id.img_layout, false);
            GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getVideo().get(0).getIcon(), (YLCircleImageView) helper.getView(R.id.left_img));
        } else {
            // With no media, every image view is hidden and the title wraps its content.
            mTextTitle.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            helper.setVisible(R.id.left_img, false);
            helper.setVisible(R.id.left_vedio_play, false);
            helper.setVisible(R.id.img_layout, false);
        }

        //用户名昵称
        helper.setText(R.id.user_name, talkInfo.getUser().getName());
        //用户头像
        GlideImageLoaderUtils.circlePandaImageLoader(context, talkInfo.getUser().getTouxiang(), (ImageView) helper.getView(R.id.user_img));

        final String title = talkInfo.getPage_title();
        L.i(TAG,"--->>>title:"+title);
        // The page title fills the view named read_num.
        helper.setText(R.id.read_num, title);
        //点击每个itemTalkView 中去  话题的内容页面
        helper.setOnClickListener(R.id.id_home_page_layout2_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click builds a fresh entry with ht_type "1", so the jump helper treats it
                // differently from the original "100006" entry the "more" button passes.
                MyVioceChannelListEntity.LBEntity entity = new MyVioceChannelListEntity.LBEntity();
                entity.setHt_id(talkInfo.getPage_widgetid());
                entity.setHt_type("1");
                entity.setTitle(title);
                Utils.jumpActivity(context, null, entity);
            }
        });
    }

    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity entity) {
        L.i("","--->>>moreButtonClickOperation htType:"+entity.getHt_type()+",ht_id:"+entity.getHt_id());
        Utils.jumpActivity(context, "", entity);
    }
}
