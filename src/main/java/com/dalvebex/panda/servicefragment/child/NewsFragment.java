/*
 * Shows a paged news list in a pull-to-refresh recycler view, first from cached data and then from
 * a server list endpoint chosen by the "is_circle" argument. onCreateView inflates the layout
 * once, reads the arguments, loads the cache and starts a refresh. Each server response goes
 * through onResultData to getDataOperation, which parses the JSON, records the "more" flag and
 * advances page. setAdapter then builds or updates a multi-type adapter, and the shared page and
 * isLoadMore fields decide whether a response replaces the list or is appended to it. Video items
 * open a detail player, and lifecycle and visibility changes pause or resume the shared video
 * manager.
 */
package com.dalvebex.panda.servicefragment.child;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.BaseCacheDataCommonViewFragment;
import com.dj.zigonglanternfestival.adapter.MultiItemTypeChildAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentBigPicAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentBigPicGgAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentNormalAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentSmallPicAdapter;
import com.dj.zigonglanternfestival.adapter.NewsFragmentSmallPicGgAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VedioJumpUtil;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentEntity;
import com.dj.zigonglanternfestival.webview.html.NewsFragmentInfoEntity;
import com.example.gsyvideoplayer.holder.RecyclerItemNormalHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LVRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.dalvebex.panda.R;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the per-item callback, so active-view changes reported by list beans reach
 * onActiveViewChangedActive. It also receives the list view's touch-intercept decisions and
 * forwards them to the host activity.
 */
public class NewsFragment extends BaseCacheDataCommonViewFragment implements NewsFragmentInfoEntity.ItemCallback, LVRecyclerView.NeedIntercepectListener {

    public static final String TAG = NewsFragment.class.getSimpleName();

    private View fatherView;
    private Context context;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The next page number to request. refresh sets it to 1 and getMIniId adds one after every
     * parsed response, so after the first page arrives it is 2 and a load-more requests "2".
     */
    private int page = 1;
    /**
     * The docid of the last item of the most recent non-empty page; an empty or null page leaves
     * it unchanged.
     */
    protected String minId = "";
    /**
     * The "more" value from the most recent parsed response; the load-more listener compares it
     * with "1" to decide whether another request is sent.
     */
    private String more;
    private LVRecyclerView mLRecyclerView;

    private int requestType;
    private String pageIdStr = "";
    private String isCircle = "";
    public static final int LOAD_DATA_FINISH = 10;
    public static final int REFRESH_DATA_FINISH = 11;
    /**
     * Set by the load-more listener and cleared by refresh. setAdapter appends the next page when
     * it is true and replaces the list when it is false.
     */
    private boolean isLoadMore;
    /**
     * Reassigned by getDataOperation to each newly parsed page, so it holds the latest page rather
     * than every loaded item.
     */
    List<NewsFragmentInfoEntity> dataList = new ArrayList<>();
    private MultiItemTypeChildAdapter adapter;

