/*
 * Binds a list of news items into a RecyclerView and picks one of three row layouts from each
 * item's numeric type. Type 3 gets an inline video player that plays muted, type 4 gets a still
 * thumbnail with a play icon, and every other type gets a text row with either one image or three.
 * getItemViewType feeds onCreateViewHolder, and onBindViewHolder then dispatches on the holder's
 * class to fill the row. The adapter keeps in a field the last big-video player it created, so
 * autoPlay can start it later. Tapping a default row opens a detail screen chosen by the item's
 * type.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.example.gsyvideoplayer.listener.SampleListener;
import com.example.gsyvideoplayer.utils.JumpUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class NewsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = NewsFragmentAdapter.class.getName();
    /**
     * This is the caller's own list, not a copy. replyAllData and addAllData change it in place,
     * so the caller sees those changes too.
     */
    private List<NewsFragmentInfoEntity> mList;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * One builder is reused for every video row. playVedio sets its options again before each
     * build so the next row gets its own URL and position.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * showTypeView writes this (1 for the one-image layout, 3 for three images) and
     * jumpToInfoActivity reads it straight back. It is separate from the RecyclerView view type
     * passed to onCreateViewHolder.
     */
    private int viewType;

    public NewsFragmentAdapter(Context context, List<NewsFragmentInfoEntity> mList) {
        this.context = context;
        this.mList = mList;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * viewType comes from getItemViewType, so these numbers are the items' parsed type strings. 3
     * gives the big video row, 4 the small video row, and any other value (for example 1 or 2) the
     * default row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //大视频图片
        if (viewType == 3) {
            return new NewsFragmentBigPicViewHolder(mLayoutInflater.inflate(R.layout.fragment_news_item_big_pic, parent, false));
        }
        //小视频图片
        else if (viewType == 4) {
            return new NewsFragmentSmallPicViewHolder(mLayoutInflater.inflate(R.layout.fragment_news_item_small_pic, parent, false));
        }
        //默认布局
        return new NewsFragmentViewHolder(mLayoutInflater.inflate(R.layout.fragment_news_item, parent, false));
    }

    /**
     * The type string must be a decimal integer. Integer.parseInt throws NumberFormatException for
     * null, empty or non-numeric text: "3" gives 3, but "video" throws.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt(mList.get(position).getType());
    }

    /**
     * Holds the player from the most recently constructed big-video holder, which that holder's
     * constructor sets. It is null until a type-3 row has been created, and autoPlay and
     * getGsyVideoPlayer read it.
     */
    private StandardGSYVideoPlayer gsyVideoPlayer;

    /**
     * Dispatches on the class of the holder created for this position instead of re-reading the
     * type. Each branch therefore assumes mList.get(position) still has the matching type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsFragmentBigPicViewHolder) {
            NewsFragmentInfoEntity entity = mList.get(position);
            NewsFragmentBigPicViewHolder bigPicViewHolder = (NewsFragmentBigPicViewHolder) holder;
            bigPicViewHolder.item_big_pic_content_title.setText(entity.getTitle());
            // Shows the reply count followed by 评论: "12" shows as 12评论, and a null count shows as
            // null评论.
            bigPicViewHolder.item_big_pic_content_spek.setText(entity.getReplyCount() + "评论");
            bigPicViewHolder.item_big_pic_content_time.setText(entity.getPtime());
            // Configures and builds the player against this item's video URL on every bind, so a
            // recycled holder is pointed at the new item.
            playVedio(bigPicViewHolder.video_item_player, entity, position);
            bigPicViewHolder.item_big_pic_vedio_play.setVisibility(View.VISIBLE);
            bigPicViewHolder.item_big_pic_vedio_time.setText(entity.getVideo_time());
        }
        //小视频图片
        else if (holder instanceof NewsFragmentSmallPicViewHolder) {
            NewsFragmentInfoEntity entity = mList.get(position);
            NewsFragmentSmallPicViewHolder smallPicViewHolder = (NewsFragmentSmallPicViewHolder) holder;
            smallPicViewHolder.item_small_pic_content_title.setText(entity.getTitle());
            smallPicViewHolder.item_small_pic_content_spek.setText(entity.getReplyCount() + "评论");
            smallPicViewHolder.item_small_pic_content_time.setText(entity.getPtime());
            // The small layout only shows a still image loaded from video_thumb_url; no player is
            // built for it.
            GlideImageLoaderUtils.longPandaimageColorLoader(context, entity.getVideo_thumb_url(), smallPicViewHolder.item_small_pic_vedio_pic);
            smallPicViewHolder.item_small_pic_vedio_play.setVisibility(View.VISIBLE);
            smallPicViewHolder.item_small_pic_vedio_time.setText(entity.getVideo_time());
        }
        //默认设置
        else {
            // Any holder that is neither video class came from the default branch of
            // onCreateViewHolder, so this cast matches the holder.
            showTypeView(mList.get(position), (NewsFragmentViewHolder) holder);
        }
    }

    /**
     * Sets up one inline player. Touch gestures and the bottom bar are turned off, a tap on the
     * video opens the detail player, and build applies the URL, caching, rotation and mute
     * callbacks. The parameter hides the field of the same name, so the listeners below act on
     * this row's player.
     */
    private void playVedio(StandardGSYVideoPlayer gsyVideoPlayer, final NewsFragmentInfoEntity entity, final int position) {
        gsyVideoPlayer.setIsCanTouchChangeView(false);
        gsyVideoPlayer.setPrepareFinishIsShowStartButton(false);
        //不显示底部进度条
        gsyVideoPlayer.setIsShowBottomContainer(false);

        gsyVideoPlayer.setOnVideoClickListener(new StandardGSYVideoPlayer.OnVideoClickListener() {
            @Override
            public void OnVideoClick() {
                // The adapter's context must be an Activity for this cast to succeed.
                JumpUtils.goToDetailPlayer((Activity) context);
            }
        });
        // The shared builder is refilled for this row. The play tag and position tie the playback
        // to this adapter and this list index.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setThumbImageView(null)
                .setUrl(entity.getVideo_url())
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setSeekOnStart(10)
                .setStandardVideoAllCallBack(new SampleListener() {
                    // Inline playback starts muted and only fullscreen plays sound.
                    // GSYVideoManager is one shared instance, so the mute setting applies to
                    // whatever video it is currently playing.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Log.i(TAG, "--->>>!gsyVideoPlayer.isIfCurrentIsFullscreen(): " + !gsyVideoPlayer.isIfCurrentIsFullscreen());
                        //非全屏时静音播放
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Log.i(TAG, "--->>>onQuitFullscreen");
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    // Pairs with onQuitFullscreen: sound is on exactly while a player is
                    // fullscreen, and leaving fullscreen mutes it again.
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Log.i(TAG, "--->>>onEnterFullscreen");
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                }).build(gsyVideoPlayer);
        Log.i(TAG, "--->>>build");
        //获取title的textview
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);

        //获取返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fullscreen button opens the fullscreen window through resolveFullBtn, using
                // the adapter's context.
                resolveFullBtn(gsyVideoPlayer);
            }
        });
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * 自动播放
     */
    public void autoPlay() {
        // Starts only the single stored player, which is the last big-video row created and not
        // necessarily the one on screen. Does nothing if no such row exists yet.
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.startPlayLogic();
        }
    }

    /**
     * 设置不同的item样式
     */
    private void showTypeView(NewsFragmentInfoEntity entity, NewsFragmentViewHolder holder) {
        // Fewer than three images, including a null or empty list, picks the one-image layout.
        // Three or more picks the three-image layout, which uses only the first three: with 5
        // images it shows indices 0, 1 and 2.
        if (entity.getImgs() == null || entity.getImgs().size() < 3) {
            viewType = 1;
            holder.ll_one_pic_layout.setVisibility(View.VISIBLE);
            holder.ll_three_pic_layout.setVisibility(View.GONE);
            if (holder.rl_vedio_layout != null) {
                holder.rl_vedio_layout.setVisibility(View.GONE);
            }
            // With one or two images only the first is shown. With none, the image view is hidden
            // and the row is text only.
            if (entity.getImgs() != null && entity.getImgs().size() > 0) {
                holder.one_image1.setVisibility(View.VISIBLE);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, entity.getImgs().get(0), holder.one_image1);
            } else {
                holder.one_image1.setVisibility(View.GONE);
            }
            // Concatenating empty strings turns the count into text, so a null count shows as
            // null.
            holder.one_pic_layout_reply_number.setText(entity.getReplyCount() + "" + "");
            holder.one_pic_layout_time.setText(entity.getPtime());
            holder.one_pic_layout_title.setText(entity.getTitle());
        } else {
            viewType = 3;
            holder.ll_three_pic_layout.setVisibility(View.VISIBLE);
            holder.ll_one_pic_layout.setVisibility(View.GONE);
            if (holder.rl_vedio_layout != null) {
                holder.rl_vedio_layout.setVisibility(View.GONE);
            }
            GlideImageLoaderUtils.longPandaimageColorLoader(context, entity.getImgs().get(0), holder.three_image1);
            GlideImageLoaderUtils.longPandaimageColorLoader(context, entity.getImgs().get(1), holder.three_image2);
            GlideImageLoaderUtils.longPandaimageColorLoader(context, entity.getImgs().get(2), holder.three_image3);
            holder.three_pic_layout_reply_number.setText(entity.getReplyCount());
            holder.three_pic_layout_time.setText(entity.getPtime());
            holder.three_pic_layout_title.setText(entity.getTitle());
        }
        // Click listeners are attached again on every bind, so a recycled holder opens the item it
        // now shows.
        jumpToInfoActivity(entity, viewType, holder);
    }

    /**
     * Attaches the tap listener to whichever layout showTypeView left visible. A viewType of 1
     * means the one-image layout; any other value means the three-image layout.
     */
    private void jumpToInfoActivity(final NewsFragmentInfoEntity infoEntity, int viewType, NewsFragmentViewHolder holder) {
        if (viewType == 1) {
            holder.ll_one_pic_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(infoEntity);
                }
            });
        } else {
            holder.ll_three_pic_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(infoEntity);
                }
            });
        }
    }

    /**
     * A null or empty type opens nothing. Type "1" goes to WebViewHtmlActivity and any other type
     * to NewsPagerActivity. Both receive docid as miniId and is_circle as base_is_circle.
     */
    private void jump(NewsFragmentInfoEntity infoEntity) {
        if (!TextUtils.isEmpty(infoEntity.getType())) {
            if (infoEntity.getType().equals("1")) {
                Intent intent_video = new Intent(context, WebViewHtmlActivity.class);
                intent_video.putExtra("miniId", infoEntity.getDocid());
                intent_video.putExtra("base_is_circle", infoEntity.getIs_circle());
                context.startActivity(intent_video);
            } else {
                Intent intent = new Intent(context, NewsPagerActivity.class);
                intent.putExtra("miniId", infoEntity.getDocid());
                intent.putExtra("base_is_circle", infoEntity.getIs_circle());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the same field autoPlay uses, which is null until a big-video holder exists.
     */
    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return gsyVideoPlayer;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces the contents of the same list object in place. Nothing happens if the adapter was
     * given a null list, and a null argument makes addAll throw NullPointerException. No change
     * notification is sent here, so the caller must refresh the view.
     */
    public void replyAllData(List<NewsFragmentInfoEntity> list) {
        if (mList != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    /**
     * Appends to the end of the existing list under the same null rules as replyAllData, and also
     * sends no change notification.
     */
    public void addAllData(List<NewsFragmentInfoEntity> list) {
        if (mList != null) {
            mList.addAll(list);
        }
    }


    /**
     * 默认布局ViewHolder
     */
    public class NewsFragmentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the three-image variant. showTypeView makes either this block or the one-image
         * block below visible, never both.
         */
        private LinearLayout ll_three_pic_layout;
        private TextView three_pic_layout_title;
        private ImageView three_image1;
        private ImageView three_image2;
        private ImageView three_image3;
        private TextView three_pic_layout_time;
        private TextView three_pic_layout_reply_number;

        private LinearLayout ll_one_pic_layout;
        private TextView one_pic_layout_title;
        private ImageView one_image1;
        private TextView one_pic_layout_time;
        private TextView one_pic_layout_reply_number;

        private RelativeLayout rl_vedio_layout;
        private ImageView vedio_layout_image;
        private TextView vedio_layout_title;
        private ImageView vedio_layout_pause;

        /**
         * Looks up both the one-image and three-image views from the same inflated row, so
         * fragment_news_item must contain all of these ids.
         */
        public NewsFragmentViewHolder(View itemView) {
            super(itemView);
            ll_three_pic_layout = (LinearLayout) itemView.findViewById(R.id.ll_three_pic_layout);
            three_pic_layout_title = (TextView) itemView.findViewById(R.id.three_pic_layout_title);
            three_image1 = (ImageView) itemView.findViewById(R.id.three_image1);
            three_image2 = (ImageView) itemView.findViewById(R.id.three_image2);
            three_image3 = (ImageView) itemView.findViewById(R.id.three_image3);
            three_pic_layout_time = (TextView) itemView.findViewById(R.id.three_pic_layout_time);
            three_pic_layout_reply_number = (TextView) itemView.findViewById(R.id.three_pic_layout_reply_number);

            ll_one_pic_layout = (LinearLayout) itemView.findViewById(R.id.ll_one_pic_layout);
            one_pic_layout_title = (TextView) itemView.findViewById(R.id.one_pic_layout_title);
            one_image1 = (ImageView) itemView.findViewById(R.id.one_image1);
            one_pic_layout_time = (TextView) itemView.findViewById(R.id.one_pic_layout_time);
            one_pic_layout_reply_number = (TextView) itemView.findViewById(R.id.one_pic_layout_reply_number);
        }

    }

    /**
     * 大图布局ViewHolder
     */
    public class NewsFragmentBigPicViewHolder extends RecyclerView.ViewHolder {
        private StandardGSYVideoPlayer video_item_player;
        private ImageView item_big_pic_vedio_play;
        private TextView item_big_pic_vedio_time;
        private TextView item_big_pic_content_title;
        private TextView item_big_pic_content_spek;
        private TextView item_big_pic_content_time;

        public NewsFragmentBigPicViewHolder(View itemView) {
            super(itemView);
            video_item_player = (StandardGSYVideoPlayer) itemView.findViewById(R.id.video_item_player);
            // Stores this player in the adapter's gsyVideoPlayer field. Each new big-video holder
            // overwrites it, so the field tracks the latest one created, not the one most recently
            // bound.
            gsyVideoPlayer = video_item_player;
            item_big_pic_vedio_play = (ImageView) itemView.findViewById(R.id.item_big_pic_vedio_play);
            item_big_pic_vedio_time = (TextView) itemView.findViewById(R.id.item_big_pic_vedio_time);
            item_big_pic_content_title = (TextView) itemView.findViewById(R.id.item_big_pic_content_title);
            item_big_pic_content_spek = (TextView) itemView.findViewById(R.id.item_big_pic_content_spek);
            item_big_pic_content_time = (TextView) itemView.findViewById(R.id.item_big_pic_content_time);
        }
    }

    /**
     * 小图布局ViewHolder
     */
    public class NewsFragmentSmallPicViewHolder extends RecyclerView.ViewHolder {
        private TextView item_small_pic_content_title;
        private TextView item_small_pic_content_spek;
        private TextView item_small_pic_content_time;
        private ImageView item_small_pic_vedio_pic;
        private ImageView item_small_pic_vedio_play;
        private TextView item_small_pic_vedio_time;

        /**
         * Looks up the views of fragment_news_item_small_pic; none of them is a video player.
         */
        public NewsFragmentSmallPicViewHolder(View itemView) {
            super(itemView);
            item_small_pic_content_title = (TextView) itemView.findViewById(R.id.item_small_pic_content_title);
            item_small_pic_content_spek = (TextView) itemView.findViewById(R.id.item_small_pic_content_spek);
            item_small_pic_content_time = (TextView) itemView.findViewById(R.id.item_small_pic_content_time);
            item_small_pic_vedio_pic = (ImageView) itemView.findViewById(R.id.item_small_pic_vedio_pic);
            item_small_pic_vedio_play = (ImageView) itemView.findViewById(R.id.item_small_pic_vedio_play);
            item_small_pic_vedio_time = (TextView) itemView.findViewById(R.id.item_small_pic_vedio_time);
        }
    }


}
