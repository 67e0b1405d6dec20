/*
 * Shows a tabbed "发现" screen. initColumnData reads the channel list from the
 * "service_fragment_json" preference and fills mTitles and userChannelList. initFragment turns
 * each channel into a page fragment chosen by its page id and puts the pages in a ViewPager bound
 * to a SlidingTabLayout. The shown tab lives in columnSelectIndex, which is set by the page
 * listener, by a matching ht_id and by the channel editor opened from ll_more_columns. When that
 * editor saves, doClickBackShow rebuilds every page from the stored JSON and sends the page ids to
 * the server. Show and hide of the editor go out as EventBus events.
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
import com.dalvebex.panda.helper.OnClickKeyBackListener;
import com.dalvebex.panda.helper.ServiceFragmentTitleBarHelper;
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

public class ServiceFragment extends BaseFragment implements View.OnClickListener, OnClickKeyBackListener {
    private static final String TAG = ServiceFragment.class.getSimpleName();
    public static final int CHANNELREQUEST = 1;
    public static final int CHANNELRESULT = 10;
    RelativeLayout rl_column;
    LinearLayout mRadioGroup_content;
    private RelativeLayout rl_father;

    /**
     * The parent goes to ServiceFragmentTitleBarHelper only when the helper is first made, so set
     * it before the first click on ll_more_columns; later calls do not reach an existing helper.
     */
    public void setRl_father(RelativeLayout rl_father) {
        this.rl_father = rl_father;
    }

    public ImageView shade_left;
    private HorizontalScrollView mColumnHorizontalScrollView;

    LinearLayout ll_more_columns;
    private SlidingTabLayout tablayout;
    public ImageView shade_right;
    private ImageView button_more_columns;
    private ImageView top_head;
    private ImageView top_more;
    private ProgressBar top_progress;
    private ImageView top_refresh;
    private ViewPager mViewPager;
    /**
     * Rebuilt from the preference JSON on each initColumnData; its order sets the tab order and
     * the page order.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Child items of all channels, flattened into one list and cleared before each parse.
     */
    private ArrayList<ChannelChildItem> userChannelChildList = new ArrayList<ChannelChildItem>();
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * 当前选中的栏目子栏目
     */
    private int columnSelectChildIndex = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;
    private Context mContext;
    private String[] mTitles;
    /**
     * Pages in the adapter's order, meant to run parallel to mTitles; initFragment clears and
     * refills it on each rebuild.
     */
    private ArrayList<ChannelBaseFragment> fragments = new ArrayList<ChannelBaseFragment>();

    /**
     * Read only in onCreateView, so it must be set before the view is created to take effect.
     */
    public void setShowCustomStatusBar(boolean showCustomStatusBar) {
        isShowCustomStatusBar = showCustomStatusBar;
    }

    private boolean isShowCustomStatusBar = true;

    /**
     * Builds the view, styles the title bar, then applies the more-columns setting and builds the
     * tabs and pages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        View view = initView(inflater, container);
        setHeadBackgroundResource(R.drawable.shape_main_title_bg);
        if (isShowCustomStatusBar) {
            setCustomStatusBar(R.drawable.shape_main_title_bg);
        }
        mScreenWidth = BaseTools.getWindowsWidth((Activity) mContext);
        // For a 1080 px wide window this gives 216 px.
        mItemWidth = mScreenWidth / 5;// 一个Item宽度为1/5
        // Must run after initView has found ll_more_columns, since it sets that view's visibility.
        registerClick();
        setChangelView();

        return view;
    }


    /**
     * Sets up the shared title bar: hides the right icon, channel creation and edit views, titles
     * it "发现" and makes add_channel_ll open the pop-up in onClick.
     */
    @Override
    public void initView() {
        super.initView();
        setRightIVGone();
        setChannelCreateGone();
        add_channel_ll.setOnClickListener(this);
        setEditInformationViewVisible(View.GONE);
        setTitle("发现");
    }

    /**
     * Inflates service_fragment_view and keeps the views the rest of the class works on; the
     * second-level channel row starts hidden.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View shareView = super.inflater(inflater, R.layout.service_fragment_view, container, false);
        mColumnHorizontalScrollView = (HorizontalScrollView) shareView.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) shareView.findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) shareView.findViewById(R.id.shade_left);
        rl_column = (RelativeLayout) shareView.findViewById(R.id.rl_column);
        tablayout = (SlidingTabLayout) shareView.findViewById(R.id.tablayout);
        shade_right = (ImageView) shareView.findViewById(R.id.shade_right);
        ll_more_columns = (LinearLayout) shareView.findViewById(R.id.ll_more_columns);
        button_more_columns = (ImageView) shareView.findViewById(R.id.button_more_columns);
        mViewPager = (ViewPager) shareView.findViewById(R.id.mViewPager);
        child_ll_view = (LinearLayout) shareView.findViewById(R.id.child_ll_view);
        mColumnHorizontalScrollViewChild = (HorizontalScrollView) shareView.findViewById(R.id.mColumnHorizontalScrollViewChild);
        mRadioGroup_contentChild = (LinearLayout) shareView.findViewById(R.id.mRadioGroup_contentChild);
        child_ll_view.setVisibility(View.GONE);
        return shareView;
    }

    /**********************
     * 二 级 列 表 的 东 西
     *******************************************************************************************************/
    private HorizontalScrollView mColumnHorizontalScrollViewChild;
    private LinearLayout mRadioGroup_contentChild;
    private LinearLayout child_ll_view;

    /**
     * 注册点击事件
     */
    private void registerClick() {
        // The more-columns button is shown and clickable only when this preference is exactly "1";
        // any other value, including a missing one, hides it and drops its listener.
        String isShow = SharedPreferencesUtil.getString("SERVICE_FRAGMENT_FIND_ADD_BUTTON", "");
        if (!TextUtils.isEmpty(isShow) && isShow.equals("1")) {
            ll_more_columns.setVisibility(View.VISIBLE);
            ll_more_columns.setOnClickListener(this);
        } else {
            ll_more_columns.setVisibility(View.GONE);
            ll_more_columns.setOnClickListener(null);
        }
    }

    /**
     * Made lazily on the first more-columns click and then reused until onDestroy.
     */
    private ServiceFragmentTitleBarHelper helper;

    public ServiceFragmentTitleBarHelper getHelper() {
        return helper;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_columns:
                // The helper is built once; each later click clears its grid-click state and hands
                // it the current tab again before showing it.
                if (helper == null) {
                    helper = new ServiceFragmentTitleBarHelper(mContext, rl_father);
                }
                helper.clearIsClickGrid();
                helper.setColumnSelectIndex(columnSelectIndex);
                // Registers this fragment so the helper can call doClickBackShow or
                // doClickBackHide when it closes.
                helper.setOnClickKeyBackListener(this);
                helper.showAt();
                break;
            case R.id.add_channel_ll:

                // Each of the three pop-up actions only shows a toast.
                ServiceFragmentRgithPopWindow.ClickHandle handler = new ServiceFragmentRgithPopWindow.ClickHandle() {
                    @Override
                    public void lauchTalk() {
                        ToastUtil.makeText(mContext, "发布话题", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void sendQuestion() {
                        ToastUtil.makeText(mContext, "发布问题", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void baoGuang() {
                        ToastUtil.makeText(mContext, "我来曝光", Toast.LENGTH_SHORT).show();
                    }
                };
                // getLocationInWindow fills x into location[0] and y into location[1].
                int[] location = new int[2];
                add_channel_ll.getLocationInWindow(location);
                View view = View.inflate(mContext, R.layout.service_fragment_right_pop, null);
                ServiceFragmentRgithPopWindow popWindow = new ServiceFragmentRgithPopWindow(mContext, view, handler);
                // Places the pop-up's top edge at the button's bottom edge: a button at y 120 with
                // height 96 gives y 216, drawn from x 0.
                int locationY = location[1] + add_channel_ll.getMeasuredHeight();
                popWindow.showAtLocation(add_channel_ll, Gravity.NO_GRAVITY, 0, locationY);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.d("", "  --->  ServiceFrgament  onHiddenChanged hidden:" + hidden);
        // When shown again the chat page refreshes; when hidden the news page pauses its video.
        if (!hidden) {
            if (eachChatFragment != null) {
                eachChatFragment.refershViewOperation();
            }
        } else {
            if (newsFragment != null) {
                newsFragment.onVideoPause();
            }
        }
    }

    @Override
    public void doClickBackShow(List<ChannelItem> userList, boolean isSave) {
        // The show event is posted whether or not the edit was saved.
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.SERVICE_FRAGMENT_VIEW_SHOW);
        EventBus.getDefault().post(entity);
        if (isSave) {
            // Reads the tab chosen in the editor before the rebuild, so setChangelView reopens on
            // it.
            columnSelectIndex = helper.getColumnSelectIndex();
            setChangelView();
            String json = SharedPreferencesUtil.getString("service_fragment_json");
            List<ChannelItem> list = JSON.parseArray(json, ChannelItem.class);
            // Joins the page ids with commas, for example 9999, 10000 and 150000 give
            // "9999,10000,150000,", and the trailing comma is cut below.
            String pageIdArr = "";
            for (int i = 0; i < list.size(); i++) {
                pageIdArr += list.get(i).getPageid() + ",";
            }
            if (!TextUtils.isEmpty(pageIdArr) && pageIdArr.endsWith(",")) {
                pageIdArr = pageIdArr.substring(0, pageIdArr.length() - 1);
            }
            // The request is sent only after a save, with the ids in the stored order.
            requestAttionToHttp(pageIdArr);
        }
    }


    public void setChangelView() {
        // initColumnData must run first: initFragment and the tab helpers read the userChannelList
        // and mTitles it fills.
        initColumnData();
        initFragment();
        // Binds the tab layout to the titles, then sizes the labels with tab 0 as the selected
        // one.
        new TableLayoutHelper().commonetSetTableNew(tablayout, null,mTitles);
        // 设置选中标签的字体大小
        new TableLayoutHelper().setTableTVSize(0,mTitles,tablayout);

    }

    /**
     * 控制首页 打开不同的tab条
     */
    private String ht_id = "";

    /**
     * Only stores the id; it picks the opening tab at the next initColumnData, that is the next
     * setChangelView.
     */
    public void setTabByHt_Id(String ht_id) {
        L.i(TAG, "--->>>setTabByHt_Id ht_id:" + ht_id);
        this.ht_id = ht_id;
    }

    private void initColumnData() {
        // Cleared even when the JSON is empty, in which case the channel list and titles keep
        // their earlier values.
        userChannelChildList.clear();
        String json = SharedPreferencesUtil.getString("service_fragment_json");
        L.i(TAG, "--->>>fragmentTitles:" + json + ",ht_id:" + ht_id);
        if (!TextUtils.isEmpty(json)) {
            try {
                // If parsing throws, the catch below leaves userChannelList and mTitles as they
                // were.
                userChannelList = (ArrayList<ChannelItem>) JSON.parseArray(json, ChannelItem.class);

                mTitles = new String[userChannelList.size()];
                for (int i = 0; i < userChannelList.size(); i++) {
                    ChannelItem channelItem = userChannelList.get(i);
                    String title = channelItem.getTitle();
                    mTitles[i] = title;
                    if (channelItem.getData() != null) {
                        userChannelChildList.addAll(channelItem.getData());
                    }
                }
                // Selects the channel whose page id equals ht_id; with several matches the last
                // wins, and with none columnSelectIndex is left unchanged.
                if (!TextUtils.isEmpty(ht_id)) {
                    for (int i = 0; i < userChannelList.size(); i++) {
                        if (userChannelList.get(i).getPageid().equals(ht_id)) {
                            columnSelectIndex = i;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only printed, so a bad JSON string leaves the screen on its previous
                // channels.
                e.printStackTrace();
            }
        }
    }

    private NewsFragment newsFragment;
    private EachChatChannelFragment eachChatFragment;
    private ServiceFragmentLiveAdapter mAdapetr;
    private VideoListFragment videoListFragment;

    /**
     * Builds one page per channel in list order, so the page positions line up with mTitles. A
     * rebuild first takes the old adapter's pages out of the child fragment manager.
     */
    private void initFragment() {
        if (mAdapetr != null) {
            mAdapetr.setFragments(new ArrayList<ChannelBaseFragment>());
        }
        eachChatFragment = null;
        newsFragment = null;
        videoListFragment = null;
        fragments.clear();
        // Page ids pick the page type: 9999 chat, 10000 news, 10001 video list, 100002 to 199999
        // Weex, above 200000 web view, 10002 to 100001 and exactly 200000 news, anything lower or
        // empty a topic page.
        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            ChannelItem item = userChannelList.get(i);
            String pageId = item.getPageid();
            // Page ids 9999, 10000 and 10001 each map to a single fragment held in a field, made
            // anew on each build.
            if (pageId.equals("9999")) {
                data.putString("text", userChannelList.get(i).getTitle());
                data.putString("id", userChannelList.get(i).getPageid());
                L.i(TAG, "k_test server mAdapetr: " + mAdapetr);
                // Because the field was nulled just above, the first 9999 entry makes the page; a
                // repeated 9999 entry adds no second page. The same holds for 10000 and 10001.
                if (eachChatFragment == null) {
                    eachChatFragment = new EachChatChannelFragment();
                    eachChatFragment.setChannelId(9999);
                    eachChatFragment.setName(item.getTitle());
                    eachChatFragment.setArguments(data);
                    fragments.add(eachChatFragment);
                }

            } else if (pageId.equals("10000")) {
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    newsFragment.setChannelId(10000);
                    newsFragment.setName(item.getTitle());
                    data.putString("pageId", "" + item.getPageid());
                    data.putString("is_circle", "0");
                    newsFragment.setArguments(data);
                    fragments.add(newsFragment);
                }

            } else if (pageId.equals("10001")) {//纯视频直播
                if (videoListFragment == null) {
                    videoListFragment = new VideoListFragment();
                    videoListFragment.setChannelId(10001);
                    videoListFragment.setName(item.getTitle());
                    videoListFragment.setArguments(data);
                    fragments.add(videoListFragment);
                }

            } else {
                L.i(TAG, "---> pageid yb: " + item.getTitle() + ",pageid:" + item.getPageid() + ",waplink:" + item.getWap_link());
                // For example page id 150000 goes to WeexJumpUtil, which receives the list and
                // decides what to add to it.
                if (!TextUtils.isEmpty(item.getPageid()) && Integer.valueOf(item.getPageid()) >= 100002 && Integer.valueOf(item.getPageid()) < 200000) {
                    WeexJumpUtil.jumpWeexFormFragment(item, fragments);
                } else if (!TextUtils.isEmpty(item.getPageid()) && Integer.valueOf(item.getPageid()) > 200000) {
                    L.i(TAG, "---> pageid yb: " + "WebViewFragment");
                    data.putString("pageId", "" + item.getPageid());
                    data.putString("is_circle", "0");
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setChannelId(Integer.valueOf(item.getPageid()));
                    webViewFragment.setName(item.getTitle());
                    webViewFragment.setArguments(data);
                    data.putString("url", item.getWap_link());
                    data.putString("title", "空");
                    fragments.add(webViewFragment);
                } else if (!TextUtils.isEmpty(item.getPageid()) && Integer.valueOf(item.getPageid()) > 10001) {
                    data.putString("pageId", "" + item.getPageid());
                    data.putString("is_circle", "0");
                    NewsFragment mFrgm = new NewsFragment();
                    mFrgm.setChannelId(Integer.valueOf(item.getPageid()));
                    mFrgm.setName(item.getTitle());
                    mFrgm.setArguments(data);
                    fragments.add(mFrgm);
                } else {
                    data.putString("title", item.getTitle());
                    data.putString("pageId", "" + item.getPageid());
                    ServiceTopicCommonFragment frgm = new ServiceTopicCommonFragment();
                    // An empty page id leaves the channel id unset instead of failing to parse.
                    if (!TextUtils.isEmpty(item.getPageid())) {
                        frgm.setChannelId(Integer.valueOf(item.getPageid()));
                    }
                    frgm.setName(item.getTitle());
                    frgm.setArguments(data);
                    fragments.add(frgm);
                }

            }

        }

        // A new adapter is created on every rebuild. The current item is set before the tab layout
        // is bound, so the tabs open on columnSelectIndex. The pages are handed over once the
        // pager holds the adapter, so it builds them around columnSelectIndex, not the first tab.
        mAdapetr = new ServiceFragmentLiveAdapter(getChildFragmentManager(), new ArrayList<ChannelBaseFragment>(), mTitles);
        mViewPager.setAdapter(mAdapetr);
        mAdapetr.setFragments(fragments);
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(columnSelectIndex);
        pageListener.onPageSelected(columnSelectIndex);
        tablayout.setViewPager(mViewPager);

    }

    /**
     * Kept as a field so initFragment can call onPageSelected itself after a rebuild, styling and
     * toggling pages for the opening tab.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            columnSelectIndex = position; // 添加栏目 starts from, and the rebuild goes back to, the shown tab

            //        控制字体大小
            new TableLayoutHelper().setTableTVSize(position, mTitles, tablayout);
            //需要单独处理的fragment
            for (int i = 0; i < fragments.size(); i++) {
                // The selected topic page is marked visible and every other topic page hidden;
                // other page types are left alone.
                if (i == position) {
                    // Matching is by simple class name, so a subclass with its own name is not
                    // toggled.
                    if (fragments.get(i).getClass().getSimpleName().equals(ServiceTopicCommonFragment.class.getSimpleName())) {
                        ((ServiceTopicCommonFragment) fragments.get(i)).setVisiable(true);
                    }
                } else {
                    if (fragments.get(i).getClass().getSimpleName().equals(ServiceTopicCommonFragment.class.getSimpleName())) {
                        ((ServiceTopicCommonFragment) fragments.get(i)).setVisiable(false);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }


    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //子栏目fragment也要的onactivity 处理
        try {
            // Forwards the result only to web-view pages with channel id above 200000 whose
            // user-visible hint is true, so the page on screen gets it.
            if (fragments != null && fragments.size() > 0) {
                for (ChannelBaseFragment fragmentTmp : fragments) {
                    if (fragmentTmp.getChannelId() > 200000) {
                        if (fragmentTmp instanceof WebViewFragment) {
                            boolean isVisible = fragmentTmp.getUserVisibleHint();
                            if (isVisible) {
                                ((WebViewFragment) fragmentTmp).onActivityResult(requestCode, resultCode, data);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {    //该方法可以在切换fragment时调用
        super.setUserVisibleHint(isVisibleToUser);
        L.d("", "  --->  ServiceFrgament  setUserVisibleHint ");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("", "  --->  ServiceFrgament  onResume ");
        // Paired with onPageEnd in onPause under the same TAG for page analytics.
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops references to the helper, adapter and two pages so they are not held past destroy.
        helper = null;
        mAdapetr = null;
        eachChatFragment = null;
        newsFragment = null;
    }

    public void cancleEachHttp() {
        // Asks the chat page to cancel its request; with no chat channel built this does nothing.
        if (eachChatFragment != null) {
            eachChatFragment.cancleHttpRequst();
        }
    }

    @Override
    public void doClickBackHide() {
        // Posted when the channel editor closes through the back path, the counterpart to the show
        // event in doClickBackShow.
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.SERVICE_FRAGMENT_VIEW_HIDE);
        EventBus.getDefault().post(entity);
    }

    private ArrayList<ChannelChildItem> childList = new ArrayList<>();


    /**
     * Sends the comma-joined page ids as the "pageid" parameter to the find get_tag endpoint.
     */
    private void requestAttionToHttp(String pageIdArr) {
        String BASE_URL = ZiGongConfig.BASEURL + "/api50/find/get_tag.php";
        List<BasicNameValuePair> bNameValuePairs = new ArrayList<BasicNameValuePair>();
        bNameValuePairs.add(new BasicNameValuePair("pageid", pageIdArr));
        HttpGetFromServer verCodeTask = new HttpGetFromServer(context, BASE_URL, "", false, bNameValuePairs);
        // The listener ignores the state and message, so the screen does not change on success or
        // failure.
        verCodeTask.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String msg) {
            }
        });
        verCodeTask.execute();

    }
}
