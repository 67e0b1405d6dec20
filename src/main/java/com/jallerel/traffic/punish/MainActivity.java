/*
 * Hosts a two-tab pager listing the vehicles and driving licences bound to the account. Each
 * resume posts GET_DATA to the handler, which asks GetHaveBindingInformationRequest to load. Its
 * GET_DRIVING_INFOS reply is stored in fields that the fragments read through the getters, and
 * then the fragments and pager are built. Intent extras pick the starting tab and can show a share
 * dialog at launch. Leaving by the back button or back key counts visits in SharedPreferences and
 * shows a share dialog once a server-configured count is reached; otherwise the activity finishes.
 */
package com.jallerel.traffic.punish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.refactor.GetHaveBindingInformationRequest;
import com.jallerel.traffic.punish.refactor.MyCarFragment;
import com.jallerel.traffic.punish.refactor.MyDrivingLicenceFragment;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.BaseThemeFragmentActivity;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 正在绑定的机动车辆和驾驶证页面，包含TAB栏的Activity类
 */
public class MainActivity extends BaseThemeFragmentActivity{
	private DisplayMetrics dm;
	private TextView navigation_title;
	private ImageButton navigation_back;
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	private Context mContext;

	/**
	 * Index 0 is the car tab and index 1 the licence tab, matching the order in which
	 * initFragments adds fragments; getCount uses this length.
	 */
	private final String[] titles = {"我的车辆","我的驾证"};
	private ArrayList<Fragment> fragments = null;

	/**
	 * Set from the Intent extra before the pager exists and updated on page change; the pager is
	 * moved to it each time it is rebuilt.
	 */
	private int currentPage = 0;
	private MyCarFragment carFragment;
	private MyDrivingLicenceFragment drivingFragment;

	/**
	 * These three are replaced on every GET_DRIVING_INFOS message, and the lists stay null when
	 * the message carries no Bundle.
	 */
	private ArrayList<DrivingInfo> driver_infoList;
	private ArrayList<MyCarInfo> car_infoList;
	private String requestDrivingInfosNetWorkError;

	/**
	 * Message code the handler treats as "start a load"; it is sent on every resume.
	 */
	public static final int GET_DATA = 4 ;

