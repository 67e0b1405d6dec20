/*
 * Base screen for the app's activities: it wraps each subclass layout inside a shared
 * navigation-bar layout, binds the bar's views and default click handling, and picks a status-bar
 * theme by activity class. Subclasses call setContentView after super.onCreate, and that call
 * builds the wrapper and then runs initView, initListener and, for the resource overload, setData.
 * The protected view fields are only usable after that call. A connectivity receiver registered in
 * onCreate, plus a check in onResume, toggles a no-network banner that opens system settings when
 * tapped. Static startActivity helpers redirect to login when needed, add fixed extras and play a
 * slide-in animation.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amap.map3d.demo.utils.OfflineMapUtils;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.person.UpdatePwdActivity;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.NetWorkUtils;
import com.dalvebex.panda.utils.YdyUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Also the shared click listener for the bar's tool, offline-map, blacklist, add, tojiaxin and
 * network views; onClick decides what each tap does.
 */
public class BaseActivity extends FragmentActivity implements OnClickListener
{
	/**
	 * Static and shared by every screen: startActivityNoBindDriver sets it for its own launch only
	 * and then resets it to false, so plain startActivity calls pass false as "isBindDriverByHaveFadang".
	 */
	static boolean NoBindDriver = false;

	/**
	 * Exit animations back() can choose from; finishdefault finishes without overriding the
	 * transition.
	 */
	public enum FinishFun
	{
		finishCoverToRight, finishCoverToBottom, finishCoverToLeft, finishCoverToTop, finishPushFromLeft, finishPushFromRight, finishPushFromTop, finishdefault
	}

	private ConnectivityManager connectivityManager;
	/**
	 * Last network read by the receiver; it is only used inside onReceive.
	 */
	private NetworkInfo info;

	protected TextView mTitleTextView,mRightTv;
	protected RelativeLayout id_hmd_rl,id_search_rl;
	protected LinearLayout mBaseView;
	public LinearLayout linear_add;
	protected RelativeLayout id_more_rl,person_center_off_line_map;
	protected View id_map_share_rl,channel_search_rl,id_msg_delete_rl; // 路况的分享布局
	private RelativeLayout navigation_back_rl_finish;
	private Button mToolButton;
	protected ImageButton mBackImageButton, imagebutton_tojiaxin;
	private ImageButton mToolImageButton;
	protected String userName, passWord;
	public View id_add_car_ll,dl_navigation_rl;
	protected TextView right_commit_txt;
	protected ImageView image_search;
	protected LinearLayout navigation;
	private TextView mTvTest;

	protected Context context;

	protected RelativeLayout relative_tojiaxin;
	private FrameLayout ydyFrameLayout;
	private int guideResourceId = 0;

	/**
	 * Read by back(); a subclass changes it to pick another exit, for example finishCoverToBottom
	 * makes back() call finishCoverToBottom.
	 */
	public FinishFun finishfun = FinishFun.finishCoverToRight;
	/**
	 * Runtime class name of the subclass, so analytics page names and log tags differ per screen.
	 */
	private final String TAG = this.getClass().getName();

	private View network_ll;

