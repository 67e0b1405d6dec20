/*
 * Shows a video detail screen: a player on top, a header with the video's title, stats and related
 * items, and a pull-to-refresh comment list below. On create it reads the video URL and docid from
 * the intent, then requests the topic info through the cache-or-network loader and the first
 * comment page over HTTP. A topic response with state "true" fills the title views, the related
 * list and the video source, and builds the player on the first load. Comment pages are parsed
 * into convertCommentsEntitys and setAdapter either replaces or appends them, depending on
 * isLoadMore. The shared type field (0 embedded, 1 full-screen) drives the player layout, the
 * status bar and the back buttons, and EventBus events for the same docid update likes, reply
 * counts and new comments.
 */
package com.dj.zigonglanternfestival.webview.html;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.MultiItemTypeChildAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentBigPicAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentBigPicGgAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentNormalAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentSmallPicAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentSmallPicGgAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.example.gsyvideoplayer.listener.SampleListener;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.ChangeTalkDialog;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the player and comment list on top of NewBaseActivity. It reads inherited fields it does
 * not declare, such as title, replyCount, more, minId, is_circle and newReplyBottomHelper. The
 * AdapterView item-click callback it implements is empty.
 */
public class DetailPlayerActivity extends NewBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Comment list; headerView and footerView are attached to it through mLRecyclerViewAdapter the
     * first time setAdapter runs.
     */
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Adapter for the related-items list inside the header; built once in initRecyclerViewAdapter,
     * after which only its data is replaced.
     */
    private MultiItemTypeChildAdapter mAdapter;
    private RecyclerView webview_lrecycler_view;
    StandardGSYVideoPlayer detailPlayer;
    NestedScrollView postDetailNestedScroll;
    /**
     * Set by onLoadMore and cleared by refresh; setAdapter appends the page while it is true and
     * replaces all comments while it is false.
     */
    private boolean isLoadMore;
    private ViewGroup footerView;
    /**
     * Latest page of comments from getDataOperationReply, handed to setAdapter.
     */
    private ArrayList<ConvertCommentsEntity> convertCommentsEntitys;
    /**
     * Becomes true only in onPrepared, so onDestroy releases the player only once it has prepared
     * a source.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * True for the first topic load so the player gets built; refresh clears it so later topic
     * reloads do not rebuild and restart playback.
     */
    private boolean isAutoPlay = true;
    private OrientationUtils orientationUtils;
    private LinearLayout ll_about_recommend;
    /**
     * Related items parsed from info.article.relative_sys in the topic response.
     */
    private List<NewsFragmentInfoEntity> newsEntity;
    /**
     * Inflated in initView without a parent; holds the related list and the empty-comments notice,
     * and becomes the list header in setAdapter.
     */
    private View headerView;
    private RelativeLayout back_btn;
    /**
     * Topic id from the intent extra miniId; used in every request URL, in the cache key and to
     * filter EventBus events.
     */
    private String docid;
    /**
     * Comment adapter wrapped by mLRecyclerViewAdapter; null until the first comment response
     * reaches setAdapter.
     */
    private NewReplyCommonAdapter adapter;
    private TextView item_vedio_title;
    private TextView item_vedio_eyes;//浏览人数
    private TextView item_vedio_spek;
    private TextView item_vedio_time;
    private View include_bottom;
    /**
     * Video source: the intent value, or the fixed sample URL when that is empty, replaced by the
     * article's video field when the topic response carries one.
     */
    private String pathUrl;
    /**
     * Cover URL from the article's video_thumb_url, loaded into the player thumbnail.
     */
    private String pathImage;
    private TextView news_title;
    private ImageButton news_title_back;
    private TextView item_jump;
    /**
     * Millisecond timestamps of the previous mobile-data check in initVedioView; their difference
     * throttles the data-use prompt.
     */
    private long startPlayTime;
    private long endPlayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debuger.enable();
        setContentView(R.layout.activity_detail_player_vedio);
        L.i("--->yb onVideoClick DetailPlayerActivity onCreate:");
        // docid comes from the intent here and is_circle is set on the next line; both must be in
        // place before getServerData and getServerReplyData build their URLs.
        getIntentData();
        is_circle = getIs_circle(this);
        // initView binds every view and must run before showHeaderGone and before any response
        // handler touches mRecyclerView, replay_talk_empty_ll or the title views.
        initView();
        showHeaderGone();
        // Keeps the player from being built without a source when the intent had no URL; a later
        // topic response may still replace it.
        if (TextUtils.isEmpty(pathUrl)) {
            pathUrl = "http://baobab.wdjcdn.com/14564977406580.mp4";
        }
        // Topic info and the first comment page (minid 0) are requested one after the other and
        // handled by separate callbacks.
        getServerData();
        getServerReplyData("0");

        //注册eventbus广播事件
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the player for pathUrl and starts it on Wi-Fi, otherwise asks before using mobile
     * data. getDataOperation calls it only while isAutoPlay is true.
     */
    private void initVedioView(String pathUrl) {
        L.i("---> yb isAutoPlay 22 :");
        // Resets whichever player is current, the full-window one if present, so a rebuild starts
        // from a clean state.
        getCurPlay().onVideoReset();
        isPause = true;
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // pathImage is set by the topic response, so the cover depends on that having been parsed.
        GlideImageLoaderUtils.longPandaimageColorLoader(context, pathImage, imageView);
        //增加封面
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        if (orientationUtils == null) {
            // Created once per activity and reused on later rebuilds; onDestroy releases its
            // listener.
            orientationUtils = new OrientationUtils(this, detailPlayer);
        }
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures on, no automatic rotation, a lock button in full-screen and caching while
        // playing; build applies all of it to detailPlayer.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(pathUrl)
                .setCacheWithPlay(true)
                .setVideoTitle("测试视频")
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Reads objects[0] and objects[1], so it relies on the player passing at
                        // least two extra arguments.
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        // Returns the screen to portrait when the player leaves its full-screen
                        // window.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            // Locking the screen disables rotation and unlocking enables it again.
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);

        // Rotates through orientationUtils, flips type between 0 and 1 and resizes the player to
        // match; onConfigurationChanged later sets type again from the real orientation.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                if (type == 0) {
                    type = 1;
                } else {
                    type = 0;
                }
                setVedioViewHeight(type);
            }
        });
        // Wi-Fi starts playback at once; any other connection goes through the prompt below.
        if (CommonUtil.isWifiConnected(this)) {
            detailPlayer.startPlayLogic();
        } else {
            endPlayTime = System.currentTimeMillis();
            //距上次提示不超过2s就不提示了。
            long diffTime = (endPlayTime - startPlayTime) / 1000;
            // Integer division truncates: 2999 ms gives 2 and no prompt, 3000 ms gives 3 and a
            // prompt. Since startPlayTime starts at 0, the first check on mobile data shows the
            // prompt.
            if (diffTime > 2) {
                final ChangeTalkDialog dialog = ChangeTalkDialog.getInstance(this,
                        "当前处于流量状态，播放视频会消耗数据流量，是否播放?");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setClicklistener(new ChangeTalkDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Playback starts only on confirm; cancelling leaves the player idle
                        // showing its cover.
                        detailPlayer.startPlayLogic();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                // Skips showing the dialog if the activity is finishing, because the topic
                // response can arrive after the user has left.
                if (!ActivityUtils.activityIsFinish(context)) {
                    dialog.show();
                }
            }
            // Updated whether or not the prompt appeared, so repeated calls inside the window keep
            // suppressing it.
            startPlayTime = endPlayTime;
        }
    }

    /**
     * 设置视频容器高度
     *
     * @param type
     */
    private void setVedioViewHeight(int type) {
        // Type 0 is the embedded layout: 200dp tall, 75dp below the top, with the bottom bar's
        // extra view shown and the status bar visible. Any other value makes the player fill its
        // parent, hides that view and hides the status bar.
        int height = AndroidUtil.dip2px(context, 200);
        // lpParent is used only for full-screen and lp only for the embedded layout.
        RelativeLayout.LayoutParams lpParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        if (type == 0) {
            lp.setMargins(0, AndroidUtil.dip2px(context, 75), 0, 0);
            detailPlayer.setLayoutParams(lp);
            if (newReplyBottomHelper != null) {
                newReplyBottomHelper.setBottomMoreView1Show();
            }
            fullscreen(true);
        } else {
            lpParent.setMargins(0, 0, 0, 0);
            detailPlayer.setLayoutParams(lpParent);
            if (newReplyBottomHelper != null) {
                newReplyBottomHelper.setBottomMoreView1Gone();
            }
            fullscreen(false);
        }
    }

    /**
     * 显示或隐藏状态栏
     * 隐藏顶部状态栏：ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
     * 显示状态栏：   ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
     *
     * @param isFullScreen
     */
    private void fullscreen(boolean isFullScreen) {
        // true, passed for the embedded layout, shows the status bar; false, passed for
        // full-screen, hides it.
        if (isFullScreen) {
            L.i("---> yb fullscreen 显示状态栏");
            ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
        } else {
            L.i("---> yb fullscreen 隐藏状态栏");
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        }
    }

    /**
     * Player layout mode shared by the click handlers, setVedioViewHeight and
     * onConfigurationChanged: 0 embedded, 1 full-screen.
     */
    private int type = 0;

    /**
     * 获取网络数据
     */
    private void getServerData() {
        // Regular topics use get_topic_info, and the circle info endpoint is used when is_circle
        // is "1". The cache key is the class's simple name plus docid, so each topic is cached
        // separately.
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_topic_info.php?&docid=" + docid;
        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/circle/info.php?&docid=" + docid;
        }
        getCacheOrUrlData(DetailPlayerActivity.class.getSimpleName() + "_" + docid, url, null);
    }

    /**
     * Same request for an explicit id; refresh passes docid, so there it matches the no-argument
     * version.
     */
    private void getServerData(String smallDocid) {
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_topic_info.php?&docid=" + smallDocid;
        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/circle/info.php?&docid=" + smallDocid;
        }
        getCacheOrUrlData(DetailPlayerActivity.class.getSimpleName() + "_" + smallDocid, url, null);
    }

    /**
     * Fetches one page of comments with minid set to id: "0" for the first page, the inherited
     * minId for later pages. Circle topics add is_circle=1.
     */
    private void getServerReplyData(String id) {
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_comment.php?docid=" + docid + "&minid=" + id;

        if (!TextUtils.isEmpty(is_circle) && is_circle.equals("1")) {
            url = ZiGongConfig.BASEURL + "/api50/headline/get_comment.php?docid=" + docid + "&minid=" + id + "&is_circle=1";
        }

        HttpPostFromServer casts = new HttpPostFromServer(this, url, false, null);
        casts.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int what, String message) {
                // Case 1 handles a response body; case 2 ends the refresh and shows a
                // network-error toast.
                switch (what) {
                    case 1:
                        JSONObject jsonObject = null;
                        try {
                            L.i("---> yb test  44");
                            // Each early exit calls resetLRecyclerView so the refresh or load-more
                            // state ends with -1 instead of staying in progress.
                            if (TextUtils.isEmpty(message)) {
                                resetLRecyclerView();
                                return;
                            }
                            jsonObject = JSONObject.parseObject(message);
                            String state = jsonObject.getString("state");
                            if (state == null) {
                                resetLRecyclerView();
                                return;
                            }
                            if (!state.equals("true")) {
                                resetLRecyclerView();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetLRecyclerView();
                            return;
                        }

                        try {
                            // The message is parsed again here, and getDataOperationReply parses
                            // it once more with org.json to build the comments.
                            jsonObject = JSONObject.parseObject(message);
                            if (jsonObject != null && jsonObject.getString("state") != null && !jsonObject.getString("state").equals("") && jsonObject.getString("state").equals("true")) {
                                getDataOperationReply(message);
                            } else {
                                Toast.makeText(context,
                                        jsonObject.getString("msg").toString(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            L.i("---> yb test  55");
                            resetLRecyclerView();
                            ToastUtil.makeText(context, "网络异常，请换个网络试试吧！", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        casts.execute();
    }

    /**
     * Fills the video title bar from fields set by the topic parse: title, ptime shown as spoken
     * time, replyCount, and a view count derived from video_playTime.
     */
    private void setVedioTitleView() {
        L.i("--->yb onVideoClick DetailPlayerActivity onCreate  66 title :" + title);
        item_vedio_title.setText(title);
        item_vedio_time.setText(TimeUtil.getSpokenTimeToNewsTime(TimeUtil.getMillByString(ptime)));
        item_vedio_spek.setText(replyCount);
        item_vedio_eyes.setText(CharChannelItemDelagate.getGzrsByVedio(video_playTime));
        L.i("--->yb setVedioTitleView gglist:" + gglist);
        // The jump link is shown only when show_url is "1" and gglist has content; the label falls
        // back to a default when jump_content is empty.
        if (!TextUtils.isEmpty(show_url) && show_url.equals("1") && !TextUtils.isEmpty(gglist)) {
            if (TextUtils.isEmpty(jump_content)) {
                jump_content = "查看详情>>";
            }
            item_jump.setText(jump_content);
            item_jump.setVisibility(View.VISIBLE);
        } else {
            item_jump.setVisibility(View.GONE);
        }
        // Attached even when the link is hidden; a click parses gglist into a GGList and hands it
        // to Utils.jumpActivity.
        item_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GGList ggList = JSON.parseObject(gglist, GGList.class);
                L.i("--->yb setVedioTitleView gglist ggList:" + ggList.getHt_type());
                Utils.jumpActivity(DetailPlayerActivity.this, "", ggList);
            }
        });
    }

    /**
     * Converts the comment JSON with getCommentsByNewStyle, renders it through setAdapter and
     * returns the page size. On a parse failure it ends the refresh with 0 and returns 0.
     */
    private int getDataOperationReply(String message) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(message);
            convertCommentsEntitys = getCommentsByNewStyle(jsonObject);
            L.i("---> yb getDataOperation: 22");
            setAdapter();
            return convertCommentsEntitys.size();
        } catch (Exception e) {
            // refreshComplete notifies mLRecyclerViewAdapter, which exists only after setAdapter
            // has run once.
            refreshComplete(0);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Handles a topic response with state "true". It marks the page as loaded, lets parsebodyStr
     * fill the inherited fields and updates the header. It then reads the related items and video
     * source, builds the player on the first load, and fills the related list and the bottom bar.
     */
    private void getDataOperation(String message) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(message);
        } catch (Exception e) {
        }
        setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
        parsebodyStr(message);
        // source_title replaces the default "视频详情" heading only when present.
        if (!TextUtils.isEmpty(source_title)) {
            news_title.setText(source_title);
        }
        L.i("--->yb onVideoClick DetailPlayerActivity onCreate  55 :");
        setVedioTitleView();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(message);
            // onLoadMore requests another comment page only when this is "1".
            if (!jsonObject.isNull("more")) {
                more = jsonObject.getString("more");
            }
            if (!jsonObject.isNull("info")) {
                org.json.JSONObject infoObject = jsonObject.getJSONObject("info");
                if (!infoObject.isNull("article")) {
                    org.json.JSONObject article = infoObject.getJSONObject("article");
                    if (article != null) {
                        // relative_sys is read before video. If it is missing, org.json throws,
                        // the catch skips video and video_thumb_url, and pathUrl keeps its earlier
                        // value.
                        newsEntity = JSON.parseArray(article.getString("relative_sys"), NewsFragmentInfoEntity.class);
                    }
                    pathUrl = article.getString("video");
                    pathImage = article.getString("video_thumb_url");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i("---> yb isAutoPlay 00 :" + isAutoPlay);
        // Only the first load builds the player; refresh clears isAutoPlay so a reload leaves
        // playback as it is.
        if (isAutoPlay) {
            L.i("---> yb isAutoPlay 11 :");
            initVedioView(pathUrl);
        }

        L.i("---> yb isAutoPlay 33 :" + isAutoPlay);
        initRecyclerViewAdapter();
        // The bottom bar takes the like, reply-count and save state set by the topic parse.
        setBottomViewData(new BottomEntity(is_like, replyCount, is_save));
    }


    private void initRecyclerViewAdapter() {
        // The related section is shown only when newsEntity has items and is hidden when it is
        // null or empty.
        if (newsEntity != null && newsEntity.size() > 0) {
            ll_about_recommend.setVisibility(View.VISIBLE);
            // The adapter and its five item delegates are created once and set on the header's
            // list.
            if (mAdapter == null) {
                mAdapter = new MultiItemTypeChildAdapter(context, newsEntity);
                mAdapter.addItemViewDelegate(new NewsFragmentNormalAdapter(context));
                mAdapter.addItemViewDelegate(new NewsFragmentSmallPicAdapter(context));
                // Clicking a video in the related list opens that video's detail screen.
                mAdapter.addItemViewDelegate(new NewsFragmentBigPicAdapter(context, 2, TAG, new NewsFragment.OnTopicVideoClickListener() {
                    @Override
                    public void onVideoClick(StandardGSYVideoPlayer itemPlayer, NewsFragmentInfoEntity entity) {
                        Bundle bundle = new Bundle();
                        // vedio_url and miniId are the same keys getIntentData reads.
                        bundle.putString("vedio_url", entity.getVideo_url());
                        bundle.putString("miniId", entity.getDocid());
                        bundle.putString("base_is_circle", entity.getIs_circle());
                        VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
                    }
                }));
                mAdapter.addItemViewDelegate(new NewsFragmentBigPicGgAdapter(context));
                mAdapter.addItemViewDelegate(new NewsFragmentSmallPicGgAdapter(context));
                webview_lrecycler_view.setAdapter(mAdapter);
            } else {
                // Later topic loads replace the items in place.
                mAdapter.replyAllData(newsEntity);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            ll_about_recommend.setVisibility(View.GONE);
        }
    }

    /**
     * Empty-comments notice inside headerView.
     */
    private LinearLayout replay_talk_empty_ll;

    private void setAdapter() {
        // A non-empty page hides the notice, turns the background grey and allows loading more. An
        // empty or null page shows the notice on white and marks the end.
        if (convertCommentsEntitys != null && convertCommentsEntitys.size() > 0) {
            replay_talk_empty_ll.setVisibility(View.GONE);
            mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));
            try {
                mRecyclerView.setNoMore(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            replay_talk_empty_ll.setVisibility(View.VISIBLE);
            mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
            try {
                mRecyclerView.setNoMore(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On first use this builds the comment adapter, wraps it for the header and footer, and
        // adds headerView and footerView once. Later calls append when loading more and replace
        // otherwise.
        if (adapter == null) {
            adapter = new NewReplyCommonAdapter(1, this, R.layout.item_wap_html_reply, "", convertCommentsEntitys, this, is_circle);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            mRecyclerView.setAdapter(mLRecyclerViewAdapter);
            mLRecyclerViewAdapter.addHeaderView(headerView);
            mLRecyclerViewAdapter.addFooterView(footerView);
            // A click opens reply details for the clicked comment's id, passing the current like,
            // reply and save state.
            mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ConvertCommentsEntity entity = adapter.getDatas().get(position);
                    String convertCommentsStr = "" + entity.getCommentId();
                    String json = JSON.toJSONString(entity);
                    BottomEntity bottomEntity = new BottomEntity(is_like, replyCount, is_save);
                    ReplyDetailsActivity.messageStartReplyDetailsActivity((Activity) context, convertCommentsStr, is_circle, bottomEntity);
                }
            });
        } else {
            if (isLoadMore) {
                adapter.addAllData(convertCommentsEntitys);
            } else {
                adapter.replyAllData(convertCommentsEntitys);
            }
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }

        // Passes the page size, or -1 when no list was parsed, to end the refresh.
        refreshComplete(convertCommentsEntitys != null ? convertCommentsEntitys.size() : -1);
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        L.i("---> yb test  66");
        resetLRecyclerView();
        setCortrolView(CONTORL_TYPE.TYPE_NET_ERROE, null);
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                getServerData();
            }
        });
    }

    /**
     * Ends the current refresh or load-more with -1; guarded against an unbound list.
     */
    private void resetLRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete(-1);
        }
    }


    /**
     * Unlike resetLRecyclerView, this has no null guard and also notifies mLRecyclerViewAdapter,
     * so it needs setAdapter to have run.
     */
    private void refreshComplete(int size) {
        mRecyclerView.refreshComplete(size);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * vedio_url comes from the bundle and miniId and titleName from the same intent extras.
     * Without a bundle, docid stays null and the request URLs contain the text "null". The bottom
     * helper is configured only if it already exists.
     */
    private void getIntentData() {
        L.i("--->yb onVideoClick DetailPlayerActivity onCreate  11 :");
        Bundle bundle = getIntent().getExtras();
        L.i("--->yb onVideoClick DetailPlayerActivity onCreate  22 :");
        if (bundle != null) {
            L.i("--->yb onVideoClick DetailPlayerActivity onCreate  33 :");
            pathUrl = bundle.getString("vedio_url");
            docid = getIntent().getStringExtra("miniId");
            titleName = getIntent().getStringExtra("titleName");
            setDocId(docid);
            if (newReplyBottomHelper != null) {
                newReplyBottomHelper.setViewType(1);
                newReplyBottomHelper.setDocId(docid);
            }
        }
        L.i("--->yb onVideoClick DetailPlayerActivity onCreate  44 :");
    }

    /**
     * Does nothing until the topic has supplied a title. The share uses title as both heading and
     * text, plus sharemsg, the video thumbnail and shareLink.
     */
    private void showShareDialog() {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        ShareNoCancleButtonDialogEntify shareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
        shareNoCancleButtonDialogEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        shareNoCancleButtonDialogEntify.setContext(context);
        shareNoCancleButtonDialogEntify.setContentStr(sharemsg);
        shareNoCancleButtonDialogEntify.setShareTitle(title);
        shareNoCancleButtonDialogEntify.setShareContent(title);
        shareNoCancleButtonDialogEntify.setShareImageUrl(video_thumb_url);
        shareNoCancleButtonDialogEntify.setShareWapLink(shareLink);
        ShareNoCancleButtonDialogFactory albumDialogFactory = new ShareNoCancleButtonDialogFactory(shareNoCancleButtonDialogEntify);
        albumDialogFactory.createDialog().show();

    }

    private LinearLayout ll_shares;

    /**
     * Binds the views. headerView's children are looked up from headerView itself, because it is
     * attached to the list only later, in setAdapter.
     */
    private void initView() {
        include_bottom = findViewById(R.id.include_bottom);
        headerView = LayoutInflater.from(context).inflate(R.layout.activity_detail_player_vedio_header, null);
        back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setVisibility(View.GONE);
        // Shown only in landscape. In full-screen (type 1) it rotates back, and since type is 1
        // the toggle sets it to 0 and restores the embedded layout; otherwise it closes the
        // screen.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    orientationUtils.resolveByClick();
                    if (type == 0) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    setVedioViewHeight(type);
                } else {
                    finish();
                }
            }
        });
        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        // Starts in the embedded layout with the status bar shown.
        setVedioViewHeight(0);
        replay_talk_empty_ll = (LinearLayout) headerView.findViewById(R.id.replay_talk_empty_ll);
        mRecyclerView = (LRecyclerView) findViewById(R.id.my_lrecyclerview);
        ll_about_recommend = (LinearLayout) headerView.findViewById(R.id.ll_about_recommend);
        webview_lrecycler_view = (RecyclerView) headerView.findViewById(R.id.webview_lrecycler_view);
        ll_shares = (LinearLayout) findViewById(R.id.ll_share);
        ll_shares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        item_vedio_title = (TextView) findViewById(R.id.item_vedio_title);
        item_vedio_eyes = (TextView) findViewById(R.id.item_vedio_eyes);
        item_vedio_spek = (TextView) findViewById(R.id.item_vedio_spek);
        item_vedio_time = (TextView) findViewById(R.id.item_vedio_time);
        news_title_back = (ImageButton) findViewById(R.id.news_title_back);
        news_title = (TextView) findViewById(R.id.news_title);
        item_jump = (TextView) findViewById(R.id.item_jump);

        // initRefershView needs mRecyclerView and initLRcyclerView needs webview_lrecycler_view,
        // both bound above.
        initRefershView();
        initLRcyclerView();
        footerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.footer_webview_html_yb, null);
        // Stays hidden until getEventBusData leaves at least three comments in the list.
        footerView.setVisibility(View.GONE);
        footerView.findViewById(R.id.id_more_reply_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full reply list for this topic with the current bottom-bar state.
                ReplyAgainReplyActivity.startReplyAgainReplyActivity((Activity) context, title, new BottomEntity(is_like, replyCount, is_save), docid, 2, sharemsg, "", is_circle);
            }
        });
        news_title.setText("视频详情");
        // Same handling as back_btn: leave full-screen if type is 1, otherwise close the screen.
        news_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    orientationUtils.resolveByClick();
                    if (type == 0) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    setVedioViewHeight(type);
                } else {
                    finish();
                }
            }
        });
        // Cleared here; setVedioTitleView sets the real listener once the topic has loaded.
        item_jump.setOnClickListener(null);
    }

    /**
     * 实现父类的方法
     */
    @Override
    public void onClickReply() {
        // Jumps to the last position of the wrapped adapter, whose count includes the header and
        // footer as well as the comments.
        mRecyclerView.stopScroll();
        mRecyclerView.scrollToPosition((mLRecyclerViewAdapter.getItemCount() - 1));
    }

    private void refresh() {
        // Clearing isLoadMore makes the first page replace the list, and clearing isAutoPlay keeps
        // the topic reload from rebuilding the player.
        isLoadMore = false;
        isAutoPlay = false;
        getServerData(docid);
        getServerReplyData("0");
    }

    @Override
    protected void initRefershView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(25);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before the request so setAdapter appends; when more is not "1" the list is
                // just marked as finished.
                isLoadMore = true;
                if (more.equals("1")) {
                    getServerReplyData(minId);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }

    private void initLRcyclerView() {
        // Vertical layout for the related-items list inside the header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        webview_lrecycler_view.setLayoutManager(layoutManager);
        webview_lrecycler_view.setHasFixedSize(true);
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // Returns to portrait first. If the player was in its full-window mode the back press
            // is consumed and the activity stays open.
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // getCurPlay targets the full-window player when one exists, so pause and resume act on
        // whichever player is on screen; the reply keyboard is closed on leaving.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
        if (newReplyBottomHelper != null) {
            newReplyBottomHelper.closeKeyBoard();
        }
    }

    @Override
    protected void onResume() {
        // Resumes whichever player is current, matching onPause.
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
    }

    /**
     * Reconciles the list with comments from an event. Only when the event list is longer than the
     * current one does it replace the adapter data with at most the event's first three items; the
     * footer shows once three are listed. Current 2, event 5 gives the first 3 and a footer;
     * current 1, event 2 gives both and no footer; current 4, event 4 changes nothing.
     */
    private void getEventBusData(List<ConvertCommentsEntity> entities, List<ConvertCommentsEntity> topSize) {

        if (entities != null && entities.size() > 0 && topSize != null && topSize.size() > 0) {
            ArrayList<ConvertCommentsEntity> threeEntity = new ArrayList<>();
            if (entities.size() > topSize.size()) {
                if (entities.size() <= 3) {
                    adapter.getAllData().clear();
                    adapter.addAllData(entities);
                } else {
                    for (int i = 0; i <= 2; i++) {
                        threeEntity.add(entities.get(i));
                    }
                    adapter.getAllData().clear();
                    adapter.addAllData(threeEntity);
                }
                if (adapter.getAllData() != null && adapter.getAllData().size() >= 3) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * eventbus接收广播，更新评论列表点赞
     *
     * @param event
     */
    public void onEventMainThread(EventBusEntity event) {
        // EventBus delivers onEventMainThread on the main thread, so views are updated directly.
        // Events whose topic differs from docid are ignored.
        if (event != null && event.getType() == EventBusEntity.NEWS_REPLY_TALK) {//点赞
            //判断下docid是否一致，提高app的健壮性
            String mDocid = event.getTopic();
            L.i(TAG, "--->>>mDocid:" + mDocid + ",docid:" + docid + ",type:" + event.getType());
            if (mDocid.equals(docid)) {
                String json = event.getJson();
                List<ConvertCommentsEntity> convertCommentsEntities = JSON.parseArray(json, ConvertCommentsEntity.class);
                if (adapter != null) {
                    ArrayList<ConvertCommentsEntity> commentsEntities = (ArrayList<ConvertCommentsEntity>) adapter.getAllData();
                    if (convertCommentsEntities != null && convertCommentsEntities.size() > 0) {
                        getEventBusData(convertCommentsEntities, commentsEntities);
                        // After reconciling, like state, like count and reply count are copied
                        // onto current comments with a matching comment id.
                        for (ConvertCommentsEntity oldEntity : commentsEntities) {
                            for (ConvertCommentsEntity newEntity : convertCommentsEntities) {
                                if (oldEntity.getCommentId() == newEntity.getCommentId()) {
                                    oldEntity.setIs_like(newEntity.getIs_like());
                                    oldEntity.setLike(newEntity.getLike());
                                    oldEntity.setReply_count(newEntity.getReply_count());
                                }
                            }
                        }
                    }
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
                // The bottom bar takes the event's state even when the comment adapter does not
                // exist yet.
                BottomEntity bottomEntity = event.getBottomEntity();
                setBottomViewData(bottomEntity);
            }
        } else if (event != null && event.getType() == EventBusEntity.NEWS_REPLY_MESSGE) {//添加评论
            String mDocid = event.getTopic();
            L.i(TAG, "--->>>mDocid:" + mDocid + ",docid:" + docid + ",type:" + event.getType());
            if (mDocid.equals(docid)) {
                String json = event.getJson();
                // A new comment for this topic is appended to the list when the adapter exists.
                ConvertCommentsEntity convertCommentsEntity = JSON.parseObject(json, ConvertCommentsEntity.class);
                if (adapter != null) {
                    adapter.addOneData(convertCommentsEntity);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if it was prepared; the EventBus unregister pairs with the
        // register in onCreate.
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(this);
        if (newReplyBottomHelper != null) {
            newReplyBottomHelper.closeKeyBoard();
        }
    }


    /**
     * 屏幕切换时调整视频高度与底部输入栏
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.i("---> yb onConfigurationChanged :" + newConfig.orientation);
        // Runs 200 ms later on include_bottom. Landscape sets type 1 and shows back_btn; portrait
        // sets type 0, hides it and re-enables rotation. This overrides whatever the click toggles
        // set, so type ends up matching the real orientation.
        include_bottom.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    back_btn.setVisibility(View.VISIBLE);
                    type = 1;
                    setVedioViewHeight(type);
                    if (newReplyBottomHelper != null) {
                        newReplyBottomHelper.isFullScreen(true);
                    }
                } else {//竖屏
                    back_btn.setVisibility(View.GONE);
                    type = 0;
                    setVedioViewHeight(type);
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(true);
                    }
                    if (newReplyBottomHelper != null) {
                        newReplyBottomHelper.isFullScreen(false);
                    }
                }
            }
        }, 200);
    }


    private void resolveNormalVideoUI() {
        //隐藏title和返回键
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    private GSYVideoPlayer getCurPlay() {
        // Returns the full-window player while one is showing, otherwise detailPlayer.
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    protected void onResultData(String responseData) {

    }

    @Override
    public void onResultData(BaseCacheDataCommonActivity.RESULT_TYPE resultType, String message) {
        // A fastjson parse failure leaves jsonObject null. State "true" leads to getDataOperation;
        // otherwise only an empty message changes the screen, to the empty state, and any other
        // failure leaves it as it is.
        L.i("---> yb test  00");
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(message);
        } catch (Exception e) {
        }
        L.i("---> yb test  11");
        if (jsonObject != null && jsonObject.getString("state") != null && !jsonObject.getString("state").equals("") && jsonObject.getString("state").equals("true")) {
            getDataOperation(message);
            L.i("---> yb test  22");
        } else {
            if (TextUtils.isEmpty(message)) {
                L.i("---> yb test  33");
                setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, null);
                L.i(TAG, "---> WebViewHtmlActivity onResultData  null");
                if (jsonObject != null) {
                    Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onReloadData() {

    }


    @Override
    public void onLikeSuccess(Object obj) {
        // Stores the new like state, which the next BottomEntity built here picks up.
        setIs_like(obj.toString());
    }

    @Override
    public void onSaveSuccess(Object obj) {
        // Stores the new save state for the next BottomEntity.
        setIs_save(obj.toString());
    }

    @Override
    public void onReplyDataSuccess(Object obj) {
        // After the user posts a reply, this hides the empty notice, turns the background grey and
        // marks the end of paging. It then appends commentsInfo as a new comment if the adapter
        // exists.
        super.onReplyDataSuccess(obj);
        replay_talk_empty_ll.setVisibility(View.GONE);
        mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));
        try {
            mRecyclerView.setNoMore(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject((String) obj);
            if (!jsonObject.isNull("commentsInfo")) {
                String commentsInfo = jsonObject.getString("commentsInfo");
                ConvertCommentsEntity entity = JSON.parseObject(commentsInfo, ConvertCommentsEntity.class);
                if (adapter != null) {
                    adapter.addOneData(entity);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
