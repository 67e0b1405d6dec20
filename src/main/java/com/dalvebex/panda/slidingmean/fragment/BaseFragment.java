package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.animation.MyRotateAnimation;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.MessageNotifyUtils;
import com.dalvebex.panda.utils.NetWorkUtils;
import com.dalvebex.panda.utils.StatusBarUtils;
import com.dalvebex.panda.utils.YdyUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment
{
	private MyRotateAnimation leftMeanAnimator = null;

	public OnClickGZListener listener_gz;
	public OnClickNearByFragmentListener listener_near;

	public interface OnClickNearByFragmentListener {
		public void onClickStore();
		public void onClickNear();			
	}
	
	public interface OnClickGZListener {
		public void onClickGz(String channel_type);			
	}

	public void setOnClickNearByFragmentListener(
			OnClickNearByFragmentListener listener) {
		this.listener_near = listener;
	}

	public void setOnClickGZListener(OnClickGZListener listener) {
		this.listener_gz = listener;
	}

	
	protected OnBackListener onBackListener;

	public interface OnBackListener {
		public void onBack();
	}

	public void setOnBackListener(OnBackListener onBackListener) {
		this.onBackListener = onBackListener;
	}

	private OpenMeanListenner oml;

	public interface OpenMeanListenner {
		public void openMean();
	}

	public void setOnOpenMeanListenner(OpenMeanListenner oml) {
		this.oml = oml;
	}

	/** 标题左侧图片 */
	public ImageView open_mean_iv;
	protected View open_mean_ll;
	/** header */
	protected View header_rl;
	/** 新建通道 */
	protected View add_channel_ll;
	/** 订阅 */
	protected View search_channel_view;
	/** 我的关注 */
	protected View my_gz_channel_ll;
	/** 畅谈频道 */
	protected TextView my_talk_channel_ck;
	/** 语音频道 */
	protected TextView my_voice_channel_ck;

	public void setListener() {

	}

	private ViewGroup ydyFrameLayout ;
	private LoginFragement loginFragement;
	/** 标题 */
	public TextView open_mean_tv;
	/** 更多按钮 */
	public ImageButton moreMenu;
	/** 视频右侧操作栏 */
	protected LinearLayout navigation_tools;
	/** 话题和去哪 */
	protected LinearLayout traffic_title_tool;
	/** 地图右侧操作栏 */
	protected LinearLayout navigation_map;
	/** 全局父view */
	private View fatherView;
	/** 内容ll */
	private LinearLayout content_ll;
	protected String userName;
	protected String passWord;
	protected boolean islogin;
	/**
	 * 错误提示view
	 */
	protected View network_ll;
	/**
	 * 错误提示activity
	 */
	protected View network_father;
	/**
	 * 错误提示
	 */
	private ConnectivityManager connectivityManager;
	protected NetworkInfo info;

	protected View base_fragment_message_notity_tv;

	protected Context context;
	
	public View id_add_car_ll;
	public View id_edit_ll;
	
	private int guideResourceId = 0;
	protected void setGuideResId(int resId) {
		guideResourceId = resId;
	}
	
	private FrameLayout id_ydy_rl;
	protected void setGuideView(FrameLayout view) {
		id_ydy_rl = view;
	}

	/**
	 * 自定义状态栏
	 */
	public View id_custom_status_bar;
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("type_receiver_change_messagw_center") 
					|| action.equals("type_receiver_change_traffic_business") 
					|| action.equals(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY) 
					|| action.equals(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY) 
					|| action.equals(Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY) 
					|| action.equals(Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY) 
					|| action.equals(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY)){
							getUnReadMessage();
			}
		}
	};

	private final String TAG = getClass().getName();
	protected Bundle savedInstanceState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		L.d(TAG, "--->>>getSimpleName1:" + getClass().getName());

		fatherView = inflater.inflate(R.layout.base_fragment_title, container,	false);

		registerBDReceiver();
		return fatherView;
		
	}

	/**
	 * 继承basefragment的布局 统一固定标头 布局layout
	 * 
	 * @param layout
	 */
	public View inflater(LayoutInflater inflater, int layout,
			ViewGroup container, boolean attachToRoot) {
		content_ll = (LinearLayout) fatherView
				.findViewById(R.id.base_layout);
		content_ll.addView(inflater.inflate(layout, container, false));
		init();
		return fatherView;
	}

	public View inflater(LayoutInflater inflater, View view,
			ViewGroup container, boolean attachToRoot) {
		lastIsShow = AndroidUtil.isNavigationBarShow(context);
		content_ll = (LinearLayout) fatherView
				.findViewById(R.id.base_layout);
		content_ll.addView(view);
		init();
		return fatherView;
	}

	private void init() {
		initView();		
		setListener();
		initData();
		setListenner();
		registerReceiver();
		getUnReadMessage();
		setHeadView();
	}
	
	private boolean lastIsShow = false;
	private void setHeadView() {
		String simpleActivityName = getActivity().getClass().getCanonicalName();
		if(simpleActivityName.equals(SlidingMeanActivity.class.getCanonicalName())){
			setHeadVisible();
		} else {
				setHeadGone();
		}
	}

	private void closeLeftMeanAnimator() {
		if (null != leftMeanAnimator) {
			leftMeanAnimator.stopAnim();
			setleftIVBackground(R.drawable.title_left_icon);
		}
	}

	protected void startMeanAnimator() {
	}

	@Override
	public void onStart() {
		super.onStart();
		onGuideLayout(savedInstanceState);
	}
	
	protected void onGuideLayout(Bundle savedInstanceState) {
		if(guideResourceId == 0) {
			return;
		}
		if(YdyUtils.activityIsGuided(this.getClass().getName())) {
			return;
		}
		LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
		final View ydyView =  layoutInflater.inflate(guideResourceId, null);
		if(id_ydy_rl != null) {
			ydyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ydyFrameLayout.removeView(ydyView);
					YdyUtils.setIsGuided(BaseFragment.this.getClass().getName());
				}
			});
			if(id_ydy_rl instanceof FrameLayout) {
				ydyFrameLayout = id_ydy_rl;
				id_ydy_rl.addView(ydyView);
			}
		}
	}
	
	private void setGuideImagVieWidthAndHeight(View view){
		ImageView guideImageView = (ImageView) view.findViewById(R.id.id_traffic_guide_iv);
		ViewGroup.LayoutParams layoutParams = guideImageView.getLayoutParams();
		layoutParams.width = AndroidUtil.getScreenWidth(context);
		layoutParams.height = AndroidUtil.getActivityHeight(context);
		guideImageView.setLayoutParams(layoutParams);
	}

	/**
	 * 注册网络状态变化接收类
	 */
	protected void registerReceiver() {

		boolean network = NetWorkUtils.isNetworkAvailable(context);

		if (!network) {
			setNetWorkViewVisible();
		} else {
			setNetWorkViewGone();
		}
		registerNetWorkChange();
		registerMessageChangeReceiver();
	}

	private void registerMessageChangeReceiver() {
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("type_receiver_change_messagw_center");
			filter.addAction("type_receiver_change_traffic_business");
			context.registerReceiver(receiver, filter);
		}
	}

	protected void unregisterMessageChangeReceiver() {
		try {
			if (receiver != null && context != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void registerNetWorkChange() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(netWorkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void unregisterNetWorkChange() {
		try {
			if (netWorkReceiver != null && context != null) {
				context.unregisterReceiver(netWorkReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		passWord = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		islogin = SharedPreferencesUtil.getBoolean("login", false);

	}

	/**
	 * 初始化标题左侧图片
	 */
	public void initOpenMeanView() {
		open_mean_iv = (ImageView) fatherView
				.findViewById(R.id.open_mean_iv);
	}

	/**
	 * 初始化fragment中 标头 与 滑动列表控件
	 */
	public void initView() {

		id_custom_status_bar = fatherView.findViewById(R.id.id_custom_status_bar);

		open_mean_iv = (ImageView) fatherView
				.findViewById(R.id.open_mean_iv);
		open_mean_tv = (TextView) fatherView
				.findViewById(R.id.open_mean_tv);

		navigation_tools = (LinearLayout) fatherView
				.findViewById(R.id.navigation_tools);

		traffic_title_tool = (LinearLayout) fatherView
				.findViewById(R.id.traffic_title_tool);
		add_channel_ll = fatherView.findViewById(R.id.add_channel_ll);
		header_rl = fatherView.findViewById(R.id.header_rl);
		search_channel_view = fatherView.findViewById(R.id.search_channel_view);
		my_gz_channel_ll = fatherView.findViewById(R.id.my_gz_channel_ll);
		my_talk_channel_ck = (TextView) fatherView
				.findViewById(R.id.my_talk_channel_ck);
		my_voice_channel_ck = (TextView) fatherView
				.findViewById(R.id.my_voice_channel_ck);
		open_mean_ll = fatherView.findViewById(R.id.open_mean_ll);
		navigation_map = (LinearLayout) fatherView
				.findViewById(R.id.navigation_map);

		network_ll = fatherView.findViewById(R.id.network_ll);
		network_father = fatherView.findViewById(R.id.network_father);

		base_fragment_message_notity_tv = fatherView.findViewById(R.id.base_fragment_message_notity_tv);
		
		id_add_car_ll = fatherView.findViewById(R.id.id_add_car_ll);
		id_edit_ll = fatherView.findViewById(R.id.id_edit_ll);	
		
		moreMenu = (ImageButton) fatherView.findViewById(R.id.moreMenu);
	}

	protected void setCustomStatusBar(int resId) {
		try {
			//取状态栏高度
			int h = StatusBarUtils.getStatusBarHeight(context);
			L.i(TAG, "--->>>setCustomStatusBar h:" + h);
			//设置给自定义状态栏
			ViewGroup.LayoutParams layoutParams = id_custom_status_bar.getLayoutParams();
			layoutParams.height = h;
			id_custom_status_bar.setLayoutParams(layoutParams);
			// 设置自定义状态栏可见
			id_custom_status_bar.setVisibility(View.VISIBLE);
			id_custom_status_bar.setBackgroundResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
		closeLeftMeanAnimator();
	}

	private void registerBDReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY);
		filter.addAction("type_receiver_change_traffic_business");
		filter.addAction("type_receiver_change_messagw_center");
		filter.addAction(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY);
		filter.addAction(Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY);
		filter.addAction(Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY);
		filter.addAction(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY);
		context.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		context.unregisterReceiver(receiver);
		unregisterMessageChangeReceiver();
		unregisterNetWorkChange();
	}
	
	protected void destoryAsyncTaskAndHttp(HttpPostFromServer httpPostFromServer){
		if (httpPostFromServer != null)
		{
			try {
				//取消掉ProgressDialog
				httpPostFromServer.destoryDialog();
				//取消掉HttpPost
				httpPostFromServer.cancleHttp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	protected void destoryAsyncTaskAndHttp(HttpGetFromServer httpGetFromServer){
		if(httpGetFromServer != null){
			try {
				//取消掉ProgressDialog
				httpGetFromServer.destoryDialog();
				//取消掉HttpGet
				httpGetFromServer.cancleHttp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void getUnReadMessage() {
		MessageNotifyUtils.getMarkReadMessageState();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 取得cotext
		context = activity;
		L.i(TAG, "--->setRxPermission:22:"+activity.getLocalClassName());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void resetChildFragment() {
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {

				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();

				if (info != null && info.isAvailable()) {

					info.getTypeName();
					setNetWorkViewGone();

				} else {
					// 没有网络
					setNetWorkViewVisible();
				}
			}
		}
	};

	private void setNetWorkViewGone() {

		if (isShowNetWorkView) {

			network_ll.setVisibility(View.GONE);

		}

	}

	private void setNetWorkViewVisible() {

		if (isShowNetWorkView) {

			network_ll.setVisibility(View.VISIBLE);

		}

	}

	private boolean isShowNetWorkView = true;

	protected void setIsShowNetWorkView(boolean isshow) {
		this.isShowNetWorkView = isshow;
	}

	protected void setNetWorkFatherViewGone() {
		network_father.setVisibility(View.GONE);
	}

	private void setListenner() {
		open_mean_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseFragment.this.oml != null)
					BaseFragment.this.oml.openMean();
			}
		});
		network_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*
				 * 调用系统设置界面 setting
				 */
				Intent mIntent = new Intent("android.settings.SETTINGS");
				BaseFragment.this.startActivity(mIntent);
			}
		});
	}
	
	public void setRightIVGone() {
		navigation_tools.setVisibility(View.GONE);
	}
	
	public void setTitleBackground(String color) {
		open_mean_tv.setBackgroundColor(Color.parseColor(color));
	}
	
	public void setRightIVVisible() {
		navigation_tools.setVisibility(View.VISIBLE);
	}
	
	public void setTrafficTitleToolVisibility() {
		navigation_tools.setVisibility(View.GONE);
		traffic_title_tool.setVisibility(View.VISIBLE);
	}

	public void setTrafficTitleToolOnclick(View.OnClickListener listener) {
		traffic_title_tool.setOnClickListener(listener);
	}

	public void setMapShow() {
		navigation_map.setVisibility(View.VISIBLE);
	}

	public void setMapGone() {
		navigation_map.setVisibility(View.GONE);
	}

	public void setLeftIVGone() {
		open_mean_iv.setVisibility(View.GONE);
	}

	public void setleftIVVisible() {
		open_mean_iv.setVisibility(View.VISIBLE);
	}

	public void setleftIVBackground(int res) {

		open_mean_iv.setBackgroundResource(res);
	}

	public void setTitle(String title) {
			open_mean_tv.setText(title);
	}

	public void setTitleColor(String color) {
		open_mean_tv.setTextColor(Color.parseColor(color));
	}

	public void setChannelCreateVisible() {
		add_channel_ll.setVisibility(View.VISIBLE);
	}

	public void setChannelCreateGone() {
		add_channel_ll.setVisibility(View.GONE);
	}

	public void setChannelSearchVisible() {
		search_channel_view.setVisibility(View.VISIBLE);
	}

	public void setChannelSearchGone() {
		search_channel_view.setVisibility(View.GONE);
	}

	public void setMyGZChannelVisible() {
		my_gz_channel_ll.setVisibility(View.VISIBLE);
	}

	public void setMyGZChannelGone() {
		my_gz_channel_ll.setVisibility(View.GONE);
	}

	public void setTitleVisible() {
		open_mean_ll.setVisibility(View.VISIBLE);
	}

	public void setTitleGone() {
		open_mean_ll.setVisibility(View.GONE);
	}

	public void setHeadVisible() {
		header_rl.setVisibility(View.VISIBLE);
	}

	public void setHeadBackgroundResource(int res) {
		header_rl.setBackgroundResource(res);
	}

	public void setHeadGone() {
		header_rl.setVisibility(View.GONE);
	}
	
	public void setAddCarIconVisible(int gone) {
		id_add_car_ll.setVisibility(gone);
	}
	
	public void setEditInformationViewVisible(int gone) {
		id_edit_ll.setVisibility(gone);
	}
	
	/**
	 * 自定义打开页面 从右向左进入
	 * @param context
	 * @param is
	 * @param className
	 * @param keys
	 * @param values
	 * @param flag
	 */
	public void startActivity(Context context, boolean is, Class<?> className, String[] keys, String[] values, Integer flag){
		//是否需要登录到登录页面
		Class<?> activityClassName = null;
		if (is && !SharedPreferencesUtil.getBoolean("login")) {
			activityClassName = LoginPanDaAccountActivity.class;
		} else {
			activityClassName = className;
		}
			
		Intent intent = new Intent(context, activityClassName);
		if (flag != null) {
			intent.setFlags(flag);
		}
		
		intent.putExtra("fromActivity", context.getClass().getName());//上一个activity
		intent.putExtra("nextActivity", className.getName());//要跳转到目的activity
		intent.putExtra("classname", "com.dalvebex.panda.slidingmean.fragment.BaseFragment");
		//是否需要传值
		if (keys != null && values != null && keys.length >= 0) {
			for (int i = 0; i < keys.length; i++) {
				intent.putExtra(keys[i], values[i]);
			}
		}
		//启动页面动画
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.remain);
	}

	protected void startActivity(Context context, boolean is, Class<?> className) {
		startActivity(context, is, className, null, null, Integer.valueOf(2));
	}
}
