/*
 * Collects AMap network location fixes and saves each successful one's coordinates and address
 * parts into shared preferences. It posts them to the install_statistics endpoint on the first
 * successful fix that comes after a non-empty "baidu_uid" preference exists. StartLocation
 * registers for updates, and StopLocation unregisters and destroys the proxy. onLocationChanged
 * writes the preferences, then uploadingLoginParameter reads them back to build the request.
 * isFirst belongs to the instance, so each new LocationUtil may upload once.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//用于获取位置经纬度
public class LocationUtil implements AMapLocationListener, android.location.LocationListener {
	private LocationManagerProxy mLocationManagerProxy = null;
	private Context context;
	private JSONObject jsonString;// 存放从后台api返回的json
	private List<BasicNameValuePair> parm;// 请求参数
	private static final String TAG = "LocationUtil";// 测试用的tag，用来过滤测试信息
	/**
	 * Stays true until a uid is present, so the upload waits for the first fix after the uid has
	 * been saved.
	 */
	private boolean isFirst = true;// 是否尚未上传过定位信息
	private String login_url = Value.baseurl + "/panda_api_new/"
			+ "install_statistics.php";

	public void StartLocation(Context context) {
		this.context = context;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		}
		// Passes 2000 ms as the interval and 2 as the distance argument for the "lbs" provider.
		mLocationManagerProxy.requestLocationData(
				"lbs", 2000, 2, this); // 每2秒进行定位一次
	}

	public void StopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		// Cleared so a later StartLocation builds a new proxy.
		mLocationManagerProxy = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only error code 0 counts as success; failed fixes leave the previously saved values
		// untouched.
		if (amapLocation!=null&&amapLocation.getErrorCode() == 0) {
			// 获取位置信息
			String latitude = amapLocation.getLatitude() + "";
			// Appending "" turns each double into its decimal text, e.g. 30.67 becomes "30.67".
			String longitude = amapLocation.getLongitude() + "";

			String province = amapLocation.getProvince();
			String city = amapLocation.getCity();
			String district = amapLocation.getDistrict();
			// The detailed address comes from the "desc" key of the extras Bundle and is null when
			// there are no extras.
			String desc = amapLocation.getExtras() != null ? amapLocation.getExtras().getString("desc") : null;

			// 将返回的位置信息保存
			SharedPreferencesUtil.saveString("latitude", latitude + "");
			SharedPreferencesUtil.saveString("longitude", longitude + "");
			SharedPreferencesUtil.saveString("province", province);
			SharedPreferencesUtil.saveString("city", city);
			SharedPreferencesUtil.saveString("district", district);
			SharedPreferencesUtil.saveString("desc", desc);// 精确位置，内容较长
			
			// The "" default makes a missing uid look the same as an empty one, and both block the
			// upload.
			String baidu_uid = SharedPreferencesUtil.getString("baidu_uid", "");

			if (isFirst && baidu_uid != null && !baidu_uid.equals("")) {
				uploadingLoginParameter(baidu_uid);// 上传接口
				isFirst = false;
			}

		}
	}

	/**
	 * 此方法用于将保存的经纬度信息上传到后台
	 */
	private void uploadingLoginParameter(String baidu_uid) {
		// parm is a field rebuilt on each call and read later by the worker thread below.
		parm = new ArrayList<BasicNameValuePair>();
		// 存放定位坐标信息
		parm.add(new BasicNameValuePair("baidu_uid", baidu_uid));
		// JD carries longitude and WD carries latitude. Both are read back from the values just
		// saved, so they describe the same fix.
		String JD = SharedPreferencesUtil.getString("longitude", "");
		parm.add(new BasicNameValuePair("JD", JD));
		String WD = SharedPreferencesUtil.getString("latitude", "");
		parm.add(new BasicNameValuePair("WD", WD));
		String desc = SharedPreferencesUtil.getString("desc", "");
		parm.add(new BasicNameValuePair("address", desc));
		// Region is "province,city,district" joined with commas.
		String region = SharedPreferencesUtil.getString("province", "") + ","
				+ SharedPreferencesUtil.getString("city", "") + ","
				+ SharedPreferencesUtil.getString("district", "");
		parm.add(new BasicNameValuePair("region", region));
		Log.d(TAG, "baidu_uid:" + baidu_uid);
		Log.d(TAG, "JD:" + JD);
		Log.d(TAG, "WD:" + WD);
		Log.d(TAG, "desc:" + desc);
		Log.d(TAG, "region:" + region);
		new Thread() {
			@Override
			public void run() {
				// The request runs off the calling thread. The reply is parsed only for logging,
				// and a JSONException is printed and otherwise ignored.
				String json = HttpUtils.doPostServer(login_url, parm);
				try {
					jsonString = new JSONObject(json);
					Log.d(TAG, "--->>>jsonString is:" + jsonString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

}
