/*
 * A base activity that wraps each subclass layout inside the dl_base layout, which holds the
 * navigation bar. onCreate caches the context, Util.appName and the saved userName and passWord.
 * setContentView then builds the wrapper, calls initView and setListener, and applies the theme.
 * Subclasses that override initView call super first, so navigation_back and navigation_title
 * exist. onResume and onPause report page start and end to MobclickAgent under the class name.
 */
package com.jallerel.traffic.punish.view.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.AndroidUtil;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaseActivity extends Activity {
	
	protected Context context;
	
	protected String userName;
	
	protected String passWord;
	
	protected LinearLayout mBaseView;
	
	public TextView navigation_title;
	
	private ImageButton navigation_back;
	
	protected String appName;
	
	private final String TAG = getClass().getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置titlebar为隐藏状态
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before any content is set, which is why it comes
		// before super.onCreate and setContentView.
		super.onCreate(savedInstanceState);
		context = this;
		appName = Util.appName;
		Log.d(TAG,"appName:"+appName);
		// HashMap.get returns null for a missing key, so subclasses may receive null credentials.
		HashMap<String,String> map = Util.getSharedPreferencesMap(context);
		userName = map.get("userName");
		passWord = map.get("passWord");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void setContentView(View view) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The subclass view is appended as the last child of the inflated dl_base LinearLayout,
		// after its existing children.
		mBaseView = (LinearLayout) mInflater.inflate(R.layout.dl_base, null);
		mBaseView.addView(view);
		super.setContentView(mBaseView);
		// initView must run after super.setContentView so findViewById can reach the views. It
		// must also run before setListener, which dereferences navigation_back.
		initView(mBaseView);
		setListener();
		SofiaThemeUtil.setBaseTheme(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mBaseView = (LinearLayout) mInflater.inflate(R.layout.dl_base, null);
		View childView = LayoutInflater.from(context).inflate(layoutResID, null);
		mBaseView.addView(childView);
		super.setContentView(mBaseView);
		initView(mBaseView);
		setListener();
		SofiaThemeUtil.setBaseTheme(this);
    }
	/**
	 * Calling this before initView throws, because navigation_back is still null.
	 */
	public void setListener() {
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	public void initView(View view){
		navigation_back = (ImageButton) findViewById(R.id.navigation_back);
		navigation_title = (TextView) findViewById(R.id.navigation_title);
		RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.dl_navigation_rl);
		setTitleAndBackButtonStyle(getApplicationContext(), navigation_back, mRelativeLayout);
	}
	/**
	 * This is static so other screens can style their own bars. For TrafficCommon, the back button
	 * becomes a square whose side is 30 converted by AndroidUtil.dip2px, with a raw 20-pixel left
	 * margin. Its LayoutParams must already be RelativeLayout params, or the cast fails.
	 */
	public static void setTitleAndBackButtonStyle(Context context,ImageButton navigation_back_ImageButton,RelativeLayout dl_navigation_rl){
		String appName = Util.appName;
		if(appName.equals("TrafficCommon")){
			dl_navigation_rl.setBackgroundResource(R.drawable.rootblock_add_toolbar_bg);
			navigation_back_ImageButton.setBackgroundResource(R.drawable.selector_to_back);
			int padding = AndroidUtil.dip2px(context, 30);
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) navigation_back_ImageButton.getLayoutParams();
			layoutParam.width=padding;
			layoutParam.height=padding;
			layoutParam.setMargins(20, 0, 0, 0);
			navigation_back_ImageButton.setLayoutParams(layoutParam);
		}else if(appName.equals("Panda")){
			navigation_back_ImageButton.setBackgroundResource(R.drawable.ic_title_icon_back_new);
		}
	}
	
	public void setTitle(String title){
		navigation_title.setText(title);
	}
	
}
