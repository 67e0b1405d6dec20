/*
 * Shows a paged two-column grid of chat channels fetched from the server, with a header carrying a
 * banner, a "my channel" card and a copy of that card pinned above the list. getData records the
 * request type and hands the request to the base class's getServerDataCommon; the result comes
 * back through onResultData to parseData, which posts a message to mHandler so the grid, banner
 * and card are updated there. Refresh and first load use request type 11 and rebuild the list,
 * while load-more uses 10 and appends. page, pageBeforeLoadMore, requestType and more are shared
 * between the scroll listeners, the error path and the handler. initView must run before any data
 * arrives, because setMoreView and the handler use the views it looks up.
 */
package com.dalvebex.panda.servicefragment.child;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.EachChatChannelListEntity;
import com.dj.zigonglanternfestival.info.EachChatChannelListEntity.LBEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;
import com.yb.zigonglanternfestival.recyclerview.LRecyclerViewCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment for the live chat channel list; it also acts as the item click listener for the grid
 * adapter it creates in setListViewData.
 */
public class EachChatChannelFragments extends BaseCacheDataCommonViewFragment implements LRecyclerViewCommonAdapter.LRecyclerViewClickItemListener {

    public static final String TAG = EachChatChannelFragments.class.getSimpleName();
    private BGABanner mBGABanner;
    private LRecyclerViewCommonAdapter mLRecyclerViewCommonAdapter;
    /**
     * Live entries from the last parsed response; a non-empty list shows sendLiveLayOut, and the
     * first entry is the one it opens.
     */
    private ArrayList<LBEntity> mylivedata;
    private LinearLayout ll_my_chat_channel;
    //我的频道相关的显示
    private ImageView image_head;
    private ImageView image_playing;
    private ImageView image_exit_channel;
    private TextView text_current_channel_name;
    private TextView text_current_channel_content;
    /**
     * The user's own channel entries from the last parsed response; only index 0 is read, and null
     * or empty means the user has no channel of their own.
     */
    private ArrayList<LBEntity> mychanneldata;
    private LinearLayout ll_join_channel;
    private LinearLayout ll_my_channel;
    private TextView text_open_channel;
    /**
     * Set when the card opens the web page for opening a channel; onResume then reloads the data.
     * Only destroyData clears it, so until then every resume reloads.
     */
    private boolean isJumpToWap;
    /**
     * The fields ending in _top mirror the header card fields but live in fatherView, so the
     * pinned copy always shows the same content and click actions.
     */
    private ImageView image_head_top;
    private ImageView image_playing_top;
    private ImageView image_exit_channel_top;
    private LinearLayout ll_my_chat_channel_top;
    private TextView text_current_channel_name_top;
    private TextView text_current_channel_content_top;
    private LinearLayout ll_join_channel_top;
    private LinearLayout ll_my_channel_top;
    private TextView text_open_channel_top;
    private View line;
    private View id_voice_search_tv;
    private GridLayoutManager gridLayoutManager;
    private View fatherView,headview;
    private Context context;

    private View sendLiveLayOut;
    private LRecyclerView mLRecyclerView;
    private LRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * The server's "more" flag from the last response; only the string "1" means another page
     * exists.
     */
    private String more;
    /**
     * Type of the most recent request, 11 for refresh and 10 for load-more; onResultData routes
     * each result by this value, not by the request that produced it.
     */
    private int requestType;
    /**
     * Page value saved just before a load-more advances page, so a failed load can put it back.
     */
    private int pageBeforeLoadMore = 1;

