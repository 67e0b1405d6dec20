/*
 * Shows a paged news list in a refreshable RecyclerView, loading pages from one of two server
 * endpoints and mixing in feed ads. onCreateView reads the arguments, shows cached data for this
 * page id and then calls refresh() for page 1. The base class delivers each reply to onResultData,
 * which passes successful JSON to getDataOperation; that parses it (storing the "more" flag and
 * advancing the page counter) and then hands the rows to setAdapter. setAdapter builds the adapter
 * once and afterwards replaces or appends rows according to isLoadMore, which refresh and the
 * load-more listener set before requesting. When ad config "3" exists, each non-empty page
 * triggers an ad load whose callback inserts an ad row, and video playback follows the lifecycle
 * through GSYVideoManager.
 */
package com.dj.zigonglanternfestival.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.NewsFragmentAdapterYL;
import com.dj.zigonglanternfestival.admob.ADMobConfigHelper;
import com.dj.zigonglanternfestival.admob.AdCommonOp;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.AdConfigInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentEntity;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LVRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.yczbj.ycrefreshviewlib.inter.OnErrorListener;
import org.yczbj.ycrefreshviewlib.inter.OnLoadMoreListener;
import org.yczbj.ycrefreshviewlib.inter.OnNoMoreListener;
import org.yczbj.ycrefreshviewlib.view.YCRefreshView;

/**
 * 新闻界面
 */
public class NewsFragment extends BaseCacheDataCommonViewFragment implements NewsFragmentInfoEntity.ItemCallback, LVRecyclerView.NeedIntercepectListener {
    public static final String TAG = NewsFragment.class.getSimpleName();
    public static final int LOAD_DATA_FINISH = 0x0a;
    public static final int REFRESH_DATA_FINISH = LOAD_DATA_FINISH + 1;
    /**
     * Next page number to request; refresh resets it to 1 and each parsed reply increments it in
     * getMIniId, so after page 1 parses it holds 2.
     */
    private int page = 1;
    /**
     * Docid of the last non-ad entry in the most recent reply.
     */
    protected String minId = "";
    /**
     * Flag from the last parsed reply; load-more requests continue only while it equals "1".
     */
    private String more;
    private LinearLayoutManager mLayoutManager;
    /**
     * Tells setAdapter whether to append the new page (true) or replace all rows (false).
     */
    private boolean isLoadMore;
    private YCRefreshView mLRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private String pageIdStr = "";

    private Context context;
    private boolean is_main;
    private String position;
    private String isCircle = "";
    int lastVisibleItem;
    int firstVisibleItem;
    private int newActiveViewPosition;
    private ADMobGenInformation adMobGenInformation;
    /**
     * Ad position from the ad config; it stays 0 if the config value is not an integer.
     */
    private int pos;
    /**
     * Set only when ad config "3" exists; loadAd requires it.
     */
    private boolean isShowAd;

    /**
     * Requires the host activity to be a SlidingUtils subclass, otherwise the cast throws; it
     * passes the inverse of the list's intercept state.
     */
    @Override
    public void needIntercepect(boolean intercept) {
        //列表拦截滑动时，通知所在的Activity
        SlidingUtils slidingUtils = (SlidingUtils) getActivity();
        slidingUtils.getActivityInternet(!intercept);
    }


    /**
     * Called by the adapter when a video item is tapped, with that item's player and entry.
     */
    public interface OnTopicVideoClickListener{
        void onVideoClick(StandardGSYVideoPlayer gsyVideoPlayer, NewsFragmentInfoEntity newsFragmentInfoEntity);
    }

    /**
     * Receives the source_title of every reply that parses.
     */
    public interface OnTitleSuccListener{
        void onSucc(String title);
    }
    private boolean isVisibleToUser;
    private ItemViewDelegate itemViewDelegate;
    private int currentPlayPosition;
    private StandardGSYVideoPlayer gsyVideoPlayer;