	/**
	 * A result for this request code is held in drivingOnResult until the next data reply, not
	 * handed on straight away.
	 */
	public static final int REQUESTCODE_SELECT_PHOTO_DEIVING = 5927;
	/**
	 * Read from the "showShare" extra; when true, the back path skips the visit counter and simply
	 * finishes.
	 */
	private boolean showShare;
	//绑定车辆或则绑定驾驶证次数（达到配置次数弹出分享）
	private int joinBindNumer = 0;
	/**
	 * Used as the SharedPreferences key for the visit counter, so the count carries over between
	 * launches.
	 */
	private String className = MainActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_activity);
		L.i(TAG, "---> bbb onAttach onCreate");
		// mContext must be set before getIntentData, because setSelectionItem and the share dialog
		// use it.
		mContext = this;

		getIntentData();

		initView();
		setListenner();

		Util.writeClassName(MainActivity.class.getSimpleName(), this);
	}

	/**
	 * 判断是否需要弹出绑定驾驶证或者车辆分享对话框
	 */
	private void showBindCarOrDriverShareDialgOperation(){
		// The counter and dialog apply only when this check is true and no share dialog was
		// requested at launch; every other case finishes at once.
		boolean isPanda = com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic();

		if (isPanda && !showShare){
			showBindCarOrDriverShareDialg();
		}else{

			finish();

		}

	}

	/**
	 * 弹出绑定驾驶证或者车辆分享对话框
	 */
	private void showBindCarOrDriverShareDialg(){

		int countNumber = 0;
		//获取分享次数点中配置
		ShareContentEntity 	binding_more_than_3_times = AllShareContentUtils.getInstance().getBinding_more_than_3_times();

		// With no config or an empty count, the method returns without showing anything and
		// without finishing.
		if (binding_more_than_3_times == null) return;
		String query_share_count = binding_more_than_3_times.getQuery_share_count();
		if (TextUtils.isEmpty(query_share_count)) return;
		// A non-numeric configured count throws NumberFormatException here.
		countNumber = Integer.parseInt(query_share_count);
		//获取缓存在本地的查询次数

		joinBindNumer = getCacheQueryNumber(className);
		//查询次数+1
		joinBindNumer++;
		//保存点击查询的次数
		saveCacheQueryNumber(className);



		// Example with a configured count of "3": stored 0 becomes 1 and the activity finishes,
		// then 1 becomes 2 and it finishes, then 2 becomes 3 and the dialog shows while 0 is
		// saved, overwriting the 3 saved just above.
		if (joinBindNumer >= countNumber) {//大于等于配置次数时
			//重置查询次数
			joinBindNumer = 0;
			//显示分享界面
			showConstomShareDialog(binding_more_than_3_times);

			//保存点击查询的次数
			saveCacheQueryNumber(className);
		}else{

			// Finishes only if the activity is not already finishing.
			if (!ActivityUtils.activityIsFinish(mContext)){

				Activity activity = (Activity)mContext;

				activity.finish();
			}

		}

	}
	/**
	 * 显示分享界面
	 */
	private void showConstomShareDialog(ShareContentEntity binding_more_than_3_times) {

		// Dialog text and share title and body come from the server config entity, while the image
		// and link come from ShareConfig constants.
		String dialogContent = binding_more_than_3_times.getDialogContent();
		String shareTitle = binding_more_than_3_times.getShareTitle();//服务器配置
		String shareContent = binding_more_than_3_times.getShareContent();//服务器配置

		ShareNoCancleButtonDialogEntify mShareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
		mShareNoCancleButtonDialogEntify.setTitleStr("分享至");
		mShareNoCancleButtonDialogEntify.setContext(mContext);
		mShareNoCancleButtonDialogEntify.setContentStr(dialogContent);
		mShareNoCancleButtonDialogEntify.setShareTitle(shareTitle);
		mShareNoCancleButtonDialogEntify.setShareContent(shareContent);
		mShareNoCancleButtonDialogEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BDJDC);
		mShareNoCancleButtonDialogEntify.setShareWapLink(ShareConfig.WAP_LINK_CKWZTP);
		// The confirm, cancel and share callbacks all end the activity, so any choice in the
		// dialog leaves this screen.
		mShareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				//分享出去之后移除
				if (!ActivityUtils.activityIsFinish(mContext)){

					Activity activity = (Activity)mContext;

					activity.finish();
				}
			}

			@Override
			public void cancelClick() {
				finish();
			}
		});
		mShareNoCancleButtonDialogEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
			@Override
			public void onShare(int type) {
				//分享出去之后移除
				if (!ActivityUtils.activityIsFinish(mContext)){

					Activity activity = (Activity)mContext;

					activity.finish();
				}

			}
		});


		ShareNoCancleButtonDialogFactory mShareNoCancleButtonDialogFactory  = new ShareNoCancleButtonDialogFactory(mShareNoCancleButtonDialogEntify);
		AbsCommonDialog  mShareNoCancleButtonDialog = mShareNoCancleButtonDialogFactory.createDialog();

		mShareNoCancleButtonDialog.show();

	}

	/**
	 * 显示分享界面
	 */
	private void showConstomShareDialogNoFinish(ShareContentEntity binding_more_than_3_times) {

		// Builds the same dialog as showConstomShareDialog, but every callback is empty, so the
		// activity stays open; it is used for the launch-time share.
		String dialogContent = binding_more_than_3_times.getDialogContent();
		String shareTitle = binding_more_than_3_times.getShareTitle();//服务器配置
		String shareContent = binding_more_than_3_times.getShareContent();//服务器配置

		ShareNoCancleButtonDialogEntify mShareNoCancleButtonDialogEntify = new ShareNoCancleButtonDialogEntify();
		mShareNoCancleButtonDialogEntify.setTitleStr("分享至");
		mShareNoCancleButtonDialogEntify.setContext(mContext);
		mShareNoCancleButtonDialogEntify.setContentStr(dialogContent);
		mShareNoCancleButtonDialogEntify.setShareTitle(shareTitle);
		mShareNoCancleButtonDialogEntify.setShareContent(shareContent);
		mShareNoCancleButtonDialogEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BDJDC);
		mShareNoCancleButtonDialogEntify.setShareWapLink(ShareConfig.WAP_LINK_CKWZTP);
		mShareNoCancleButtonDialogEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {

			}

			@Override
			public void cancelClick() {

			}
		});
		mShareNoCancleButtonDialogEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
			@Override
			public void onShare(int type) {

			}
		});


		ShareNoCancleButtonDialogFactory mShareNoCancleButtonDialogFactory  = new ShareNoCancleButtonDialogFactory(mShareNoCancleButtonDialogEntify);
		AbsCommonDialog  mShareNoCancleButtonDialog = mShareNoCancleButtonDialogFactory.createDialog();

		mShareNoCancleButtonDialog.show();

	}

	/**
	 * 缓存点击查询的次数
	 */
	private void saveCacheQueryNumber(String key) {

		// Writes the current field value, so callers must update joinBindNumer before calling.
		SharedPreferencesUtil.saveInt(key, joinBindNumer);
	}

	/**
	 * 获取缓存在本地的查询次数
	 * @param key
	 * @return
	 */
	private int getCacheQueryNumber(String key){

		// Returns 0 when nothing has been stored yet.
		return SharedPreferencesUtil.getInt(key, 0);}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

		// Reloads on every resume, so the lists refresh after returning from other screens.
		handler.sendEmptyMessage(GET_DATA);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	/**
	 * Returns the current reference, which is null before the first reply or when the reply had no
	 * Bundle.
	 */
	public ArrayList<DrivingInfo> getDriverInfoList(){
		return driver_infoList;
	}

	public ArrayList<MyCarInfo> getCarInfoList(){
		return car_infoList;
	}

	public String getDrivingInfosNetWorkError(){
		return requestDrivingInfosNetWorkError;
	}

	private void setListenner() {
		navigation_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before any dialog shows or the activity finishes.
				closeKeyBorad();

				//判断是否需要弹出绑定驾驶证或者车辆分享对话框
				showBindCarOrDriverShareDialgOperation();

			}
		});
	}

	/**
	 * 关闭键盘事件
	 */
	private void closeKeyBorad() {
		// InputMethodManager的调用类似于Activity，得到后可以调用其hideSoftInputFromWindow，updateCursorAnchorInfo等方法
		// 此处调用hideSoftInputFromWindow方法关闭输入法，以实现输入时弹出Dialog并点击“完成”，“跳转”等按钮后，输入法自动关闭效果
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * 初始化View显示
	 */
	private void initView(){
		navigation_title = (TextView)findViewById(R.id.navigation_title);
		navigation_back = (ImageButton)findViewById(R.id.navigation_back);
		RelativeLayout id_main_title_rl = (RelativeLayout) findViewById(R.id.id_main_title_rl);

		navigation_title.setText("绑定机动车和驾驶证");

		BaseActivity.setTitleAndBackButtonStyle(getApplicationContext(), navigation_back, id_main_title_rl);

	}

	private void initPagerView() {
		// havaInit is false when initFragments kept the existing fragments; the adapter is then
		// not rebuilt.
		if(havaInit==false){
			return;
		}
		// dm must be set before setTabsValue, which converts dp and sp values with it.
		dm = this.getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// A new adapter is created on each rebuild and reads the fragments list that initFragments
		// just filled.
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		setTabsValue();
		pager.setCurrentItem(currentPage);
		// Registered on the tab strip, which passes on the pager's page events; it records the tab
		// and logs one analytics event per tab.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if(currentPage==0){
					MobclickAgentUtil.onEvent(mContext, "2_11_1");
				}else{
					
					MobclickAgentUtil.onEvent(mContext, "2_11_2");
				}
				L.d("", "--->>>arg01:"+position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置tab样式参数
	 */
	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		// The underline and indicator heights of 2dp and the text size of 16sp are converted to
		// pixels for the current screen density.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabs.setUnderlineColor(Color.parseColor("#343432"));//#343432
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(Color.parseColor("#F0bc45"));
		tabs.setSelectedTextColor(Color.parseColor("#F0bc45"));
		tabs.setTabBackground(Color.TRANSPARENT);
	}
	/**
	 * tab对应的Adapter
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions 0 and 1 are valid; any larger index would throw.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Relies on fragments having the same length and order as titles.
			return fragments.get(position);
		}
	}
	/**
	 * Full name of the runtime class, used as the analytics page name in onResume and onPause.
	 */
	public final String TAG=this.getClass().getName();
	private boolean havaInit = true ;

	/**
	 * 初始化Fragment内容
	 */
	private void initFragments() {
		// Existing fragments are reused only when both exist and a photo result is pending;
		// otherwise new fragments are made, so each data reply normally rebuilds the tabs.
		if(carFragment!=null&&drivingFragment!=null&&drivingOnResult!=null){

			havaInit = false ;
			return ;
		}else{
			havaInit = true ;
			fragments = new ArrayList<Fragment>();
			// Both fragments receive the activity's handler.
			carFragment = new MyCarFragment(handler);
			drivingFragment = new MyDrivingLicenceFragment(handler,this); 
			fragments.add(carFragment);
			fragments.add(drivingFragment);
		}
	}
	private Intent drivingOnResult = null ;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 with data is forwarded first, whatever the request code.
		if(resultCode==2  && data != null){
			JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data,MainActivity.this);
			return ;
			
		}
		if(requestCode == REQUESTCODE_SELECT_PHOTO_DEIVING){
			// Android calls onActivityResult before onResume, so the Intent is held until the
			// reload's reply has set up the fragments.
			drivingOnResult = data ;
			return ;
		}
		
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			// The order matters: store the data, then build the fragments, then the pager, then
			// deliver any pending photo result to the licence fragment.
			if (what == GetHaveBindingInformationRequest.GET_DRIVING_INFOS) {
				getHandlerData(msg);
				initFragments();
				initPagerView();
				if(drivingOnResult!=null){
					if(drivingFragment!=null){
						drivingFragment.selectPhotoResult(drivingOnResult,
								MainActivity.this);
					}
					// Cleared so the same result is delivered only once.
					drivingOnResult = null ;
				}
				
			}else if(what == GET_DATA){
				
				// Passes the handler so the reply comes back as GET_DRIVING_INFOS.
				GetHaveBindingInformationRequest.getInstance().initData(MainActivity.this, handler);
				
				
			}
		};
	};
	
	
	private void getHandlerData(Message msg) {
		// Reset first so lists from an earlier reply are not kept when this one has no Bundle.
		driver_infoList = null;
		car_infoList = null;
		// msg.obj holds the network error text; a non-String object would throw
		// ClassCastException.
		requestDrivingInfosNetWorkError = (String)msg.obj;
		L.i("TAG yb", "---> have_binding_information getHandlerData:"+msg.obj);
		Bundle bundle = msg.getData();
		if(bundle != null){
			// The lists are read under the keys "driver_infolist" and "car_infolist".
			driver_infoList = (ArrayList<DrivingInfo>) bundle.getSerializable("driver_infolist");
			car_infoList = (ArrayList<MyCarInfo>) bundle.getSerializable("car_infolist");
			L.i("TAG yb", "---> have_binding_information getHandlerData:"+JSON.toJSONString(driver_infoList)+" ,\ncar_infoList:"+JSON.toJSONString(car_infoList));
		}
	}

	/** 从intent里获取数据 */
	private void getIntentData() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			setSelectionItem(extras);
			
			showShareView(extras);
		}

	}

	private void showShareView(Bundle extras) {
		// Defaults to false when the extra is absent.
		showShare = extras.getBoolean("showShare",false);

		if (showShare && com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()) {

			showShareViewDialog();
		}
	}

	private void showShareViewDialog() {
		//获取分享次数点中配置
		ShareContentEntity 	binding_more_than_3_times = AllShareContentUtils.getInstance().getBinding_more_than_3_times();

		if (binding_more_than_3_times == null) return;
		String query_share_count = binding_more_than_3_times.getQuery_share_count();
		if (TextUtils.isEmpty(query_share_count)) return;
		// Only a non-empty count is required here; its value is not used.
		showConstomShareDialogNoFinish(binding_more_than_3_times);

	}

	private void setSelectionItem(Bundle extras) {
		String whoIs = extras.getString("IS_WHO");
		if(!TextUtils.isEmpty(whoIs)){
			// Any other value leaves currentPage at 0.
			if(whoIs.equals("IS_BIND_CAR")){
				currentPage = 0;
				//我的车辆tab
				MobclickAgentUtil.onEvent(mContext, "2_11_1");
			}else if(whoIs.equals("IS_BIND_DRIVING")){
				currentPage = 1;
				//我的驾证tab
				MobclickAgentUtil.onEvent(mContext, "2_11_2");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the share check, the key still goes to super, which handles back as normal.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showBindCarOrDriverShareDialgOperation();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
