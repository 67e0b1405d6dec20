/*
 * Acts as the app's home screen, but onCreate immediately opens the traffic map and finishes, so
 * it closes as soon as it is created. The remaining members make up a home screen with a weather
 * panel and navigation buttons. Weather comes either from today's cached database row
 * (getWeatherFromSql) or from a network request whose JSON reply initData parses, displays and
 * writes back to the cache; both paths end in updateWeatherView. Clicks route to other activities,
 * a broadcast receiver keeps the message badge in step with the shared Value counters, and the
 * back key needs a second press while an update popup is showing.
 */
package com.dalvebex.panda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dalvebex.panda.city.CityList;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.entity.Weather;
import com.dalvebex.panda.iface.AsyncCallback;
import com.dalvebex.panda.person.PersonCenterActivity;
import com.dalvebex.panda.selfpunishment.OneStep;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.AccessDatabase;
import com.dalvebex.panda.utils.AppManager;
import com.dalvebex.panda.utils.JsonUtils;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.UpdateCode;
import com.dalvebex.panda.utils.Value;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MainActivity extends AjaxBaseActivity {
	private static String TAG  = "MainActivity";
	/** 
	 * @Fields mContext : 上下文
	 */ 
	private Context mContext;
	
	public static int CHANGECITYR = 1;
	
	/** 
	 * @Fields url : 网络访问接口 地址
	 */ 
	private String url = "";
	
	/** 
	 * @Fields mImgvWeatherIcon : 天气图标
	 */ 
	private ImageView mImgvWeatherIcon;
	
	/** 
	 * @Fields mTextvWeather : 当前天气
	 */ 
	private TextView mTextvWeather;
	
	/** 
	 * @Fields mTextvTemperature : 当前温度
	 */ 
	private TextView mTextvTemperature;
	
	private SQLiteDatabase db;
	
	/** 
	 * @Fields accessDatabase : 数据表操作
	 */ 
	private AccessDatabase accessDatabase;
	
	/** 
	 * @Fields isExit : 退出标志
	 */ 
	private boolean isExit;
	
	private ImageButton mImgbInstantVideo;
	
	private ImageButton mImgbRoadMap;
	
	private ImageButton mImgbSelfPunishment;
	
	private ImageButton mImgbIllegalQuery;
	
	private ImageButton mImgbMessageCenter;
	
	/**
	 * Decides whether the illegal-query button opens the logged-in or the unlogged query screen,
	 * and whether the tool button logs out or opens the login screen.
	 */
	private boolean islogin = false;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
		//消息提示
	private TextView txt_msg_num;
	
	private LinearLayout mLlayCity;
	
	/**
	 * Holds the latest parsed network reply; element 0 is treated as the current weather.
	 */
	private List<Weather> mListDataWeather;
	private TextView mTextvDate;
	private TextView mTextvCity;
	
	private TextView mTextvWashIndex;
	private MsgChangeBrodcast msgChangeBrodcast;
	public static boolean isFromCityList = false;
	
	private ImageButton mImgbCitySetting;
	private AppManager app;
	private LinearLayout mLlayoutCity;
	private TextView mTextXioanXindex;
	private UpdateCode mUpdateCode;
	private FinalBitmap fb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 直接跳转到路况地图页面
		Intent intent = new Intent(this, TrafficMapActivity.class);
		startActivity(intent);
		finish();
	}
	private void getWeatherFromNet(String city) {
		// The city is the only query parameter; the reply reaches initData as a String through the
		// callback below.
		url = "http://weather-service.example/weather.php?city="+city;
		Log.i(TAG, city);
		accessNetwork(url,false,new AsyncCallback() {
			@Override
			public void onSuccess(Object resources) {
				initData(resources);
			}
		});
	}

	private void getWeatherFromSql(String city) {
		db = PandaDatabase.getInstance(mContext);
		// This is the only place accessDatabase is assigned, and initData writes through it, so
		// this method must run before a network reply arrives.
		accessDatabase = new AccessDatabase(db);
		// Rows are looked up by city plus today's date in this yyyy-MM-dd form, so cached rows
		// from earlier days never match; when nothing matches, the panel is left as it was.
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String date = sDateFormat.format(curDate);
		Weather weather = accessDatabase.findWeather(city, date);
		if (weather != null) {
			updateWeatherView(weather);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void initView() {
		super.initView();
		app = AppManager.getAppManager();
		app.addActivity(this);
		hideBackButton();
		hideToolImageButton();
		showTestView();
		setTitle(getResources().getString(R.string.app_name));
		findViewById(R.id.line_layout).setVisibility(View.VISIBLE);
		mImgvWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
		
		mTextvWeather = (TextView) findViewById(R.id.weather_change);
		
		mTextvTemperature = (TextView) findViewById(R.id.temperature_change);
		
		mTextvCity = (TextView) findViewById(R.id.city_textview);
		mTextvCity.setOnClickListener(this);
		
		mTextvDate = (TextView) findViewById(R.id.date);
		
		mTextvWashIndex = (TextView) findViewById(R.id.wash_index);
		
		mImgbCitySetting = (ImageButton) findViewById(R.id.setting_city);
		mImgbCitySetting.setOnClickListener(this);
		
		
		mLlayoutCity = (LinearLayout) findViewById(R.id.city_layout);
		mLlayoutCity.setOnClickListener(this);
		
		mImgbInstantVideo = (ImageButton) findViewById(R.id.instant_video);
		mImgbInstantVideo.setOnClickListener(this);
		
		mImgbRoadMap = (ImageButton) findViewById(R.id.road_map);
		mImgbRoadMap.setOnClickListener(this);
		
		mImgbSelfPunishment = (ImageButton) findViewById(R.id.self_punishment);
		mImgbSelfPunishment.setOnClickListener(this);
		
		mImgbIllegalQuery = (ImageButton) findViewById(R.id.illegal_query);
		mImgbIllegalQuery.setOnClickListener(this);
		
		
		mImgbMessageCenter = (ImageButton) findViewById(R.id.message_center);
		mImgbMessageCenter.setOnClickListener(this);

		findViewById(R.id.setting).setOnClickListener(this);
		
		mLlayCity = (LinearLayout) findViewById(R.id.city_layout);
		mLlayCity.setOnClickListener(this);
		
		fb = FinalBitmap.create(this);
	}

	public void initData(Object resources) {
		String jsonString = (String) resources;
		// The TypeToken makes Gson-style parsing produce a LinkedList of Weather. A null or empty
		// result returns early and leaves both the view and the cache untouched.
		mListDataWeather = JsonUtils.parseUserFromJsons(jsonString, new TypeToken<LinkedList<Weather>>(){}.getType());
		if (mListDataWeather == null || mListDataWeather.size() < 1) {
			return;
		}
		Weather weatherNow = mListDataWeather.get(0);
		updateWeatherView(weatherNow);
		// Only the first entry's city is cleared before the whole list is inserted, so repeated
		// fetches for one city replace its rows instead of adding duplicates.
		accessDatabase.deleteWeather(weatherNow.getCity());
		for (Weather weather : mListDataWeather) {
			accessDatabase.insertWeather(weather);
		}
	}
	
	public void updateWeatherView(Weather weather) {
		// FinalBitmap loads the image named by getWeatherIconName into the icon view.
		fb.display(mImgvWeatherIcon, weather.getWeatherIconName());
		mTextvWeather.setText(weather.getWeather());
		mTextvTemperature.setText(weather.getTemperature());
		mTextvCity.setText(weather.getCity());
		// The week and day are joined with one space into a single line.
		mTextvDate.setText(weather.getWeek()+" "+weather.getDay());
		mTextvWashIndex.setText(weather.getWashindex());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public void onClick(View view) {
		// Routes each registered view id to its destination screen; ids not listed here do
		// nothing.
		switch (view.getId()) {
		case R.id.instant_video:
			Intent vIntent = new Intent();
			vIntent.setClass(mContext, VideoActivity.class);
			startActivity(vIntent);
			startCoverToRight();
			break;
		case R.id.road_map:
			startActivity(mContext,false,TrafficMapActivity.class);
			break;
		case R.id.self_punishment:
			startActivity(mContext, true, OneStep.class);
			break;
		case R.id.illegal_query:
			if (islogin) {
				startActivity(mContext, true, IllegalQuery.class);
			}else {
				Intent in = new Intent();
				in.setClass(mContext, UnLoginQueryActivity.class);
				startActivity(in);
				startCoverToRight();
			}
			break;
		case R.id.message_center:
			startActivity(mContext, true, PersonCenterActivity.class);
			break;	
		case R.id.setting:
			Intent intent1 = new Intent(mContext,SettingActivity.class);
			startActivity(intent1);
			startCoverToRight();
			break;	
		// The city layout and the city setting button fall through to the same CityList start. The
		// city text at the end opens CityList too, but without startCoverToRight.
		case R.id.city_layout:
		case R.id.setting_city:
			Intent i = new Intent();
			i.setClass(mContext, CityList.class);
			startActivity(i);
			startCoverToRight();
			break;
		case R.id.navigation_tool_button:
			// Logging out clears the saved login flag, resets the button title, stops the app's
			// service, and blanks the stored WEIBO credentials. It then zeroes the message
			// counters, stops PushMesssageService and hides the badge.
			if (islogin) {
				SharedPreferencesUtil.saveBoolean("login", false);
				setToolButtonTitle(getResources().getString(R.string.login));
				islogin = false;
				PandaApp app = (PandaApp)getApplication();
				app.stopService();
				mEditor.putInt("WEIBO_PERMISSIONS", 0);
				mEditor.putString("WEIBO_PHONE", "");
				mEditor.putString("WEIBO_PASSWORD", "");
				mEditor.commit();
				//初始化值
				Value.di_info = 0;
				Value.vi_info = 0;
				Value.dl_expires = 0;
				Intent intent = new Intent();
				intent.setClass(mContext, PushMesssageService.class);
				// 关闭service
				this.stopService(intent);
				txt_msg_num.setVisibility(View.GONE);
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginPanDaActivity.class);
				startActivity(loginIntent);
			}
			break;
			
		case R.id.city_textview:
			Intent j = new Intent();
			j.setClass(mContext, CityList.class);
			startActivity(j);
			break;
		}
	}

	@Override
	public void onReload(View view) {
		
	}

	class MsgChangeBrodcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalvebex.panda.service.PushMesssageService.msg_change")) {
				// Because the text before the values is a String, + joins the counters as text
				// rather than summing them, so vi 1, di 2, dl 0 logs "120".
				Log.i(TAG, "kkk Value.vi_info+Value.di_info+Value.dl_expires == "+ Value.vi_info+Value.di_info+Value.dl_expires);
				// The badge shows the sum of the three counters: vi 1, di 2, dl 0 displays "3". A
				// sum of 0 hides it.
				if (Value.vi_info + Value.di_info + Value.dl_expires > 0) {
					txt_msg_num.setVisibility(View.VISIBLE);
					txt_msg_num.setText(String.valueOf(Value.vi_info
							+ Value.di_info + Value.dl_expires));
					Log.d(TAG, "--Value.di_info:"+Value.di_info);
					Log.d(TAG, "--Value.vi_info:"+Value.vi_info);
					Log.d(TAG, "--Value.dl_expires:"+Value.dl_expires);
				} else {
					txt_msg_num.setVisibility(View.GONE);
				}
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the update popup is showing, the first back press only shows a toast and sets
		// isExit, and a later press goes to the default handling. Without the popup, back goes
		// straight to the default handling. The method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mUpdateCode != null && mUpdateCode.isPopShow()) {
				if (!isExit) {
					Toast.makeText(mContext, "提醒你更新程序,再按一次返回键退出", Toast.LENGTH_LONG).show();
					isExit = true;
				} else {
					super.onKeyDown(keyCode, event);
				}
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
