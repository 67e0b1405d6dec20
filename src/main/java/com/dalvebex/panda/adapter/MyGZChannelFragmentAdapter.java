/*
 * Builds the followed-channels pager. The page count comes from the titles array; page 0 gets
 * MyGZVoiceChannelFragment and every later index gets MyGZTalkChannelFragment.
 */
package com.dalvebex.panda.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalvebex.panda.slidingmean.fragment.MyGZTalkChannelFragment;
import com.dalvebex.panda.slidingmean.fragment.MyGZVoiceChannelFragment;

/**
 * 我的关注：第一页关注的频道（语音频道），第二页关注的话题；标题由调用方给出。
 */
public class MyGZChannelFragmentAdapter extends FragmentPagerAdapter {

	private String[] titles;

	public MyGZChannelFragmentAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new MyGZVoiceChannelFragment();
		}
		return new MyGZTalkChannelFragment();
	}

	@Override
	public int getCount() {
		// A null titles array gives an empty pager, and more than two titles would put the talk
		// fragment on each extra page.
		return titles == null ? 0 : titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
