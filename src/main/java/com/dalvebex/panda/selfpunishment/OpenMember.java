/*
 * Activity with one button, whose click opens the member page (BASEURL plus wap/vip/index.php) in
 * the shared web view screen titled 开通会员.
 */
package com.dalvebex.panda.selfpunishment;

import android.os.Bundle;
import android.view.View;

import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;

/**
 * 开通会员：违法缴款需要会员身份（check_vip.php 未通过时打开）。
 * The page tells the user so and opens the member page of the server (wap/vip/index.php); it
 * grants nothing by itself.
 */
public class OpenMember extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_member);

		hideToolButton();
		setTitle("开通会员");
		findViewById(R.id.id_open_member_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// super.onClick runs first for every click; after that, this screen reacts only to its own
		// button.
		super.onClick(view);
		if (view.getId() == R.id.id_open_member_btn) {
			BaseWebViewUtils.startBaseWebViewActivity(context, Config.BASEURL + "wap/vip/index.php", "开通会员", false, null);
		}
	}
}
