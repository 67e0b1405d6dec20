/*
 * Failure screen for a query: it sets its layout and title, swaps the back button's icon, and
 * makes that button close the screen.
 */
package com.dalvebex.panda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/** 
 * 违章查询失败界面
 */
public class VichleQueryFailedActivity extends AjaxBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vichle_query_failed_layout);
	}

	@Override
	public void initView() {

		super.initView();
		showBackButton();
		setTitle(getString(R.string.illegal_query_title));
		ImageButton back = (ImageButton)findViewById(R.id.navigation_back);
		back.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		// The back button closes this screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Reload requests are ignored here, so this screen offers no retry.
	 */
	@Override
	public void onReload(View view) {

	}

}
