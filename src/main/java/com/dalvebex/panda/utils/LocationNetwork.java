/*
 * Requests network location fixes from the AMap proxy and reports a city name to a caller-supplied
 * Handler as a Config.LOCATION message whose Bundle holds "city". StartLocation registers this
 * object for updates and schedules a 12-second timeout on the internal handler. If no fix has been
 * stored by then, the saved "city" preference (default "成都") is sent instead and updates are
 * stopped. SetHandler must be called before a result arrives, or nothing is delivered.
 */
package com.dalvebex.panda.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalvebex.panda.util.Log;

public class LocationNetwork implements AMapLocationListener, android.location.LocationListener {
	private LocationManagerProxy aMapLocManager = null;
	private Context context;
	private AMapLocation aMapLocation;// 用此对象取得坐标和其他信息
	private Handler mHandler;

	/**
	 * Built without a Looper, so it handles messages on the thread that created this object, even
	 * though the timeout is posted from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 超时仍未定位成功，使用已保存的城市
				if (aMapLocation == null) {
					// aMapLocation is only set in onLocationChanged and never cleared, so once any
					// fix has arrived, this and any later timeout send nothing.
					String city = SharedPreferencesUtil.getString("city", "成都");
					// Stopping first means no fix can arrive after the fallback city has been
					// reported.
					stopLocation();
					if (mHandler != null) {
						Log.i("", "msg  handler");
						Bundle bundle = new Bundle();
						bundle.putString("city", city);// 存放数据
						Message m = new Message();
						m.setData(bundle);
						m.what = Config.LOCATION;
						mHandler.sendMessage(m);
					}

				}
				break;

			default:
				break;
			}
		};
	};

	public void SetHandler(Handler mhandler) {
		mHandler = mhandler;
	}

	public void StartLocation(Context context) {
		this.context = context;
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(context);
		}
		// Uses the "lbs" provider with 2000 ms and 10 as the interval and distance arguments; this
		// object receives the callbacks.
		aMapLocManager.requestLocationUpdates("lbs",
				2000, 10, this);
		// Each StartLocation call queues another timeout of 12000 ms.
		new Thread(new Runnable() {
			public void run() {
				Log.i("run");
				handler.sendEmptyMessageDelayed(0, 12000);
			}
		}).start();

	}

	public void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			Log.i("", "msg  destory ============== ");
			aMapLocManager.destory();
		}
		// Clearing the reference makes the next StartLocation obtain a fresh proxy.
		aMapLocManager = null;
	}

	/**
	 * The plain Android callbacks are empty; only the AMap callback below produces results.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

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
		
		Log.i("", "ttt onLocationChanged");
		// A null fix is ignored and leaves aMapLocation null, so the pending timeout can still
		// send the fallback city.
		if (amapLocation != null) {
			aMapLocation = amapLocation;
			String province = amapLocation.getProvince();
			String city = "";
			// Only Sichuan cities are shortened: "攀枝花市" or "攀枝花" keeps three characters ("攀枝花"),
			// while any other name keeps two, e.g. "成都市" becomes "成都".
			if ("四川省".equals(province)) {
				city = amapLocation.getCity();
				if ("攀枝花市".equals(city) || "攀枝花".equals(city)) {
					city = city.substring(0, 3);

				} else {
					city = city.substring(0, 2);
				}
				
			} else {
				city = SharedPreferencesUtil.getString("city", "成都");
			}
			Log.i("ttt", "city：" + city + "  city.length()："
					+ city.length());
			// Updates are not stopped here, so every later fix sends another message.
			if (mHandler != null) {
				Bundle bundle = new Bundle();
				bundle.putString("city", city);// 存放数据
				Message m = new Message();
				m.setData(bundle);
				m.what = Config.LOCATION;
				mHandler.sendMessage(m);
			}

		}

	}
}