    private OnTitleSuccListener listener;
    private int currentPlayPosition;
    private StandardGSYVideoPlayer gsyVideoPlayer;
    private ItemsPositionGetter mItemsPositionGetter;
    private final ListItemsVisibilityCalculator mListItemVisibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), dataList);
    private ItemViewDelegate itemViewDelegate;
    private int newActiveViewPosition;
    private boolean isCreate = false;
    private boolean mFull = false;
    private boolean registeredActivity;
    private int mScrollState;




    @Override
    public void needIntercepect(boolean isTopView) {
        // The cast requires the host to be a SlidingMeanActivity; any other host throws
        // ClassCastException. The flag is inverted, so the activity is told to intercept while the
        // list is not at its top view.
        SlidingMeanActivity slidingMeanActivity = (SlidingMeanActivity) getActivity();
        slidingMeanActivity.adjustIntercept(!isTopView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity, not the fragment, only when it is not registered yet (the
        // activity registers itself); only the fragment that registered it unregisters it.
        if (!EventBus.getDefault().isRegistered(getActivity())) {
            EventBus.getDefault().register(getActivity());
            registeredActivity = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registeredActivity) {
            EventBus.getDefault().unregister(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreation. It is detached from its old parent
        // first because a View can have only one parent, and adding it to the new container while
        // still attached would throw. This path returns without reloading any data.
        if (fatherView != null) {
            ViewGroup parent = (ViewGroup) fatherView.getParent();
            if (parent != null) {
                parent.removeView(fatherView);
            }
            return fatherView;
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            fatherView = super.inflater(inflater, R.layout.news_fragment, container, false);
            context = getActivity();
            // Arguments must be read before the cache key and the first request are built, because
            // both use pageIdStr.
            getIntentData();
            View view = initView(fatherView);
            // The cache key is the class name, "_" and the page id; for pageId "12" it is
            // "NewsFragment_12". Cached data is shown before the network refresh below replaces
            // it.
            getCacheCommon(NewsFragment.class.getSimpleName() + "_" + pageIdStr);
            L.i(TAG, "---> getDataOperation list hh:" + NewsFragment.class.getSimpleName() + "_" + pageIdStr);
            refresh();
            isCreate = true;
            return view;
        }
    }


    /**
     * A missing bundle leaves the "" defaults in place. A missing key stores null, which getData
     * and the "1" check both handle through isEmpty.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageIdStr = bundle.getString("pageId");
            isCircle = bundle.getString("is_circle");
        }
    }

    /**
     * Affects only requests made after the call; the cache key has already been built if the view
     * exists.
     */
    public void setPageIdStr(String pageIdStr){
        L.i(TAG,"--->>>gglList.pageId() setPageIdStr:"+pageIdStr);
        this.pageIdStr = pageIdStr;
    }

    /**
     * The circle list endpoint is used only when isCircle is exactly "1"; any other value,
     * including null, uses the topic list. A null or empty page id is sent as "". The base class
     * performs the request and calls back into onResultData or onDataErrorOrNetError.
     */
    private void getData(String page) {
        String url = ZiGongConfig.BASEURL + "/api50/headline/get_topic_list.php";
        if(!TextUtils.isEmpty(isCircle) && isCircle.equals("1")){
            url = ZiGongConfig.BASEURL + "/api50/headline/circle/list.php";
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(pageIdStr) ? "" : pageIdStr));
        getServerDataCommon(url, params);
    }

    /**
     * Puts the fragment into replace mode on page 1, so the next successful response replaces the
     * adapter's items instead of being appended.
     */
    private void refresh() {
        isLoadMore = false;
        page = 1;
        getData("" + page);
    }


    private View initView(View view) {
        mLRecyclerView = (LVRecyclerView) view.findViewById(R.id.news_lrecycler_view);
        int maxY = 0;
        int resourceId = 0;
        int statusBarHeight = 0;
        // Looks up the system status bar height; statusBarHeight stays 0 if the resource is not
        // found.
        resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Status bar height plus 54dp, rounded to pixels. With density 2.0 and a 48px status bar:
        // 48 + (int)(108 + 0.5) = 156.
        maxY = statusBarHeight + (int) (54 * getActivity().getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        mLRecyclerView.setMaxY(maxY);
        mLRecyclerView.setNeedIntercepectListener(this);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(context);
        mLRecyclerView.setHasFixedSize(true);
        mLRecyclerView.setLayoutManager(mLayoutManager);

        mLRecyclerView.setRefreshProgressStyle(25);
        mLRecyclerView.setLoadingMoreProgressStyle(25);
        mLRecyclerView.setHeaderViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setFooterViewColor(R.color.white, R.color.time_color, R.color.click_color);
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                L.i(TAG, "--> yb test 000");
                isLoadMore = true;
                // The value "1" from the last response means the server has another page; a missing
                // more means none.
                if ("1".equals(more)) {
                    L.i(TAG, "--> yb test 111");
                    // page was already advanced by getMIniId when the previous response was
                    // parsed, so this asks for the following page.
                    getData("" + page);
                } else {
                    L.i(TAG, "--> yb test 222");
                    mLRecyclerView.setNoMore(true);
                }
            }
        });
    }


    @Override
    public void onResultData(RESULT_TYPE type, String result) {
        Log.i(TAG, "--->>>ACTION_UP position:  66");
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(result);
        } catch (Exception e) {
        }
        if (jsonObject != null && jsonObject.getString("state") != null && !jsonObject.getString("state").equals("") && jsonObject.getString("state").equals("true")) {
            getDataOperation(result);
        } else if (jsonObject != null && jsonObject.getString("msg") != null) {
            Toast.makeText(context, jsonObject.getString("msg").toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDataErrorOrNetError() {
        super.onDataErrorOrNetError();
        resetLRecyclerView();
        L.i(TAG, "--> yb test 333");
        mLRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                L.i(TAG, "--> yb test 444");
                getData("" + page);
            }
        });
    }

    private void resetLRecyclerView() {
        if (mLRecyclerView != null) {
            mLRecyclerView.refreshComplete(-1);
        }
    }

    /**
     * Returns the parsed page size, or 0 if any step throws. An empty page shows the empty state
     * only when the adapter holds no items; otherwise it keeps the success state so earlier items
     * stay visible.
     */
    private int getDataOperation(String result) {
        try {
            List<NewsFragmentInfoEntity> list = parseJson(result);
            dataList = list;
            // Every bean gets this fragment as its callback, so the active-view reports of the new
            // page reach onActiveViewChangedActive.
            addListenerFormBean();
            L.i(TAG, "---> getDataOperation list 00");
            if (null != list && list.size() > 0) {
                L.i(TAG, "---> getDataOperation list 11");
                setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
            } else {
                L.i(TAG, "---> getDataOperation list 22");
                if ((adapter == null) || (adapter.getAllList() == null) || (adapter.getAllList().size() < 1)) {
                    L.i(TAG, "---> getDataOperation list 33 ");
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_EMPTY, null);
                } else {
                    L.i(TAG, "---> getDataOperation list 44 :" + JSON.toJSONString(adapter.getAllList()));
                    setCortrolView(CONTORL_TYPE.TYPE_DATA_SUCCESS, null);
                }
            }
            setAdapter(list);
            return list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Does nothing for a null or empty page.
     */
    private void addListenerFormBean() {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (NewsFragmentInfoEntity bean : dataList) {
            bean.setListener(this);
        }
    }

    /**
     * The first call builds the adapter with five item delegates, wraps it in an
     * LRecyclerViewAdapter and attaches it. Later calls append the page on load-more or replace
     * the items on refresh. In both cases refreshComplete then reports the page size to the list
     * view.
     */
    private void setAdapter(final List<NewsFragmentInfoEntity> dataList) {
        if (adapter == null) {
            // Built on the dataList field, which getDataOperation has just set to the same parsed
            // page as the parameter.
            adapter = new MultiItemTypeChildAdapter(context, this.dataList);
            adapter.addItemViewDelegate(new NewsFragmentNormalAdapter(context));
            adapter.addItemViewDelegate(new NewsFragmentSmallPicAdapter(context));
            final NewsFragmentBigPicAdapter itemBigPicAdapter = new NewsFragmentBigPicAdapter(context, 1,TAG, new com.dj.zigonglanternfestival.fragment.NewsFragment.OnTopicVideoClickListener() {
                @Override
                public void onVideoClick(StandardGSYVideoPlayer gsyVideoPlayer, NewsFragmentInfoEntity bean) {
                    // Keeps the clicked player, then opens the detail screen with the video URL,
                    // the docid and the circle flag. The cast to Activity holds because context is
                    // set from getActivity().
                    NewsFragment.this.gsyVideoPlayer = gsyVideoPlayer;
                    Bundle bundle = new Bundle();
                    bundle.putString("vedio_url", bean.getVideo_url());
                    bundle.putString("miniId", bean.getDocid());
                    bundle.putString("base_is_circle", bean.getIs_circle());
                    VedioJumpUtil.goToDetailPlayerFormBundle((Activity) context, bundle);
                }
            });
            adapter.addItemViewDelegate(itemBigPicAdapter);
            adapter.addItemViewDelegate(new NewsFragmentBigPicGgAdapter(context));
            adapter.addItemViewDelegate(new NewsFragmentSmallPicGgAdapter(context));
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
            mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        } else {
            if (isLoadMore) {
                adapter.addAllData(dataList);
            } else {
                adapter.replyAllData(dataList);
            }

            L.i("---> yb  11 firstVisibleItem:" + firstVisibleItem + ",lastVisibleItem:" + lastVisibleItem);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
        // A null page is reported as 0 rows.
        refreshComplete(null != dataList ? dataList.size() : 0);
    }

    /**
     * 判断播放视频是否可见
     */
    int firstVisibleItem, lastVisibleItem;

    private void setCommonRecycleView(final MultiItemTypeChildAdapter adapters) {
        mLRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                L.i(TAG, "---> yb onScrollStateChanged,dataList.size () " + adapters.getAllList().size() + " ,mListItemVisibilityCalculator: " + mListItemVisibilityCalculator);
                L.i("---> yb  00 firstVisibleItem:" + firstVisibleItem + ",lastVisibleItem:" + lastVisibleItem);
                for (int postion = firstVisibleItem; postion <= lastVisibleItem; postion++) {
                    L.i("---> yb  22 firstVisibleItem:postion:" + postion);
                    String type = ((NewsFragmentInfoEntity) adapters.getAllList().get(postion-1)).getType();
                    if (type.equals("3")) {
                        final   int finalPostion = postion;
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                View view = mLayoutManager.findViewByPosition(finalPostion);
                                mLRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                L.i("---> yb  33 firstVisibleItem:view:" + view + ",finalPostion:" + finalPostion);
                                StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) view.findViewById(R.id.video_item_player_sample);
                                L.i("infos", " --> yb view: " + view + " ,type :" + type + " ,player : " + player);
                                int videoHeight = view.getHeight();
                                if (view != null) {
                                    int location[] = new int[2];
                                    view.getLocationOnScreen(location);
                                    int y = location[1];
                                    int y0 = (int) (y - AndroidUtil.getStatusBarHeight(context) - getResources().getDimension(R.dimen.topic_video_height));
                                    int visibleHeight = recyclerView.getMeasuredHeight();
                                    int currentState = player.getCurrentState();
                                    if (y0 > -(videoHeight/2) && y0 < (visibleHeight - videoHeight/2)) {// 视频可见，播放视频
                                        if (currentState != 2) {
                                            player.startPlayLogic();
                                        }

                                    } else {
                                        onVideoDestory();
                                    }
                                }

                            }
                        });


                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                L.i(TAG, "---> yb onScrolled dx :" + dx + " ,dy: " + dy + " ,dataList.size () " + adapters.getAllList().size() + " ,mListItemVisibilityCalculator: " + mListItemVisibilityCalculator);

                gsyVideoPlayer = null;

                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                lastVisibleItem = adapters.getAllList().size();


                int position = GSYVideoManager.instance().getPlayPosition();
                //大于等于0说明有播放，并且是对应的播放列表TAG
                if (position >= 0 && GSYVideoManager.instance().getPlayTag().equals(RecyclerItemNormalHolder.TAG)) {
                    //当前播放的位置
                    int lastPosition = GSYVideoManager.instance().getPlayPosition();
                    if ((lastPosition < firstVisibleItem || lastPosition > lastVisibleItem) && !mFull) {
                    onVideoDestory();
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    }
                }


            }
        });

        mItemsPositionGetter = new RecyclerViewItemPositionGetter(mLayoutManager, mLRecyclerView);
    }


    /**
     * 释放所有的播放
     */
    private void onVideoDestory() {
        Log.i(TAG, "--->>>releaseAllVideos");
        GSYVideoPlayer.releaseAllVideos();
    }
    /**
     * Resumes the library's shared video manager, which affects whichever video that manager
     * currently holds.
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
        L.i(TAG, "--->setUserVisibleHint onHiddenChanged:" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "--->setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        if (!isVisibleToUser) {
            onVideoPause();
            if (mLRecyclerView != null) {
                mLRecyclerView.refreshComplete(-1);
            }
        } else {
            onVideoResume();
        }
    }

    /**
     * 视频可见性处理
     */
    private void setCommonRecycleViewOnTouchUpOperation(final LRecyclerView recycleView) {
        Log.i(TAG, "--->>>ACTION_UP position:  00");
        recycleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "--->>>ACTION_UP position:  11");
                final int action = event.getAction();
                Log.i(TAG, "--->>>ACTION_UP position:  22:" + action);
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "--->>>ACTION_UP position:  33");
                        if (itemViewDelegate != null) {
                            Log.i(TAG, "--->>>ACTION_UP position:  44");
                            try {
                                Log.i(TAG, "--->>>ACTION_UP position:  55");
                                final NewsFragmentBigPicAdapter adapter = (NewsFragmentBigPicAdapter) itemViewDelegate;
                                Log.i(TAG, "--->>>ACTION_UP position:" + newActiveViewPosition + ",currentState:" + ",currentPlayPosition:" + currentPlayPosition);
                                if (currentPlayPosition != newActiveViewPosition) {
                                    currentPlayPosition = newActiveViewPosition;

                                }

                            } catch (Exception e) {
                                Log.i(TAG, "--->>>ACTION_UP position:  66");
                                e.printStackTrace();
                            }
                        }

                        break;
                }

                return false;
            }
        });
    }

    //完成refresh
    private void refreshComplete(int size) {
        mLRecyclerView.refreshComplete(size);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Returns null for empty input or a null parse result, and malformed JSON throws to the
     * caller's catch. Each successful parse also updates more, advances page through getMIniId and
     * passes the source title to the title listener.
     */
    private List<NewsFragmentInfoEntity> parseJson(String json) {

        if (!TextUtils.isEmpty(json)) {
            NewsFragmentEntity entity = JSON.parseObject(json, NewsFragmentEntity.class);
            if (entity != null) {
                // Overwritten on each response, so load-more always follows the latest page's
                // flag.
                more = entity.getMore();
                List<NewsFragmentInfoEntity> arrayList = entity.getData();
                getMIniId(arrayList);
                if(listener != null) {
                    listener.onSucc(entity.getSource_title());
                }
                return arrayList;
            }
        }
        return null;
    }

    /**
     * A listener set after a response has been parsed does not receive the title from that
     * response.
     */
    public void setOnTitleSuccListener(OnTitleSuccListener listener){
        this.listener = listener;
    }

    /**
     * page advances on every parsed response, even an empty or null page. For example, refresh
     * sets it to 1, the first response makes it 2, and a second empty response makes it 3.
     */
    private void getMIniId(List<NewsFragmentInfoEntity> beanList) {
        if (beanList != null && beanList.size() > 0) {
            minId = beanList.get(beanList.size() - 1).getDocid();
        }
        page++;
        L.i(TAG, " --> yb getMIniId =  " + minId + ",page:" + page);
    }


    @Override
    public void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition, ItemViewDelegate adapter) {
        itemViewDelegate = adapter;
        this.newActiveViewPosition = newActiveViewPosition;
    }

    /**
     * Declared here, but the big-picture delegate in setAdapter is given the same-named interface
     * from another package.
     */
    public interface OnTopicVideoClickListener {
        public void onVideoClick(StandardGSYVideoPlayer gsyVideoPlayer, NewsFragmentInfoEntity bean);
    }


    /**
     * Receives the source title from each successfully parsed response.
     */
    public interface OnTitleSuccListener {
        public void onSucc(String title);
    }


}
