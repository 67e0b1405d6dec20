/*
 * Binds one home-page list item that holds a tabbed ViewPager of channel fragments. The channel
 * list is parsed once, in the constructor, from a JSON string kept in SharedPreferences. Each
 * convert takes the pager and TabLayout from the holder. It rebuilds the fragment list from the
 * channel page ids and gives the pager a new adapter on the host fragment's child FragmentManager.
 * It then replaces the auto-made tabs with custom-view tabs. Tab clicks move the pager. Page
 * changes go to the listener and switch visibility on ServiceTopicCommonFragment pages, using the
 * shared fragments list.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.fragment.ServiceTopicCommonFragment;
import com.dj.zigonglanternfestival.helper.TableLayoutHelper;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.viewpager.ChannelItem;
import com.google.android.material.tabs.TabLayout;
import com.dalvebex.panda.servicefragment.child.EachChatChannelFragments;
import com.dalvebex.panda.servicefragment.child.VideoListFragments;
import com.dalvebex.panda.servicefragment.child.ViewPagerFragmentLiveAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerItemDelagate extends CommonItemViewDelegate {

    private static final String TAG = NewsItemDelagate.class.getSimpleName();

    /**
     * Channels in tab order, one per page; it stays empty if the stored JSON is blank or fails to
     * parse.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();

    private ViewPager mViewPager;
    private String ht_id = "";

    /**
     * Page index that convert selects after each rebuild; it starts at 0 and is set only by
     * initColumnData.
     */
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;

    private List<View> viewList = new ArrayList<>();
    private ArrayList<ChannelBaseFragment> fragments = new ArrayList<>();
    private LinearLayout my_ll_fouces;
    private ViewPagerFragmentLiveAdapter mAdapetr;
    private EachChatChannelFragments eachChatFragment;
    private Context mContext;
    private Fragment fragment;

    private NewsFragment newsFragment;
    private VideoListFragments videoListFragment;
    private OnSelectViewPagerListener listener;

    /**
     * The context must be an Activity, because it is cast to one to read the window width.
     */
    public ViewPagerItemDelagate(Context context, Fragment fragment, OnSelectViewPagerListener listener) {
        super(context);
        this.mContext = context;
        this.fragment = fragment;
        this.listener = listener;
        //setTabByHt_Id not care of the ht_id !!
        mScreenWidth = AndroidUtil.getWindowsWidth((Activity) context);
        L.i(TAG, "--->>>setTabByHt_Id ht_id:" + ht_id);
        this.ht_id = ht_id;

        initColumnData();
    }

    /**
     * Null until the first convert has bound a holder; after that it is the pager from the last
     * holder bound.
     */
    public ViewPager getmViewPager() {
        if (mViewPager != null) {
            return mViewPager;
        } else {
            return null;
        }
    }

    public LinearLayout getMy_ll_fouces() {
        if (my_ll_fouces != null) {
            return my_ll_fouces;
        } else {
            return null;
        }
    }

    /**
     * 初始化Column栏目数据
     */
    private void initColumnData() {
        // This JSON sets both the number of pages and the number of tabs, because initFragment and
        // initTabColumn each walk userChannelList.
        String fragmentTitles = SharedPreferencesUtil.getString("service_fragment_json");
        L.i(TAG, "--->>>fragmentTitles:" + fragmentTitles);
        if (!TextUtils.isEmpty(fragmentTitles)) {
            try {
                userChannelList = (ArrayList<ChannelItem>) JSON.parseArray(fragmentTitles, ChannelItem.class);

                //初始化的时候就要根据HT_ID，显示到当前第几了。
                if (!TextUtils.isEmpty(ht_id)) {
                    for (int i = 0; i < userChannelList.size(); i++) {
                        if (userChannelList.get(i).getPageid().equals(ht_id)) {
                            columnSelectIndex = i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout_viewpager;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        L.i(TAG, "--->>>ViewPagerItemDelagate 33:" + item.getHt_type());
        // Only items whose ht_type equals this exact string are bound by this delegate.
        return item.getHt_type().equals("10000000001");
    }

    @Override
    public void convert(ViewHolder holder, MyVioceChannelListEntity.LBEntity lb, int position) {
        L.i(TAG, "--->>>ViewPagerItemDelagate 44:");
        L.i(TAG, "---> addItemViewDelegate 44 mViewPager:" + (mViewPager == null ? "is null" : mViewPager));


        // The ViewPager is taken from the holder being bound, so later binds drive the view shown
        // with this holder's tabs. An earlier pager lets go of its pages, which are added again to
        // this one.
        if (mViewPager != holder.getView(R.id.mViewPager)) {
            if (mViewPager != null) {
                mViewPager.setAdapter(null);
            }
            mViewPager = holder.getView(R.id.mViewPager);
        }
        // These views are refetched on every bind, so getMy_ll_fouces reflects the last bound
        // holder.
        my_ll_fouces = (LinearLayout) holder.getView(R.id.ll);
        TabLayout mTabLayout = (TabLayout) holder.getView(R.id.tablayout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    if (tab != null) {

                        // The custom view comes from initTabColumn; if a tab has none,
                        // findViewById throws, the catch swallows it, and the pager does not move.
                        View view = tab.getCustomView();
                        TextView textView = view.findViewById(R.id.tv_title);
                        TextView viewLine = view.findViewById(R.id.tv_line);
                        TableLayoutHelper tableLayoutHelper = new TableLayoutHelper();
                        tableLayoutHelper.commonetSetTable(textView, viewLine, true);

                        tab.setCustomView(view);
                    }
                    mViewPager.setCurrentItem(tab.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    if (tab != null) {
                        View view = tab.getCustomView();
                        TextView textView = view.findViewById(R.id.tv_title);
                        TextView viewLine = view.findViewById(R.id.tv_line);
                        TableLayoutHelper tableLayoutHelper = new TableLayoutHelper();
                        tableLayoutHelper.commonetSetTable(textView, viewLine, false);

                        tab.setCustomView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // initFragment has to run before initTabColumn: it links the tabs to the pager and clears
        // them, and initTabColumn then adds the custom tabs.
        initFragment(mViewPager, mTabLayout);
        initTabColumn(mTabLayout);

    }

    public interface OnSelectViewPagerListener {
        void selectTabl(int pos);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(ViewPager mViewPager, TabLayout mTabLayout) {
        // The 9999, 10000 and 10001 fragments are created once and added back on every pass after
        // the clear, so the page count follows the tab count.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            ChannelItem channel = userChannelList.get(i);
            // Page ids are compared as strings; a null page id matches none of them.
            if ("9999".equals(channel.getPageid())) {
                data.putString("text", userChannelList.get(i).getTitle());
                data.putString("id", userChannelList.get(i).getPageid());
                L.i(TAG, "k_test server mAdapetr: " + mAdapetr);
                if (eachChatFragment == null) {
                    eachChatFragment = new EachChatChannelFragments();
                    eachChatFragment.setChannelId(9999);
                    eachChatFragment.setName(channel.getTitle());
                    eachChatFragment.setArguments(data);
                }
                fragments.add(eachChatFragment);
            } else if ("10000".equals(channel.getPageid())) {
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    newsFragment.setChannelId(10000);
                    newsFragment.setName(channel.getTitle());
                    data.putString("pageId", "" + channel.getPageid());
                    data.putString("is_circle", "0");
                    data.putString("position", "" + i);
                    newsFragment.setArguments(data);
                }
                fragments.add(newsFragment);
            } else if ("10001".equals(channel.getPageid())) { //视频列表
                if (videoListFragment == null) {
                    videoListFragment = new VideoListFragments();
                    videoListFragment.setChannelId(10001);
                    videoListFragment.setName(channel.getTitle());
                    videoListFragment.setArguments(data);
                }
                fragments.add(videoListFragment);
            } else {
                // Apart from the three fixed ids, a page id must be empty or a valid int, since
                // Integer.valueOf throws otherwise. For example, "10005" gets a new NewsFragment
                // with channel id 10005 and is_main true, and "42" falls to the topic branch.
                if (!TextUtils.isEmpty(channel.getPageid()) && Integer.valueOf(channel.getPageid()) > 10001) {
                    data.putString("pageId", "" + channel.getPageid());

                    data.putString("is_circle", "0");

                    data.putBoolean("is_main", true);

                    // A new local NewsFragment is made for each id above 10001; it hides the
                    // cached field, which only ever holds the "10000" page.
                    NewsFragment newsFragment = new NewsFragment();

                    newsFragment.setChannelId(Integer.valueOf(channel.getPageid()));
                    newsFragment.setName(channel.getTitle());
                    newsFragment.setArguments(data);
                    fragments.add(newsFragment);

                } else {

                    data.putString("title", channel.getTitle());
                    data.putString("pageId", "" + channel.getPageid());
                    ServiceTopicCommonFragment socialTopicFragment = new ServiceTopicCommonFragment();
                    // Reached by empty page ids as well, which get no channel id.
                    if (!TextUtils.isEmpty(channel.getPageid())) {
                        socialTopicFragment.setChannelId(Integer.valueOf(channel.getPageid()));
                    }
                    socialTopicFragment.setName(channel.getTitle());
                    socialTopicFragment.setArguments(data);
                    fragments.add(socialTopicFragment);
                }
            }

        }
        // Each bind replaces the adapter, and mAdapetr is kept pointing at the adapter currently
        // in use.
        mViewPager.setAdapter(mAdapetr = new ViewPagerFragmentLiveAdapter(fragment.getChildFragmentManager(), fragments, null));
        MyPageChangeListener pageListener = new MyPageChangeListener(mViewPager, mTabLayout);
        mViewPager.setOnPageChangeListener(pageListener); //滑动事件也绑定到viewpager身上
        mViewPager.setCurrentItem(columnSelectIndex);
        // ViewPager does not report a selection when the page index is unchanged, so the callback
        // is called directly. This makes the listener and the topic-page visibility update on
        // every bind.
        pageListener.onPageSelected(columnSelectIndex);

        // setupWithViewPager links the pager and the tabs and fills tabs from the adapter.
        // removeAllTabs then drops those tabs, leaving initTabColumn to add titled tabs with
        // custom views.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.removeAllTabs();
    }

    private void initTabColumn(TabLayout mTabLayout) {

        int count = userChannelList.size();


        // Tabs are added in channel order, so tab i matches fragment i as long as userChannelList
        // is unchanged between initFragment and this loop.
        for (int i = 0; i < count; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(userChannelList.get(i).getTitle()));
        }

        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_title_layout_zigong);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            TextView viewLine = (TextView) tab.getCustomView().findViewById(R.id.tv_line);
            // Only index 0 gets the selected style here; later selections restyle tabs through the
            // listener added in convert.
            if (i == 0) {
                tab.getCustomView().findViewById(R.id.tv_title).setSelected(true);
                TableLayoutHelper tableLayoutHelper = new TableLayoutHelper();
                tableLayoutHelper.commonetSetTable(textView, viewLine, true);
            } else {
                TableLayoutHelper tableLayoutHelper = new TableLayoutHelper();
                tableLayoutHelper.commonetSetTable(textView, viewLine, false);
            }

            textView.setText(userChannelList.get(i).getTitle());
        }


    }

    /**
     * ViewPager切换监听方法
     *
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private TabLayout tablayout;
        private ViewPager viewPager;

        public MyPageChangeListener(ViewPager viewPager, TabLayout tablayout) {
            this.viewPager = viewPager;
            this.tablayout = tablayout;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {


            viewPager.setCurrentItem(position);
            // The listener is optional; with null, page changes only affect the fragments.
            if (listener != null) {
                listener.selectTabl(position);
            }

            // Only the page at position is marked visible, and every other topic page is marked
            // hidden. With pages [News, Topic, Topic] and position 2, index 1 gets false and index
            // 2 gets true.
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    // Matching on the simple class name means only exact
                    // ServiceTopicCommonFragment instances are switched; any other class is
                    // skipped.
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


    }
}