    private ItemsPositionGetter mItemsPositionGetter;
    private int mScrollState;
    private boolean isCreate = false;
    private NewsFragmentAdapterYL adapter;
    /**
     * Holds only the most recently parsed page; the adapter holds the accumulated rows shown.
     */
    List<NewsFragmentInfoEntity> dataList = new ArrayList<NewsFragmentInfoEntity>();
    /**
     * Kept across view re-creation so that the same inflated hierarchy and adapter are reused.
     */
    private View fatherView;
    private int requestType;
    private OnTitleSuccListener listener;
    private Handler testHandler = new Handler();

    /**
     * 返回此 视图,在这里进行 加载服务器定制界面的 构建 和 数据操作
     *
     * @param inflater            inflate 视图
     * @param container           container
     * @param savedInstanceState savedInstanceState
     * @return 视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // On re-creation the cached view is detached from its old parent first, because a View
        // with a parent cannot be added to another container.
        if(fatherView != null){
            ViewGroup viewGroup = (ViewGroup)fatherView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(fatherView);
            }
            return fatherView ;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        fatherView = super.inflater(inflater,R.layout.news_fragment,container,false);
        this.context = getActivity();
        getIntentData();
        View initView = initView(fatherView);
        // The cache key is the class name plus "_" plus the page id, e.g. "NewsFragment_5", so
        // each page id has its own cache; getIntentData must run first to set pageIdStr.
        getCacheCommon(NewsFragment.class.getSimpleName()+"_"+pageIdStr);
        L.i(TAG, "---> getDataOperation list hh:" + NewsFragment.class.getSimpleName()+"_"+pageIdStr);
        L.i(TAG, "--->>>fhl test tinker 20200605 onCreateView finishLoad");
        // A network refresh follows the cached display, and its reply replaces the cached rows.
        refresh();

        isCreate = true;

        //广告
        AdConfigInfo adConfigInfo = ADMobConfigHelper.getAdMobByid("3");
        if(adConfigInfo != null){
            try {
                // A non-numeric pos leaves pos at 0, but ads are still enabled below.
                pos = Integer.parseInt(adConfigInfo.getPos());
            } catch (Exception e){
                e.printStackTrace();
            }
            isShowAd = true;
            initAdMob();
        }

        return initView;
    }

    /**
     * String keys absent from the bundle come back as null, and is_main defaults to false; with no
     * bundle at all, the field defaults stay.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageIdStr = bundle.getString("pageId");
            isCircle = bundle.getString("is_circle");
            is_main = bundle.getBoolean("is_main");
            position = bundle.getString("position");
        }
    }


    /**
     * Affects only later requests; the cache key was already fixed in onCreateView.
     */
    public void setPageIdStr(String pageId) {
        L.i(TAG, "--->>>gglList.pageId() setPageIdStr:" + pageId);
        this.pageIdStr = pageId;
    }


    //获取服务器的数据
    private void getData(String page){
        String URL = ZiGongConfig.BASEURL + "/api50/headline/get_topic_list.php";
        // The circle endpoint is chosen only when is_circle is exactly "1"; null, empty or any
        // other value uses the topic list.
        if (!TextUtils.isEmpty(isCircle) && isCircle.equals("1")) {
            URL = ZiGongConfig.BASEURL + "/api50/headline/circle/list.php";
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        // An empty or null page id is sent as an empty string.
        params.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(pageIdStr) ? "" : pageIdStr));