	/**
	 * Registered in onCreate and unregistered in onDestroy; it shows the banner when there is no
	 * active network or it is not available, and hides it otherwise.
	 */
	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable())
				{
					info.getTypeName();
					setNetWorkViewGone();
					L.d(TAG, "--->>>setNetWorkViewGone");
				} else
				{
					setNetWorkViewVisible();
					L.d(TAG, "--->>>setNetWorkViewVisible");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// context is this activity; the receiver registration, inflation and toasts all use it, so
		// it must be set before registerNetWorkChangen runs.
		context = this;
		// The phone and password are read once here from shared preferences; nothing in this class
		// refreshes them.
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		registerNetWorkChangen();

	}

	 /**
     * 点击消息删除按钮触发的事件
     */
    protected  void onMessageDeleteClick() {
 	}
	
	/**
	 * Adds a hidden empty-state view with a fixed "no records yet" text to lv's parent, so lv must
	 * already sit in a ViewGroup; ListView then shows that view only while its adapter is empty.
	 * Calling this twice adds a second view.
	 */
	protected void setEmptyListView(ListView lv){
		View emptyView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.cj_empty_view, null);
		TextView textview = (TextView) emptyView.findViewById(R.id.empty_text);
		textview.setText("暂无记录");
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		((ViewGroup) lv.getParent()).addView(emptyView);
		lv.setEmptyView(emptyView);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		 // Runs on every start, so the guide check repeats each time the screen becomes visible.
		 onGuideLayout();
	}	

	/**
	 * Shows a one-time guide overlay: it returns at once while guideResourceId is 0 or when
	 * YdyUtils records this class as guided, and otherwise a tap on the overlay removes it and
	 * marks the class as guided.
	 */
	protected void onGuideLayout()
    {

        if (this.guideResourceId == 0)
        {
            return;
        }

        if (YdyUtils.activityIsGuided(this.getClass().getName()))
        {
            return;
        }

        final View ydyView = this.getLayoutInflater().inflate(this.guideResourceId, null);
        ydyView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BaseActivity.this.ydyFrameLayout.removeView(ydyView);
                YdyUtils.setIsGuided(BaseActivity.this.getClass().getName());
            }
        });

        // R.id.id_ydy_view must exist in the window, or getParent is called on null; if its parent
        // is not a FrameLayout, the guide is not attached.
        ViewParent vpYdy = this.getWindow().getDecorView().findViewById(R.id.id_ydy_view).getParent();
        if (vpYdy instanceof FrameLayout)
        {
            this.ydyFrameLayout = (FrameLayout) vpYdy;
            this.ydyFrameLayout.addView(ydyView);
        }

        return;
    }
	
	protected void setGuideResId(int resId){
	}
	

	@Override
	public void setContentView(View view)
	{
		// Unlike the resource overload, this one neither forces MATCH_PARENT params on view nor
		// calls setData.
		mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base, null);
		if (view != null)
		{
			LinearLayout containerll = (LinearLayout) mBaseView.findViewById(R.id.id_base_father_ll);
			containerll.addView(view);
		}
		// super.setContentView must come before initView, because initView finds several bar views
		// through the activity's findViewById, which only searches installed content.
		super.setContentView(mBaseView);
		initView();
		initListener();
		setNavigationColor();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base, null);
		// A layoutResID of 0 shows only the navigation wrapper, with an empty container.
		if (layoutResID != 0)
		{
			View view = LayoutInflater.from(context).inflate(layoutResID, null);
			// Inflated with a null parent, the view has no layout params of its own, so
			// MATCH_PARENT is set to make it fill the container.
			setLayoutParams(view);
			LinearLayout containerll = (LinearLayout) mBaseView.findViewById(R.id.id_base_father_ll);
			containerll.addView(view);
		}
		super.setContentView(mBaseView);
		initView();
		initListener();
		// setData runs after views and listeners are bound, so subclasses can fill views there.
		setData();
		setNavigationColor();
	}

	private void setLayoutParams(View view)
	{
		L.i(TAG, "--->>>setLayoutParams");
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// 设置导航条的颜色
	private void setNavigationColor()
	{
		L.i("infos","---> activity :"  +this.getLocalClassName());
		// getLocalClassName can keep a subpackage prefix, so contains lets a name such as
		// person.UpdatePwdActivity match, while equals only matches exact names. Matching screens
		// get the transparent theme and every other screen gets the default one.
		if (this.getLocalClassName().equals(LoginPanDaAccountActivity.class.getSimpleName()) || this.getLocalClassName().equals(LoginPanDaAccountActivity.class.getSimpleName())
				|| this.getLocalClassName().equals(ForgetPasswordActivity.class.getSimpleName()) || this.getLocalClassName().equals(RegisterUserActivity.class.getSimpleName())
				|| this.getLocalClassName().contains(UpdatePwdActivity.class.getSimpleName()) || this.getLocalClassName().contains(UserPrivacyPolicyActivty.class.getSimpleName())
				|| this.getLocalClassName().equals(ActivityBindOtherPhoneActivity.class.getSimpleName())) // 登录等页面使用透明主题
			SofiaThemeUtil.setBaseThemeTransparent(this);
		else
		
			SofiaThemeUtil.setBaseTheme(this);
	}
	
	/**
	 * Uses id_search_rl and image_search, so call it only after setContentView.
	 */
	protected void setSearchViewShow(){
		id_search_rl.setVisibility(View.VISIBLE);
		image_search.setImageResource(R.drawable.ic_serch_channel_new);
	}

	/**
	 * @Description: 初始化View控件
	 */
	public void initView()
	{
		// Each field is found by id in the base layout; initView throws if the back button, back
		// area, tool buttons, navigation, imagebutton_tojiaxin or message-delete view is missing,
		// since listeners or visibility are set on them right away.
		id_map_share_rl = findViewById(R.id.id_map_share_rl);
		navigation = (LinearLayout) findViewById(R.id.navigation);
		id_search_rl = (RelativeLayout) findViewById(R.id.id_search_rl);
		image_search = (ImageView) findViewById(R.id.image_search);
		mTvTest = (TextView) mBaseView.findViewById(R.id.test);
		right_commit_txt = (TextView) mBaseView.findViewById(R.id.right_commit_txt);
		navigation_back_rl_finish = (RelativeLayout) mBaseView.findViewById(R.id.navigation_back_rl);
		mBackImageButton = (ImageButton) mBaseView.findViewById(R.id.navigation_back);
		// Looked up inside navigation, so navigation must be found first.
		relative_tojiaxin = (RelativeLayout) navigation.findViewById(R.id.relative_tojiaxin);
		imagebutton_tojiaxin = (ImageButton) navigation.findViewById(R.id.imagebutton_tojiaxin);
		imagebutton_tojiaxin.setOnClickListener(this);
		mBackImageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		navigation_back_rl_finish.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mToolImageButton = (ImageButton) mBaseView.findViewById(R.id.navigation_tool_imagebutton);
		mToolImageButton.setOnClickListener(this);
		mToolButton = (Button) mBaseView.findViewById(R.id.navigation_tool_button);
		mToolButton.setOnClickListener(this);
		mTitleTextView = (TextView) mBaseView.findViewById(R.id.navigation_title);
		mRightTv = (TextView) findViewById(R.id.right_tool_txt);
		channel_search_rl = findViewById(R.id.channel_search_rl);
		person_center_off_line_map = (RelativeLayout) findViewById(R.id.person_center_off_line_map);
		id_hmd_rl = (RelativeLayout) findViewById(R.id.id_hmd_rl);
		id_more_rl = (RelativeLayout) findViewById(R.id.id_more_rl);
		network_ll = mBaseView.findViewById(R.id.network_ll);
		
		// Default bar state: tool image hidden, back button shown; subclasses can change it after
		// setContentView.
		hideToolImageButton();
		showBackButton();
		
		linear_add = (LinearLayout) findViewById(R.id.add_channel_ll);
		
		id_add_car_ll = findViewById(R.id.id_add_car_ll);
		dl_navigation_rl = findViewById(R.id.dl_navigation_rl);
		id_msg_delete_rl = findViewById(R.id.id_msg_delete_rl);
		// Forwards taps to onMessageDeleteClick, which does nothing unless a subclass overrides
		// it.
		id_msg_delete_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onMessageDeleteClick();
			}
		});
	}

	/**
	 * @Description: 初始化按钮监听事件
	 */
	protected void initListener()
	{
		// Relies on initView having set these fields; a subclass overriding onClick should call
		// super to keep these actions.
		person_center_off_line_map.setOnClickListener(this);
		network_ll.setOnClickListener(this);
		relative_tojiaxin.setOnClickListener(this);
		id_hmd_rl.setOnClickListener(this);
		linear_add.setOnClickListener(this);
	}

	/* 以下是onResume和onPause等 */

	@Override
	protected void onPause()
	{
		super.onPause();
		// onResume reports the matching page start with the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		KeyBoardUtils.hintKeyBoard(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// The receiver only reacts to broadcasts, so the banner is also set here to match the
		// state when the screen returns.
		if (!NetWorkUtils.isNetworkAvailable(context))
		{
			setNetWorkViewVisible();
		} else
		{
			setNetWorkViewGone();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Empty hook that onDestroy calls last; subclasses cancel their own requests here, for example
	 * with destoryAsyncTaskAndHttp.
	 */
	public void destoryAsyncTask()
	{

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; the exception is caught and
		// printed so onDestroy still reaches destoryAsyncTask.
		try
		{
			if (netWorkReceiver != null)
				context.unregisterReceiver(netWorkReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		destoryAsyncTask();
	}

	public void showMsgDeleteBtn(){
		id_msg_delete_rl.setVisibility(View.VISIBLE);
	}
	
	/**
	 * network_ll is null until initView runs, and the receiver can fire before setContentView, so
	 * both banner setters check for null.
	 */
	private void setNetWorkViewGone()
	{
		if (network_ll != null)
			network_ll.setVisibility(View.GONE);
	}

	private void setNetWorkViewVisible()
	{
		if (network_ll != null)
			network_ll.setVisibility(View.VISIBLE);
	}

	private void registerNetWorkChangen()
	{
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(netWorkReceiver, mFilter);
	}

	/**
	 * 空实现
	 */
	public void setData()
	{

	}

	/**
	 * Maps finishfun to the matching finish method; finishdefault and any unmatched value just
	 * call finish.
	 */
	public void back()
	{
		switch (finishfun)
		{
			case finishdefault:
				finish();
				break;
			case finishCoverToRight:
				finishCoverToRight();
				break;
			case finishCoverToBottom:
				finishCoverToBottom();
				break;
			case finishCoverToLeft:
				finishCoverToLeft();
				break;
			case finishCoverToTop:
				finishCoverToTop();
				break;
			case finishPushFromLeft:
				finishPushFromLeft();
				break;
			case finishPushFromRight:
				finishPushFromRight();
				break;
			case finishPushFromTop:
				finishPushFromTop();
				break;
			default:
				finish();
		}
	}

	/**
	 * Drawables are applied only when left holds exactly four (left, top, right, bottom), and
	 * setCompoundDrawables needs each drawable's bounds already set. A null listener keeps
	 * whatever listener the text already had.
	 */
	public void setRightToolTxt(String title, Drawable[] left, OnClickListener onClickListener)
	{
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(title);
		if (left != null && left.length == 4)
		{
			mRightTv.setCompoundDrawables(left[0], left[1], left[2], left[3]);
		}
		if (onClickListener != null)
		{
			mRightTv.setOnClickListener(onClickListener);
		}
		mRightTv.setSelected(true);
	}
	
	public void setFatherLayoutBackground(int color)
	{
		mBaseView.setBackgroundColor(color);
	}
	
	/**
	 * status is a View visibility constant such as View.GONE.
	 */
	public void setRightToolTxtStatus(int status){
		mRightTv.setVisibility(status);
	}

	public void hideBackButton()
	{
		mBackImageButton.setVisibility(View.GONE);
	}

	public void hideToolImageButton()
	{
		mToolImageButton.setVisibility(View.GONE);
	}
	
	public void hideOffLineButton()
	{
		person_center_off_line_map.setVisibility(View.GONE);
	}

	public void hideToolButton()
	{
		mToolButton.setVisibility(View.GONE);
	}

	public void setTitle(String title)
	{
		mTitleTextView.setText(title);
	}

	public TextView getTitleTextView()
	{
		return mTitleTextView;
	}

	public void setToolButtonTitle(String title)
	{
		mToolButton.setText(title);
	}

	public void showToolImageButton()
	{
		mToolImageButton.setVisibility(View.VISIBLE);
	}

	public void showBackButton()
	{
		mBackImageButton.setVisibility(View.VISIBLE);
	}
	
	public void showOffLineButton()
	{
		person_center_off_line_map.setVisibility(View.VISIBLE);
	}

	public void setAddCarIconVisible(int visibility)
	{
		id_add_car_ll.setVisibility(visibility);
	}
	
	public void showChannelSearchVisible(){
		channel_search_rl.setVisibility(View.VISIBLE);
	}
	
	public void showChannelSearchGone(){
		channel_search_rl.setVisibility(View.GONE);
	}

	public void showTestView()
	{
		mTvTest.setVisibility(View.VISIBLE);
	}
	
	public void hideNavigation(){
		navigation.setVisibility(View.GONE);
	}
	
	public void showHmdView(){
		id_hmd_rl.setVisibility(View.VISIBLE);
	}
	public void hideHmdView(){
		id_hmd_rl.setVisibility(View.GONE);
	}
	public void showMoreView(){
		id_more_rl.setVisibility(View.VISIBLE);
	}
	public void hideMoreView(){
		id_more_rl.setVisibility(View.GONE);
	}
	
	public void setAddButtonVisble(){
		linear_add.setVisibility(View.VISIBLE);
	}
	
	public void setToJiaxinButtonGone(){
		relative_tojiaxin.setVisibility(View.GONE);
	}
	
	public void setToJiaxinButtonVisible(){
		relative_tojiaxin.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Call right after startActivity so these animations replace the default ones for that launch.
	 */
	public void startCoverToRight()
	{
		overridePendingTransition(R.anim.in_from_right, R.anim.remain);
	}
	
	public void startCoverToTop()
	{
		overridePendingTransition(R.anim.in_from_bottom, R.anim.remain);
	}

	/**
	 * finish comes before overridePendingTransition so the override applies to this closing
	 * transition: the first argument animates the screen that returns, the second this one.
	 */
	public void finishCoverToRight()
	{
		finish();
		overridePendingTransition(R.anim.remain, R.anim.out_to_right);
	}
	
	public void finishCoverToBottom()
	{
		finish();
		overridePendingTransition(R.anim.remain, R.anim.out_to_bottom);
	}

	public void finishCoverToLeft()
	{
		finish();
		overridePendingTransition(R.anim.remain, R.anim.out_to_left);
	}
	
	public void finishCoverToTop()
	{
		finish();
		overridePendingTransition(R.anim.remain, R.anim.out_to_top);
	}
	
	public void finishPushFromLeft()
	{
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	public void finishPushFromRight()
	{
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public void finishPushFromTop()
	{
		finish();
		overridePendingTransition(R.anim.in_from_top, R.anim.remain);
	}

	@Override
	public void onClick(View v)
	{
		// Taps on the bar views bound in initView and initListener land here; ids not listed are
		// ignored.
		switch (v.getId())
		{
			case R.id.person_center_off_line_map:
				OfflineMapUtils.startOfflineMapActivity(this);
				break;
			case R.id.id_hmd_rl:
				ToastUtil.makeText(context, "您点击了黑名单", Toast.LENGTH_SHORT).show();
				break;
			case R.id.relative_tojiaxin:
			case R.id.imagebutton_tojiaxin:
				// Opens SlidingMeanActivity and closes this screen, so going back from there does
				// not return here.
				startActivity(new Intent(context, SlidingMeanActivity.class));
				finish();
				break;
			case R.id.network_ll:
				// The no-network banner opens the system settings screen.
				startActivity(new Intent(Settings.ACTION_SETTINGS));
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 监听按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// back() finishes with the chosen animation, and the event still goes to super.onKeyDown
		// afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) // 按下的如果是BACK
		{
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 启动activity 从右边进
	 * 
	 * @param context      Context
	 * @param needLogin    是否需要登录
	 * @param cls          需要启动的 activity
	 * @param bundleKeys   需要传递的 bundle keys
	 * @param bundleValues 需要传递的值
	 * @param flags        需要启动的模式
	 */
	@SuppressWarnings("unchecked")
	public static void startActivity(Context context, boolean needLogin, Class<?> cls, String[] bundleKeys, String[] bundleValues, Integer flags, boolean showshare)
	{
		// Example: needLogin true while the "login" preference is false launches
		// LoginPanDaAccountActivity instead, yet nextActivity below still names cls, so the login
		// screen can forward there.
		Class<?> targetCls = cls;
		if (needLogin && !SharedPreferencesUtil.getBoolean("login"))
		{
			targetCls = LoginPanDaAccountActivity.class;
		}
		Intent intent = new Intent(context, targetCls);
		if (flags != null)
		{
			intent.setFlags(flags);
		}

		// Put on every launch: the caller class, the intended target, a fixed class-name marker
		// under Config.IS_PANDA_CLASS and the shared NoBindDriver flag.
		intent.putExtra("fromActivity", context.getClass().getName());
		intent.putExtra("nextActivity", cls.getName());
		intent.putExtra(Config.IS_PANDA_CLASS, "com.dalvebex.panda.slidingmean.fragment.BaseFragment");
		intent.putExtra("isBindDriverByHaveFadang", BaseActivity.NoBindDriver);

		// showShare is only put when true, so readers must treat a missing extra as false.
		if (showshare)
			intent.putExtra("showShare", showshare);

		// Each key pairs with the value at the same index; bundleValues must be at least as long
		// as bundleKeys or the loop throws, and extra values are ignored.
		if (bundleKeys != null && bundleValues != null && bundleKeys.length >= 0)
		{
			for (int i = 0; i < bundleKeys.length; i++)
			{
				intent.putExtra(bundleKeys[i], bundleValues[i]);
			}
		}
		// context must be an Activity, since it is cast to play the slide-in transition.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
	}

	public static void startActivity(Context context, boolean needLogin, Class<?> cls)
	{
		// Shortcut with no extras, flags 2 and no share flag.
		startActivity(context, needLogin, cls, null, null, 2, false);
	}
	
	/**
	 * Same as the three-argument form but passes isShowShare through.
	 */
	public static void startActivityToShareActivity(Context context, boolean needLogin, Class<?> cls, boolean isShowShare)
	{
		startActivity(context, needLogin, cls, null, null, 2, isShowShare);
	}

	public static void startActivityNoBindDriver(Context context, boolean needLogin, boolean NoBindDriver, Class<?> cls)
	{
		// Writes the shared static for this launch only, then resets it; see NoBindDriver.
		BaseActivity.NoBindDriver = NoBindDriver;
		startActivity(context, needLogin, cls, null, null, 2, false);
		BaseActivity.NoBindDriver = false;
	}

	/**
	 * 销毁http和异步任务
	 */
	protected void destoryAsyncTaskAndHttp(HttpPostFromServer server)
	{
		// Null is ignored; otherwise the dialog is dismissed before the request is cancelled, and
		// any exception from either step is printed rather than thrown, so teardown code can call
		// this freely.
		if (server != null)
			try
			{
				server.destoryDialog();
				server.cancleHttp();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	protected void destoryAsyncTaskAndHttp(HttpGetFromServer server)
	{
		// Same teardown as the POST overload, for a GET request.
		if (server != null)
			try
			{
				server.destoryDialog();
				server.cancleHttp();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	protected void destoryAsyncTaskAndHttps(HttpsPostFromServer server)
	{
		// Same teardown as the POST overload, for an HTTPS POST request.
		if (server != null)
			try
			{
				server.destoryDialog();
				server.cancleHttp();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}


	protected void setStatusBarFullTransparent()
	{
		// At API 21 and up, content is laid out behind a fully transparent status bar; at 19 and
		// 20 the translucent status flag is used instead; below 19 nothing changes.
		if (Build.VERSION.SDK_INT >= 21)
		{
			// 21表示5.0
			Window window = getWindow();
			// 去掉半透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(0x00000000);
		} else if (Build.VERSION.SDK_INT >= 19)
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/**
	 * Posts through runOnUiThread so worker threads can call it; on the UI thread the toast shows
	 * right away.
	 */
	protected void showToast(final String text){
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
