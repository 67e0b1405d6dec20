/*
 * Builds the home screen's bottom pager. Channel items read from the service_fragment_json
 * preference each become a fragment in a ViewPager, and two SlidingTabLayouts are bound to that
 * same pager with the channel titles. setViewPagerOperation is the entry point: it loads the
 * titles, finds the views, builds the fragments and sizes the tab text for page 0, in that order.
 * Page changes resize the tab text in both layouts and flag which ServiceTopicCommonFragment is
 * visible, and homeNotifyRefersh passes a refresh to each built fragment.
 */
package com.dalvebex.panda.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.fragment.ServiceTopicCommonFragment;
import com.dj.zigonglanternfestival.helper.TableLayoutHelper;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.viewpager.ChannelItem;
import com.flyco.tablayout.SlidingTabLayout;
import com.dalvebex.panda.R;
import com.dalvebex.panda.servicefragment.child.ViewPagerFragmentLiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomViewpagerHelper {
    private static final String TAG = HomeBottomViewpagerHelper.class.getSimpleName();
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private ArrayList<ChannelBaseFragment> fragments = new ArrayList<>();

    private Fragment fragment;
    private Context mContext;
    private String[] mTitles;

    private SlidingTabLayout tablayout;
    private SlidingTabLayout id_home_tl_indicator_top;

    private ViewPager mViewPager;
    private ViewPagerFragmentLiveAdapter mAdapetr;

    //--------------------资讯----------------
    private NewsFragment newsFragment;

    public void setViewPagerOperation(Activity activity, View view, Fragment fragment) {
        this.fragment = fragment;
        // The channel list and titles must be loaded before initFragment, which reads both.
        initColumnData();

        mViewPager = (ViewPager) view.findViewById(R.id.id_home_vp_content);
        tablayout = (SlidingTabLayout) view.findViewById(R.id.id_home_tl_indicator);
        id_home_tl_indicator_top = (SlidingTabLayout) view.findViewById(R.id.id_home_tl_indicator_top);
        initFragment();

        new TableLayoutHelper().commonetSetTableNew(tablayout, id_home_tl_indicator_top, mTitles);
        setSelectTableSize(0);
    }

    public void homeNotifyRefersh() {

        L.i(TAG, "--->>>homeNotifyRefersh fragments:" + fragments);
        // fragments starts as an empty list, so before setViewPagerOperation this loop does
        // nothing.
        if (fragments != null) {
            for (ChannelBaseFragment fragment : fragments) {
                fragment.homeNotifyRefersh();
            }
        }
    }

    /**
     * 初始化栏目数据
     */
    private void initColumnData() {
        // With no stored JSON the channel list stays empty and mTitles stays null; a stored list
        // of three items gives mTitles three titles in list order.
        String fragmentTitles = SharedPreferencesUtil.getString("service_fragment_json");
        if (!TextUtils.isEmpty(fragmentTitles)) {
            try {
                userChannelList = (ArrayList<ChannelItem>) JSON.parseArray(fragmentTitles, ChannelItem.class);
                mTitles = new String[userChannelList.size()];
                for (int i = 0; i < userChannelList.size(); i++) {
                    ChannelItem channel = userChannelList.get(i);
                    mTitles[i] = channel.getTitle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.i(TAG, "--->>>fragmentTitles:" + fragmentTitles + ",mTitles:" + mTitles);
    }

    private void initFragment() {
        /**初始化fragment**/
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            ChannelItem channelItem = userChannelList.get(i);
            //--------------------资讯-----------------
            if (("" + 10000).equals(channelItem.getPageid())) {
                // Page id "10000" maps to one shared NewsFragment kept in a field; it is created
                // and added only while that field is null, and its position argument is the
                // channel's index as a string.
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    newsFragment.setChannelId(10000);
                    newsFragment.setName(channelItem.getTitle());
                    data.putString("pageId", channelItem.getPageid() + "");

                    data.putString("is_circle", "0");
                    data.putBoolean("is_main", true);

                    data.putString("position", i + "");

                    newsFragment.setArguments(data);
                    fragments.add(newsFragment);
                }
            } else if (!TextUtils.isEmpty(channelItem.getPageid()) && Integer.valueOf(channelItem.getPageid()) > 10001) {
                data.putString("pageId", channelItem.getPageid() + "");

                data.putString("is_circle", "0");
                data.putBoolean("is_main", true);

                NewsFragment newsFragment = new NewsFragment();
                newsFragment.setChannelId(Integer.valueOf(channelItem.getPageid()));
                newsFragment.setName(channelItem.getTitle());
                newsFragment.setArguments(data);
                fragments.add(newsFragment);
                //--------------------服务----------------
            } else {
                data.putString("title", channelItem.getTitle());
                data.putString("pageId", channelItem.getPageid() + "");
                data.putBoolean("is_main", true);
                ServiceTopicCommonFragment serviceTopicCommonFragment = new ServiceTopicCommonFragment();
                // An empty page id leaves the service fragment without a channel id, but the
                // fragment is still added.
                if (!TextUtils.isEmpty(channelItem.getPageid())) {
                    serviceTopicCommonFragment.setChannelId(Integer.valueOf(channelItem.getPageid()));
                }
                serviceTopicCommonFragment.setName(channelItem.getTitle());
                serviceTopicCommonFragment.setArguments(data);
                fragments.add(serviceTopicCommonFragment);
            }
        }
        // The pages belong to the host fragment's child FragmentManager, and the adapter gets the
        // same titles array as the tabs.
        mAdapetr = new ViewPagerFragmentLiveAdapter(fragment.getChildFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Both tab layouts follow the same pager, so a page change moves both indicators.
        tablayout.setViewPager(mViewPager);
        id_home_tl_indicator_top.setViewPager(mViewPager);
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelectTableSize(position);
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    // Only fragments whose simple class name is exactly ServiceTopicCommonFragment
                    // get the flag: true for the selected one and false for each other one; news
                    // pages are left alone.
                    if (fragments.get(i).getClass().getSimpleName().equals(ServiceTopicCommonFragment.class.getSimpleName()))
                        ((ServiceTopicCommonFragment) fragments.get(i)).setVisiable(true);
                } else {
                    if (fragments.get(i).getClass().getSimpleName().equals(ServiceTopicCommonFragment.class.getSimpleName()))
                        ((ServiceTopicCommonFragment) fragments.get(i)).setVisiable(false);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void setSelectTableSize(int i) {
        // Uses the same index for both layouts so their text sizes stay in step.
        new TableLayoutHelper().setTableTVSize(i, mTitles, tablayout);
        new TableLayoutHelper().setTableTVSize(i, mTitles, id_home_tl_indicator_top);
    }

    public interface OnSelectViewPagerListener {
        void selectTabl(int position);
    }
}
