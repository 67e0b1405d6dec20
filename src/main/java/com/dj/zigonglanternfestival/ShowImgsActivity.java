/*
 * Full-screen image pager that takes an array of image URLs from its intent, hands them to
 * ViewPagerShowImgsAdapter, and closes when the pager is tapped. onResume and onPause report page
 * start/end and session time to Umeng analytics.
 */
package com.dj.zigonglanternfestival;

import android.os.Bundle;
import android.view.View;

import com.dj.zigonglanternfestival.adapter.ViewPagerShowImgsAdapter;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PViewPager;

public class ShowImgsActivity extends BaseThemeActivity {

	public final String TAG = getClass().getName();
	public static String INTENT_KEY_SHOWIMGS_IMGURLS = "intent_key_showimgs_imgurls";
	private PViewPager viewPagerImgs;
	private String[] imgUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_showimgs);
		super.onCreate(savedInstanceState);
		// initData must run before initView, which builds the adapter from imgUrls.
		initData();
		initView();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	
	public void initData() {
		imgUrls = this.getIntent()
				.getStringArrayExtra(INTENT_KEY_SHOWIMGS_IMGURLS);
	}

	public void initView() {
		viewPagerImgs = (PViewPager) findViewById(R.id.frashowimgs_pager);
		// Without the extra, no adapter is set and the pager stays empty.
		if (imgUrls != null) {
			ViewPagerShowImgsAdapter adapterShopsInfo = new ViewPagerShowImgsAdapter(
					ShowImgsActivity.this, imgUrls);
			viewPagerImgs.setAdapter(adapterShopsInfo);
		}
	}

	public void initListener() {
		viewPagerImgs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImgsActivity.this.finish();
			}
		});
	}


}
