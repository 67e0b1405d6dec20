/*
 * Builds the circle screen's tab strip and view pager from the channel list stored as JSON under
 * "circle_fragment_json" in shared preferences. onCreateView binds the views and then calls
 * setChangelView, which parses the channels into titles and a selected index and then builds one
 * child fragment per channel, chosen by its page id. It hands those fragments to a new adapter and
 * links the pager to the SlidingTabLayout. The column editor created on the ll_more_columns click
 * reports back through doClickBackShow and doClickBackHide. A change there rebuilds the pages and
 * posts the new page-id list to the server. columnSelectIndex is shared by the pager listener, the
 * editor and the ht_id lookup, and fragments is shared by the builder, the adapter and the
 * visibility and result hooks.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.fragment.ServiceTopicCommonFragment;
import com.dj.zigonglanternfestival.fragment.WebViewFragment;
import com.dj.zigonglanternfestival.helper.TableLayoutHelper;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalvebex.panda.R;
import com.dalvebex.panda.ServiceFragmentRgithPopWindow;
import com.dalvebex.panda.helper.CircleFragmentTitleBarHelper;
import com.dalvebex.panda.helper.OnClickKeyBackListener;
import com.dalvebex.panda.info.ChannelChildItem;
import com.dalvebex.panda.info.ChannelItem;
import com.dalvebex.panda.servicefragment.child.EachChatChannelFragment;
import com.dalvebex.panda.servicefragment.child.ServiceFragmentLiveAdapter;
import com.dalvebex.panda.servicefragment.child.VideoListFragment;
import com.dalvebex.panda.utils.BaseTools;
import com.dalvebex.panda.utils.WeexJumpUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *  圈子模块
 */
public class CircleFragment extends BaseFragment implements View.OnClickListener , OnClickKeyBackListener {

    public final static int CHANNELREQUEST = 1;
    public static final int CHANNELRESULT = 10;

    private final static String TAG = CircleFragment.class.getSimpleName();
    private CircleFragmentTitleBarHelper helper;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();		//	频道 左右结构的 头部 每一个tab 放入一个数据类
    /**
     * Flattened child items of every channel, refilled on each parse; for example, two channels
     * with 2 and 3 children give 5 entries.
     */
    private ArrayList<ChannelChildItem> userChannelChildList = new ArrayList<>();
    /**
     * Index of the shown tab; the pager listener, the column editor's result and a matching ht_id
     * all write it, and each rebuild reopens the pager at it.
     */
    private int columnSelectIndex = 0;
    private int columnSelectChildIndex = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    LinearLayout mRadioGroup_content;
    LinearLayout ll_more_columns;
    private LinearLayout child_ll_view;
    private LinearLayout mRadioGroup_contentChild;
    private HorizontalScrollView mColumnHorizontalScrollViewChild;
    RelativeLayout rl_column;

    /**
     * One page per channel in list order; this same list object is handed to the adapter, and it
     * is cleared and refilled on every rebuild.
     */
    private ArrayList<ChannelBaseFragment> fragments = new ArrayList<>();
    private SlidingTabLayout tablayout;
    private ViewPager mViewPager;

    /**
     * Read once in onCreateView, so it must be set before the view is created to have any effect.
     */
    private boolean isShowCustomStatusBar = true;

    /**
     * The editor helper is created with the value set here on the first ll_more_columns click;
     * later calls do not reach an already created helper.
     */
    public void setRl_father(RelativeLayout rl_father){
        this.rl_father = rl_father;
    }

    public void setShowCustomStatusBar(boolean isShowCustomStatusBar) {
        this.isShowCustomStatusBar = isShowCustomStatusBar;
    }

    private Context mContext;
    private ServiceFragmentLiveAdapter mAdapetr;
    private NewsFragment newsFragment; //新闻fragment
    private EachChatChannelFragment eachChatFragment;
    private VideoListFragment videoListFragment; //视频列表
    private String [] mTitles;                            //用于存放栏目的名字
    private HorizontalScrollView mColumnHorizontalScrollView;
    private RelativeLayout rl_father;
    private ImageView button_more_columns;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        // Views must be bound before registerClick and setChangelView, which use ll_more_columns,
        // mViewPager and tablayout.
        View v = initView(inflater, container);
        setHeadBackgroundResource(R.drawable.shape_main_title_bg);
        if(isShowCustomStatusBar) setCustomStatusBar(R.drawable.shape_main_title_bg);
        mScreenWidth = BaseTools.getWindowsWidth((Activity) mContext);
        // On a 1080-pixel-wide screen this gives 216 pixels per item.
        mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5
        registerClick();
        setChangelView();// 初始化布局

