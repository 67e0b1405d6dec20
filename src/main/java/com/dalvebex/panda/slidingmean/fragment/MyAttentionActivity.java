/*
 * Shows the user's followed items as two swipeable tabs, titled from titles, in a full-screen
 * activity with its own navigation bar. onCreate calls initView, which builds the bar, fills the
 * pager and styles the tab strip. It then picks the starting tab from the "chooseFlag" intent
 * extra. Page timing is reported to Umeng analytics between onResume and onPause.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dj.zigonglanternfestival.BaseThemeFragmentActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.MyGZChannelFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyAttentionActivity extends BaseThemeFragmentActivity {
	private ViewPager pager;
	public PagerSlidingTabStrip tabs_attention;
	ArrayList<Fragment> als = new ArrayList<Fragment>();
	private PagerAdapter adapter;
	private DisplayMetrics dm;
	private FragmentActivity fa;
	private String chooseFlag = null;// 从Frament选择调转过来时
	private final String CHOOSEVOICEORTALK = "chooseVoiceOrTalk";
	private final String[] titles = { "频道", "话题" };
	public final String TAG = this.getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onPageStart/onPageEnd calls are keyed by TAG, the full class name, and paired with
		// onResume/onPause so that each visible period is reported once.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	private void initView() {
		setContentView(R.layout.fragment_my_attention);
		tabs_attention = (PagerSlidingTabStrip) findViewById(R.id.tabs_attention);
		pager = (ViewPager) findViewById(R.id.pager);
		((TextView) findViewById(R.id.navigation_title)).setText("关注");
		((ImageButton) findViewById(R.id.navigation_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// INVISIBLE rather than GONE, so the two toolbar controls keep their layout space.
		findViewById(R.id.navigation_tool_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.navigation_tool_imagebutton).setVisibility(
				View.INVISIBLE);

		// dm must be read before setTabsValue, which converts its dp and sp sizes with it.
		dm = getResources().getDisplayMetrics();
		initPagerView();
		setTabsValue();
		// The intent extra replaces any value set earlier through setData. selectCurrentPager runs
		// last so that the pager already has its adapter.
		chooseFlag = this.getIntent().getStringExtra("chooseFlag");
		selectCurrentPager();
	}

	private void selectCurrentPager() {
		// Null, empty and "voice" select the first tab and "huati" the second. Any other value
		// sets no tab and leaves the pager on its default page.
		if (chooseFlag == null || chooseFlag.equals("")) {
			pager.setCurrentItem(0);
		} else if (chooseFlag.equals("voice")) {
			pager.setCurrentItem(0);
		} else if (chooseFlag.equals("huati")) {
			pager.setCurrentItem(1);
		}

	}

	/**
	 * Only updates the stored flag; the tab is chosen from it solely inside initView.
	 */
	public void setData(String chooseFlag) {
		this.chooseFlag = chooseFlag;
	}

	/**
	 * The int cast truncates each converted size. At a density of 3.0, 2 dp gives 6 px for the
	 * underline and indicator, and 18 sp at a scaled density of 3.0 gives 54 px text.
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
		adapter = new MyGZChannelFragmentAdapter(getSupportFragmentManager(),
				titles);
		pager.setAdapter(adapter);
		// Runs after setAdapter because the strip builds its tabs from the pager's adapter.
		tabs_attention.setViewPager(pager);
	}

}
