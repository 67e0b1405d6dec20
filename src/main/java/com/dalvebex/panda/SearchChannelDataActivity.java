/*
 * Search results screen for channels that only sets its layout and the title "频道搜索结果".
 */
package com.dalvebex.panda;

import android.os.Bundle;

/**
 * 频道搜索结果页面
 */
public class SearchChannelDataActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_channel_data);
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("频道搜索结果");
	}
}
