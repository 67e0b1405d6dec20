/*
 * Binds one news entry to a large-picture row built around a GSY video player. The constructor
 * inflates the layout and caches its views. setData fills the title, reply count, publish time and
 * play count, and makes a row tap open the detail player through VedioJumpUtil. It then calls
 * setCommonGSYVideoOptionBuilderOperation to configure the player for that entry. Inline playback
 * is muted and fullscreen playback has sound, through callbacks on the holder's option builder.
 * For type 2 or 3 the start button opens the same detail page instead of playing inline.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.example.gsyvideoplayer.listener.SampleListener;
import com.example.pandacommonlibrary.view.AddPicToTextViewUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.yczbj.ycrefreshviewlib.holder.BaseViewHolder;

/**
 * Describe: 头条大图模式
 */

public class NewsFragmentBigPicAdapterYL extends BaseViewHolder<NewsFragmentInfoEntity> {
    private String TAG;
    /**
     * Told when the inline video surface is tapped, with the player and the bound entity; it may
     * be null and is checked before each use.
     */
    private NewsFragment.OnTopicVideoClickListener listener;
    /**
     * Field initializers run after the super constructor has inflated the item, so getContext()
     * can serve here. Both tap handlers cast this context to Activity, so the holder must live
     * inside an Activity.
     */
    private Context context = getContext();
    /**
     * The constructor always overwrites this default. Only 2 and 3 change behaviour: they make the
     * start button open the detail page.
     */
    private int type = 1;
    private StandardGSYVideoPlayer gsyVideoPlayer;
    private ImageView item_big_pic_vedio_play;
    private TextView item_big_pic_vedio_time;
    private TextView item_big_pic_content_title;
    private TextView item_big_pic_content_spek;
    private TextView item_big_pic_content_time;
    private TextView item_big_pic_content_eyes;
    /**
     * One builder per holder, reused on every rebind. Each setData call sets the URL, cover,
     * position and callbacks again before build, so the newest entry's values are the ones
     * applied.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    private LinearLayout item_big_pic_ll_root;


    /**
     * TAG serves as the log tag and also as the play tag handed to the player builder.
     */
    public NewsFragmentBigPicAdapterYL(ViewGroup itemView, int type, String TAG, NewsFragment.OnTopicVideoClickListener listener) {
        super(itemView, R.layout.fragment_news_item_big_pic);
        this.TAG = TAG;
        this.listener = listener;
        this.type = type;
        gsyVideoPlayer = (StandardGSYVideoPlayer) getView(R.id.video_item_player_sample);
        item_big_pic_vedio_play = (ImageView) getView(R.id.item_big_pic_vedio_play);
        item_big_pic_vedio_time = (TextView) getView(R.id.item_big_pic_vedio_time);


        item_big_pic_content_title = (TextView) getView(R.id.item_big_pic_content_title);
        item_big_pic_content_spek = (TextView) getView(R.id.item_big_pic_content_spek);
        item_big_pic_content_time = (TextView) getView(R.id.item_big_pic_content_time);
        item_big_pic_content_eyes = (TextView) getView(R.id.item_big_pic_content_eyes);

        item_big_pic_ll_root = (LinearLayout) getView(R.id.item_big_pic_ll_root);
    }

    @Override
    public void setData(final NewsFragmentInfoEntity infoEntity) {

        infoEntity.onBindViewHolder(null);

        /**
         * 聚焦状态
         */
        if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")) {
            // An isShowTop of "1" draws the title through AddPicToTextViewUtil with an added
            // picture. Any other value, including null or empty, sets plain text.
            AddPicToTextViewUtil.addPic(infoEntity.getTitle(), item_big_pic_content_title, context);
        } else {
            item_big_pic_content_title.setText(infoEntity.getTitle());
        }

