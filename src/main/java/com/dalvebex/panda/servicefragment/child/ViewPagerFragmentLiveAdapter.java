/*
 * Pager adapter over a list of ChannelBaseFragment pages and a parallel title array, built on
 * FragmentStatePagerAdapter. setFragments swaps in a new list: it removes the old fragments from
 * the FragmentManager, runs that removal at once, then notifies the pager. Because getItemPosition
 * returns POSITION_NONE, each notify makes the pager rebuild every page. destroyItem passes to the
 * superclass only fragments that are no longer in the list. With the one-argument constructor,
 * fragments and titles stay null, so getCount, getItem and getPageTitle need them set first.
 * setFragments never replaces the titles, so they must cover every position.
 */
package com.dalvebex.panda.servicefragment.child;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

/**
 * 用于直播fragment频道的viewPager适配器
 * <p>
 * 该子类的作用是：需要动态的更新fragment
 * tip:FragmentPagerAdapter Fragments会永远被保留在 FragmentManager中
 * FragmentStatePagerAdapter这个adapter则会将整个 fragment 销毁，只留下 Fragment 的 saved state。这样能节省下内存，但是会比较占时间。
 * tip:先移除ViewPager适配器中的数据、然后撤销事务，最后将适配器的数据更新、关联ViewPager即可更新成功
 */

public class ViewPagerFragmentLiveAdapter extends FragmentStatePagerAdapter {
    private String TAG = ViewPagerFragmentLiveAdapter.class.getSimpleName();
    private String[] mTitles;
    private ArrayList<ChannelBaseFragment> fragments;
    private FragmentManager fm;

    public ViewPagerFragmentLiveAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public ViewPagerFragmentLiveAdapter(FragmentManager fm, ArrayList<ChannelBaseFragment> fragments, String[] mTitles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        L.i("ServiceFragmentLiveAdapter", "k_test position:" + position + "  fragments:" + fragments.get(position));
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public void setFragments(ArrayList<ChannelBaseFragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the transaction now makes the removal take effect before
            // notifyDataSetChanged causes pages to be instantiated again.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * 在instantiateItem方法中获取当前每个fragment的tag
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // The cast holds because getItem only returns entries of the ChannelBaseFragment list.
        ChannelBaseFragment fragment = (ChannelBaseFragment) obj;
        String fragmentTag = fragment.getTag();
        Log.i(TAG, "k_test position:" + position + "  channelId:" + fragment.getChannelId() + " fragmentTag:" + fragmentTag);
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 此处不销毁当前列表中的fragment，已移除的fragment交给父类清理缓存
        if (fragments == null || !fragments.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;// 此处需要返回NONE，否则不会更新
    }
}
