/*
 * Base activity that wraps each screen's content inside a shared LinearLayout, tracks pages with
 * analytics, and hides the keyboard on pause. It can also lay a one-time guide view over the
 * window on start, which is used only when a subclass has set a guide layout id.
 */
package com.jallerel.talkback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dalvebex.panda.utils.YdyUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseTalkActivity extends BaseThemeActivity {
	/*
	 * Activity基类
	 */
	private Context context;
	/**
	 * 0 means no guide, and onGuideLayout returns at once.
	 */
	private int guideResourceId=0;
	private FrameLayout ydyFrameLayout;
	private LinearLayout mBaseView;
	
	private String TAG = this.getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		
	}
	/**
	 * 引导View
	 */
	protected void setGuideResId(int resourceId){
		guideResourceId=resourceId;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, but does nothing once this class has been marked as guided.
		onGuideLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		KeyBoardUtils.hintKeyBoard(this);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * 引导页
	 */
	protected void onGuideLayout() {
		if(guideResourceId==0){
			return;
		}
		// Guided state is keyed by class name, so each subclass shows its guide once.
		if(YdyUtils.activityIsGuided(this.getClass().getName())){
			return;
		}
		final View ydyView = getLayoutInflater().inflate(guideResourceId, null);
		
		ydyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the guide removes it and records this class as guided.
				ydyFrameLayout.removeView(ydyView);
				YdyUtils.setIsGuided(BaseTalkActivity.this.getClass().getName());
			}
		});

		
		ViewParent viewParent = getWindow().getDecorView()
				.findViewById(R.id.id_ydy_view).getParent();
		// The overlay is added only if the parent of id_ydy_view is a FrameLayout; otherwise
		// nothing shows and nothing is recorded.
		if (viewParent instanceof FrameLayout) {
			ydyFrameLayout = (FrameLayout) viewParent;
			ydyFrameLayout.addView(ydyView);
		}
	}
	/**
	 * 将内容布局放入基础布局中
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Depends on context, which is set in onCreate after super.onCreate, so subclasses must
		// set content after that call; a layoutResID of 0 yields just the base layout.
		mBaseView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.activity_base_talkactivity, null);
		if(layoutResID!=0){
			View contentView = LayoutInflater.from(context).inflate(layoutResID, null);
			mBaseView.addView(contentView);
		}
		super.setContentView(mBaseView);
	}
	
	/**
	 * 将内容View放入基础布局中
	 */
	@Override
	public void setContentView(View view) {
		mBaseView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.activity_base_talkactivity, null);
		// A null view likewise installs the empty base layout.
		if(view!=null){
			mBaseView.addView(view);
		}
		super.setContentView(mBaseView);
	}
}