        return v;
    }

    @Override
    public void initView() {
        // Title bar setup: the right icon and channel-create views are hidden, and add_channel_ll
        // opens the publish popup through onClick.
        super.initView();
        setRightIVGone();
        setChannelCreateGone();
        add_channel_ll.setOnClickListener(this);
        setEditInformationViewVisible(View.GONE);
        setTitle("圈子");
    }
    private View initView(LayoutInflater inflater, ViewGroup container) {
        // Binds the pager, tab strip and column views; the second-level child column row starts
        // hidden.
        View view = inflater(inflater, R.layout.service_fragment_view, container, false);
        mColumnHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        rl_column = (RelativeLayout)view.findViewById(R.id.rl_column);
        tablayout = (SlidingTabLayout) view.findViewById(R.id.tablayout);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        ll_more_columns = (LinearLayout) view.findViewById(R.id.ll_more_columns);
        button_more_columns = (ImageView) view.findViewById(R.id.button_more_columns);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);

        child_ll_view = (LinearLayout) view.findViewById(R.id.child_ll_view);
        mColumnHorizontalScrollViewChild = (HorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollViewChild);
        mRadioGroup_contentChild = (LinearLayout) view.findViewById(R.id.mRadioGroup_contentChild);
        child_ll_view.setVisibility(View.GONE);
        return view;
    }

    private void registerClick() {
        // Only the exact stored value "1" shows the add-column button and makes it clickable; an
        // empty or any other value hides it and removes its listener.
        String status = SharedPreferencesUtil.getString("SERVICE_FRAGMENT_FIND_ADD_BUTTON",
                "");

        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            ll_more_columns.setVisibility(View.VISIBLE);
            ll_more_columns.setOnClickListener(this);
        } else {
            ll_more_columns.setVisibility(View.GONE);
            ll_more_columns.setOnClickListener(null);
        }
    }

    public CircleFragmentTitleBarHelper getHelper(){
        return helper;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_columns: //添加栏目
                // Created lazily and then reused, so the editor keeps its state between openings
                // apart from the grid-click flag cleared next.
                if(helper == null) {
                    helper = new CircleFragmentTitleBarHelper(mContext, rl_father);
                }
                helper.clearIsClickGrid();
                // The editor starts from the tab the user is on and reports its result back
                // through doClickBackShow and doClickBackHide on this fragment.
                helper.setColumnSelectIndex(columnSelectIndex);
                helper.setOnClickKeyBackListener(this);
                helper.showAt();
                break;
            case R.id.add_channel_ll:
                // Each of the three publish actions only shows a short toast.
                ServiceFragmentRgithPopWindow.ClickHandle clickHandle = new ServiceFragmentRgithPopWindow.ClickHandle() {
                    @Override
                    public void lauchTalk() {
                        ToastUtil.makeText(mContext,"发布话题",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendQuestion() {
                        ToastUtil.makeText(mContext,"发布问题",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void baoGuang() {
                        ToastUtil.makeText(mContext,"我来曝光",Toast.LENGTH_SHORT).show();
                    }
                };
                int[] location = new int[2];
                add_channel_ll.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                View contentView=View.inflate(mContext, R.layout.service_fragment_right_pop,null);
                ServiceFragmentRgithPopWindow popWindow=new ServiceFragmentRgithPopWindow(mContext,contentView,clickHandle);
                // The popup is placed at x = 0, just under the button: if the button's window top
                // is 120 and its height is 96, the popup opens at y = 216.
                int height = location[1] + add_channel_ll.getMeasuredHeight();
                popWindow.showAtLocation(add_channel_ll, Gravity.NO_GRAVITY, 0,
                        height);
                break;
        }
    }

    /**
     * 当栏目项发生变化时候调用
     */
    public void setChangelView() {
        // Order matters: initColumnData fills userChannelList, mTitles and columnSelectIndex,
        // initFragment reads them, and the tab strip is styled only after the pager has its
        // adapter.
        initColumnData();
        initFragment();
        new TableLayoutHelper().commonetSetTableNew(tablayout,null,mTitles);
        new TableLayoutHelper().setTableTVSize(0,mTitles,tablayout);
    }

    private String ht_id = "";
    /**
     * Only stores the id; it takes effect on the next setChangelView, and because it is never
     * reset it reselects that tab on every later rebuild.
     */
    public void setTabByHt_Id(String ht_id) {
        L.i(TAG,"--->>>setTabByHt_Id ht_id:"+ht_id);
        this.ht_id = ht_id;
    }
    private void initColumnData() {
        String fragmentTitles = "";
        // Cleared first, so a parse of the stored JSON always starts from an empty child list.
        userChannelChildList.clear();
        fragmentTitles =  SharedPreferencesUtil.getString("circle_fragment_json");
        L.i(TAG,"--->>>fragmentTitles:"+fragmentTitles+",ht_id:"+ht_id);
        // When the stored JSON is empty, or parsing throws, userChannelList and mTitles keep the
        // values from the previous build.
        if (!TextUtils.isEmpty(fragmentTitles)) {
            try {
                userChannelList = (ArrayList<ChannelItem>) JSON.parseArray(fragmentTitles, ChannelItem.class);
                mTitles = new String[userChannelList.size()];
                for (int i = 0; i < userChannelList.size(); i++) {
                    ChannelItem temp = userChannelList.get(i);
                    mTitles[i] = temp.getTitle();
                    // Channels whose data is null add nothing to the child list.
                    if(temp.getData() != null) userChannelChildList.addAll(temp.getData());
                }

                // The last channel whose page id equals ht_id wins, and this overrides an index
                // just taken from the editor; with no match, columnSelectIndex is left as it was.
                if(!TextUtils.isEmpty(ht_id)){
                    for(int i =0 ;i<userChannelList.size(); i++){
                        if(userChannelList.get(i).getPageid().equals(ht_id)){
                            columnSelectIndex = i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // A rebuild first takes the old adapter's pages out of the child fragment manager.
        if (mAdapetr != null) {
            mAdapetr.setFragments(new ArrayList<ChannelBaseFragment>());
        }
        eachChatFragment = null;
        newsFragment = null;
        videoListFragment = null;
        fragments.clear();
        // Branches are tried in order, so the order decides the page type: for example, "9999",
        // "10000" and "10001" map to fixed pages, 150000 to a weex page, 250000 to a WebView,
        // 200000 and 50000 to a news page, and 5 to a topic page.
        for (int i = 0, length = userChannelList.size(); i < length; i++) {
            Bundle data = new Bundle();
            ChannelItem temp = userChannelList.get(i);
            // The 9999, 10000 and 10001 fragments are kept in fields, made anew on each build.
            if (temp.getPageid().equals("9999")) {
                data.putString("text", userChannelList.get(i).getTitle());
                data.putString("id", userChannelList.get(i).getPageid());
                L.i(TAG,"k_test server mAdapetr: " + mAdapetr);
                if (eachChatFragment == null) {
                    eachChatFragment = new EachChatChannelFragment();
                    eachChatFragment.setChannelId(9999);
                    eachChatFragment.setName(temp.getTitle());
                    eachChatFragment.setArguments(data);
                    fragments.add(eachChatFragment);
                }
            } else if (temp.getPageid().equals("10000")) { //新闻
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    newsFragment.setChannelId(10000);
                    newsFragment.setName(temp.getTitle());
                    data.putString("pageId",""+temp.getPageid());
                    data.putBoolean("isCircle",true);
                    newsFragment.setArguments(data);
                    data.putString("is_circle","1");
                    newsFragment.setArguments(data);
                    fragments.add(newsFragment);
                }
            }else if(temp.getPageid().equals("10001")) { //视频
                if (videoListFragment == null) {
                    videoListFragment = new VideoListFragment();
                    videoListFragment.setChannelId(10001);
                    videoListFragment.setName(temp.getTitle());
                    videoListFragment.setArguments(data);
                    fragments.add(videoListFragment);

                }
            }else if (!TextUtils.isEmpty(temp.getPageid())
                    && Integer.valueOf(temp.getPageid()) >= 100002
                    && Integer.valueOf(temp.getPageid()) < 200000) { //weex页面
                // WeexJumpUtil adds the weex page to fragments itself.
                WeexJumpUtil.jumpWeexFormFragment(temp, fragments);
            } else if (!TextUtils.isEmpty(temp.getPageid())
                    && Integer.valueOf(temp.getPageid()) > 200000) {
                L.i(TAG,"---> pageid yb: WebViewFragment");
                // H5
                data.putString("pageId",""+temp.getPageid());
                data.putString("is_circle","0");
                WebViewFragment mWebViewFragment = new WebViewFragment();
                mWebViewFragment.setChannelId(Integer.valueOf(temp.getPageid()));
                mWebViewFragment.setName(temp.getTitle());
                mWebViewFragment.setArguments(data);
                data.putString("url", temp.getWap_link());
                data.putString("title", "空");
                fragments.add(mWebViewFragment);
            } else if (!TextUtils.isEmpty(temp.getPageid())
                    && Integer.valueOf(temp.getPageid()) > 10001) { // 新闻
                data.putString("pageId",""+temp.getPageid());
                // This local variable hides the newsFragment field, so news pages built here are
                // not paused by onHiddenChanged.
                NewsFragment newsFragment = new NewsFragment();
                newsFragment.setChannelId(Integer.valueOf(temp.getPageid()));
                newsFragment.setName(temp.getTitle());
                data.putString("is_circle","1");
                newsFragment.setArguments(data);
                fragments.add(newsFragment);
            }
            else {
                // The topic page is the fallback for ids of 9998 or below, apart from 9999, and
                // for an empty id; it keeps its default channel id when the id is empty.
                data.putString("title", temp.getTitle());
                data.putString("pageId", "" + temp.getPageid());
                ServiceTopicCommonFragment serviceTopicCommonFragment = new ServiceTopicCommonFragment();
                if (!TextUtils.isEmpty(temp.getPageid())) serviceTopicCommonFragment.setChannelId(Integer.valueOf(temp.getPageid()));
                serviceTopicCommonFragment.setName(temp.getTitle());
                data.putBoolean("isCircle",true);
                serviceTopicCommonFragment.setArguments(data);
                fragments.add(serviceTopicCommonFragment);
            }
        }
        // A fresh adapter is made on every rebuild, and each adapter gets the current titles.
        mAdapetr = new ServiceFragmentLiveAdapter(getChildFragmentManager(), new ArrayList<ChannelBaseFragment>(),mTitles);
        mViewPager.setAdapter(mAdapetr);
        mAdapetr.setFragments(fragments); // once the pager holds the adapter, so it builds them around columnSelectIndex
        // Without this listener, swiping would not update columnSelectIndex, the tab text size or
        // the topic pages' visibility flags.
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(columnSelectIndex);
        // Called directly because ViewPager does not dispatch onPageSelected when the requested
        // item equals its current one, as it does for index 0 on a fresh adapter.
        pageListener.onPageSelected(columnSelectIndex);
        tablayout.setViewPager(mViewPager);
    }

    /**
     * Each topic page gets a visible flag: true for the selected index and false for every other
     * topic page.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            columnSelectIndex = arg0; // 添加栏目 starts from, and the rebuild goes back to, the shown tab
            new TableLayoutHelper().setTableTVSize(arg0,mTitles,tablayout);
            for(int i=0;i<fragments.size();i++) {
                if(i == arg0) {
                    // Matching is by simple class name, so a subclass of
                    // ServiceTopicCommonFragment with another name is not toggled.
                    if(fragments.get(i).getClass().getSimpleName().equals(ServiceTopicCommonFragment.class.getSimpleName())) {
                        ((ServiceTopicCommonFragment)fragments.get(i)).setVisiable(true);
                    }
                } else {
                    if(fragments.get(i).getClass().getSimpleName().equals(ServiceTopicCommonFragment.class.getSimpleName())) {
                        ((ServiceTopicCommonFragment)fragments.get(i)).setVisiable(false);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int newState) {

        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Every request and result code is forwarded, but only to WebView pages with channel
            // id above 200000 whose user-visible hint is set; exceptions are printed and
            // swallowed.
            if (fragments != null && fragments.size() > 0) {
                for (ChannelBaseFragment fragment : fragments) {
                    if (fragment.getChannelId() > 200000 && fragment instanceof WebViewFragment) {
                        if(fragment.getUserVisibleHint()){
                            WebViewFragment webViewFragment = (WebViewFragment) fragment;
                            webViewFragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.d("","  --->  ServiceFrgament  setUserVisibleHint ");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("","  --->  ServiceFrgament  onResume ");
        // Paired with onPageEnd in onPause under the same page name, so the analytics count the
        // time this screen is in the foreground.
        MobclickAgent.onPageStart(TAG); //统计页面

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears these references once the fragment is destroyed; a later click creates a new
        // editor.
        helper = null;
        mAdapetr = null;
        eachChatFragment = null;
        newsFragment = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.d("","  --->  ServiceFrgament  onHiddenChanged hidden:"+hidden);
        // When shown, the chat page refreshes its list; when hidden, only the fixed "10000" news
        // page is told to pause video.
        if(! hidden){
            if(eachChatFragment!=null){
                eachChatFragment.refershViewOperation(); // 重新显示时刷新列表
            }

        } else {
            if (newsFragment != null) {
                newsFragment.onVideoPause();
            }
        }
    }


    @Override
    public void doClickBackShow(List<ChannelItem> userChannelList, boolean isChanged) {
        // The show event is posted whenever the editor closes, whether or not the columns changed.
        EventBusEntity eventBusEntity = new EventBusEntity();
        eventBusEntity.setType(EventBusEntity.SERVICE_FRAGMENT_VIEW_SHOW);
        EventBus.getDefault().post(eventBusEntity);

        if(isChanged){
            // The editor's selected column becomes the target tab before the rebuild, unless a
            // stored ht_id later matches a channel.
            columnSelectIndex = helper.getColumnSelectIndex();
            setChangelView();
            String isAttionPageIds = "";
            // The ids are read back from the stored JSON rather than taken from the list argument.
            String fragmentTitles =  SharedPreferencesUtil.getString("circle_fragment_json");
            List<ChannelItem> channelItems = JSON.parseArray(fragmentTitles, ChannelItem.class);
            for(int i = 0 ; i < channelItems.size() ; i++){
                ChannelItem item = channelItems.get(i);
                isAttionPageIds += "" + item.getPageid() +",";
            }
            // Drops the trailing comma, so ids 9999, 10000 and 150001 are sent as
            // "9999,10000,150001".
            if(!TextUtils.isEmpty(isAttionPageIds) && isAttionPageIds.endsWith(",")) isAttionPageIds = isAttionPageIds.substring(0,isAttionPageIds.length() - 1);
            requestAttionToHttp(isAttionPageIds);
        }
    }


    private void requestAttionToHttp(String pageid) {
        // Sends the comma-joined page ids as the "pageid" parameter to the find tag endpoint under
        // the configured base URL.
        String mUrl = ZiGongConfig.BASEURL + "/api50/find/get_tag.php";
        List<BasicNameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("pageid", pageid));
        HttpGetFromServer getNewsAcitivity = new HttpGetFromServer(
                context, mUrl, "",
                false, postParams);
        // The callback is empty, so the server's reply does not change anything on this screen.
        getNewsAcitivity.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int code, String sessionId) {
            }
        });
        getNewsAcitivity.execute();
    }

    public void cancleEachHttp(){
        // Does nothing when no "9999" chat page has been built.
        if(eachChatFragment != null) eachChatFragment.cancleHttpRequst();
    }

    @Override
    public void doClickBackHide() {
        // Posts only the hide event, with no rebuild and no server call.
        EventBusEntity eventBusEntity = new EventBusEntity();
        eventBusEntity.setType(EventBusEntity.SERVICE_FRAGMENT_VIEW_HIDE);
        EventBus.getDefault().post(eventBusEntity);
    }
}
