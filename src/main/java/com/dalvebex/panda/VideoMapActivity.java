/*
 * Shows the videos from the JSON reply passed by the list screen under "json" as markers on an
 * AMap map. onCreate forwards its state to the MapView, registers this activity as every map
 * listener through init, then parses the reply. It adds one marker for each video with
 * coordinates, keeping the video id in the marker's period and its address in the snippet. Tapping
 * a marker opens its title window and centres the map on it. Tapping that window opens
 * VideoViewActivity, records the time in AccessDatabase and blocks every video for two minutes.
 * The back key returns result code 200 with result 1, which the list screen reads to rerun
 * Tools.backTime.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.database.PandaDatabase;
import com.dalvebex.panda.entity.Video;
import com.dalvebex.panda.utils.AccessDatabase;
import com.dalvebex.panda.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMapActivity extends AjaxBaseActivity implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
    /**
     * The tag is taken from VideoActivity, so log lines from both screens share one tag.
     */
    private static String TAG = VideoActivity.class.getCanonicalName();

    private Context mContext;
    private List<Video> mListData = new ArrayList<Video>();
    private MapView mapView;
    private MarkerOptions markerOption;
    private AMap aMap;
    private String url;
    private AccessDatabase ad;
    private Marker lastMarker;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_map);
        mContext = this;
        mapView = (MapView) findViewById(R.id.map);
        // mapView.onCreate runs before init, which calls getMap. aMap is assigned only in init, so
        // init must come before the settings call below.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        ad = new AccessDatabase(PandaDatabase.getInstance(mContext));
        // The "json" extra is the list screen's mJson, which is null if that screen never got a
        // successful reply.
        initData(getIntent().getExtras().getString("json"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, not only back. On back, result 200 with extra result
        // 1 is set before finishing, which makes VideoActivity.onResume rerun Tools.backTime.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                intent.putExtra("result", 1);
                setResult(200, intent);
                finish();
            }
        }
        return true;
    }

    public void initView() {
        super.initView();
        setTitle(getString(R.string.video_map));
        showBackButton();
        // The shared traffic_map layout has controls this screen does not use, so they are hidden;
        // only the two zoom buttons stay wired.
        View view = findViewById(R.id.current_location);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.trafficmap_ll_report);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.traffic);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.luzhang);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.dianziyan);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.roomout);
        view.setOnClickListener(this);
        view = findViewById(R.id.roomin);
        view.setOnClickListener(this);
    }

    public void initData(Object returnMsg) {
        try {
            JSONObject jsonObject = new JSONObject((String) returnMsg);
            String state = jsonObject.getString("state").toString();
            String msg = jsonObject.get("msg").toString();
            Log.i(TAG, "state:" + state);
            if ("true".equals(state)) {
                String data = jsonObject.getString("data").toString();
                Log.i(TAG, "data:" + data);
                mListData = JSON.parseArray(data, Video.class);
                Tools.backTime(mListData, ad);
            } else {
                ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Markers are added even after a failed or unparsable reply, from whatever mListData then
        // holds, which is empty at first.
        addMarkersToMap();
    }

    private void addMarkersToMap() {
        for (int i = 0; i < mListData.size(); i++) {
            markerOption = new MarkerOptions();
            // Latitude and longitude are strings; a video with an empty one is skipped, and a
            // malformed one makes Double.valueOf throw and stops the rest of the markers.
            if ("".equals(mListData.get(i).getLatitude()) || "".equals(mListData.get(i).getLongitude())) {
                continue;
            }
            markerOption
                    .position(new LatLng(Double.valueOf(mListData.get(i).getLatitude()),
                            Double.valueOf(mListData.get(i).getLongitude())));
            markerOption.title(mListData.get(i).getTitle()).snippet(mListData.get(i).getAdress());
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.vic_video_point_play));
            // period carries the video id so onInfoWindowClick can find the Video again. The
            // snippet carries the address passed to VideoViewActivity.
            markerOption.period(mListData.get(i).getId());
            aMap.addMarker(markerOption);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.roomin:
                // In this wiring roomin zooms out and roomout zooms in, each animated over 200 ms.
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
                break;
            case R.id.roomout:
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check limits getMap and the listener registration to one run.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(this);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d(TAG, "------------onMarkerClick");
        lastMarker = marker;
        marker.showInfoWindow();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        // Returning true marks the click as handled, so the info window and camera move done here
        // replace the map's own reaction.
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Log.d(TAG, "----------onInfoWindowClick");
        // The first video whose id equals the marker's period is used. If none matches, the click
        // is ignored.
        int period = marker.getPeriod();
        Video video = null;
        for (Video v : mListData) {
            if (v.getId() == period) {
                video = v;
                break;
            }
        }
        if (video == null) {
            return;
        }

        // Same rule as the list screen: a cleared click flag on any video blocks every video until
        // its timer restores it.
        boolean canClick = true;
        for (Video v : mListData) {
            if (!v.isClick()) {
                canClick = false;
                break;
            }
        }
        if (!canClick) {
            ToastUtil.makeText(mContext, getString(R.string.video_click), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(mContext, VideoViewActivity.class);
        intent.putExtra("adress", marker.getSnippet());
        startActivity(intent);

        // No stored record gives null and a new row. Otherwise the stored time, milliseconds as a
        // string, is overwritten.
        String isExist = ad.findById(period);
        Log.i("isExist", "isExist map  = " + isExist);
        if (isExist == null) {
            ad.addVideo(period, System.currentTimeMillis() + "");

        } else {
            ad.updateVideo(period, System.currentTimeMillis() + "");
        }

        // video is assigned twice above, so it is not effectively final; this copy lets the
        // TimerTask use it. The task restores the flag after 120000 ms and then cancels its own
        // Timer.
        final Video v = video;
        video.setClick(false);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                v.setClick(true);
                timer.cancel();
            }
        }, 1000 * 60 * 2);
    }

    @Override
    public void onMapLoaded() {
        Log.d(TAG, "----------onMapLoaded");
        // Centres on the first video at zoom level 11 once the map loads. Only its latitude is
        // tested for emptiness before both values are parsed.
        if (mListData.size() > 0 && !mListData.get(0).getLatitude().equals("")) {
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(Double.valueOf(mListData.get(0).getLatitude()),
                            Double.valueOf(mListData.get(0).getLongitude())), 11));
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh custom_info_window view is inflated on every call and filled by render. render
        // sets only the title, and leaves the layout's default text when the title is null.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    public void render(Marker marker, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);

        if (marker.getTitle() != null) {
            title.setText(marker.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets each lifecycle call in turn, so the map resumes, pauses, saves its
        // state and is destroyed along with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onReload(View view) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.d(TAG, "------------onMapClick");
        // lastMarker is set only in onMarkerClick, so tapping empty map closes the window opened
        // by the last marker tap.
        if (lastMarker != null && lastMarker.isInfoWindowShown()) {
            lastMarker.hideInfoWindow();
        }
    }

}
