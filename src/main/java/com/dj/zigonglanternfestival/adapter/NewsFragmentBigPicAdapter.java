/*
 * Binds news entries whose type string is "3" into a big-picture row with an embedded GSY video
 * player, as one ItemViewDelegate of a multi-type list. convert fills the title, reply count,
 * publish time and view count from the entry and wires a row tap that opens the detail player. It
 * then calls setCommonGSYVideoOptionBuilderOperation to configure that row's player. One
 * GSYVideoOptionBuilder per delegate is refilled for every bound row before build applies it to
 * that row's player. Sound is muted while a video plays inline and unmuted in fullscreen, through
 * the shared GSYVideoManager instance.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NewsFragmentBigPicAdapter implements ItemViewDelegate<NewsFragmentInfoEntity> {

    private Context context;
    /**
     * Created once in the constructor and reused for every row. Each bind sets the same options
     * again before build, so the values from the row bound before are replaced.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private String TAG;
    private NewsFragment.OnTopicVideoClickListener listener;
    /**
     * The constructor overwrites this default. Only the values 2 and 3 change behavior: they
     * redirect the start button to the detail player.
     */
    private int type = 1;

    public NewsFragmentBigPicAdapter(Context context, int type, String TAG, NewsFragment.OnTopicVideoClickListener listener) {
        this.context = context;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        this.TAG = TAG;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fragment_news_item_big_pic;
    }

    @Override
    public boolean isForViewType(NewsFragmentInfoEntity item, int position) {
        // Only the exact string "3" selects this delegate. The type must be non-null, because
        // equals is called on it.
        return item.getType().equals("3");
    }

    @Override
    public void convert(ViewHolder holder, final NewsFragmentInfoEntity infoEntity, int position) {
        infoEntity.onBindViewHolder(this);
        final StandardGSYVideoPlayer gsyVideoPlayer = holder.getView(R.id.video_item_player_sample);
        ImageView ivPlay = holder.getView(R.id.item_big_pic_vedio_play);
        TextView tvVedioTime = holder.getView(R.id.item_big_pic_vedio_time);
        TextView tvTitle = holder.getView(R.id.item_big_pic_content_title);
        TextView tvSpeak = holder.getView(R.id.item_big_pic_content_spek);
        TextView tvTime = holder.getView(R.id.item_big_pic_content_time);
        TextView tvEye = holder.getView(R.id.item_big_pic_content_eyes);
        //标题
        if (!TextUtils.isEmpty(infoEntity.getIsShowTop()) && infoEntity.getIsShowTop().equals("1")){
            AddPicToTextViewUtil.addPic(infoEntity.getTitle(),tvTitle,context);
        }else {
            tvTitle.setText(infoEntity.getTitle());
        }
        //评论数
        String spek = TextUtils.isEmpty(infoEntity.getReplyCount()) ? "0" : infoEntity.getReplyCount();
        tvSpeak.setText(spek);
        //新闻的发表时间
        String publishTime = TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getPtime()));
        tvTime.setText(publishTime);

        // The play icon and the duration label are hidden for every row, so the duration text set
        // next stays in a hidden label.
        ivPlay.setVisibility(View.GONE);
        tvVedioTime.setVisibility(View.GONE);
        //新闻的视频时长
        tvVedioTime.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(infoEntity.getVideo_time())));

        LinearLayout llRoot = holder.getView(R.id.item_big_pic_ll_root);
        // The context given to the constructor must be an Activity, since it is cast when the row
        // is tapped. The start-button handler for types 2 and 3 sends the same three bundle keys.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("vedio_url", infoEntity.getVideo_url());
                bundle.putString("miniId", infoEntity.getDocid());
                bundle.putString("base_is_circle", infoEntity.getIs_circle());
                VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
            }
        });

        // The view count is formatted by CharChannelItemDelagate.getGzrsByVedio only when a play
        // time is present. Otherwise tvEye is not touched during this bind.
        if (!TextUtils.isEmpty(infoEntity.getVideo_playTime())){
            tvEye.setText(CharChannelItemDelagate.getGzrsByVedio(infoEntity.getVideo_playTime()));
        }
        setCommonGSYVideoOptionBuilderOperation(holder, infoEntity, position, gsyVideoPlayer);
    }

    /**
     * Disables touch gestures, the start button after prepare and the bottom bar on the row's
     * player, and routes video taps to the listener. It then builds the shared option builder onto
     * the player and hides the title and back button. The player is fetched again from the holder
     * by the same view id as the passed one.
     */
    private void setCommonGSYVideoOptionBuilderOperation(final ViewHolder holder, final NewsFragmentInfoEntity infoEntity, final int position, final StandardGSYVideoPlayer gsyVideoPlayer) {
        String url = infoEntity.getVideo_url();

        final StandardGSYVideoPlayer finalGsyVideoPlayer = holder.getView(R.id.video_item_player_sample);
        finalGsyVideoPlayer.setIsCanTouchChangeView(false);
        finalGsyVideoPlayer.setPrepareFinishIsShowStartButton(false);
        finalGsyVideoPlayer.setIsShowBottomContainer(false);
        finalGsyVideoPlayer.setOnVideoClickListener(new StandardGSYVideoPlayer.OnVideoClickListener() {
            @Override
            public void OnVideoClick() {
                // With no listener, a tap on the video does nothing.
                if (listener != null) {
                    listener.onVideoClick(finalGsyVideoPlayer, infoEntity);
                }
            }
        });

        // A new thumbnail ImageView is made on every bind and loaded with the entry's thumbnail
        // URL through GlideImageLoaderUtils.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoaderUtils.longPandaimageLoader(context, infoEntity.getVideo_thumb_url(), imageView);
        // The TAG and the row position are passed as play tag and play position, which
        // GSYVideoPlayer uses to match the playing video to its list row.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(url)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                //设置播放位置
                .setPlayPosition(position)
                .setSeekOnStart(10L)
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Log.i(TAG, "--->>>!gsyVideoPlayer.isIfCurrentIsFullscreen(): " + !finalGsyVideoPlayer.isIfCurrentIsFullscreen());
                        //非全屏，开启静音
                        if (!finalGsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Log.i(TAG, "--->>>onQuitFullscreen");
                        //退出全屏，开启静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Log.i(TAG, "--->>>onEnterFullscreen");
                        //全屏不静音
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                }).build(finalGsyVideoPlayer);
        Log.i(TAG, "--->>>build");

        // The title and back button are hidden in the inline row after the builder has been
        // applied to the player.
        finalGsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);

        finalGsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        // For types 2 and 3 this listener replaces the start button's click handling, so a tap
        // opens the detail player instead of playing inline. Any other type keeps the player's own
        // start behavior.
        if (type == 2 || type == 3) {
            Log.i(TAG, "--->>>type :" + type);
            finalGsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "--->>>gsyVideoPlayer getStartButton:" + JSON.toJSONString(infoEntity));

                    Bundle bundle = new Bundle();
                    bundle.putString("vedio_url", infoEntity.getVideo_url());
                    bundle.putString("miniId", infoEntity.getDocid());
                    bundle.putString("base_is_circle", infoEntity.getIs_circle());
                    VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
                }
            });
        }
        //全屏
        finalGsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(finalGsyVideoPlayer);
            }
        });
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Both true flags are the actionBar and statusBar arguments of GSY's
        // startWindowFullscreen. Sound comes back on through the onEnterFullscreen callback set in
        // the builder.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }
}