        // A null or empty reply count is shown as "0".
        item_big_pic_content_spek.setText(TextUtils.isEmpty(infoEntity.getReplyCount()) ? "0" : infoEntity.getReplyCount());
        item_big_pic_content_time.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getPtime())));

        // The play icon and the duration are hidden for every entry. The duration text is still
        // set below, so making the view visible again would show the current entry's value.
        item_big_pic_vedio_play.setVisibility(View.GONE);
        item_big_pic_vedio_time.setVisibility(View.GONE);
        // The video duration string goes through the same string-to-millis and spoken-time
        // formatting as the publish time.
        item_big_pic_vedio_time.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getVideo_time())));


        // A tap anywhere on the row opens the detail player, passing the video URL, the docid as
        // "miniId" and is_circle in a Bundle.
        item_big_pic_ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String vedio_url = infoEntity.getVideo_url();
                bundle.putString("vedio_url", vedio_url);
                bundle.putString("miniId", infoEntity.getDocid());
                bundle.putString("base_is_circle", infoEntity.getIs_circle());
                VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
            }
        });
        // When video_playTime is empty the view is not touched, so it keeps whatever text it held
        // from its previous binding.
        if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())) {
            item_big_pic_content_eyes.setText(CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime()));
        }


        //正常播放的模式
        setCommonGSYVideoOptionBuilderOperation(infoEntity, getPosition(), gsyVideoPlayer);

    }

    /**
     * 正常播放的模式
     * @param playPosition
     * @param finalGsyVideoPlayer
     */
    private void setCommonGSYVideoOptionBuilderOperation(final NewsFragmentInfoEntity infoEntity, int playPosition, final StandardGSYVideoPlayer finalGsyVideoPlayer) {

        // playPosition comes from getPosition() in setData and is given to the builder together
        // with TAG.
        String video_url = infoEntity.getVideo_url();
        //设置一些全屏与窗口的属性设置
        finalGsyVideoPlayer.setIsCanTouchChangeView(false);
        finalGsyVideoPlayer.setPrepareFinishIsShowStartButton(false);
        finalGsyVideoPlayer.setIsShowBottomContainer(false);

        // Taps on the video surface go to the fragment's listener rather than to the player's own
        // handling.
        finalGsyVideoPlayer.setOnVideoClickListener(new StandardGSYVideoPlayer.OnVideoClickListener() {
            @Override
            public void OnVideoClick() {
                if (listener != null) {
                    listener.onVideoClick(finalGsyVideoPlayer, infoEntity);
                }
            }
        });

        //增加封面
        ImageView thumbView = new ImageView(context);
        // A new cover ImageView is created on each bind. It is filled from video_thumb_url by the
        // Glide helper and handed to the builder as the thumbnail.
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderUtils.longPandaimageLoader(context, infoEntity.getVideo_thumb_url(), thumbView);

        // build applies every option in this chain to the given player. Because the builder
        // belongs to the holder, rebinding to another entry replaces all of these values.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(thumbView)
                .setUrl(video_url)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(playPosition)
                .setSeekOnStart(10L)
                .setStandardVideoAllCallBack(new SampleListener() {
                                                 @Override
                                                 public void onPrepared(String url, Object... objects) {
                                                     super.onPrepared(url, objects);
                                                     Log.i(TAG, "--->>>!gsyVideoPlayer.isIfCurrentIsFullscreen(): " + !finalGsyVideoPlayer.isIfCurrentIsFullscreen());
                                                     // On prepare, sound is muted only when the player is
                                                     // not fullscreen. A video prepared inline starts
                                                     // silent, while one prepared in fullscreen keeps its
                                                     // sound.
                                                     if (!finalGsyVideoPlayer.isIfCurrentIsFullscreen()) {
                                                         GSYVideoManager.instance().setNeedMute(true);
                                                     }
                                                 }

                                                 @Override
                                                 public void onQuitFullscreen(String url, Object... objects) {
                                                     super.onQuitFullscreen(url, objects);
                                                     Log.i(TAG, "--->>>" + "onQuitFullscreen");
                                                     // Mute state lives on the GSYVideoManager singleton,
                                                     // so leaving fullscreen mutes whatever video the
                                                     // manager is playing.
                                                     GSYVideoManager.instance().setNeedMute(true);
                                                 }

                                                 @Override
                                                 public void onEnterFullscreen(String url, Object... objects) {
                                                     super.onEnterFullscreen(url, objects);
                                                     Log.i(TAG, "--->>>" + "onEnterFullscreen");
                                                     // Entering fullscreen is the only place sound is
                                                     // turned back on.
                                                     GSYVideoManager.instance().setNeedMute(false);
                                                 }
                                             }

                )
                .build(finalGsyVideoPlayer);
        Log.i(TAG, "--->>>" + "build");

        //隐藏标题与返回按钮
        finalGsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        finalGsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        // The holder's type is fixed at construction, so this reroute applies on every bind for
        // types 2 and 3 only. Other types keep the player's own start behaviour.
        if (type == 2 || type == 3) {
            Log.i(TAG, "--->>>" + "type :" + type);
            finalGsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转自己写的播放页面
                    Log.i(TAG, "--->>>" + "gsyVideoPlayer getStartButton:" + JSON.toJSONString(infoEntity));
                    Bundle bundle = new Bundle();
                    bundle.putString("vedio_url", infoEntity.getVideo_url());
                    bundle.putString("miniId", infoEntity.getDocid());
                    bundle.putString("base_is_circle", infoEntity.getIs_circle());
                    VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
                }
            });
        }

        // This replaces the player's default handler on the fullscreen button with resolveFullBtn.
        finalGsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsFragmentBigPicAdapterYL.this.resolveFullBtn(finalGsyVideoPlayer);
            }
        });
    }


    /**
     * Reached only from the fullscreen button set up above. It enters window fullscreen on the
     * player with the holder's context.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        //直接横屏
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

}
