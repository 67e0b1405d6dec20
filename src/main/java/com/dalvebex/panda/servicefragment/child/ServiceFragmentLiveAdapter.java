/*
 * Feeds a ViewPager with ChannelBaseFragment pages and their titles. Each page's item id is its
 * channel id, and every item reports POSITION_NONE. After setFragments swaps the list and calls
 * notifyDataSetChanged, the pager re-instantiates all pages and looks up existing fragments by a
 * tag built from that id.
 */
package com.dalvebex.panda.servicefragment.child;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class ServiceFragmentLiveAdapter extends FragmentPagerAdapter {
    private String TAG = ServiceFragmentLiveAdapter.class.getSimpleName();
    private ArrayList<ChannelBaseFragment> fragments;
    private FragmentManager fm;
    private String[] mTitle;

    /**
     * Leaves fragments and titles null, so setFragments must run before the pager asks for the
     * count, and getPageTitle needs titles that this constructor never sets.
     */
    public ServiceFragmentLiveAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public ServiceFragmentLiveAdapter(FragmentManager fm, ArrayList<ChannelBaseFragment> fragments, String[] mTitle) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.mTitle = mTitle;
    }

    @Override
    public Fragment getItem(int position) {
        L.i("ServiceFragmentLiveAdapter", "k_test position:" + position + "  fragments:" + fragments.get(position));
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }

    /**
     * Removes all old fragments in one transaction and runs it at once with
     * executePendingTransactions. Then, when the pager re-instantiates, a fragment with the same
     * channel id is no longer found by tag and the new instance is added.
     */
    public void setFragments(ArrayList<ChannelBaseFragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Each page needs its own id, because two pages with one channel id map to the same fragment
     * tag.
     */
    @Override
    public long getItemId(int position) {
        int channelId = fragments.get(position).getChannelId();
        Log.i(TAG, "k_test position:" + position + " channelId:" + channelId);
        return channelId;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ChannelBaseFragment f = (ChannelBaseFragment) super.instantiateItem(container, position);
        String fragmentTag = f.getTag();
        Log.i(TAG, "k_test position:" + position + "  channelId:" + f.getChannelId() + " fragmentTag:" + fragmentTag);
        return f;
    }

    /**
     * Does not call super, so pages leaving the offscreen range stay attached and are not
     * detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
