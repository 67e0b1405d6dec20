/*
 * Keeps the device position updated through the AMap location SDK and adjusts how often it asks
 * for a fix based on travel speed. Each good fix is saved to shared preferences, passed to the
 * registered CallLocation and announced by a broadcast. A failed fix goes only to
 * CallLocation.onLocationFail. One instance from getInstance owns the client, and init must run
 * before setLocationOption or changeLocationTime, because both call methods on mlocationClient.
 * The speed threshold and both interval bounds start at 10 km/h, 20 s and 2 s, and preference
 * values replace them when the instance is built and again on every good fix.
 */
package com.dj.zigonglanternfestival.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AMapLocationUtils implements AMapLocationListener{
	/**
	 * Static so that the static savaLocationData can use it; it is set from the constructor to the
	 * application context.
	 */
	private static Context context;
	@SuppressLint("StaticFieldLeak")
	public static AMapLocationUtils locationUtil;
	public AMapLocationClient mlocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private String TAG = "AMapLocationUtil";
	private AMapLocation aMapLocation;
	/**
	 * Incremented once by each savaLocationData call, including calls made from AMapOneUtil.
	 */
	public static int amapId = 0;
	/**
	 * Last fix that passed aMapIsEnable; isGPSLocation reads it.
	 */
	private static AMapLocation lastaMapLocation;
	/**
	 * Speed threshold in km/h that setLocationTime compares the fix speed against.
	 */
	private long maxSpeed = 10L;
	/**
	 * Interval in milliseconds currently applied to the client; setLocationOption updates it, and
	 * setLocationTime compares against it so the client is not restarted on every fix.
	 */
	private long locationTime = 2000L;
	private long locationMaxTime = 20 * 1000L;
	private long locationMinTime = 2 * 1000L;
	private double geoLat ;

	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	private double geoLng;
	private CallLocation callLocation ;
	private String url = ZiGongConfig.BASEURL + "/user_api/zigong/update_user_position.php";

	private AMapLocationUtils(Context context) {
		AMapLocationUtils.context = context;
		getLocationTime();
		locationTime = locationMinTime;
	}
	public static AMapLocationUtils getInstance(Context context) {
		if (locationUtil == null) {
			// The application context is stored, so the static field does not keep the caller's
			// activity alive.
			locationUtil = new AMapLocationUtils(context.getApplicationContext());
		}
		return locationUtil;
	}
	/**
	 * Each preference replaces its field only when it is non-empty and not "0", so a stored "0"
	 * keeps the current value. For example, LOCATIONMINTIME "5000" makes the minimum interval 5000
	 * ms. Text that is not a whole number, such as "2.5", makes Long.parseLong throw
	 * NumberFormatException.
	 */
	private void getLocationTime() {
		String locationMinTimes = SharedPreferencesUtil.getString("LOCATIONMINTIME", "");
		String locationMaxTimes = SharedPreferencesUtil.getString("LOCATIONMAXTIME", "");
		String maxspeeds = SharedPreferencesUtil.getString("MAXSPEED", "");
		L.i(TAG, "====> getLocationTime locationMinTimes:" + locationMinTimes +",locationMaxTimes:"+ locationMaxTimes + ",maxspeed" +maxspeeds);
		if (!TextUtils.isEmpty(locationMinTimes) && !locationMinTimes.equals("0")) {
			locationMinTime = Long.parseLong(locationMinTimes);
		}
		if (!TextUtils.isEmpty(locationMaxTimes) && !locationMaxTimes.equals("0")) {
			locationMaxTime = Long.parseLong(locationMaxTimes);
		}
		if (!TextUtils.isEmpty(maxspeeds) && !maxspeeds.equals("0")) {
			maxSpeed = Long.parseLong(maxspeeds);
		}
	}
	/**
	 * Resets only the remembered interval to the minimum; the client picks it up on the next init
	 * or setLocationOption call.
	 */
	public void setDefultData() {
		getLocationTime();
		L.i(TAG, "====> setDefultData locationMinTime:" + locationMinTime);
		locationTime = locationMinTime;
	}

	/**
	 * Creates the client once and registers this object as its listener, then applies locationTime
	 * in both branches. setLocationOption already starts the client, so the final check starts it
	 * only if the client still reports that it is not started.
	 */
	public void init (){
		L.i(TAG, "--->>>init");
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(context);
			mlocationClient.setLocationListener(this);
			L.i(TAG, "--->>>init  setLocationOption  000");
			setLocationOption(locationTime);
		}else {
			L.i(TAG, "--->>>init  setLocationOption");
			setLocationOption(locationTime);
		}
		if (!mlocationClient.isStarted()){
			mlocationClient.startLocation();
		}
	}
	/**
	 * Empty arguments are ignored. The new values are saved and applied only if either one differs
	 * from what is stored. Only the minimum becomes the interval now; the maximum is saved for
	 * setLocationTime to read on later fixes. For example, stored 2000/20000 and new 3000/20000
	 * save both values and restart with a 3000 ms interval.
	 */
	public void changeLocationTime(String locationMinTime, String locationMaxTime){
		if (TextUtils.isEmpty(locationMinTime) || TextUtils.isEmpty(locationMaxTime))
			return;
		// Read without a default, so these may be null, which the next condition treats as
		// changed.
		String locationSP_MINTime = SharedPreferencesUtil.getString("LOCATIONMINTIME");
		String locationSP_MAXTime = SharedPreferencesUtil.getString("LOCATIONMAXTIME");
		if (locationSP_MINTime == null || !locationMinTime.equals(locationSP_MINTime) || locationSP_MAXTime == null || !locationMaxTime.equals(locationSP_MAXTime)) {
			SharedPreferencesUtil.saveString("LOCATIONMINTIME", locationMinTime);
			SharedPreferencesUtil.saveString("LOCATIONMAXTIME", locationMaxTime);
			setLocationOption(Long.parseLong(locationMinTime));
		}
	}
	/**
	 * 设置参数
	 */
	public void setLocationOption(long time) {
		// Builds a new option object on each call. The client is stopped before it is started
		// again so the new interval takes effect, and locationTime records the interval that was
		// applied.
		L.i(TAG, "--->>>setLocationOption");
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(time);
		// 给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 已在定位则先停止
		if (mlocationClient.isStarted()) {
			mlocationClient.stopLocation();
		}
		// 启动定位
		mlocationClient.startLocation();
		// 记录当前定位间隔
		locationTime = time;
	}

	//停止定位
	public void stopLocation() {
		// Does nothing if init never created a client.
		if (null == mlocationClient) return;
		mlocationClient.stopLocation();
	}
	public CallLocation getCallLocation() {
		return callLocation;
	}
	/**
	 * The listener is replaced only after the permission is granted. If the permission is refused,
	 * or the context is not a FragmentActivity, the previous listener stays in place.
	 */
	public void setCallLocation(Context context, final CallLocation callLocations){
		AMapPersmissionUtil.judgeHaveLocationPermission(context, new AMapPersmissionUtil.OnLocationGrantedListener(){
			@Override
			public void onGrantedSucc() {
				callLocation = callLocations;
				L.i(TAG, "--->>>callLocation:" + callLocation);
			}
			@Override
			public void onGrantedFailed() {
			}
		});
	}
	/**
	 * The steps run in this order: adjust the interval, remember the fix, save it to preferences,
	 * call the listener, then broadcast. A listener exception is caught, so the broadcast is still
	 * sent. A null fix or a non-zero error code goes to onLocationFail instead, and the argument
	 * may be null.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Stored before the check, so getaMapLocation can return a failed or null fix.
		aMapLocation = amapLocation;
		L.i(TAG, "--->>>onLocationChanged");
		if (aMapIsEnable(amapLocation)) {
			setLocationTime(amapLocation);
			setLastaMapLocation(amapLocation);
			parseLocation(amapLocation);
			try {
				setCallBackListener(amapLocation);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Util.appName.equals("Panda"))
				Utils.StartPrivacySetting(context);
			L.i(TAG, "--->>>sendBoradCast");
			sendBoradCast();
		}else{
			if (null != callLocation){
				callLocation.onLocationFail(amapLocation);
			}
			L.i(TAG, "--->>>aMapIsEnable False");
		}
	}
	/**
	 * The broadcast carries no extras, only the fixed action.
	 */
	private void sendBoradCast() {
		Intent intent = new Intent();
		intent.setAction("receiver.com.traffic.panda.utils.UpLoadUserMsgService.upLoadingMyLocationData");
		context.sendBroadcast(intent);
	}
	/**
	 * A fix counts as good only when it is non-null and its error code is 0.
	 */
	private boolean aMapIsEnable(AMapLocation amapLocation){
		if (amapLocation != null) {
			L.i(TAG, "--->>>aMapLocation.getErrorCode():" + amapLocation.getErrorCode());
			if (amapLocation.getErrorCode() == 0) {
				return true;
			}
		}
		return false;
	}
	private void setCallBackListener(AMapLocation amapLocation){
		if (null != callLocation){
			callLocation.onLocation(amapLocation);
		}
	}
	/**
	 * Caches the coordinates in fields and saves the fix; the GPS check result is used only for
	 * the log line.
	 */
	private void parseLocation(AMapLocation amapLocation){
		geoLat = amapLocation.getLatitude();
		geoLng = amapLocation.getLongitude();
		savaLocationData(amapLocation);
		boolean isGpsLocation = isGPSLocation();
		L.d(TAG, "--->>>isGpsLocation:" + isGpsLocation + ",geoLat:"+geoLat + ",geoLng:" +geoLng);
	}
	@SuppressLint("SimpleDateFormat")
	public static void savaLocationData(AMapLocation amapLocation){
		double latitude = amapLocation.getLatitude();
		double longitude = amapLocation.getLongitude();
		String provinceName = amapLocation.getProvince();
		String cityName = amapLocation.getCity();
		String areaName = amapLocation.getDistrict();
		float speed = amapLocation.getSpeed();
		String desc = amapLocation.getExtras() != null && amapLocation.getExtras().getString("desc") != null ? amapLocation.getExtras().getString("desc").trim() : "";
		String adress = amapLocation.getAddress();
		String cityCode = amapLocation.getCityCode();
		String country = amapLocation.getCountry();
		L.i("infos", "---> savaLocationData:"
				+"latitude:"+latitude+",\n"
				+"longitude:" + longitude+",\n"
				+"province:" + provinceName +",\n"
				+"city:" +cityName+",\n"
				+"district:" + areaName+",\n"
				+"speed:" + speed+",\n"
				+"desc:" + desc+",\n"
				+"adress:" + adress
		);
		SharedPreferencesUtil.saveString("longitude", ""+longitude);
		SharedPreferencesUtil.saveString("latitude", ""+latitude);
			SharedPreferencesUtil.saveString("desc", desc);
			SharedPreferencesUtil.saveString("province", provinceName);
			SharedPreferencesUtil.saveString("city", cityName);
			SharedPreferencesUtil.saveString("sd", ""+getCarSpeed(speed));
			SharedPreferencesUtil.saveString("district", areaName);
			SharedPreferencesUtil.saveString("address", adress);
			SharedPreferencesUtil.saveString("city_code", cityCode);
			SharedPreferencesUtil.saveString("country", country);
		amapId++;
		NetWorkUtils.isNetworkAvailable(context);
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		long timeStamp = System.currentTimeMillis();
		String time =simpleDateFormat.format(new Date(timeStamp));
	}

	/**
	 * Converts metres per second to km/h; for example, 5 m/s becomes 18.0.
	 */
	public static float getCarSpeed(float getSpeed) {
		return getSpeed * 3600 / 1000;
	}
	/**
	 * Always true in the test configuration. Otherwise it is true only when the last good fix came
	 * from GPS, and false before any good fix.
	 */
	public static boolean isGPSLocation() {
		if (ZiGongConfig.IS_TEST){
			return true;
		}
		return lastaMapLocation != null && lastaMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS;
	}
	//根据速度在最小定位间隔和最大定位间隔之间切换
	private void setLocationTime(AMapLocation amapLocation){
		// Preferences are read again on each fix so stored changes apply. With a threshold of 10:
		// a speed of 5 m/s (18 km/h) selects the minimum interval, 2 m/s (7.2 km/h) selects the
		// maximum, and exactly 10 km/h leaves the interval as it is.
		getLocationTime();
		L.i(TAG, "====> getLocationTime getSpeed:"+ (amapLocation.getSpeed()*3600/1000) + ",locationTime:"+locationTime+",locationMaxTime"+ locationMaxTime+",locationMinTime:"+ locationMinTime);
		if (amapLocation.getSpeed()*3600/1000 > maxSpeed ) {
			if (locationTime != locationMinTime) {
				L.i(TAG, "--->>>setLocationTime  setLocationOption 00");
				setLocationOption(locationMinTime);
			}
		}else if (amapLocation.getSpeed()*3600/1000 < maxSpeed) {
			if (locationTime != locationMaxTime) {
				L.i(TAG, "--->>>setLocationTime  setLocationOption 11");
				setLocationOption(locationMaxTime);
			}
		}
	}
	public AMapLocation getLastaMapLocation() {
		return lastaMapLocation;
	}

	public void setLastaMapLocation(AMapLocation lastaMapLocationa) {
		lastaMapLocation = lastaMapLocationa;
	}


	/**
	 * Posts the fix to the position URL, with stored credentials only when logged in; "jd" is
	 * longitude, "wd" is latitude and "sd" is km/h.
	 */
	private void upLoadingMyLocationData(AMapLocation mLocation) {
		if (null == mLocation){
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<>();
		boolean islogin = SharedPreferencesUtil.getBoolean("login",false);
		if (islogin){
			String userName =  SharedPreferencesUtil.getString("WEIBO_PHONE", "");
			String psw =  SharedPreferencesUtil.getString("WEIBO_PASSWORD",  "");
			params.add(new BasicNameValuePair("phone", userName));
			params.add(new BasicNameValuePair("pass", psw));
		}
		final double gLatitude = mLocation.getLatitude();
		final double gLongitude = mLocation.getLongitude();
		final String gProvinceName = mLocation.getProvince();
		final String gCityName = mLocation.getCity();
		final String gAreaName = mLocation.getDistrict();
		final float gsd = mLocation.getSpeed();
		params.add(new BasicNameValuePair("jd", gLongitude+""));
		params.add(new BasicNameValuePair("wd", gLatitude+""));
		params.add(new BasicNameValuePair("provincie", gProvinceName));
		params.add(new BasicNameValuePair("city", gCityName));
		params.add(new BasicNameValuePair("county", gAreaName));
		params.add(new BasicNameValuePair("sd", gsd *3600/1000+""));
		String baidu_uid = SharedPreferencesUtil.getString("baidu_uid","");
		params.add(new BasicNameValuePair("baidu_uid", baidu_uid));
		new HttpPostFromServer(context, url, false, params).execute();
	}
	/**
	 * onLocation receives each good fix; onLocationFail receives a fix with a non-zero error code,
	 * or null.
	 */
	public interface CallLocation{
		void onLocation(AMapLocation amapLocations);
		void onLocationFail(AMapLocation amapLocations);
	}
	public interface OnGrantedListener{
		void onGrantedFailed();
	}
}
