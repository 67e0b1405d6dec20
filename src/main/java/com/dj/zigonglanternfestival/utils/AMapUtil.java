/*
 * Builds the form parameters for a map-based request: the map camera's centre point goes in the
 * GPS field, the phone and password come from shared preferences, and yypdid is added only when it
 * is non-empty.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AMapUtil {

	public static List<BasicNameValuePair> getBasicNameValuePairs(AMap aMap, String yypdid) {
		List<BasicNameValuePair> params = new ArrayList<>();
		CameraPosition cameraPosition = aMap.getCameraPosition();
		LatLng longlatitude = cameraPosition.target;
		// Longitude comes first. For example, a centre at latitude 29.35 and longitude 104.77
		// gives "104.77,29.35".
		params.add(new BasicNameValuePair("GPS", longlatitude.longitude + "," + longlatitude.latitude));
		params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
		params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
		if(!TextUtils.isEmpty(yypdid)){
			params.add(new BasicNameValuePair("yypdid", yypdid));
		}
		return params;
	}
}
