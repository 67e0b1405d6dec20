/*
 * Shows a paged two-column grid of voice channels under a header holding a banner, a search entry
 * and a "my channel" panel, and keeps a pinned copy of that panel in the fragment layout. getData
 * records a request code (11 for refresh, 10 for load-more) and builds the request, which the base
 * class's getServerDataCommon sends. The response text reaching onResultData is parsed in
 * parseData and posted to mHandler as message 1 (refresh) or 2 (load-more), which redraws the
 * panel, list and banner. Paging relies on the shared fields page, pageBeforeLoadMore, more and
 * isFirstRefrech, and initView must run before any data arrives because the handler uses the list
 * view directly.
 */
package com.dalvebex.panda.servicefragment.child;

import android.content.Context;
import android.content.Intent;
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
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.EachChatChannelListEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;
import com.dalvebex.panda.utils.VoiceChatUtils;
import com.dalvebex.panda.voice.search.VoiceChannalSearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.yb.zigonglanternfestival.recyclerview.LRecyclerViewCommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 互动活跃的语音直播
 */
public class EachChatChannelFragment extends BaseCacheDataCommonViewFragment implements LRecyclerViewCommonAdapter.LRecyclerViewClickItemListener {

    /**
     * Log tag for the L.i calls in this fragment.
     */
    public static final String TAG = EachChatChannelFragment.class.getSimpleName();
    private Context context;
    /**
     * Live video entries from the latest parsed response; only whether the list is non-empty, and
     * its first entry's id, are used.
     */
    private ArrayList<EachChatChannelListEntity.LBEntity> mylivedata;
    private View sendLiveLayOut;
    /**
     * The user's own channels from the latest parsed response; only the first entry is compared
     * with the current channel id and shown.
     */
    private ArrayList<EachChatChannelListEntity.LBEntity> mychanneldata;
    /**
     * Each header view below has a twin ending in _top that is looked up in fatherView, and every
     * update writes both so the pinned copy always matches the header.
     */
    private LinearLayout ll_my_chat_channel;//正在使用
    private LinearLayout ll_my_chat_channel_top;
    private LinearLayout ll_my_channel;//开启自己频道
    private LinearLayout ll_my_channel_top;
    private LinearLayout ll_join_channel;//参与到别人的频道
    private LinearLayout ll_join_channel_top;
    private ImageView image_head;
    private ImageView image_head_top;
    private ImageView image_playing;
    private ImageView image_playing_top;
    private ImageView image_exit_channel;
    private ImageView image_exit_channel_top;
    private TextView text_open_channel;
    private TextView text_open_channel_top;
    private TextView text_current_channel_name;
    private TextView text_current_channel_name_top;
    private TextView text_current_channel_content;
    private TextView text_current_channel_content_top;
    private View headview;
    private LRecyclerViewCommonAdapter mLRecyclerViewCommonAdapter;
    private View id_voice_search_tv;
    private BGABanner mBGABanner;
    private View line;
    /**
     * Current channel id, refreshed on every getData call and sent only when non-empty.
     */
    private String pdid;
    /**
     * Raw "more" flag from the last response; only the exact string "1" counts as more pages being
     * available.
     */
    private String more;
    private View fatherView;
    /**
     * Holds only the code of the most recent getData call, and is read later by parseData and
     * onDataErrorOrNetError to route the response or the failure.
     */
    private int requestType;
    /**
     * Page number saved just before a load-more, so that a failed load-more can put page back.
     */
    private int pageBeforeLoadMore = 1;
    /**
     * Set when the user opens the web page for starting a channel; while true, every onResume
     * reloads from page 1.
     */
    private boolean isJumpToWap;
    private GridLayoutManager gridLayoutManager;
    private LRecyclerViewAdapter mRecyclerViewAdapter;
    private LRecyclerView mLRecyclerView;
    /**
     * One-based page number sent as the "page" parameter.
     */
    private int page = 1;
    private String userName;
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so list
     * and header updates run on that thread instead of the caller of parseData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // parseData always puts an EachChatChannelListEntity in obj, so the cast holds; lb and
            // data are read before the switch for both message kinds.
            EachChatChannelListEntity pandaIdentityEntity = (EachChatChannelListEntity) msg.obj;
            ArrayList<EachChatChannelListEntity.LBEntity> lb = pandaIdentityEntity.getLb();
            List<GGList> data = pandaIdentityEntity.getData();
            switch (msg.what) {
                case 1:
                    L.i(TAG,"--->>>refersh lbs:"+(lb!=null?lb.size():"null"));
                    //设置视频直播数据
                    setMyVideoLiveData();
                    // Rebuilds the voice panel from mychanneldata, which parseData has just
                    // replaced.
                    setMyVoiceChannelData();
                    //设置数据
                    if(lb!=null&&lb.size()>0){
                        setListViewData(lb);
                    }else{
                        // An empty list shows the empty state, but the banner below is still
                        // updated.
                        setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY,null);
                    }
                    //设置banner条
                    if(data!=null&&data.size()>0){
                        setBGABanner((ArrayList<GGList>) data);
                    }
                    break;
                case 2:
                    L.i(TAG,"--->>>load more lbs:"+(lb!=null?lb.size():"null")+",page:"+page);
                    if(mLRecyclerViewCommonAdapter!=null){
                        // An empty load-more page changes nothing here; the footer state was
                        // already set by setMoreView in parseData.
                        if(lb!=null&&lb.size()>0){
                            //加载更多数据完毕后回调
                            mLRecyclerView.refreshComplete(lb.size());
                            //更新数据源
                            mLRecyclerViewCommonAdapter.addData(lb);
                            //通知界面更新
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * True until the first load-more, which then always asks for page 2; refresh and destroyData
     * leave it unchanged.
     */
    private boolean isFirstRefrech = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The return value of super is discarded; the root view comes from the base class's
        // inflater helper.
        super.onCreateView(inflater, container, savedInstanceState);
        // Stored phone value sent as the userid parameter on every request.
        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        context=getActivity();
        fatherView = super.inflater(inflater, R.layout.activity_each_chat_channel_lrecyclerview, container, false);
        // Views must exist before the cached data or the network result is applied, since both
        // paths reach mLRecyclerView.
        initView();
        getCacheCommon(EachChatChannelFragment.class.getSimpleName());
        //getData
        getDataOperation();
        return fatherView;
    }

    /**
     * Restarts paging at page 1 with request code 11, so the response is handled as a full
     * refresh.
     */
    private void getDataOperation() {
        page = 1;
        getData(page, 11);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        getDataOperation();
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        if (requestType == 10) {
            page = pageBeforeLoadMore;
        }
        resetLRecyclerView();
    }

    private void resetLRecyclerView() {
        //重置mLRecyclerView
        if(mLRecyclerView!=null){
            mLRecyclerView.refreshComplete(-1);
        }
    }

    @Override
    public void onResultData(RESULT_TYPE resultType, String result) {
        // Passes the stored requestType, which belongs to the most recent getData call rather than
        // to this particular response.
        super.onResultData(resultType, result);
        //解析数据
        parseData(resultType,result,requestType);


    }

    public void initView() {
        //设置标题
        setTitle("互聊直播");
        initViewNew();
    }

    private void getData(int page, int requestCode) {
        // Recorded before the request is sent so that parseData and the error path can route the
        // outcome.
        requestType = requestCode;
        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(ZiGongConfig.BASEURL_VOICE);
        urlStringBuilder.append("/api/pd/pdlb5_new.php");
        String url = urlStringBuilder.toString();
        List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
        parms.add(new BasicNameValuePair("userid", userName));
        parms.add(new BasicNameValuePair("page", page + ""));
        // Stored longitude and latitude are sent as jd and wd, with fixed defaults when none are
        // stored.
        parms.add(new BasicNameValuePair("jd", SharedPreferencesUtil.getString("longitude", "104.06")));
        parms.add(new BasicNameValuePair("wd", SharedPreferencesUtil.getString("latitude", "30.67")));

        // Only when the user is currently in a channel is its id added as pdid.
        pdid = Utils.getCurrentYyid(context);
        if (pdid != null && !pdid.equals("")) {//当前正在频道中  需要传此参数
            parms.add(new BasicNameValuePair("pdid", pdid));
        }
        getServerDataCommon(url, parms);

    }

    private void setMyVideoLiveData() {
        // Shows the live entry only when the latest response had live data; it is called on
        // refresh only.
        if (mylivedata != null && mylivedata.size() > 0) {
            sendLiveLayOut.setVisibility(View.VISIBLE);
        } else {
            sendLiveLayOut.setVisibility(View.GONE);
        }
    }

    private void parseData(RESULT_TYPE resultType, String result, int requestCode) {
        // Both refresh and load-more responses overwrite more, mychanneldata and mylivedata. Any
        // exception, including malformed JSON or a null entity, shows the data-error view and
        // sends no message.
        try{
            EachChatChannelListEntity pandaIdentityEntity = JSON.parseObject(result, EachChatChannelListEntity.class);
            more = pandaIdentityEntity.getMore();
            mychanneldata = pandaIdentityEntity.getMychanneldata();
            mylivedata = pandaIdentityEntity.getMylivedata();
            // Runs on the calling thread before the message is posted, so the footer state is set
            // before the list update.
            setMoreView(more);
            Message message=new Message();
            message.obj=pandaIdentityEntity;
            // Code 10 (load-more) becomes message 2, which appends; any other code becomes message
            // 1, which replaces.
            if(requestCode == 10){
                message.what=2;
            }else{
                message.what=1;
            }
            mHandler.sendMessage(message);
        }catch(Exception e){
            e.printStackTrace();
            setCortrolView(CONTORL_TYPE.TYPE_DATA_ERROE,null);
        }

    }

    protected void setMoreView(String more) {
        // Only "1" enables load-more: for example more="0", an empty string or null all call
        // setNoMore(true).
        L.i(TAG,"--->>>setMoreView more:"+more);
        if (TextUtils.isEmpty(more)) {
            mLRecyclerView.setNoMore(true);
        } else {
            if (more.equals("1")) {
                mLRecyclerView.setNoMore(false);
            } else {
                mLRecyclerView.setNoMore(true);
            }
        }
    }

    private void initViewNew() {
        // The list view is set up first, because the scroll listener and setMoreView rely on
        // mLRecyclerView.
        initLRecyclerView();
        // Two spans; how wide each row is gets decided in initGridManager once the adapter exists.
        gridLayoutManager = new GridLayoutManager(context, 2);
        ll_my_chat_channel_top = (LinearLayout) fatherView.findViewById(R.id.ll_my_chat_channel_top);
        setHeadViewHide();
        // Inflated without a parent because setListViewData adds it to the list as a header view.
        headview = LayoutInflater.from(context).inflate(R.layout.each_chat_channel_header, null);
        ll_my_chat_channel = (LinearLayout) headview.findViewById(R.id.ll_my_chat_channel);
        mBGABanner = (BGABanner) headview.findViewById(R.id.panda_banner);
        id_voice_search_tv = headview.findViewById(R.id.id_voice_search_tv);
        id_voice_search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,VoiceChannalSearchActivity.class);
                startActivity(intent);
            }
        });
        //设置我的互聊频道
        initMyChannelView();
        //设置视频直播
        initMyLiveView();
        // Pins the panel: when the header panel's window y drops above the list's top y, the top
        // copy and the line are shown, otherwise hidden. With the list top at 200, a panel at 150
        // shows the copy and a panel at 260 hides it. The visibility checks skip redundant
        // setVisibility calls on every scroll event.
        ll_my_chat_channel.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int location[] = new int[2];//控件在窗体的位置
                ll_my_chat_channel.getLocationInWindow(location);
                //gridView的位置
                int gridViewLocation[] = new int[2];
                mLRecyclerView.getLocationInWindow(gridViewLocation);
                L.i(TAG, "k_test location:"+location[0]+","+location[1]+"  gridViewLocation:"+gridViewLocation[0]+","+gridViewLocation[1]);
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


    private void initLRecyclerView() {
        // Pull-to-refresh restarts at page 1 with code 11; load-more picks the next page with code
        // 10.
        mLRecyclerView = (LRecyclerView) fatherView.findViewById(R.id.lrecycler_view);
        //设置样式
        mLRecyclerView.setRefreshProgressStyle(25);
        mLRecyclerView.setLoadingMoreProgressStyle(25);
        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);


        //设置下拉刷新和上拉加载监听
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only page is reset here; more and isFirstRefrech keep their values.
                page = 1;
                //下拉刷新处理
                getData(page, 11);

            }
        });
        //在adapter调用加载更多接口
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //上拉加载更多处理
                pageBeforeLoadMore = page;
                // page is saved to pageBeforeLoadMore first. The first load-more always asks for
                // page 2; after that, page advances only when the last response's more is "1",
                // otherwise the same page number is requested again.
                if (isFirstRefrech) {
                    page = 2;
                    isFirstRefrech = false;
                } else {
                    if (!TextUtils.isEmpty(more)) {
                        if (more.equals("1")) {
                            page = page + 1;
                        }
                    }
                }
                getData(page, 10);
            }
        });

    }
    private void initGridManager(){
        // Positions come from the wrapping LRecyclerViewAdapter, so the header and footer rows are
        // counted and take the full width of 2 spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // only item view type 2 takes a single column
                if (mRecyclerViewAdapter.getItemViewType(position) != 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }


    private void initMyLiveView() {
        // Clicking the live entry opens the first live item, by its id with ht_type "2"; any
        // failure is caught and only printed.
        sendLiveLayOut = fatherView.findViewById(R.id.sendLiveLayOut);
        sendLiveLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (mylivedata != null && mylivedata.size() > 0) {
                        GGList gg = new GGList();
                        gg.setHt_id(mylivedata.get(0).getId());
                        gg.setHt_type("2");
                        AdvertisementJump.jumpActivity(context, "", gg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public void onResume(){
        // The panel is redrawn on every resume because the current channel can change on other
        // screens.
        super.onResume();
        MobclickAgent.onPageStart(EachChatChannelFragment.class.getCanonicalName());
        setMyVoiceChannelData();
        if (isJumpToWap) {
            getDataOperation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //umengstat
        MobclickAgent.onPageEnd(EachChatChannelFragment.class.getCanonicalName());
    }
    private void initMyChannelView() {
        // Views named without _top come from the header and the _top ones from the fragment
        // layout; ll_my_chat_channel and its top copy are looked up again with the same ids as in
        // initViewNew.
        line =fatherView.findViewById(R.id.line);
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
     * 设置语音聊天室数据
     */
    private void setMyVoiceChannelData() {
        // The current channel id picks the panel. With an id, the join panel shows either the
        // user's own channel (when its id matches) or the current channel's stored name, text and
        // image. Without one, the "my channel" panel shows the user's channel or placeholder text,
        // and jumpToYyPd binds the matching click target.
        try {
            String currentVoiceChannelId = Utils.getCurrentYyid(context);
            //当前正在频道
            if (!TextUtils.isEmpty(currentVoiceChannelId)) {
                ll_my_channel.setVisibility(View.GONE);
                ll_my_channel_top.setVisibility(View.GONE);
                ll_join_channel.setVisibility(View.VISIBLE);
                ll_join_channel_top.setVisibility(View.VISIBLE);
                //判断是不是自己频道
                if (mychanneldata != null && mychanneldata.size() > 0) {
                    //有频道
                    if (mychanneldata.get(0).getId().equals(Utils.getCurrentYyid(context))) {
                        text_current_channel_name.setText(mychanneldata.get(0).getMc());
                        text_current_channel_name_top.setText(mychanneldata.get(0).getMc());
                        text_current_channel_content.setText(mychanneldata.get(0).getSm());
                        text_current_channel_content_top.setText(mychanneldata.get(0).getSm());
                        jumpToYyPd(true, true);
                        GlideImageLoaderUtils.circlePandaImageLoader(context, mychanneldata.get(0).getTb(), image_head);
                        GlideImageLoaderUtils.circlePandaImageLoader(context, mychanneldata.get(0).getTb(), image_head_top);
                    } else {//主播频道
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
                // Each exit button leaves the room and then re-runs this method, so the panel
                // switches to the not-in-channel state.
                image_exit_channel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoiceChatUtils.exitRoom(context);
                        setMyVoiceChannelData();
                    }
                });
                image_exit_channel_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoiceChatUtils.exitRoom(context);
                        setMyVoiceChannelData();
                    }
                });
                //设置播放动画
                final AnimationDrawable drawable = (AnimationDrawable) image_playing.getDrawable();
                // The cast assumes the playing image holds an AnimationDrawable. The start is
                // posted so that it runs on a later message, after setOneShot(false) below has
                // already made the animation loop.
                image_playing.post(new Runnable() {
                    @Override
                    public void run() {
                        if(drawable!=null){
                            drawable.start();
                        }
                    }
                });
                final AnimationDrawable drawable_top = (AnimationDrawable) image_playing_top.getDrawable();
                image_playing_top.post(new Runnable() {
                    @Override
                    public void run() {
                        if(drawable_top!=null){
                            drawable_top.start();
                        }
                    }
                });
                if(drawable!=null){
                    drawable.setOneShot(false);
                }
                if(drawable_top!=null){
                    drawable_top.setOneShot(false);
                }
            } else {//没有正在使用
                ll_my_channel.setVisibility(View.VISIBLE);
                ll_my_channel_top.setVisibility(View.VISIBLE);
                ll_join_channel.setVisibility(View.GONE);
                ll_join_channel_top.setVisibility(View.GONE);
                if (mychanneldata != null && mychanneldata.size() > 0) {
                    //图片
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
                    //没有频道
                    String headImage = SharedPreferencesUtil.getString("WEIBO_HEADICON");
                    GlideImageLoaderUtils.circlePandaImageLoader(context, headImage, image_head);
                    GlideImageLoaderUtils.circlePandaImageLoader(context, headImage, image_head_top);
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
            // Any exception stops the update part way, so some views can keep their old content.
            e.printStackTrace();
        }


    }

    private void jumpToYyPd(boolean isOpenChannl, boolean isMySelf) {
        // Binds the same listener to the header panel and its pinned copy: (true,true) opens the
        // own channel, (true,false) the current channel, (false,true) the own channel with jump
        // type "116", and (false,false) the web page via jumpToWap.
        if (isOpenChannl) {
            if (isMySelf) {//自己的频道
                View.OnClickListener onClickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GGList gg = new GGList();
                        gg.setHt_type("2");
                        // Reads mychanneldata at click time, so a later response changes which id
                        // is opened.
                        gg.setHt_id(mychanneldata.get(0).getId());
                        AdvertisementJump.jumpActivity(context, null, gg);
                    }
                };
               ll_my_chat_channel.setOnClickListener(onClickListener);
                ll_my_chat_channel_top.setOnClickListener(onClickListener);
            } else {
                View.OnClickListener onClickListener1=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GGList gg = new GGList();
                        gg.setHt_type("2");
                        // The current channel id is read when clicked, not when the listener is
                        // bound.
                        gg.setHt_id(Utils.getCurrentYyid(context));
                        AdvertisementJump.jumpActivity(context, null, gg);
                    }
                };
               ll_my_chat_channel.setOnClickListener(onClickListener1);
                ll_my_chat_channel_top.setOnClickListener(onClickListener1);
            }

        } else {//没有频道
            if (isMySelf) {//有频道  但没有开启
                View.OnClickListener onClickListener2=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GGList gg = new GGList();
                        gg.setJump_type("116"); //开通频道
                        gg.setHt_type("2");
                        gg.setHt_id(mychanneldata.get(0).getId());
                        AdvertisementJump.jumpActivity(context, null, gg);
                    }
                };
               ll_my_chat_channel.setOnClickListener(onClickListener2);
                ll_my_chat_channel_top.setOnClickListener(onClickListener2);
            } else {//没有频道  则跳转开通视频频道界面
                jumpToWap();
            }
        }

    }

    /**
     * 开通视频频道
     */
    private void jumpToWap() {
        // isJumpToWap is set before the web page opens, so the next onResume reloads the list; the
        // user token goes in the query string.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJumpToWap = true;
                String token = com.dj.zigonglanternfestival.utils.Utils.getToken(context);
                String url = Config.BASEURL_VOICE + "/wap/pd/want_to_zhubo.php?token=" + token;
                BaseWebViewUtils.startBaseWebViewActivity(context, url, "", false, null);
            }
        };
       ll_my_chat_channel.setOnClickListener(onClickListener);
        ll_my_chat_channel_top.setOnClickListener(onClickListener);

    }

    /**
     * 设置广播条
     *
     * @param ggList
     */
    private void setBGABanner(final ArrayList<GGList> ggList) {
        List<String> imageUrls=new ArrayList<String>();
        // An empty list hides the banner. Autoplay needs at least two images, and click positions
        // match ggList because imageUrls is filled in the same order.
        if (ggList != null && ggList.size() > 0) {
            mBGABanner.setVisibility(View.VISIBLE);
            for(GGList item:ggList){
                imageUrls.add(item.getImg_url());
            }
        } else {
            mBGABanner.setVisibility(View.GONE);
        }
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String item, int position) {
                GlideImageLoaderUtils.squarePandaImageLoader(context, item, itemView);
            }
        });
        mBGABanner.setAutoPlayAble(imageUrls.size() > 1 ? true : false);
        mBGABanner.setData(imageUrls, null);
        mBGABanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                AdvertisementJump.jumpActivity(context, null, ggList.get(position));
            }
        });
    }

    /**
     * 设置数据
     *
     * @param list
     */
    private void setListViewData(final List<EachChatChannelListEntity.LBEntity> list) {
        // The first call builds the adapter pair, layout manager, header, item click listener and
        // span lookup; later calls replace the adapter's contents. Once destroyData clears the
        // adapter, the next data builds it all again.
        mLRecyclerView.refreshComplete(list.size());
        if(mLRecyclerViewCommonAdapter==null){
            mLRecyclerViewCommonAdapter = new LRecyclerViewCommonAdapter(context,list);
            mRecyclerViewAdapter=new LRecyclerViewAdapter(mLRecyclerViewCommonAdapter);
            mLRecyclerView.setLayoutManager(gridLayoutManager);
            mLRecyclerView.setAdapter(mRecyclerViewAdapter);
            // The header is added after setAdapter, and its row also counts as a position in the
            // span lookup.
            mRecyclerViewAdapter.addHeaderView(headview);
            mLRecyclerViewCommonAdapter.setLRecyclerViewClickItemListener(this);
            initGridManager();
        }else{
            mLRecyclerViewCommonAdapter.clearData();
            mLRecyclerViewCommonAdapter.addData(list);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }




    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears paging state so that a recreated view starts again from page 1 and builds a new
        // adapter.
        destroyData();
    }

    private void destroyData() {
        // isFirstRefrech and more are not reset here.
        isJumpToWap=false;
        page=1;
        mLRecyclerViewCommonAdapter=null;
        resetLRecyclerView();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // When the fragment stops being visible, the channel panel is redrawn and any running
        // indicator is stopped.
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "--->setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        if(!isVisibleToUser){
            refershViewOperation();
        }
    }

    /**
     * Can also be called from outside to sync the panel with the current channel and stop the load
     * indicators.
     */
    public void refershViewOperation(){
        //设置语音频道
        setMyVoiceChannelData();
        //设置mLRecyclerView数据
        resetLRecyclerView();
    }

    /**
     * RecyclerView
     * @param aboutBossItemListEntity
     */
    @Override
    public void onClickItemList(EachChatChannelListEntity.LBEntity aboutBossItemListEntity) {
        //跳转到语音频道
        VoiceChatUtils.jumpToVoiceChannelNew(aboutBossItemListEntity,context);
    }

    /**
     * GridView
     * @param aboutBossItemListEntity
     */
    @Override
    public void onClickItemGrid(EachChatChannelListEntity.LBEntity aboutBossItemListEntity) {
        //跳转到语音频道
        VoiceChatUtils.jumpToVoiceChannelNew(aboutBossItemListEntity,context);
    }




    public void cancleHttpRequst() {
        // Runs the same teardown as onDestroyView, including super.onDestroyView and destroyData's
        // reset of page, adapter and the load indicator.
        onDestroyView();
    }
}
