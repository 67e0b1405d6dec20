/*
 * Fragment version of the followed-items screen: a two-tab pager under a styled tab strip, shown
 * inside a host activity. onCreateView delegates to initView, which inflates the layout through
 * the base class, fills the pager and styles the strip. initView then makes this fragment the
 * click listener of the two channel views and selects the starting tab. The tab comes from
 * chooseFlag, so setData only has an effect when it is called before the view is created.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.MyGZChannelFragmentAdapter;

import java.util.ArrayList;

public class MyAttentionFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private ViewPager pager;
	public PagerSlidingTabStrip tabs_attention;
	ArrayList<Fragment> als = new ArrayList<Fragment>();
	private PagerAdapter adapter;
	private DisplayMetrics dm;
	private FragmentActivity fa;
	private String chooseFlag = null;// 从Frament选择调转过来时
	private final String CHOOSEVOICEORTALK = "chooseVoiceOrTalk";
	private final String[] titles = { "频道", "话题" };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return initView(inflater, container);
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		fa = getActivity();
		View view = super.inflater(inflater, R.layout.fragment_my_attention,
				container, false);
		setTitle("关注");
		tabs_attention = (PagerSlidingTabStrip) view
				.findViewById(R.id.tabs_attention);
		pager = (ViewPager) view.findViewById(R.id.pager);
		// dm must be set before setTabsValue, which needs it for the dp and sp conversions.
		dm = getResources().getDisplayMetrics();
		initPagerView();
		setTabsValue();
		setRightIVGone();
		my_voice_channel_ck.setOnClickListener(this);
		my_talk_channel_ck.setOnClickListener(this);
		selectCurrentPager();
		return view;
	}

	public void setData(String chooseFlag) {
		this.chooseFlag = chooseFlag;
	}

	private void selectCurrentPager() {
		// Null, empty or "voice" give page 0 and "huati" gives page 1. Other values set no page
		// and leave the pager where the adapter put it.
		if (chooseFlag == null || chooseFlag.equals("")) {
			pager.setCurrentItem(0);
		} else if (chooseFlag.equals("voice")) {
			pager.setCurrentItem(0);
		} else if (chooseFlag.equals("huati")) {
			pager.setCurrentItem(1);
		}
	
	}
	 
	/**
	 * Pixel sizes depend on the screen. For example, the 2 dp underline becomes 4 px at a density
	 * of 2.0, and the 18 sp text becomes 36 px at a scaled density of 2.0.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充屏幕的
		tabs_attention.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs_attention.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs_attention.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabs_attention.setUnderlineColor(Color.parseColor("#f5f5f2"));

		// 设置Tab Indicator的高度
		tabs_attention.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab标题文字的大小
		tabs_attention.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, dm));
		// 设置Tab Indicator的颜色
		tabs_attention.setIndicatorColor(Color.parseColor("#f7743c"));
		// 设置被选中字体的颜色
		tabs_attention.setSelectedTextColor(Color.parseColor("#f7743c"));

		tabs_attention.setTabBackground(0);
	}

	private void initPagerView() {
		als.clear();
		als.add(new MyGZVoiceChannelFragment());
		als.add(new MyGZTalkChannelFragment());
		// The child fragment manager ties the nested pages to this fragment's lifecycle rather
		// than to the host activity's.
		adapter = new MyGZChannelFragmentAdapter(getChildFragmentManager(),
				titles);
		pager.setAdapter(adapter);
		tabs_attention.setViewPager(pager);
	}

	/**
	 * Highlights the voice channel with the pressed right-hand drawable and orange text, and
	 * resets the talk channel to the default left-hand drawable with white text.
	 */
	private void clickVoiceChannel() {
		my_voice_channel_ck.setBackgroundResource(R.drawable.tab_right_pressed);
		my_talk_channel_ck.setBackgroundResource(R.drawable.tab_left_default);
		my_voice_channel_ck.setTextColor(getResources().getColor(
				R.color.orange));
		my_talk_channel_ck.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Mirror of clickVoiceChannel. Each method sets both views, so after either call exactly one
	 * channel looks pressed.
	 */
	private void clickTalkChannel() {
		my_talk_channel_ck.setBackgroundResource(R.drawable.tab_left_pressed);
		my_voice_channel_ck.setBackgroundResource(R.drawable.tab_right_default);
		my_talk_channel_ck.setTextColor(getResources().getColor(R.color.orange));
		my_voice_channel_ck.setTextColor(getResources().getColor(R.color.white));
	}

	private void setListenner() {
	}

	@Override
	public void onClick(View v) {
	}

}