    /**
     * Page number sent with the next request; refresh and reload always set it back to 1.
     */
    private int page = 1;
    /**
     * User id sent as the "userid" parameter, read once per view creation from shared preferences.
     */
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: context and fatherView must exist before initView looks up views, and
        // the cached data is shown before the fresh request goes out.
        super.onCreateView(inflater, container, savedInstanceState);
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        context = getActivity();
        fatherView = super.inflater(inflater, R.layout.activity_each_chat_channel_lrecyclerview_new, container, false);
        initView();
        getCacheCommon(EachChatChannelFragments.class.getSimpleName());
        getDataOperation();
        return fatherView;
    }

    /**
     * Starts a full reload from page 1 as a refresh (type 11), so the result replaces the list
     * rather than appending to it.
     */
    private void getDataOperation() {
        page = 1;
        getData( page, 11);
    }


    /**
     * Called by the base class when the user asks to retry; restarts from page 1 like a
     * pull-to-refresh.
     */
    @Override
    public void onReloadData() {
        super.onReloadData();
        getDataOperation();
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        // Only a failed load-more restores the page. For example, with page 3, onLoadMore saves 3,
        // moves to 4 and the load fails; page goes back to 3, so the next scroll asks for page 4
        // again instead of skipping it.
        if (requestType == 10) {
            page = pageBeforeLoadMore;
        }
        resetLRecyclerView();
    }

    /**
     * Stops the refresh or load-more indicator; the -1 is the loaded item count passed when
     * nothing new arrived.
     */
    private void resetLRecyclerView() {
         /*结束刷新*/
        if(mLRecyclerView != null ) {
            mLRecyclerView.refreshComplete(-1); //重置已加载条数
        }
    }

    @Override
    public void onResultData(RESULT_TYPE result_type, String jsonString) {
        super.onResultData(result_type, jsonString);
        // Both cached and network results go through parseData, routed by the current requestType.
        parseData(result_type, jsonString,requestType);
    }

    public void initView() {
        setTitle("互聊直播");
        initViewNew();

    }

    /**
     * Builds the POST parameters and delegates the request to the base class, which later answers
     * through onResultData or onDataErrorOrNetError.
     */
    private void getData(int page, int requsettype) {
        this.requestType = requsettype;
        String url = ZiGongConfig.BASEURL_VOICE + "/api/pd/pdlb5_new.php";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userid", userName));
        params.add(new BasicNameValuePair("page", page + ""));
        // Stored longitude and latitude are sent as jd and wd, with fixed fallback coordinates
        // when none are saved.
        params.add(new BasicNameValuePair("jd", SharedPreferencesUtil.getString("longitude", "104.06")));
        params.add(new BasicNameValuePair("wd", SharedPreferencesUtil.getString("latitude", "30.67")));
        // The current channel id is kept in the pdid field and sent only when non-empty, so a user
        // who has joined no channel sends no pdid at all.
        pdid = Utils.getCurrentYyid(context);
        if (pdid!= null && !pdid.equals("")) {
            params.add(new BasicNameValuePair("pdid", pdid));
        }
        getServerDataCommon(url, params);
    }

    /**
     * Shows the live button only when the last response carried at least one live entry; null and
     * empty both hide it.
     */
    private void setMyVideoLiveData() {
        if (mylivedata != null && mylivedata.size() > 0 ) {
            sendLiveLayOut.setVisibility(View.VISIBLE);
        } else {
            sendLiveLayOut.setVisibility(View.GONE);
        }
    }

    private String pdid;

    /**
     * Parses the JSON response, stores the page flag and the user's channel and live lists in
     * fields, and posts the whole entity to mHandler. Any exception, including a null entity from
     * empty JSON, switches the base view to the data error state.
     */
    private void parseData(BaseCacheDataCommonViewFragment.RESULT_TYPE result_type, String jsonString,int requesttype) {
        // 勿添加其他代码
        try {
            EachChatChannelListEntity mEachChatChannelListEntity = JSON.parseObject(jsonString, EachChatChannelListEntity.class);
            more = mEachChatChannelListEntity.getMore();
            mychanneldata = mEachChatChannelListEntity.getMychanneldata();
            mylivedata = mEachChatChannelListEntity.getMylivedata();
            // setMoreView runs here, before the handler message, so the load-more footer state is
            // already set when the list is updated.
            setMoreView(more);
            Message message = new Message();
            message.obj = mEachChatChannelListEntity;
            // Message what 2 means append a load-more page; any other request type, including 11,
            // is handled as a full refresh (what 1).
            if (requesttype == 10) {
                message.what = 2;
            } else {
                message.what = 1;
            }
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            super.setCortrolView(BaseCacheDataCommonViewFragment.CONTORL_TYPE.TYPE_DATA_ERROE, null);
        }
    }

    /**
     * Turns load-more on only when more is exactly "1"; null, empty or any other value marks the
     * list as complete.
     */
    protected void setMoreView(String more) {
        L.i(TAG, "--->>>setMoreView more:" + more);
        if (!TextUtils.isEmpty(more) && more.equals("1")) {
            mLRecyclerView.setNoMore(false);
        } else {
            mLRecyclerView.setNoMore(true);
        }
    }

    /**
     * The recycler view is set up first because the scroll listener below reads its position.
     * headview must be inflated before initMyChannelView, which looks up card views inside it.
     */
    private void initViewNew() {
        initLRecyclerView();
        gridLayoutManager = new GridLayoutManager(context, 2);

        ll_my_chat_channel_top = (LinearLayout) fatherView.findViewById(R.id.ll_my_chat_channel_top);
        // Hides the pinned card at first; the scroll listener shows it once the header card
        // scrolls out of view.
        setHeadViewHide();
        headview = LayoutInflater.from(context).inflate(R.layout.each_chat_channel_header_new, null);
        ll_my_chat_channel = (LinearLayout) headview.findViewById(R.id.ll_my_chat_channel);
        mBGABanner = (BGABanner) headview.findViewById(R.id.panda_banner);
        id_voice_search_tv = headview.findViewById(R.id.id_voice_search_tv);
        id_voice_search_tv.setOnClickListener(new View.OnClickListener() {   //搜索点击事件
            @Override
            public void onClick(View v) {

            }
        });

        initMyChannelView();
        initMyLiveView();

        // Pins the card while scrolling by comparing the header card's window y with the list's
        // window y. For example, card at y=120 and list top at y=200 means the card has moved
        // above the list, so the pinned copy and divider line appear; at y=250 they hide. The
        // visibility checks stop the same state from being set again on every scroll event.
        ll_my_chat_channel.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int[] location = new int[2];
                ll_my_chat_channel.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                int[] gridViewLocation = new int[2];
                mLRecyclerView.getLocationInWindow(gridViewLocation); //获取在当前窗口内的绝对坐标
                L.i(TAG, "k_test location:" + location[0] + "," + location[1] + "  gridViewLocation:" + gridViewLocation[0] + "," + gridViewLocation[1]);
                if (location[1] < gridViewLocation[1] && ll_my_chat_channel_top.getVisibility() != View.VISIBLE) {
                    ll_my_chat_channel_top.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else if (location[1] >= gridViewLocation[1] && ll_my_chat_channel_top.getVisibility() != View.GONE) {
                    ll_my_chat_channel_top.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Sets up the pull-to-refresh and load-more callbacks. Both feed getData, which shares page
     * with the error handler.
     */
    private void initLRecyclerView() {

        mLRecyclerView = (LRecyclerView) fatherView.findViewById(R.id.lrecycler_view);

         /*设置样式*/
        mLRecyclerView.setRefreshProgressStyle(25);
        mLRecyclerView.setLoadingMoreProgressStyle(25);

         /*设置颜色*/
        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);

        // A pull-to-refresh always restarts from page 1 with type 11, so the result replaces the
        // grid.
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(page, 11);
            }
        });

          /*设置加载更多监听*/
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageBeforeLoadMore = page;
                if (isFirstRefrech) {
                    page = 2;
                    isFirstRefrech = false;
                } else {
                    if (!TextUtils.isEmpty(more) && more.equals("1")) {
                        page++;
                    }
                }
                getData(page, 10);
            }
        });

    }

    /**
     * Must run after setListViewData creates mRecyclerViewAdapter, which this lookup queries.
     * Items of view type 2 take one of the two spans, so they sit two per row; headers and every
     * other type fill the whole row.
     */
    private void initGridManager() {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mRecyclerViewAdapter.getItemViewType(position) == 2 ) {
                    return 1;
                }
                return 2;
            }
        });
    }

    /**
     * The live button opens the first live entry as a type "2" target. The list is read when the
     * button is clicked, so it reflects the latest response.
     */
    private void initMyLiveView() {
        sendLiveLayOut = fatherView.findViewById(R.id.sendLiveLayOut);
        sendLiveLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mylivedata != null && mylivedata.size() > 0 ) {
                        GGList model = new GGList();
                        model.setHt_id(mylivedata.get(0).getId());
                        model.setHt_type("2");
                        Utils.jumpActivity(context, "", model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(EachChatChannelFragments.class.getCanonicalName());
        // Refreshes the channel card on every resume, since joining or leaving a channel on
        // another screen changes the current channel id it reads.
        setMyVoiceChannelData();
        // After the user has opened the channel web page, the data is fetched again because the
        // user's own channel may now exist.
        if (isJumpToWap) {
            getDataOperation();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(EachChatChannelFragments.class.getCanonicalName());

    }
    /**
     * Looks up each header card view together with its pinned twin in fatherView.
     * setMyVoiceChannelData and jumpToYyPd always update both members of a pair.
     */
    private void initMyChannelView() {
        line = fatherView.findViewById(R.id.line);
        ll_my_chat_channel = (LinearLayout) headview.findViewById(R.id.ll_my_chat_channel);
        ll_my_chat_channel_top = (LinearLayout) fatherView.findViewById(R.id.ll_my_chat_channel_top);
        image_head = (ImageView) headview.findViewById(R.id.image_head);
        image_head_top = (ImageView) fatherView.findViewById(R.id.image_head_top);
        ll_join_channel = (LinearLayout) headview.findViewById(R.id.ll_join_channel);
        ll_join_channel_top = (LinearLayout) fatherView.findViewById(R.id.ll_join_channel_top);
        ll_my_channel = (LinearLayout) headview.findViewById(R.id.ll_my_channel);
        ll_my_channel_top = (LinearLayout) fatherView.findViewById(R.id.ll_my_channel_top);
        image_playing = (ImageView) headview.findViewById(R.id.image_playing);
        image_playing_top = (ImageView) fatherView.findViewById(R.id.image_playing_top);
        image_exit_channel = (ImageView) headview.findViewById(R.id.image_exit_channel);
        image_exit_channel_top = (ImageView) fatherView.findViewById(R.id.image_exit_channel_top);
        text_open_channel = (TextView) headview.findViewById(R.id.text_open_channel);
        text_open_channel_top = (TextView) fatherView.findViewById(R.id.text_open_channel_top);
        text_current_channel_name = (TextView) headview.findViewById(R.id.text_current_channel_name);
        text_current_channel_name_top = (TextView) fatherView.findViewById(R.id.text_current_channel_name_top);
        text_current_channel_content = (TextView) headview.findViewById(R.id.text_current_channel_content);
        text_current_channel_content_top = (TextView) fatherView.findViewById(R.id.text_current_channel_content_top);

    }
    /**
     * Chooses one of four card states. Joined with the user's own channel: own name, info and
     * icon, opening own room. Joined to another channel: the stored current channel details,
     * opening that room. Not joined with an own channel: own details labelled "我的频道", opening the
     * room with jump type 116. Not joined with no channel: the saved head icon, prompt texts and a
     * link to the web page. Exceptions are caught and printed, so a call made before the views
     * exist changes nothing.
     */
    private void setMyVoiceChannelData() {
        try {
             /*我的频道信息的操作*/
            //如果当前已加入频道
            if (!TextUtils.isEmpty(Utils.getCurrentYyid(context))) {
                ll_my_channel.setVisibility(View.GONE);
                ll_my_channel_top.setVisibility(View.GONE);

                ll_join_channel.setVisibility(View.VISIBLE);
                ll_join_channel_top.setVisibility(View.VISIBLE);

                if (mychanneldata != null && mychanneldata.size() > 0) {
                    // Compares the user's own channel id with the current channel id to tell
                    // whether the joined channel is the user's own.
                    if (mychanneldata.get(0).getId().equals(Utils.getCurrentYyid(context))) { //自己的房间
                        text_current_channel_name.setText(mychanneldata.get(0).getMc());
                        text_current_channel_name_top.setText(mychanneldata.get(0).getMc());
                        text_current_channel_content.setText(mychanneldata.get(0).getSm());
                        text_current_channel_content_top.setText(mychanneldata.get(0).getSm());

                        jumpToYyPd(true, true);
                        GlideImageLoaderUtils.circlePandaImageLoader(context, mychanneldata.get(0).getTb(), image_head);
                        GlideImageLoaderUtils.circlePandaImageLoader(context, mychanneldata.get(0).getTb(), image_head_top);
                    } else {
                        text_current_channel_name.setText(Utils.getCurrentYyName(context));
                        text_current_channel_name_top.setText(Utils.getCurrentYyName(context));
                        text_current_channel_content.setText(Utils.getCurrentYyContent(context));
                        text_current_channel_content_top.setText(Utils.getCurrentYyContent(context));

                        jumpToYyPd(true, false);
                        GlideImageLoaderUtils.circlePandaImageLoader(context, Utils.getCurrentYyImage(context), image_head);
                        GlideImageLoaderUtils.circlePandaImageLoader(context, Utils.getCurrentYyImage(context), image_head_top);
                    }

                } else {
                    text_current_channel_name.setText(Utils.getCurrentYyName(context));
                    text_current_channel_name_top.setText(Utils.getCurrentYyName(context));
                    text_current_channel_content.setText(Utils.getCurrentYyContent(context));
                    text_current_channel_content_top.setText(Utils.getCurrentYyContent(context));

                    jumpToYyPd(true, false);
                    GlideImageLoaderUtils.circlePandaImageLoader(context, Utils.getCurrentYyImage(context), image_head);
                    GlideImageLoaderUtils.circlePandaImageLoader(context, Utils.getCurrentYyImage(context), image_head_top);
                }


                // Leaving a channel calls this method again, so the card is redrawn from the state
                // after exitRoom.
                image_exit_channel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.exitRoom(context);
                        setMyVoiceChannelData();
                    }
                });
                image_exit_channel_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.exitRoom(context);
                        setMyVoiceChannelData();
                    }
                });

                // The playing icon is assumed to hold an AnimationDrawable. Starting it from post
                // runs after the view is attached, and setOneShot(false) below makes it loop.
                final AnimationDrawable drawable = (AnimationDrawable) image_playing.getDrawable();
                image_playing.post(new Runnable() {
                    public void run() {
                        if (drawable != null) {
                            drawable.start();
                        }

                    }
                });

                final AnimationDrawable drawable_top = (AnimationDrawable) image_playing_top.getDrawable();
                image_playing_top.post(new Runnable() {
                    public void run() {
                        if (drawable_top != null) {
                            drawable_top.start();
                        }
                    }
                });
                if (drawable != null) {
                    drawable.setOneShot(false);
                }
                if (drawable_top != null) {
                    drawable_top.setOneShot(false);
                }
            } else {
                ll_my_channel.setVisibility(View.VISIBLE);
                ll_my_channel_top.setVisibility(View.VISIBLE);

                ll_join_channel.setVisibility(View.GONE);
                ll_join_channel_top.setVisibility(View.GONE);

                if (mychanneldata != null && mychanneldata.size() > 0) {
                    GlideImageLoaderUtils.circlePandaImageLoader(context, mychanneldata.get(0).getTb(), image_head);
                    GlideImageLoaderUtils.circlePandaImageLoader(context, mychanneldata.get(0).getTb(), image_head_top);
                    text_current_channel_name.setText(mychanneldata.get(0).getMc());
                    text_current_channel_name_top.setText(mychanneldata.get(0).getMc());
                    text_current_channel_content.setText(mychanneldata.get(0).getSm());
                    text_current_channel_content_top.setText(mychanneldata.get(0).getSm());
                    text_open_channel.setText("我的频道");
                    text_open_channel_top.setText("我的频道");
                    jumpToYyPd(false, true);
                } else {

                    String headicon = SharedPreferencesUtil.getString("WEIBO_HEADICON");
                    GlideImageLoaderUtils.circlePandaImageLoader(context, headicon, image_head);
                    GlideImageLoaderUtils.circlePandaImageLoader(context, headicon, image_head_top);
                    text_current_channel_name.setText("我的频道");
                    text_current_channel_name_top.setText("我的频道");
                    text_current_channel_content.setText("快来开通频道，让全民瞩目你。");
                    text_current_channel_content_top.setText("快来开通频道，让全民瞩目你。");
                    text_open_channel.setText("立即开通");
                    text_open_channel_top.setText("立即开通");
                    jumpToYyPd(false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one shared click listener on both the header card and the pinned card. isOpen means the
     * user is in a channel, and isMy means the target is the user's own channel, taken from
     * mychanneldata index 0. The one case that is neither opens the web page through jumpToWap.
     */
    private void jumpToYyPd(boolean isOpen, boolean isMy) {
        if (isOpen) {
            if (isMy) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //直接进入房间
                        GGList model = new GGList();
                        model.setHt_type("2");
                        // mychanneldata is read when the card is clicked, not when the listener is
                        // set, so a later response changes which room opens.
                        model.setHt_id(mychanneldata.get(0).getId());
                        Utils.jumpActivity(context, null, model);
                    }
                };
                ll_my_chat_channel.setOnClickListener(onClickListener);
                ll_my_chat_channel_top.setOnClickListener(onClickListener);
            } else {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //直接进入房间
                        GGList model = new GGList();
                        model.setHt_type("2");
                        // Uses the current channel id stored by Utils rather than response data,
                        // so it opens whichever channel the user is in.
                        model.setHt_id(Utils.getCurrentYyid(context));
                        Utils.jumpActivity(context, null, model);
                    }
                };
                ll_my_chat_channel.setOnClickListener(onClickListener);
                ll_my_chat_channel_top.setOnClickListener(onClickListener);
            }
        } else {
            if (isMy) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GGList model = new GGList();
                        // Same room target as the joined case, but with jump type 116 added; this
                        // branch is used when the user owns a channel but is not in it.
                        model.setJump_type("116");
                        model.setHt_type("2");
                        model.setHt_id(mychanneldata.get(0).getId());
                        Utils.jumpActivity(context, null, model);
                    }
                };
                ll_my_chat_channel.setOnClickListener(onClickListener);
                ll_my_chat_channel_top.setOnClickListener(onClickListener);
            } else {
                jumpToWap();
            }
        }
    }

    /**
     * Opens the channel web page with the user's token in the query string. isJumpToWap is set
     * before leaving so onResume reloads the data on return.
     */
    private void jumpToWap() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isJumpToWap = true;
                String token = Utils.getToken(context);
                String url = ZiGongConfig.BASEURL_VOICE + "/wap/pd/want_to_zhubo.php?token=" + token;
                BaseWebViewUtils.startBaseWebViewActivity(context, url, "", false, null);
            }
        };
        ll_my_chat_channel.setOnClickListener(onClickListener);
        ll_my_chat_channel_top.setOnClickListener(onClickListener);
    }

    /**
     * Loads the banner image URLs, one per entry, and maps a click at a position back to the
     * GGList entry at that position. handleMessage only calls this with a non-empty list, so a
     * refresh with no banner data keeps the previous banner.
     */
    private void setBGABanner(final ArrayList<GGList> ggList) {

        ArrayList<String> images = new ArrayList<>();
        if (ggList != null && ggList.size() > 0) {
            mBGABanner.setVisibility(View.VISIBLE);
            for (GGList obj : ggList) {
                images.add(obj.getImg_url());
            }
        } else {
            mBGABanner.setVisibility(View.GONE);
        }

        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideImageLoaderUtils.squarePandaImageLoader(context, model, itemView);
            }
        });

        // Autoplay runs only with more than one image; a single image stays still.
        mBGABanner.setAutoPlayAble(images.size() > 1);

        mBGABanner.setData(images, null);

        mBGABanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                Utils.jumpActivity(context, null, ggList.get(position));
            }
        });
    }

    /**
     * The first call builds both adapters, attaches the layout manager and header, registers this
     * fragment for clicks and sets up the spans. Later calls replace the adapter's items and
     * redraw. refreshComplete receives the new item count so the indicator stops.
     */
    private void setListViewData(List<LBEntity> lb) {
        mLRecyclerView.refreshComplete(lb.size());
        if (mLRecyclerViewCommonAdapter == null) {
            mLRecyclerViewCommonAdapter = new LRecyclerViewCommonAdapter(context, lb);
            mRecyclerViewAdapter = new LRecyclerViewAdapter(mLRecyclerViewCommonAdapter);
            mLRecyclerView.setLayoutManager(gridLayoutManager);
            mLRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.addHeaderView(headview);
            mLRecyclerViewCommonAdapter.setLRecyclerViewClickItemListener(this);
            initGridManager();
        } else {
            mLRecyclerViewCommonAdapter.clearData();
            mLRecyclerViewCommonAdapter.addData(lb);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }



    /**
     * True until the first load-more, which then requests page 2 directly; nothing sets it back to
     * true.
     */
    private boolean isFirstRefrech = true;

    /**
     * Runs the UI updates for parsed results posted by parseData, on the looper of the thread that
     * created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EachChatChannelListEntity mEachChatChannelListEntity = (EachChatChannelListEntity) msg.obj;
            ArrayList<LBEntity> lb = mEachChatChannelListEntity.getLb();
            List<GGList> data = mEachChatChannelListEntity.getData();
            switch (msg.what) {
                case 1:
                         // Refresh path: updates the live button and channel card from the fields
                         // parseData just set. An empty list shows the base class's empty view
                         // instead of the grid. The banner changes only when banner data is
                         // present.
                         L.i(TAG, "--->>>refersh lbs:" + (lb != null ? lb.size() : "null"));

                        setMyVideoLiveData();
                        setMyVoiceChannelData();
                        if (lb != null && lb.size() > 0) {
                          setListViewData(lb);
                        } else {
                            setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, null);
                        }
                          /*Banner API*/
                        if (data != null && data.size() > 0) {
                            setBGABanner((ArrayList<GGList>) data);
                        }
                    break;
                case 2:
                    /*LoadMore*/
                        L.i(TAG, "--->>>load more lbs:" + (lb != null ? lb.size() : "null") + ",page:" + page);
                        if (mLRecyclerViewCommonAdapter != null && lb != null && lb.size() > 0) {
                            mLRecyclerView.refreshComplete(lb.size());
                            mLRecyclerViewCommonAdapter.addData(lb);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    break;
            }
        }
    };

    /**
     * Resets paging and drops the adapter, so the next onCreateView builds a new grid adapter
     * around the newly inflated header.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyData();
    }

    /**
     * page goes back to 1 and isJumpToWap is cleared; isFirstRefrech is not reset.
     */
    private void destroyData() {
        isJumpToWap = false;
        page = 1;
        mLRecyclerViewCommonAdapter = null;
        resetLRecyclerView();
    }

    /**
     * When the fragment is hidden, refreshes the channel card and stops any running refresh
     * indicator. Before the views exist, the card update's exception is caught and the null check
     * in resetLRecyclerView skips the indicator.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "--->setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        if (!isVisibleToUser) { //需要刷新操作
            refershViewOperation();
        }
    }

    public void refershViewOperation() {
        setMyVoiceChannelData();
        resetLRecyclerView();
    }

    /**
     * List and grid item clicks both open the same voice channel screen for the clicked entry.
     */
    @Override
    public void onClickItemList(LBEntity lbEntity) {
        Utils.jumpToVoiceChannelNew(lbEntity, context);
    }

    @Override
    public void onClickItemGrid(LBEntity lbEntity) {
        Utils.jumpToVoiceChannelNew(lbEntity, context);
    }

    /**
     * Runs onDestroyView, which performs the base class teardown and then destroyData's paging and
     * adapter reset.
     */
    public void cancleHttpRequst() {
        onDestroyView();
    }
}
