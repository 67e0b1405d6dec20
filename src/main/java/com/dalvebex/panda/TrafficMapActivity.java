/*
 * Shows a live traffic map built on AMap, with road-condition markers, an optional video layer and
 * bottom-bar popups for the user's car and messages. Each location fix updates the blue dot and
 * the coordinates cached in SharedPreferencesUtil. The first fix starts a road-condition request
 * that the handler then repeats every 60 seconds. Responses come back through onRefresh, which
 * turns each Condition into a marker titled with its numeric id. getInfoWindow then uses that
 * title, plus the static ISUPDATE and ISVEDIO flags, to choose between a condition card and a
 * video window. Reports run from the report popup to onClickTakePic, then to the camera and
 * preview activities, and are submitted in onActivityResult.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.reflect.TypeToken;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.dialog.PopWindowReport;
import com.dalvebex.panda.dialog.PopWindowReport.ClickTakePic;
import com.dalvebex.panda.e.EnumConditionType;
import com.dalvebex.panda.entity.Video;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.logic.Refresh;
import com.dalvebex.panda.logic.Requests;
import com.dalvebex.panda.model.Condition;
import com.dalvebex.panda.model.ResponseBase;
import com.dalvebex.panda.model.ResponseReportCondition;
import com.dalvebex.panda.person.MessageOneStepOutcome;
import com.dalvebex.panda.person.PersonCenterActivity;
import com.dalvebex.panda.selfpunishment.HaveFadang;
import com.dalvebex.panda.selfpunishment.OneStep;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.AccessDatabase;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.utils.JsonUtils;
import com.dalvebex.panda.utils.LoadingDialog;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.StringUtil;
import com.dalvebex.panda.utils.TimeUtil;
import com.dalvebex.panda.utils.Tools;
import com.dalvebex.panda.utils.UpdateCode;
import com.dalvebex.panda.utils.Value;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import com.dj.zigonglanternfestival.ShowImgsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficMapActivity extends AjaxBaseActivity implements
		LocationSource, AMapLocationListener, android.location.LocationListener, Refresh, ClickTakePic,
		OnMapLoadedListener, InfoWindowAdapter, OnMarkerClickListener,
		OnInfoWindowClickListener, OnMapClickListener, OnMapTouchListener {

	/**
	 * Request code for ReportCameraActivity; its OK result leads on to the picture preview.
	 */
	public final static int REQUESTCODE_TAKEPIC = 162;
	/**
	 * Request code for PicPreviewActivity; its result either submits the report or reopens the
	 * camera.
	 */
	public final static int REQUESTCODE_PREPIC = 163;

	/**
	 * Result code the preview returns when the user wants to retake the photo; onActivityResult
	 * then starts the camera again.
	 */
	public static final int RESULT_TAKEPICAGAIN = 177;

	/**
	 * Static mode flags are shared by every instance and outlive a recreated activity. ISVEDIO and
	 * ISUPDATE decide which info window getInfoWindow builds. ISCLICK alternates the zoom used by
	 * the current-location button.
	 */
	private static boolean ISVEDIO = false;
	private static boolean ISUPDATE = true;
	private static boolean ISCLICK = true;

	private Marker marker;

	private AMap aMap;
	private MapView mapView;

	// 实现地图的一些设置
	private UiSettings mUiSettings;

	/**
	 * Camera zoom read at each location fix. It is saved only when above 3, and setAnimateCamera
	 * restores the cached position only when the saved value is above 3, so the starting value of
	 * 1 saves nothing.
	 */
	private float zoom = 1;

	// 标记结果
	private MarkerOptions markerOption;
	// 当前点击的信息窗口的marker
	private Marker currentInfoWindowMarker;
	// 当前显示的路况信息窗口
	private View currentInfoWindowView;

	private AMapLocation aLocation;

	/**
	 * Full-screen loading overlay, shown only when no cached position can be restored; the next
	 * location fix cancels it.
	 */
	private Dialog mapDialog;

	// 我的车牌 我的短信 更多引用
	private View vMyCard, vMyMessage;
	/**
	 * Screen width and height in pixels, used to place the two bottom-bar popups horizontally.
	 */
	private int w, h;
	private TextView my_violation_txt_msg_num;
	/**
	 * Natural popup sizes measured once in initPopWindow and used as the PopupWindow dimensions.
	 */
	private int myCarWidth;
	private int myCarHeight;
	private int myMsgWidth;
	private int myMsgHeight;
	/**
	 * Zoom levels: 19 for the close current-location view, 17 for the default view, 11 for the
	 * wider video overview.
	 */
	private static final float ZOOM_VIEW = 19f;
	private static final float ZOOM_VIEW_TO_MIN = 17f;

	private static final float ZOOM_VIEW_VEDIO = 11f;

	private String area;
	private String url;

	/**
	 * Used only to delay setMyLocation by one second after setUpMap.
	 */
	private Handler mHandler = new Handler();

	/**
	 * True until the first location fix, which recentres the map and starts the road-condition
	 * polling.
	 */
	private Boolean first = true;
	private View tieltview;
	private PopupWindow popupWindow;
	private ImageView imgHalfTrans;
	/**
	 * Condition type chosen in the report popup; 0 selects a photo report, and the camera can
	 * return a different type.
	 */
	private int typeId = 1;
	private UpdateCode mUpdateCode;
	/**
	 * Copied from SharedPreferencesUtil on every onResume; decides where the violation-query row
	 * leads.
	 */
	private boolean islogin = false;

	private CheckBox traffic_map_cb_vedio;
	/**
	 * Video markers keyed by their index in mListData, so the removal pass of addMarkersToMap can
	 * find them again.
	 */
	HashMap<Integer, Marker> map;
	private List<Video> mListData = new ArrayList<Video>();
	/**
	 * Starts true; addMarkersToMap flips it before use, so its first call adds markers and the
	 * next removes them.
	 */
	private boolean isclick = true;
	private TextView trafficmap_tv_msg;
	CheckBox traffic, road, eye;
	/**
	 * 定位需要的声明
	 */
	private SharedPreferences mPrefs;// mprefs 存user的信息
	private Context context;
	private LinearLayout llReport;
	private LocationManagerProxy mAMapLocationManager;// 定位，用于获取地址和位置等信息
	/**
	 * Coordinates of the latest fix, 0.0 until one arrives; onDestroy writes them to the cache.
	 */
	private double latitude;// 纬度
	private double longitude;// 经度

	/**
	 * Null until a 201 or 202 response arrives. conditionMarkers holds the markers drawn for these
	 * conditions, so a new poll can remove them.
	 */
	private List<Condition> listConditions;
	private List<Marker> conditionMarkers = new ArrayList<Marker>();
	/**
	 * Upload progress dialog; every onRefresh and onFaild dismisses it.
	 */
	private Dialog updatedialog;

	/**
	 * Broadcast action carrying a new comment count for a condition; the receiver below stores it
	 * in listConditions.
	 */
	public static final String ACTION_COMSCOUNT = "action_comscount";
	public static final String INTENTKEY_INT_CONDITIONID = "intentkey_int_conditionid";// condition
	// id
	public static final String INTENTKEY_INT_COMSCOUNT = "intentkey_int_comscount";// 评论数量

	private AccessDatabase ad;
	private static final String TAG = "TrafficMapActivity";	
	
	/**
	 * 通过handler动态的更新位置信息条件
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Requests.requestListRoadConditions(TrafficMapActivity.this,
						SharedPreferencesUtil.getDouble("latitude"),
						SharedPreferencesUtil.getDouble("longitude"), TrafficMapActivity.this);
				Log.d(TAG,"handler.postDelayed");
				handler.sendEmptyMessageDelayed(1, 60000);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * True while the map should recentre on each fix. Dragging clears it in onTouch, and the
	 * current-location button sets it again.
	 */
	private boolean IS_ANIMATION = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initPopWindow, which inflates the popups with it.
		setContentView(R.layout.traffic_map);
		context = this;

		mapView = (MapView) findViewById(R.id.map);
		// MapView needs the saved state before init calls getMap on it.
		mapView.onCreate(savedInstanceState);

		updatedialog = LoadingDialog.createLoadingDialog(TrafficMapActivity.this, "正在上传…");
		// 注册数据库
		ad = new AccessDatabase(PandaDatabase.getInstance(context));

		map = new HashMap<Integer, Marker>();

		// 获取手机屏幕宽高
		getScreenSize();
		initPopWindow();
		mUpdateCode = new UpdateCode(this);
		// init runs last, so the map listeners are attached only after the popups and dialogs
		// exist.
		mUpdateCode.start();
		init();

	}

	/**
	 * 获取view大小
	 * */
	private void getMeasuCarSpecSize(View view) {
		// UNSPECIFIED specs let the unattached popup view report its natural size, which becomes
		// the PopupWindow size.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		myCarHeight = view.getMeasuredHeight();
		myCarWidth = view.getMeasuredWidth();
	}

	/**
	 * Same measuring as above, for the message popup.
	 */
	private void getMeasuMsgSpecSize(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		myMsgHeight = view.getMeasuredHeight();
		myMsgWidth = view.getMeasuredWidth();
	}

	/**
	 * 获取手机屏幕宽高
	 * */
	private void getScreenSize() {
		// Full display size in pixels, taken once in onCreate.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		w = mDisplay.getWidth();
		h = mDisplay.getHeight();
	}

	/**
	 * 加载弹窗的view并测量其宽高
	 * */
	private void initPopWindow() {
		// Both popup views are inflated once and reused for every show. Their rows send clicks to
		// this activity's onClick.
		Log.d(TAG, "initPopWindow start……");
		vMyCard = View.inflate(context, R.layout.dialog_mycard, null);
		initPopView(vMyCard);
		getMeasuCarSpecSize(vMyCard);
		vMyMessage = View.inflate(context, R.layout.dialog_mymessage, null);
		initPopMyMessageView(vMyMessage);
		getMeasuMsgSpecSize(vMyMessage);

	}

	@Override
	public void initView() {
		super.initView();
		// Login state for the badges is read from this "Panda_DATA" store. islogin is read from
		// SharedPreferencesUtil instead.
		mPrefs = this.getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		setTitle("路况地图");
		showBackButton();

		traffic = (CheckBox) findViewById(R.id.traffic);
		traffic.setOnClickListener(this);
		// init turns the traffic layer on, so the checkbox starts checked with the pressed
		// background to match.
		traffic.setChecked(true);
		traffic.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.city_traffic_light_pressed_new));

		eye = (CheckBox) findViewById(R.id.dianziyan);
		road = (CheckBox) findViewById(R.id.luzhang);
		eye.setOnClickListener(this);
		road.setOnClickListener(this);

		findViewById(R.id.roomout).setOnClickListener(this);
		findViewById(R.id.roomin).setOnClickListener(this);
		findViewById(R.id.current_location).setOnClickListener(this);
		findViewById(R.id.traffic_map_ll_mycard).setOnClickListener(this);
		findViewById(R.id.traffic_map_ll_report).setOnClickListener(this);
		findViewById(R.id.traffic_map_ll_mymessage).setOnClickListener(this);
		findViewById(R.id.traffic_map_cb_my_center).setOnClickListener(this);

		traffic_map_cb_vedio = (CheckBox) findViewById(R.id.traffic_map_cb_vedio);
		traffic_map_cb_vedio.setOnClickListener(this);

		trafficmap_tv_msg = (TextView) findViewById(R.id.trafficmap_tv_msg);
		// The badge is shown only when there is at least one violation count in Value.vi_info.
		if (Value.vi_info > 0) {
			trafficmap_tv_msg.setVisibility(View.VISIBLE);
		} else {
			trafficmap_tv_msg.setVisibility(View.GONE);
		}

		imgHalfTrans = (ImageView) findViewById(R.id.trafficmap_img_halftrans);

		llReport = (LinearLayout) findViewById(R.id.trafficmap_ll_report);
		llReport.setOnClickListener(this);
		navigation.setVisibility(View.GONE);
	}

	/** 地图初始化 */
	private void init() {
		// The map controller is fetched only once; setUpMap must run before getUiSettings and the
		// camera calls use it.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setUpMap();
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);

		setAnimateCamera();
		aMap.setTrafficEnabled(true);// 显示实时路况图层，aMap是地图控制器对象。
	}

	/**
	 * Restores the last cached position at zoom 17; the saved zoom only decides whether to
	 * restore. If either coordinate is missing or empty, or the saved zoom is 3 or less, the
	 * loading overlay waits for the first fix instead. For example, a cache holding latitude
	 * "30.5", longitude "104.1" and zoom 15 animates straight to that point.
	 */
	private void setAnimateCamera() {

		String latStr = SharedPreferencesUtil.getString("latitude");
		String lonStr = SharedPreferencesUtil.getString("longitude");
		float zoomStr = SharedPreferencesUtil.getFloat("zoom");
		if (latStr != null && lonStr != null && !"".equals(latStr)
				&& !"".equals(lonStr)&& zoomStr>3) {

			double latitude = Double.parseDouble(latStr);
			double longitude = Double.parseDouble(lonStr);

			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					latitude, longitude), ZOOM_VIEW_TO_MIN));
			android.util.Log.d(TAG, "zoomStr:"+zoomStr);
		} else {
			showMapLoadingDialog();

		}
	}

	/**
	 * Sets a 70×70 px car icon as the location marker and registers this activity as the
	 * LocationSource, so the map drives activate and deactivate. Location display is switched on
	 * one second later, and only when a network is available.
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.mycars_1);

		Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 70, 70, true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);

		myLocationStyle.myLocationIcon(bd);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setOnMapTouchListener(this);

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setMyLocation();
			}
		}, 1000);

		// 设置自定义InfoWindow样式
		aMap.setOnMapLoadedListener(this);

		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setCompassEnabled(true); // 设置指南针
		aMap.setOnMapClickListener(this);
	}

	private void setMyLocation() {
		if (isNetWorkLink()) {
			aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
		}
	}

	/**
	 * Shows a toast and returns false when there is no active network, or the active network is
	 * not available.
	 */
	private boolean isNetWorkLink() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			Toast.makeText(TrafficMapActivity.this, "网络异常，请检查网络是否连接", Toast.LENGTH_SHORT)
					.show();
		} else {
			flag = true;
		}
		return flag;
	}

	/*
	 * 不管是那个Activity,都要复写这四个方法,否则地图不能使用
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);// onResume时进行页面统计
		
		IntentFilter intentFilter = new IntentFilter(ACTION_COMSCOUNT);
		intentFilter.addAction("com.dalvebex.panda.service.PushMesssageService.msg_change");
		registerReceiver(comsCountReceiver, intentFilter);
		islogin = SharedPreferencesUtil.getBoolean("login", false);
		// The badge is shown only for a logged-in user who has violations; in every other case it
		// is hidden.
		if (mPrefs.getBoolean("login", false)) {
			if (Value.vi_info > 0) {
				trafficmap_tv_msg.setVisibility(View.VISIBLE);
			} else {
				trafficmap_tv_msg.setVisibility(View.GONE);
			}
		} else {			
			trafficmap_tv_msg.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示地图加载蒙层
	 * */
	private void showMapLoadingDialog() {
		mapDialog = LoadingDialog.createMapLoadingDialog(TrafficMapActivity.this);
		mapDialog.show();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		//保存地图手动拖动后的放大倍率
		Log.d(TAG, "zoom:" + zoom);
		if(zoom>3){
			SharedPreferencesUtil.saveFloat("zoom", zoom);
		}
		deactivate();

		MobclickAgent.onPause(this);// onPause时进行页面统计
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//保存地图手动拖动后的放大倍率
		if(zoom>3){
			SharedPreferencesUtil.saveFloat("zoom", zoom);
		}
		SharedPreferencesUtil.saveString("latitude",latitude+"");
		SharedPreferencesUtil.saveString("longitude",longitude+"");
		mapView.onDestroy();
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		unregisterReceiver(comsCountReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_TAKEPIC && resultCode == RESULT_OK) {
			if (data != null) {
				typeId = data.getIntExtra("intentkey_int_conditiontype",
						typeId);
			}
			Intent intentPre = new Intent(TrafficMapActivity.this,
					PicPreviewActivity.class);
			startActivityForResult(intentPre, REQUESTCODE_PREPIC);
		}
		if (requestCode == REQUESTCODE_PREPIC) {
			if (resultCode == RESULT_OK) {
				updateRoad();
				Requests.requestSubmitRoadCondition(TrafficMapActivity.this, TrafficMapActivity.this,
						AndroidUtil.getDeviceId(TrafficMapActivity.this),
						typeId, SharedPreferencesUtil.getDouble("latitude"),
						SharedPreferencesUtil.getDouble("longitude"), true, ReportCameraActivity.PATH_TEMPPIC);
			} else if (resultCode == RESULT_TAKEPICAGAIN) {
				Intent intentCamera = new Intent(TrafficMapActivity.this,
						ReportCameraActivity.class);
				TrafficMapActivity.this.startActivityForResult(intentCamera,
						REQUESTCODE_TAKEPIC);
			}
		}
	}

	/**
	 * 我的车牌 onclick回调函数里面，popview上的按钮也要有回调，所以这里尽然可以通过onclick里的
	 * view.getId来作为判断
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.dialog_mycard_rl_violation_query:// 违章查询
			Log.d(TAG, "dialog_mycard_rl_violation_query");
			popupWindow.dismiss();
			if (islogin) {
				startActivity(context, true, IllegalQuery.class);				
			} else {
				intent=new Intent();
				intent.setClass(context, UnLoginQueryActivity.class);
				startActivity(intent);
				TrafficMapActivity.this.startCoverToRight();
			}
			break;
		case R.id.dialog_mycard_rl_self_help_punish:// 自助罚缴
			Log.d(TAG, "dialog_mycard_rl_self_help_punish");
			popupWindow.dismiss();
			startActivity(context, true, OneStep.class);
			break;
		case R.id.dialog_mycard_rl_traffic_publish_pay:// 交通违章语音缴费
			Log.d(TAG, "dialog_mycard_rl_self_help_punish");
			popupWindow.dismiss();
			startActivity(context, true, HaveFadang.class);
			break;
		case R.id.dialog_mycard_rl_my_rim:// 我的车轮
			Log.d(TAG, "dialog_mycard_rl_my_rim");
			popupWindow.dismiss();
			Toast.makeText(TrafficMapActivity.this, "暂未开通此功能", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.dialog_mycard_rl_road_video:// 路况视频
			popupWindow.dismiss();
			startActivity(context, true, VideoActivity.class);
			break;
		case R.id.dialog_mycard_drive_card_record:// 开车卡记录
			popupWindow.dismiss();
			Log.d(TAG, "dialog_mycard_drive_card_record");
			Toast.makeText(TrafficMapActivity.this, "暂未开通此功能", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.dialog_mymessage_rl_my_violation:// 我的违章
			popupWindow.dismiss();
			startActivity(context, true, MessageOneStepOutcome.class);
			Log.d(TAG, "dialog_mymessage_rl_my_violation");
			break;
		case R.id.navigation_back:
			finish();
			break;
		case R.id.traffic_map_cb_my_center:
			startActivity(context, true, PersonCenterActivity.class);
			Log.d(TAG, "traffic_map_cb_my_center");			
			break;

		case R.id.traffic_map_cb_vedio:
			// The video fetch runs asynchronously; meanwhile the camera jumps at once to the
			// current fix at zoom 11.
			videoShow();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(latitude, longitude), ZOOM_VIEW_VEDIO));
			Log.d(TAG, "traffic_map_cb_vedio");
			break;
		case R.id.traffic:
			// The checkbox state drives both its background and the traffic layer.
			if (((CheckBox) view).isChecked()) {
				traffic.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.city_traffic_light_pressed_new));

			} else {
				traffic.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.city_traffic_light_normal_new));
			}
			aMap.setTrafficEnabled(((CheckBox) view).isChecked());
			break;
		case R.id.luzhang:
			Toast.makeText(TrafficMapActivity.this, "暂未开通此功能", Toast.LENGTH_LONG).show();
			break;
		case R.id.dianziyan:
			Toast.makeText(TrafficMapActivity.this, "暂未开通此功能", Toast.LENGTH_LONG).show();
			break;
		case R.id.roomin:
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
			break;
		case R.id.roomout:
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
			break;
		case R.id.current_location:// 自我定位
			// The static ISCLICK alternates between zoom 19 and zoom 17 on successive presses,
			// always centred on the latest fix.
			if (ISCLICK) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude, longitude), ZOOM_VIEW));
			} else {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude, longitude), ZOOM_VIEW_TO_MIN));
			}
			ISCLICK = !ISCLICK;
			// The button re-enables recentring on each fix after a drag has turned it off.
			IS_ANIMATION = true;

			break;
		case R.id.traffic_map_ll_mycard:
			Log.d(TAG, "traffic_map_ll_mycard");
			showPopMyCar(findViewById(R.id.traffic_map_ll_mycard), vMyCard);
			break;
		case R.id.traffic_map_ll_report:
			Log.d(TAG, "traffic_map_ll_report");
			// While the report popup is open, ISUPDATE makes every tapped marker show a condition
			// card. Dismissing the popup switches back to video mode.
			ISUPDATE = true;
			ISVEDIO = false;
			final int[] location = new int[2];
			llReport.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			View vReport = View.inflate(context, R.layout.dialog_report, null);
			final PopWindowReport popWindowReport = new PopWindowReport(
					context, vReport, TrafficMapActivity.this);
			imgHalfTrans.setVisibility(View.VISIBLE);
			// The popup is placed above the report bar: the bar's window y, minus 180 dp, minus
			// the bar height. For example, y 1700, density 3 and height 150 give 1700 − 540 − 150
			// = 1010.
			popWindowReport.showAtLocation(llReport, Gravity.NO_GRAVITY, 0,
					location[1] - AndroidUtil.dip2px(context,180)
							- llReport.getMeasuredHeight());
			popWindowReport.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					imgHalfTrans.setVisibility(View.GONE);
					ISUPDATE = false;
					ISVEDIO = true;
				}
			});
			break;
		case R.id.traffic_map_ll_mymessage:
			Log.d(TAG, "traffic_map_ll_mymessage");
			showPopMyMessage(findViewById(R.id.traffic_map_ll_mymessage),
					vMyMessage);
			break;
		}

	}

	/**
	 * 在地图上天剑marks
	 */
	private void addMarkersToMap() {
		// Runs alternately as an add pass and a removal pass. Entries with an empty latitude or
		// longitude are skipped in both.
		isclick = !isclick;// 每调用一次在显示和移除视频标记之间切换
		for (int i = 0; i < mListData.size(); i++) {
			if (TextUtils.isEmpty(mListData.get(i).getLatitude())
					|| TextUtils.isEmpty(mListData.get(i).getLongitude())) {
				continue;
			}
			markerOption = new MarkerOptions();
			markerOption.position(new LatLng(Double.valueOf(mListData.get(i)
					.getLatitude()), Double.valueOf(mListData.get(i)
					.getLongitude())));
			// 设置此位置的标题
			markerOption.title(mListData.get(i).getTitle()).snippet(
					mListData.get(i).getAdress());// 设置该marer的text.
			// 设置此位置的可视化图标
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.vic_video_point_play));
			// 设置此id
			markerOption.period(mListData.get(i).getId());
			// The removal pass looks up markers by the same list index under which the add pass
			// stored them.
			if (isclick) {
				Marker marker = map.remove(i);
				if (marker != null) {
					marker.remove();
				}
			} else {
				map.put(i, aMap.addMarker(markerOption));// 给地图添加marker点
			}

		}
		// The video button background shows whether the markers are currently displayed.
		if (isclick) {
			traffic_map_cb_vedio.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.city_vedio_light_normal));
		} else {
			traffic_map_cb_vedio.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.city_vedio_light_pressed));
		}
		Log.d(TAG, "misclick:" + isclick);

	}

	/**
	 * Expects a JSON string with state, msg and data. When state is "true", mListData is replaced
	 * by the data array, parsed through a Gson TypeToken into a LinkedList. Otherwise msg is shown
	 * as a toast. addMarkersToMap runs after the try block, so the toggle happens even on a failed
	 * state or a JSON error.
	 */
	public void initData(Object resources) {
		try {
			JSONObject result = new JSONObject((String) resources);
			String state = result.getString("state").toString();
			String msg = result.get("msg").toString();
			Log.i(TAG, "state:" + state);
			if ("true".equals(state)) {
				Log.i(TAG, "data:" + result.getString("data").toString());
				mListData = JsonUtils.parseUserFromJsons(result
						.getString("data").toString(),
						new TypeToken<LinkedList<Video>>() {
						}.getType());// 解析集合 需要得到TypeToken对象
				Tools.backTime(mListData, ad);
			} else {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addMarkersToMap();// 往地图上加标识
	}

	/**
	 * 视频
	 */

	private void videoShow() {
		ISUPDATE = false;
		ISVEDIO = true;

		area = SharedPreferencesUtil.getString("city");

		url = "http://video.example/api/get_video_list.php?areaid="
				+ area;
		Log.i(TAG, "url:" + url);
		accessNetwork(url, true, new AsyncCallback() {

			@Override
			public void onSuccess(Object resources) {
				Log.i(TAG, "onSuccess--return:" + resources);
				initData(resources);
			}
		});// 异步回调
	}

	/**
	 * [方法描述] 适配弹窗宽高 矫正显示位置
	 * */
	private void showPopMyCar(View parent, View contentView) {
		// The popup is centred over the first third of the screen, with its bottom at the bar's
		// top. For example, w 1080 and width 300 give x = 180 − 150 = 30. The empty BitmapDrawable
		// background lets an outside touch dismiss it, and the dismiss listener hides the dimming
		// image.
		popupWindow = new PopupWindow(contentView, myCarWidth, myCarHeight);
		Log.i(TAG, "2Width = " + myCarWidth);
		Log.i(TAG, "2Height = " + myCarHeight);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		imgHalfTrans.setVisibility(View.VISIBLE);

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// 目前只需要X轴偏移
		popupWindow
				.showAtLocation(parent, Gravity.NO_GRAVITY, (w / 3 / 2) - myCarWidth
						/ 2, location[1] - popupWindow.getHeight());
		Log.d(TAG, "---bottom:" + (location[1] - popupWindow.getHeight()));
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				imgHalfTrans.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The popup is centred over the last third of the screen: x = w − w/6 − width/2, so 1080 and
	 * 300 give 750. Both badges are refreshed from the login flag and Value.vi_info before it is
	 * shown.
	 */
	private void showPopMyMessage(View parent, View contentView) {
		popupWindow = new PopupWindow(contentView, myMsgWidth, myMsgHeight);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		imgHalfTrans.setVisibility(View.VISIBLE);

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		if (mPrefs.getBoolean("login", false)) {
			if (Value.vi_info > 0) {
				trafficmap_tv_msg.setVisibility(View.VISIBLE);
				my_violation_txt_msg_num.setVisibility(View.VISIBLE);
				my_violation_txt_msg_num.setText(String.valueOf(Value.vi_info));
			} else {
				my_violation_txt_msg_num.setVisibility(View.GONE);
				trafficmap_tv_msg.setVisibility(View.GONE);
			}
		} else {
			my_violation_txt_msg_num.setVisibility(View.GONE);	
			trafficmap_tv_msg.setVisibility(View.GONE);
		}
		// 目前只需要X轴偏移
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, w - w / 3 / 2
				- myMsgWidth / 2, location[1] - popupWindow.getHeight());
		Log.i(TAG, "3Width = " + myMsgWidth);
		Log.i(TAG, "3Height = " + myMsgHeight);
		Log.d(TAG, "---bottom:" + (location[1] - popupWindow.getHeight()));
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				imgHalfTrans.setVisibility(View.GONE);
			}
		});
	}

	/** PopupWindow 点击事件处理 初始化PopView */
	private void initPopView(View view) {
		view.findViewById(R.id.dialog_mycard_rl_violation_query)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_mycard_rl_self_help_punish)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_mycard_rl_traffic_publish_pay)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_mycard_rl_my_rim).setOnClickListener(
				this);
		view.findViewById(R.id.dialog_mycard_rl_road_video).setOnClickListener(
				this);
		view.findViewById(R.id.dialog_mycard_drive_card_record)
				.setOnClickListener(this);
	}

	private void initPopMyMessageView(View view) {
		view.findViewById(R.id.dialog_mymessage_rl_my_violation)
				.setOnClickListener(this);
		// Kept in a field so showPopMyMessage and the push receiver can update the count later.
		my_violation_txt_msg_num = (TextView) view
				.findViewById(R.id.my_violation_txt_msg_num);
		if (Value.vi_info > 0) {
			my_violation_txt_msg_num.setVisibility(View.VISIBLE);
			my_violation_txt_msg_num.setText(String.valueOf(Value.vi_info));
		} else {
			my_violation_txt_msg_num.setVisibility(View.GONE);
		}

	}

	/**
	 * 定时检查view的宽高，取到后保存到myCarWidth,myCarHeight并取消定时器
	 * */
	private void getSizeInfo(final View view) {
		Log.d(TAG, "getSizeInfo start……");
		final Timer timer = new Timer();
		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (view.getWidth() != 0) {
						myCarWidth = view.getWidth();
						myCarHeight = view.getHeight();
						timer.cancel();
					}
					Log.i(TAG, "1Width = " + view.getWidth());
					Log.i(TAG, "1Height = " + view.getHeight());

				}
			}
		};
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			}
		};
		// 开始timer定时任务
		timer.schedule(task, 10, 1000);
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 重写这个方法 成功调用到我们这个方法 true 第一次定位的时候移动地图 false 不是第一次定位
	 * 
	 * */
	@Override
	public void onLocationChanged(final AMapLocation aLocation) {

		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点

			this.aLocation = aLocation;
			latitude = aLocation.getLatitude();
			longitude = aLocation.getLongitude();
			// The zoom is read from the camera, so a zoom the user chose is kept when the map
			// recentres below.
			zoom = aMap.getCameraPosition().zoom;
			String province = aLocation.getProvince();
			String city = aLocation.getCity();
			String district = aLocation.getDistrict();
			String desc = aLocation.getExtras() != null ? aLocation.getExtras().getString("desc") : null;
			Log.d(TAG, "first:" + first);
			if (first) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude,longitude), ZOOM_VIEW_TO_MIN));
				first = false;
				Requests.requestListRoadConditions(TrafficMapActivity.this,
						SharedPreferencesUtil.getDouble("latitude"),
						SharedPreferencesUtil.getDouble("longitude"), TrafficMapActivity.this);
				handler.sendEmptyMessageDelayed(1, 60000);
			}

			if (mapDialog != null && mapDialog.isShowing()) {
				mapDialog.cancel();
			}

			SharedPreferencesUtil.saveString("longitude", longitude + "");
			SharedPreferencesUtil.saveString("latitude", latitude + "");
			SharedPreferencesUtil.saveString("province", province);
			SharedPreferencesUtil.saveString("city", city);
			SharedPreferencesUtil.saveString("district", district);
			SharedPreferencesUtil.saveString("desc", desc);

			// Recentres on every fix at the current zoom, until a drag clears IS_ANIMATION.
			if (IS_ANIMATION) {

				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude, longitude), zoom));
				Log.d(TAG, "zoomm:" + zoom);
				Log.d(TAG, "province:" + province);
				Log.d(TAG, "city:" + city);
				Log.d(TAG, "district:" + district);
				Log.d(TAG, "desc:" + desc);
			}

		}
	}

	private OnLocationChangedListener mListener;

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(
					"lbs", 1000, 2, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onRefresh(int taskId, Object... params) {
		ResponseBase responseBase = (ResponseBase) params[1];
		Log.i("", "msg taskId = " + taskId);

		if (updatedialog.isShowing()) {
			updatedialog.dismiss();
		}
		switch (taskId) {
		case 201:
			Toast.makeText(getApplicationContext(), "感谢您的上报", Toast.LENGTH_SHORT)
					.show();

			// A successful report becomes a local Condition built from the response, with the
			// cached coordinates, zero counts and the current time. It is appended so
			// getConditionById can find it when its new marker is tapped.
			ResponseReportCondition responseCondition = JSON.parseObject(
					params[0].toString(), ResponseReportCondition.class);
			Log.i("",
					"msg  success responseCondition.getLklx() = "
							+ responseCondition.getLklx());

			Condition condition = new Condition(responseCondition.getLkid(),
					responseCondition.getCyh(), Integer
							.valueOf(responseCondition.getLklx())
							.intValue(), StringUtil.getFomartedStrLngLat(
							SharedPreferencesUtil.getDouble("latitude"),
							SharedPreferencesUtil.getDouble("longitude")),
					responseCondition.getPicurl(), 0, 0, TimeUtil
							.getStringFormatByMill(System.currentTimeMillis()),
					0, responseCondition.getAddress());
			if (listConditions == null) {
				listConditions = new ArrayList<Condition>();
			}
			listConditions.add(condition);
			conditionMarkers.add(addMarker(condition));
			break;
		// Task 202 replaces the whole condition list, and a marker is added for each entry.
		// Condition markers from earlier polls are removed first.
		case 202:
			listConditions = JSON.parseArray(responseBase.getData().toString(),
					Condition.class);
			Log.d(TAG, "listConditions size:" + listConditions.size());
			for (Marker oldMarker : conditionMarkers) {
				oldMarker.remove();
			}
			conditionMarkers.clear();
			for (int i = 0; i < listConditions.size(); i++) {
				conditionMarkers.add(addMarker(listConditions.get(i)));
			}
			break;
		case 203:
			Toast.makeText(context, responseBase.getMsg(), Toast.LENGTH_SHORT)
					.show();

			// After a support request, the matching condition's count goes up by one. If that
			// condition's card is open, its support text is updated too. supportCount stays 0 if
			// the id is not in the list.
			int conditionId = Integer
					.parseInt(((HashMap<?, ?>) params[2]).get(
							"Lkid").toString());
			int supportCount = 0;
			for (int i = 0; i < listConditions.size(); i++) {
				if (listConditions.get(i).getLkid() == conditionId) {
					supportCount = listConditions.get(i).getZs() + 1;
					listConditions.get(i).setZs(supportCount);
					break;
				}
			}
			if (Integer.parseInt(currentInfoWindowMarker.getTitle()) == conditionId) {
				TextView txtComCount = (TextView) currentInfoWindowView
						.findViewById(R.id.diaconditioninfo_txt_supportcount);
				txtComCount.setText(String.valueOf(supportCount));
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onPrepare(int taskId) {

	}

	@Override
	public void onFaild(int taskId, ResponseBase responseBase) {

		if (updatedialog.isShowing()) {
			updatedialog.dismiss();
		}
		Log.i("", "msg" + responseBase.getMsg());
		if (!TextUtils.isEmpty(responseBase.getMsg())) {
			Toast.makeText(TrafficMapActivity.this, responseBase.getMsg(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClickTakePic(int type) {
		typeId = type;
		if (typeId == 0) {
			Intent intentCamera = new Intent(TrafficMapActivity.this,
					ReportCameraActivity.class);
			TrafficMapActivity.this.startActivityForResult(intentCamera,
					REQUESTCODE_TAKEPIC);
		} else {
			updateRoad();
			Requests.requestSubmitRoadCondition(TrafficMapActivity.this, TrafficMapActivity.this,
					AndroidUtil.getDeviceId(TrafficMapActivity.this), typeId,
					SharedPreferencesUtil.getDouble("latitude"),
					SharedPreferencesUtil.getDouble("longitude"), false, null);
		}
		Log.i("", "msg click typeId  ==  " + typeId);
	}

	/**
	 * Creates the upload dialog again if needed; onRefresh or onFaild closes it.
	 */
	private void updateRoad() {
		if (updatedialog == null) {
			updatedialog = LoadingDialog.createLoadingDialog(TrafficMapActivity.this,
					"正在上传…");
		}

		updatedialog.show();
	}
	
	/**
	 * 地图加载完成后，如有视频数据则移动到第一个视频点
	 * */
	@Override
	public void onMapLoaded() {
		Log.d(TAG, "1------onMapLoaded");
		if (mListData.size() > 0 && !mListData.get(0).getLatitude().equals("")) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(Double
							.valueOf(mListData.get(0).getLatitude()),
							Double.valueOf(mListData.get(0).getLongitude())
							), ZOOM_VIEW_TO_MIN));
		}
	}

	@Override
	public View getInfoContents(Marker marker) {		
		return null;
	}

	/**
	 * Copies the marker title into the video info window's title view, leaving the layout's text
	 * when the title is null.
	 */
	public void render(Marker marker, View view) {
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (marker.getTitle() != null) {
			titleUi.setText(marker.getTitle());
		}
	}
	
	/**
	 * True when the whole string is digits, for example "12" but not "Main St". Condition markers
	 * are titled with their numeric id and video markers with the video title, so this tells them
	 * apart.
	 */
	public  boolean isNumeric(String str){  
	    Pattern pattern = Pattern.compile("[0-9]*");  
	    Matcher isNum = pattern.matcher(str);  
	    return isNum.matches();  
	} 

	@Override
	public View getInfoWindow(Marker marker) {
		Log.d(TAG, "1---getInfoWindow");
		Log.d(TAG, "1---marker.getId():" + marker.getId());
		Log.d(TAG, "1---marker.getTitle():" + marker.getTitle());
		View infoWindow = null;		
		if (!ISUPDATE && !isNumeric(marker.getTitle())) {
			if (ISVEDIO) {
				infoWindow = getLayoutInflater().inflate(
						R.layout.custom_info_window, null);
				render(marker, infoWindow);
			}
		} else {
			final Condition condition = getConditionById(Integer.parseInt(marker
					.getTitle()));
			Log.d(TAG, "1---getInfoWindow->condition:" + condition);
			if (condition == null) {
				return null;
			}
			infoWindow = getLayoutInflater().inflate(
					R.layout.dialog_conditioninfo, null);
			TextView txtUploaderName = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_uploadername);
			TextView txtType = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_type);
			TextView txtTime = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_uploadtime);
			TextView txtComCount = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_comcount);
			TextView txtSupportCount = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_supportcount);
			TextView txtDistance = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_distance);
			TextView txtAddress = (TextView) infoWindow
					.findViewById(R.id.diaconditioninfo_txt_address);
			ImageView imgClose = (ImageView) infoWindow
					.findViewById(R.id.diaconditioninfo_img_close);
			ImageView imgComment = (ImageView) infoWindow
					.findViewById(R.id.diaconditioninfo_img_comment);
			ImageView imgSupport = (ImageView) infoWindow
					.findViewById(R.id.diaconditioninfo_img_support);
			ImageView imgCondition = (ImageView) infoWindow
					.findViewById(R.id.diaconditioninfo_img_condition);
			ImageView imgConditionType = (ImageView) infoWindow
					.findViewById(R.id.diaconditioninfo_img_type);
			txtUploaderName.setText("车友" + condition.getCyh());
			txtComCount.setText(String.valueOf(condition.getPls()));
			txtSupportCount.setText(String.valueOf(condition.getZs()));
			txtType.setText(EnumConditionType.getEnumById(condition.getLklx())
					.toString());
			txtTime.setText(TimeUtil.getSpokenTimeToNow(TimeUtil
					.getMillByString(condition.getSbsj()))
					+ "发布");
			// The distance is cut to whole metres.
			txtDistance.setText("距离" + (int) condition.getDistance() + "米");
			txtAddress.setText(condition.getAddress());
			ConditionInfoOnClickListener conditionInfoOnClickListener = new ConditionInfoOnClickListener(
					condition);
			imgComment.setOnClickListener(conditionInfoOnClickListener);
			imgSupport.setOnClickListener(conditionInfoOnClickListener);
			imgClose.setOnClickListener(conditionInfoOnClickListener);

			// Without a photo, the large image shows the type icon. With a photo, the small image
			// shows the type icon and FinalBitmap loads the photo into the large one.
			if (TextUtils.isEmpty(condition.getPicurl())) {
				imgCondition.setImageResource(EnumConditionType.getEnumById(
						condition.getLklx()).getInfoIcon());
			} else {
				imgConditionType.setImageResource(EnumConditionType
						.getEnumById(condition.getLklx()).getInfoIcon());

				FinalBitmap.create(this).display(imgCondition,
						condition.getPicurl());

			}
			// Opens the full-size picture only when the condition has a photo URL.
			imgCondition.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(condition.getPicurl())) {
						Intent intentImg = new Intent(context,
								ShowImgsActivity.class);
						intentImg.putExtra(
								ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS,
								new String[] { condition.getPicurl() });
						startActivity(intentImg);
					}
				}
			});

			// Kept so a support response (task 203) can update the count on the open card.
			currentInfoWindowView = infoWindow;
		}
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.d(TAG, "1------onMarkerClick");
		currentInfoWindowMarker = marker;
		marker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker
				.getPosition()));
		return true;
	}

	@Override
	public void onMapClick(LatLng lagLng) {
		Log.d(TAG, "1------onMapClick");
		if (currentInfoWindowMarker != null) {
			currentInfoWindowMarker.hideInfoWindow();
		}
	}

	/**
	 * Draws a 50×80 px icon for the condition type, anchored at its bottom-left corner on the
	 * position parsed from the condition's GPS string. The title is the condition id, so the info
	 * window and click handlers can map the marker back.
	 */
	private Marker addMarker(Condition condition) {
		MarkerOptions options = new MarkerOptions();
		options.position(StringUtil.getLatLngByFormatedStr(condition.getGps()));
		options.title(String.valueOf(condition.getLkid()));
		Resources res = getResources();

		Bitmap mBitmap = Bitmap.createScaledBitmap(BitmapFactory
				.decodeResource(res, EnumConditionType.getEnumById(
						condition.getLklx()).getImgMapIcon()), 50, 80, true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
		options.icon(bd);
		options.anchor(0, 1);
		options.draggable(true);
		return aMap.addMarker(options);
	}

	/**
	 * Linear search by id that returns null when nothing matches. It needs listConditions to have
	 * been set by a 201 or 202 response.
	 */
	private Condition getConditionById(int id) {
		for (Condition condition : listConditions) {
			if (condition.getLkid() == id) {
				return condition;
			}
		}
		return null;
	}

	@Override
	public void onReload(View v) {

	}

	/**
	 * 当弹窗被点中时执行此函数
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {

		Intent i;
		Class<?> nextclass = null;
		boolean isLogin = SharedPreferencesUtil.getBoolean("login");
		if (isLogin) {
			nextclass = VideoViewActivity.class;
			Video foundVideo = null;
			int id = (int) marker.getPeriod();

			for (Video v : mListData) {
				if(v.getId()==id)
				{
					foundVideo = v;
					break;
				}
			}
			
			
			if(foundVideo == null)
			{
				return;
			}
			
			final Video video = foundVideo;
			boolean click = true;
			for (Video v : mListData) {
				if (v.isClick() != true) {
					click = false;
					break;
				}
			}

			if (click) {
				String isExist = ad.findById(id);
				Log.i("isExist", "isExist map  = " + isExist);
				if (isExist == null) {
					ad.addVideo(id, System.currentTimeMillis() + "");
				} else {
					ad.updateVideo(id, System.currentTimeMillis() + "");
				}

				video.setClick(false);
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						video.setClick(true);
						timer.cancel();

					}
				};
				timer.schedule(task, Tools.VIDEO_CLICK_INTERVAL);
			} else {
				Toast.makeText(context, getString(R.string.video_click), Toast.LENGTH_LONG)
						.show();
				return;
			}

		} else {
			nextclass = LoginPanDaActivity.class;
		}

		i = new Intent(context, nextclass);
		i.putExtra("adress", marker.getSnippet());
		startActivity(i);

	}

	/**
	 * Bound to the one condition a card was built for, so its buttons act on that condition and
	 * not on whichever marker is current.
	 */
	private class ConditionInfoOnClickListener implements OnClickListener {
		private Condition condition;

		public ConditionInfoOnClickListener(Condition condition) {
			this.condition = condition;
		}

		@Override
		public void onClick(View v) {
			Intent intentCom;
			switch (v.getId()) {

			case R.id.diaconditioninfo_img_close:
				if(currentInfoWindowMarker == null){
					break;
				}
				
				
				// Hides the window only if the open marker belongs to this card's condition.
				if (Integer.parseInt(currentInfoWindowMarker.getTitle()) == condition
						.getLkid()) {
					currentInfoWindowMarker.hideInfoWindow();
				}
				break;
			case R.id.diaconditioninfo_img_comment:
				intentCom = new Intent(context, CommentsActivity.class);
				intentCom.putExtra("intentkey_condition", condition);
				startActivity(intentCom);
				currentInfoWindowMarker.hideInfoWindow();
				break;
			case R.id.diaconditioninfo_img_support:
				// The response comes back as task 203 in onRefresh, which raises the local support
				// count.
				Requests.requestSupportCondition(TrafficMapActivity.this,
						condition.getLkid(), TrafficMapActivity.this);
				break;
			}
		}
	}
	
	
	  /**
	   * A push message change refreshes both violation badges, using the same login rule as
	   * onResume. A comment-count broadcast stores the new count on the matching condition, which
	   * the next card for it will show; missing extras default to 0.
	   */
	  BroadcastReceiver comsCountReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				if ("com.dalvebex.panda.service.PushMesssageService.msg_change"
						.equals(intent.getAction())) {
					Log.d(TAG, "Value.di_info:" + Value.di_info);
					Log.d(TAG, "Value.vi_info:" + Value.vi_info);
					Log.d(TAG, "Value.dl_expires:" + Value.dl_expires);
					if (mPrefs.getBoolean("login", false)) {
						if (Value.vi_info > 0) {
							trafficmap_tv_msg.setVisibility(View.VISIBLE);
							my_violation_txt_msg_num.setVisibility(View.VISIBLE);
							my_violation_txt_msg_num.setText(String.valueOf(Value.vi_info));
						} else {
							my_violation_txt_msg_num.setVisibility(View.GONE);
							trafficmap_tv_msg.setVisibility(View.GONE);
						}
					} else {
						my_violation_txt_msg_num.setVisibility(View.GONE);	
						trafficmap_tv_msg.setVisibility(View.GONE);
					}
				} else if (ACTION_COMSCOUNT.equals(intent.getAction())) {
					int conditionId = intent.getIntExtra(
							INTENTKEY_INT_CONDITIONID, 0);
					int comsCount = intent.getIntExtra(INTENTKEY_INT_COMSCOUNT, 0);
					for (int i = 0; i < listConditions.size(); i++) {
						if (listConditions.get(i).getLkid() == conditionId) {
							listConditions.get(i).setPls(comsCount);
							break;
						}
					}
				}
			}
		};

	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			IS_ANIMATION = false;
			break;

		default:
			break;
		}

	}

}
