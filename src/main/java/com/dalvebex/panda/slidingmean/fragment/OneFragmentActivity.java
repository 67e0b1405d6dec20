/*
 * Hosts one fragment, picked by a class name in the launching intent's extras, under a shared
 * header with a title, a back button and an optional plus button. onCreate reads the extras, then
 * binds views, then wires listeners, then builds the fragment. This order means the title and
 * flags are known before views are set up, and views exist before fragments receive references to
 * them. startFragment configures known fragment classes through setters and uses reflection for
 * any other name; if no fragment results, the activity finishes. A connectivity receiver is
 * registered in setListener and unregistered in onDestroy.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dj.zigonglanternfestival.fragment.NewsFragment;
import com.dj.zigonglanternfestival.fragment.ServiceTopicCommonFragment;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SofiaThemeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.AddFriendActivity;
import com.dalvebex.panda.CommunicationPopWindow;
import com.dalvebex.panda.ContactsActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.servicefragment.child.EachChatChannelFragment;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class OneFragmentActivity extends FragmentActivity  implements View.OnClickListener{
	/**
	 * Runtime class name, used both as the log tag and as the page name given to MobclickAgent in
	 * onResume and onPause.
	 */
	private final String TAG = this.getClass().getName();
	/**
	 * Extra keys read by initData; callers put these into the intent bundle to choose and
	 * configure the hosted fragment.
	 */
	public static final String FRAGMENT_CLASS_NAME = "FRAGMENT_CLASS_NAME";
	public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
	public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
	public static final String FRAGMENT_HT_ID = "FRAGMENT_HT_ID";
	public static final String IS_SHOW_REPORT_DIALOG = "IS_SHOW_REPORT_DIALOG";
	public static final String SHOW_REPORT_DIALOG_TYPE="SHOW_REPORT_DIALOG_TYPE";
	//是否需要里面的加号项
	public static final String CONTANSCT_ADD_MORE = "contansct_add_more";
	public static final String DEFAULT_FRAGMENT_NAME = "交管业务";
	/**
	 * Class name used when the bundle lacks FRAGMENT_CLASS_NAME; DEFAULT_FRAGMENT_NAME is the
	 * matching default title.
	 */
	public static final String DEFAULT_FRAGMENT = TrafficOperationFragment.class.getCanonicalName();
	private Context context;
	private String fragment_class_name;
	/**
	 * Starts empty, so the header shows blank text if the intent carried no extras.
	 */
	private String fragment_title="";
	private boolean isShowReportDialog;
	private String showReportDialogType="0";

	private TextView navigation_title_tv;
	private ImageButton navigation_back;
	private LinearLayout add_channel_ll;
	private View traffic_title_tool;
	private  View network_father;
	private View header_rl;
	private View network_ll;
	private Handler handler = new Handler();
	private boolean contansctAddMore =false;
	private ConnectivityManager connectivityManager;
	/**
	 * Refreshed by netWorkReceiver with the active network at each connectivity broadcast.
	 */
	private NetworkInfo info;
	/**
	 * Kept as a field so onActivityResult can forward results to it and startFragment can reuse an
	 * existing instance.
	 */
	NearbyFragment nearbyFragment;
	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only connectivity broadcasts are handled, matching the single action registered in
			// registerNetWorkChange.
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.i(TAG, "--->>>onCreate start OneFragmentActivity!");
		setContentView(R.layout.activity_one_fragment);
		context = this;
		SofiaThemeUtil.setBaseTheme(this);
		// initData must run first because initView and startFragment read the title, flags and
		// class name it stores.
		initData();
		initView();
		setListener();
		startFragment();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the nearby fragment receives forwarded results; other hosted fragments do not get
		// them through this path.
		if(nearbyFragment!=null){
			nearbyFragment.onActivityResult(requestCode, resultCode, data);
		}
		L.d(TAG, "OneFragmentActivity--->>>resultCode: Sliding Mean requestCode= " + requestCode
				+ " , " + "resultCode= " + resultCode);
	}
	private void setListener(){
		navigation_back.setOnClickListener(this);
		// Registration here is paired with unregisterNetWorkChange in onDestroy.
		registerNetWorkChange();
	}

	private void initView() {
		navigation_title_tv = (TextView)findViewById(R.id.navigation_title_tv);
		navigation_back = (ImageButton)findViewById(R.id.navigation_back);
		add_channel_ll = (LinearLayout)findViewById(R.id.add_channel_ll);
		traffic_title_tool = findViewById(R.id.traffic_title_tool);
		network_father = findViewById(R.id.network_father);
		network_ll = findViewById(R.id.network_ll);
		header_rl=  findViewById(R.id.header_rl);
		// Shows the title from the extras; startFragment or a hosted fragment may replace it
		// later.
		setFregmentTitle(fragment_title);
		showAddMore();
		// The network hint area starts hidden.
		setNetWorkFatherViewGone();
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
	}
	/**
	 * 注册网络变化
	 */
	protected void registerNetWorkChange(){
		try {
			IntentFilter filterNet = new IntentFilter();
			filterNet.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// context is this activity, so the receiver is tied to the activity's lifetime.
			context.registerReceiver(netWorkReceiver, filterNet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 注销网络变化
	 */
	protected void unregisterNetWorkChange(){
		try {
			// The try block absorbs the IllegalArgumentException Android throws when a receiver
			// that was never registered is unregistered.
			if (netWorkReceiver!=null&&context!=null) {
				context.unregisterReceiver(netWorkReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetWorkChange();
	}

	/**
	 * 有网络
	 */
	private void setNetWorkViewGone(){
		network_ll.setVisibility(View.GONE);
	}
	private void setNetWorkViewVisible(){
		network_ll.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏网络提示区域
	 */
	protected void setNetWorkFatherViewGone(){
		network_father.setVisibility(View.GONE);
	}
	/**
	 * 显示加号
	 */
	private void showAddMore() {
		// The plus area appears only when the caller set CONTANSCT_ADD_MORE to true; otherwise it
		// is hidden and has no listener.
		if(contansctAddMore){
			add_channel_ll.setVisibility(View.VISIBLE);
			add_channel_ll.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					CommunicationPopWindow.ClickHandle clickHandle = new CommunicationPopWindow.ClickHandle(){
						@Override
						public void startTalk() {
							BaseWebViewUtils.startBaseWebViewActivity(context, Config.URL_BZ,"帮助",false,null);
						}
						@Override
						public void addFriend() {
							Intent intent = new Intent(context,AddFriendActivity.class);
							// Request code 2; the result returns through onActivityResult.
							startActivityForResult(intent,2);
						}
						@Override
						public void lauchChat() {
							Intent intent = new Intent(context,ContactsActivity.class);
							startActivity(intent);
						}

						@Override
						public void invitationFriend() {
							// A user who is not logged in is sent to the login screen, and nothing
							// is shared.
							if (!Utils.isLogin()){
								AdvertisementJump.startLoginFragment(context,null);
								return;
							}
							// Throttles sharing with the time_down field. Example: time_down is 0,
							// a tap at 5000 ms shares and stores 5000, and a tap at 5600 ms is
							// ignored because 600 is not over 1000.
							if (System.currentTimeMillis()-time_down>1000) {
								time_down=System.currentTimeMillis();
								Utils.ShardYQM(context);
							}
						}
					};

					int[] location = new int[2];
					add_channel_ll.getLocationInWindow(location);
					View popView = View.inflate(context, R.layout.communication_right_pop_layout,null);
					LinearLayout linearLayout = (LinearLayout) popView.findViewById(R.id.ll_invitation_friend);
					// The invitation row is removed when the header title is "消息".
					if (null!=fragment_title&&fragment_title.equals("消息")){
						linearLayout.setVisibility(View.GONE);
					}
					CommunicationPopWindow popWindow = new CommunicationPopWindow(context,popView,clickHandle);
					// The chat button is shown by default and hidden only when the title is "通讯录".
					popWindow.setLauchChatButtonVisble();
					if (null!=fragment_title&&fragment_title.equals("通讯录")){
						popWindow.setLauchChatButtonGone();
					}
					// Places the popup just below the plus area at x 0. Example: a window top of
					// 120 and a measured height of 48 give y = 168.
					int y =   location[1]+add_channel_ll.getMeasuredHeight() ;
					popWindow.showAtLocation(add_channel_ll, Gravity.NO_GRAVITY,0,y);

				}
			});
		}else{
			add_channel_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Stored as a field so the time of the last share survives between clicks.
	 */
	long time_down=0;
	/**
	 * 初始化数据Fragment
	 */
	private void initData(){
		Bundle bundle = getIntent().getExtras();//得到传过来的bundle
		if(bundle!=null){
			// If the intent had no extras, fragment_class_name stays null. The equals call in
			// startFragment then throws inside its try block, fragment stays null, and the
			// activity finishes.
			fragment_class_name = bundle.getString(FRAGMENT_CLASS_NAME,DEFAULT_FRAGMENT);//得到传过来的fragment名字
			fragment_title = bundle.getString(FRAGMENT_TITLE,DEFAULT_FRAGMENT_NAME);//得到传过来的fragment标题
			ht_type=bundle.getString(FRAGMENT_TYPE, "");//得到传过来的ht_type
			ht_id=bundle.getString(FRAGMENT_HT_ID,"");//得到传过来的PageIdStr
			is_circle=bundle.getString("base_is_circle","");

			isShowReportDialog=bundle.getBoolean(IS_SHOW_REPORT_DIALOG,false);
			// Read without a default and passed unchanged to the nearby fragment.
			showReportDialogType=bundle.getString(SHOW_REPORT_DIALOG_TYPE);
			//是否展示加号，默认不展示
			contansctAddMore = bundle.getBoolean(CONTANSCT_ADD_MORE,false);
		}
	}
	private String ht_type = "";
	private String ht_id = "";
	private String is_circle = "";
	private void startFragment() {
		Log.i(TAG, "startFragment fragment_class_name" + "=" + fragment_class_name);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = null;
		try {
			// Names are compared with getCanonicalName values, so callers must pass that form to
			// reach these branches.
			if(fragment_class_name.equals(NearbyFragment.class.getCanonicalName())){
				if (nearbyFragment==null){
					nearbyFragment = new NearbyFragment();
				}
				// Configuration is applied before the transaction commits, so the fragment has it
				// when it is attached.
				nearbyFragment.setIsShowReportDialog(isShowReportDialog);
				nearbyFragment.setShowReportDialogType(showReportDialogType);
				RxPermissions rxPermission = new RxPermissions(this);
				nearbyFragment.setRxPermission(rxPermission);
				fragment = nearbyFragment;
				// A fallback title is used only if the title is empty. Since a missing key already
				// yields DEFAULT_FRAGMENT_NAME, this applies only when a caller passes an empty
				// title.
				if(TextUtils.isEmpty(fragment_title)){
					setFregmentTitle("附近");
				}
			}else if(fragment_class_name.equals(EachChatChannelFragment.class.getCanonicalName())){
				fragment = new EachChatChannelFragment();
				if(TextUtils.isEmpty(fragment_title)){
					setFregmentTitle("互聊直播");
				}
			}else if(fragment_class_name.equals(NewsFragment.class.getCanonicalName())){//NewsFragment
				fragment = new NewsFragment();
				Bundle bundle = new Bundle();
				// The circle flag and page id reach the news fragment as arguments; a non-empty id
				// is also set directly.
				bundle.putString("is_circle",is_circle);
				bundle.putString("pageId",""+ht_id);
				L.i(TAG,"---> NewsFragment ht_id:"+ht_id);
				fragment.setArguments(bundle);

				if (!TextUtils.isEmpty(ht_id)){
					((NewsFragment)fragment).setPageIdStr(ht_id);
				}


				((NewsFragment)fragment).setOnTitleSuccListener(new NewsFragment.OnTitleSuccListener() {
					@Override
					public void onSucc(String title) {
						setFregmentTitle(title);
					}
				});



			}else if(fragment_class_name.equals(TrafficOperationFragment.class.getCanonicalName())){
				TrafficOperationFragment trafficOperationFragment = new TrafficOperationFragment();
				//不显示自定义的状态栏
				trafficOperationFragment.setShowCustomStatusBar(false);
				//显示交管的工具条
				traffic_title_tool.setVisibility(View.VISIBLE);
				fragment = trafficOperationFragment;
			}else if(fragment_class_name.equals(ServiceTopicCommonFragment.class.getCanonicalName())){

				fragment = new ServiceTopicCommonFragment();
				// The fragment receives the whole intent extras bundle as its arguments.
				fragment.setArguments(this.getIntent().getExtras());
				if(TextUtils.isEmpty(fragment_title)){
					setFregmentTitle(fragment_title);
				}
			}else if(fragment_class_name.equals(ServiceFragment.class.getCanonicalName())){
				ServiceFragment serviceFragment = new ServiceFragment();
				//不显示自定义的状态栏
				serviceFragment.setShowCustomStatusBar(false);
				// Hands the fragment the activity's root layout.
				serviceFragment.setRl_father((RelativeLayout) findViewById(R.id.rl_father));
				fragment = serviceFragment;
				// A tab is selected by ht_id only when ht_type is "205".
				if (!TextUtils.isEmpty(ht_type)&&ht_type.equals("205")){
					((ServiceFragment) fragment).setTabByHt_Id(ht_id);
				}
			}else if(fragment_class_name.equals(PersonInfoFragment.class.getCanonicalName())){
				PersonInfoFragment personInfoFragment = new PersonInfoFragment();
				//不显示自定义的状态栏
				personInfoFragment.setShowCustomStatusBar(false);
				fragment = personInfoFragment;
				((PersonInfoFragment) fragment).setShowShareView(true);
			}else if(fragment_class_name.equals(CircleFragment.class.getCanonicalName())){
				CircleFragment circleFragment = new CircleFragment();
				circleFragment.setShowCustomStatusBar(false);
				circleFragment.setRl_father((RelativeLayout) findViewById(R.id.rl_father));
				fragment = circleFragment;
			}else{
				// Any other name is created by reflection, which needs a public no-argument
				// constructor. Any failure is caught and leads to finish below.
				Class fragmentClass = Class.forName(fragment_class_name);
				fragment = (Fragment) fragmentClass.newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The activity closes when no fragment could be created, rather than showing an empty
		// container.
		if (fragment == null) {
			finish();
			return;
		}
		// Replaces whatever is in fl_content, so only this fragment is shown there.
		ft.replace(R.id.fl_content, fragment);
		ft.commit();
	}

	/**
	 * Public, so hosted fragments can change the header text.
	 */
	public void setFregmentTitle(String fragment_title){
		navigation_title_tv.setText(fragment_title);
	}
	/**
	 * 设置交管工具条的点击事件
	 */
	public void setTrafficTitleToolClick(View.OnClickListener clickListener) {
		traffic_title_tool.setOnClickListener(clickListener);
	}

	/**
	 * 隐藏标题
	 */
	public void hintFregmentTitle() {
		header_rl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; it closes the activity.
		if(v.getId()==R.id.navigation_back){
			Log.i(TAG, "k_test finish fragment_class_name:" + fragment_class_name);
			finish();
		}
	}
}
