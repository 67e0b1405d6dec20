/*
 * Shows the camera points on an AMap map and opens the video player when a marker is tapped, with
 * one marker per entry in CameraAdressActivity's static list. onCreate reads the selected index,
 * play time and vip flag from the intent and forwards the map view's creation. It then runs
 * initMap, addCameraLoction and setDefaultLocation in that order, since the later two need the
 * AMap instance that initMap obtains. Each marker carries the video url in its snippet and the
 * name in its title, which the marker click handler reads back.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dj.zigonglanternfestival.info.TrafficVideoBean;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import garrolor.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CameraMapActivity extends BaseActivity {
	private MapView mMapView;

	private UiSettings mUiSettings;
	private Context mContext;
	private ImageButton go_to_select_button;
	private ImageButton roomin, roomout;
	private AMap aMap;

	List<Marker> markers = new ArrayList<>();

	int play_time = 0;

	String is_vip = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_map);

		// -1 means no camera was picked; setDefaultLocation then falls back to the saved
		// coordinates.
		loction = getIntent().getIntExtra("loction", -1);
		play_time = getIntent().getIntExtra("play_time", 0);
		is_vip = getIntent().getStringExtra("isvip");

		mContext = this;
		go_to_select_button = (ImageButton) findViewById(R.id.go_to_select_button);
		roomout = (ImageButton) findViewById(R.id.roomout);
		roomin = (ImageButton) findViewById(R.id.roomin);
		mMapView = (MapView) findViewById(R.id.mapview);

		go_to_select_button.setOnClickListener(this);
		roomout.setOnClickListener(this);
		roomin.setOnClickListener(this);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();
		addCameraLoction();
		setDefaultLocation();

	}

	/**
	 * 加载摄像点
	 */

	private void addCameraLoction() {
		// Removes the markers from an earlier call so that points are not added twice.
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_maker);
		Matrix m = new Matrix();
		// Halves the icon in both directions, so a 64 by 64 pixel bitmap becomes a 32 by 32
		// marker.
		m.postScale(0.5f, 0.5f);

		Bitmap placeMarkerBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), m, true);
		for (TrafficVideoBean data : CameraAdressActivity.data) {
			MarkerOptions markerOptions = new MarkerOptions();
			// Latitude and longitude are stored as strings. A value that is not a number makes
			// parseDouble throw, and nothing here catches it.
			markerOptions.position(new LatLng(Double.parseDouble(data.getLat()),
					Double.parseDouble(data.getLng())));
			markerOptions.icon(BitmapDescriptorFactory
					.fromBitmap(placeMarkerBitmap));
			markerOptions.title(data.getTitle());
			// The snippet holds the video url rather than display text, so the click handler can
			// pass it to the player.
			markerOptions.snippet(data.getUrl());
			Marker marker = aMap.addMarker(markerOptions);
			markers.add(marker);
		}

	}

	int loction = -1;

	/**
	 * 将地图移动到默认位置
	 */

	private void setDefaultLocation() {
		L.e("loction=" + loction);
		double currentLongitude;
		double currentLatitude;
		if (loction != -1) {
			// loction must be a valid index into the static list; an index at or past its size
			// throws.
			TrafficVideoBean data = CameraAdressActivity.data.get(loction);
			// 与下方分支一致：LatLng 的第一个参数为纬度
			currentLongitude = Double.parseDouble(data.getLat());
			currentLatitude = Double.parseDouble(data.getLng());
		} else {
			// With no index, the map centers on the coordinates saved under "latitude" and
			// "longitude", or on 30.67, 104.07 when none are saved.
			currentLongitude = Double.parseDouble(SharedPreferencesUtil
					.getString("latitude", "30.67"));
			currentLatitude = Double.parseDouble(SharedPreferencesUtil
					.getString("longitude", "104.07"));
		}
		L.e("currentLongitude=" + currentLatitude + "   currentLongitude="
				+ currentLatitude);
		// latitude: "30.67"
		// longitude: "104.07"
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				currentLongitude, currentLatitude), ZOOM));

	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		mUiSettings = aMap.getUiSettings();

		mUiSettings.setZoomControlsEnabled(false);
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Intent intent = new Intent(mContext, MainActivity.class);

				intent.putExtra("isvip", is_vip);
				intent.putExtra("play_time", play_time);
				intent.putExtra("vedio_path", marker.getSnippet());
				intent.putExtra("vedio_title", marker.getTitle());

				mContext.startActivity(intent);
				L.e("marker url=" + marker.getSnippet() + "   marker title="
						+ marker.getTitle());
				// Returning true marks the tap as handled, so the map does not run its default
				// marker action.
				return true;
			}
		});

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Zoom level used by setDefaultLocation. As a field initializer it is set before onCreate
	 * runs, even though it is declared further down.
	 */
	private float ZOOM = 10f;

	@Override
	public void initView() {
		super.initView();
		setTitle("摄像点选择");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.go_to_select_button) {
			Intent intent = new Intent(mContext, CameraAdressActivity.class);
			mContext.startActivity(intent);
			// finish closes the map so the list screen replaces it instead of stacking on top of
			// it.
			finish();
		} else if (v.getId() == R.id.roomin) {
			// roomin zooms the camera out and roomout zooms it in, each over a 200 ms animation.
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
		} else if (v.getId() == R.id.roomout) {
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
		}
	}
}