        // The base class performs the request and reports back through onResultData or
        // onDataErrorOrNetError.
        getServerDataCommon(URL,params);
    }

    /**
     * Clearing isLoadMore makes setAdapter replace all rows instead of appending.
     */
    private void refresh() {
        isLoadMore = false;
        page = 1;
        getData(page+"");
    }

    @Override
    public void homeNotifyRefersh() {
        super.homeNotifyRefersh();
        L.i(TAG,"--->>>NewsFragment homeNotifyRefersh");
        refresh();
    }

    //加载局部视图
    private View initView(View fatherView) {
        mLRecyclerView = (YCRefreshView) fatherView.findViewById(R.id.news_lrecycler_view);
        L.i(TAG,"--->>>NewsFragment initView isVisibleToUser:"+isVisibleToUser);

        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        float densityDpi = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;

        initRecyclerView();

        return fatherView;
    }



    private void initRecyclerView() {
        L.i(TAG,"--->>>initRecyclerView is_main:"+is_main);
        //设置layoutManager

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mLRecyclerView.setLayoutManager(layoutManager);

        // Non-main pages start with the refresh indicator shown; main pages start without it.
        if(is_main){
            mLRecyclerView.setRefreshing(false);
        }else{
            mLRecyclerView.setRefreshing(true);
        }
    }


    @Override
    public void onResultData(RESULT_TYPE result_success, String resultStr) {
        Log.i(TAG, "--->>>ACTION_UP position: " + " 66");
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(resultStr);
        }catch (Exception e){}
        // Success requires the "state" field to be the string "true"; any other state with a "msg"
        // shows that message, and an unparsable reply does nothing.
        if (jsonObject != null && jsonObject.getString("state") != null && !jsonObject.getString("state").equals("") && jsonObject.getString("state").equals("true")) {//成功
            getDataOperation(resultStr);
        }else if (jsonObject != null && jsonObject.getString("msg") != null) {//请求失败了
            Toast.makeText(context,jsonObject.getString("msg").toString(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        resetLRecyclerView();
        L.i(TAG,"--> yb test 333");
    }


    //获取数据后，进行全部操作
    private int getDataOperation(String resultStr){
        // Returns the size of the parsed page; a null list fails at dataList.size() inside the try
        // and yields 0.
        try {
            dataList = parseJson(resultStr);
            //设置点击的listner
            addListenerFormBean();
            L.i(TAG, "---> getDataOperation list 00");

            if (dataList != null && dataList.size() > 0) {//加载成功
                L.i(TAG, "---> getDataOperation list 11");
                setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
                //广告
                loadAd();

            }else{
                L.i(TAG, "---> getDataOperation list 22");
                // For an empty page, the success view stays if the adapter already holds rows,
                // e.g. a load-more returning nothing keeps earlier pages on screen.
                if (adapter == null || adapter.getAllData() == null || adapter.getAllData().size() < 1) {
                    L.i(TAG, "---> getDataOperation list 33 ");
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, null);
                }else {
                    L.i(TAG, "---> getDataOperation list 44 :" + JSON.toJSONString(adapter.getAllData()));
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
                }
            }

            // Runs for empty pages too, so the adapter still stops its loading footer.
            setAdapter();

            return dataList.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    private void addListenerFormBean() {
        if(dataList != null && dataList.size() > 0){
            for (NewsFragmentInfoEntity newsFragmentInfoEntity : dataList) {
                NewsFragmentInfoEntity newsFragmentInfoEntity0 = JSON.parseObject(JSON.toJSONString(newsFragmentInfoEntity), NewsFragmentInfoEntity.class);
                newsFragmentInfoEntity0.setListener(this);
            }
        }
    }

    private void setAdapter() {
        // The adapter and its listeners are built only on the first reply; later replies take the
        // else branch.
        if (adapter == null) {
            adapter = new NewsFragmentAdapterYL(getContext(), 1, TAG,new OnTopicVideoClickListener() {
                @Override
                public void onVideoClick(StandardGSYVideoPlayer gsyVideoPlayer, NewsFragmentInfoEntity newsFragmentInfoEntity) {
                    // The tapped player is kept, and the detail screen receives the video URL,
                    // docid and is_circle flag in the bundle.
                    NewsFragment.this.gsyVideoPlayer = gsyVideoPlayer;

                    Bundle bundle = new Bundle();
                    bundle.putString("vedio_url", newsFragmentInfoEntity.getVideo_url());
                    bundle.putString("miniId", newsFragmentInfoEntity.getDocid());
                    bundle.putString("base_is_circle", newsFragmentInfoEntity.getIs_circle());
                    VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context,bundle);
                }
            });
            adapter.clear();
            adapter.addAll(dataList);

            mLRecyclerView.setAdapter(adapter);

            //加载更多
            adapter.setMore(R.layout.view_more, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {

                    L.i(TAG, "--->>>newFragment onLoadMore ");
                    // When offline, the loading footer is paused and no request is sent.
                    if (!isHasNetWork()) {
                        adapter.pauseMore();
                        return;
                    }
                    // Loading more stops unless the last parsed response set more to "1".
                    if(!"1".equals(more)){
                        adapter.pauseMore();
                    }else {
                        isLoadMore = true;
                        // The page value here was already advanced when the previous reply was
                        // parsed.
                        getData("" + page);
                    }
                }
            });


            mLRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Offline pull-to-refresh pauses the footer and sends no request.
                    if (!isHasNetWork()) {
                        adapter.pauseMore();
                        return;
                    }

                    refresh();
                }
            });
            setAdapterCommonOp();
        }else {
            // stopMore ends the loading footer before the rows change; on a load-more the new page
            // is appended, otherwise all rows are replaced.
            mLRecyclerView.stopNestedScroll();
            adapter.stopMore();
            if (isLoadMore) {
                adapter.addAll(dataList);
            } else {
                adapter.clear();
                adapter.addAll(dataList);
            }

        }

    }

    private void setAdapterCommonOp() {
        //没有更多的监听事件
        adapter.setNoMore(R.layout.view_nomore, new OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                adapter.pauseMore();
            }

            @Override
            public void onNoMoreClick() {
                Log.e("逗比", "没有更多数据了");
            }
        });

        //自定义的错误页
        adapter.setError(R.layout.view_error, new OnErrorListener() {
            @Override
            public void onErrorShow() {
                L.i(TAG, "--->>>newFragment onErrorShow ");
                adapter.pauseMore();
            }

            @Override
            public void onErrorClick() {
                L.i(TAG, "--->>>newFragment onErrorClick ");
                adapter.resumeMore();
            }
        });


    }
    /**
     * Resumes and pauses go to the global GSYVideoManager, not to a single player, so they affect
     * whatever video it manages.
     */
    private void onVideoResume() {
        Log.i(TAG, "--->>>onVideoResume");
        GSYVideoManager.onResume();
    }
    @Override
    public void onResume() {
        super.onResume();
        onVideoResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
    }

    public void onVideoPause() {
        Log.i(TAG, "--->>>onVideoPause");
        GSYVideoManager.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.i(TAG,"--->setUserVisibleHint onHiddenChanged:"+hidden);
    }

    /**
     * This may run before onCreateView, so it touches only the flag and the global video manager,
     * not the views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        L.i(TAG,"--->setUserVisibleHint isVisibleToUser:"+isVisibleToUser+",pos:"+position+",mLRecyclerView:"+mLRecyclerView);

        // Video pauses when the fragment becomes hidden and resumes when it becomes visible.
        if(!isVisibleToUser){
            onVideoPause();
        }else{
            onVideoResume();
        }

    }

    /**
     * Besides returning the rows, this stores "more", advances page and minId through getMIniId,
     * and reports the title; blank input returns null with no side effects.
     */
    private List<NewsFragmentInfoEntity> parseJson(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        NewsFragmentEntity newsFragmentEntity = JSON.parseObject(result, NewsFragmentEntity.class);
        if(newsFragmentEntity != null){
            more = newsFragmentEntity.getMore();
            List<NewsFragmentInfoEntity> data = newsFragmentEntity.getData();
            getMIniId(data);
            if(listener != null){
                listener.onSucc(newsFragmentEntity.getSource_title());
            }
            return data;
        }
        return null;
    }

    public void setOnTitleSuccListener(OnTitleSuccListener listener){
        this.listener = listener;
    }

    /**
     * Uses the last entry, or the one before it when the last is an ad row, e.g. with 10 entries
     * and an ad last, index 8 supplies minId; page increments even when data is null or empty.
     */
    private void getMIniId(List<NewsFragmentInfoEntity> data) {
        if (data != null && data.size() > 0) {
            NewsFragmentInfoEntity newsFragmentInfoEntity = data.get(data.size() - 1);
            if (newsFragmentInfoEntity.getInformation() != null) {
                newsFragmentInfoEntity = data.get(data.size() - 2);
            }
            minId = newsFragmentInfoEntity.getDocid();
        }

        page++;
        L.i(TAG, " --> yb getMIniId =  " + minId+",page:"+page);
    }


    /**
     * Records which item and delegate the visibility tracker reports as active.
     */
    @Override
    public void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition, ItemViewDelegate itemViewDelegate) {
        this.itemViewDelegate = itemViewDelegate;
        this.newActiveViewPosition = newActiveViewPosition;
    }

    private void refreshComplete(int what){
    }

    private void resetLRecyclerView(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad object when the fragment is destroyed.
        destroyAdMobGenInformation();
    }
    public void initAdMob() {
        // The ad object is created once per view creation; its listener routes received ads into
        // the list and removes closed or unrenderable ones.
        adMobGenInformation = new AdCommonOp().getCommonADMobGenInformation(getActivity(), 10);
        adMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {

            @Override
            public void onADReceiv(IADMobGenInformation ad) {
                Log.e(TAG, "信息流广告获取成功 ::::: ");
                // 将其转化为 信息流数据源，并加入到列表中
                finishLoad(ad);
            }

            @Override
            public void onADExposure(IADMobGenInformation ad) {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 \t::::: ");
            }

            @Override
            public void onADClick(IADMobGenInformation ad) {
                Log.e(TAG, "广告被点击 ::::: ");
            }

            @Override
            public void onADFailed(String msg) {
                Log.e(TAG, "广告数据获取失败时回调 ::::: " + msg);
                // finishLoad ignores null, so a failed ad leaves the list unchanged.
                finishLoad(null);
            }

            @Override
            public void onADClose(IADMobGenInformation ad) {
                Log.e(TAG, "广告关闭回调 ::::: ");
                removeInformationAd(ad);//信息流广告不需要点击返回，移除即可
            }

            @Override
            public void onADRenderFailed(IADMobGenInformation ad) {
                Log.e(TAG, "广告渲染失败回调 ::::: ");
                removeInformationAd(ad);//信息流广告不需要点击返回，移除即可
            }

        });
    }

    public void loadAd() {
        // Does nothing without ad config or after destroyAdMobGenInformation has nulled the ad
        // object.
        if(isShowAd && adMobGenInformation != null){
            adMobGenInformation.loadAd();
        }
    }

    private void finishLoad(IADMobGenInformation ad) {
        try {
            L.i(TAG,"--->>>fhl test tinker 20200605 NewsFragment finishLoad");
            if(ad != null){
                NewsFragmentInfoEntity itemRecommendInfoBean = new NewsFragmentInfoEntity();
                itemRecommendInfoBean.setInformation(ad);
                // The insert index comes from AdCommonOp using the current row count, the latest
                // page size and pos; the row goes straight into the backing list, hence the full
                // notify, and any bad index or missing adapter ends in the catch.
                adapter.getAllData().add(new AdCommonOp().getAdMobIndex(adapter.getAllData().size(),dataList.size(),pos), itemRecommendInfoBean);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //移除一条广告数据
    private void removeInformationAd(IADMobGenInformation ad) {
        L.i(TAG,"--->>>removeInformationAd");
        if (ad != null) {
            final NewsFragmentInfoEntity entity = getRemoveAd(ad);
            L.i(TAG,"--->>>removeInformationAd entity:"+entity);
            if (entity != null) {
                adapter.remove(entity);
            }
        }
    }


    /**
     * Linear scan for the first row whose ad equals the given one; returns null when none matches
     * or the scan throws.
     */
    private NewsFragmentInfoEntity getRemoveAd(IADMobGenInformation ad) {
        try {
            if(adapter.getAllData() != null){
                for (NewsFragmentInfoEntity entity : adapter.getAllData()) {
                    if (ad != null && entity.getInformation() != null && entity.getInformation().equals(ad)) {
                        return entity;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void destroyAdMobGenInformation() {
        if (adMobGenInformation != null) {
            // Nulling the field makes later loadAd calls skip.
            adMobGenInformation.destroy();
            adMobGenInformation = null;
        }
    }



}
