/*
 * Shows a map of channel points passed in through the launching intent, one marker per channel
 * with an icon picked by its tag id, and opens a channel's screen from the marker's info window.
 * onCreate sets up the image loader, reads the intent extras, configures the map, starts location
 * updates and then adds markers, so chnnels and aMap are both ready before addMarkers runs. Each
 * marker carries its channel id in the snippet, and getInfoWindow matches that snippet back to the
 * channel list to fill the window and wire its enter button. Location results update latitude and
 * longitude, which the locate button, the first camera move and the position saved before some
 * launches all read, while first records whether a fix has arrived yet.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered in setUpMap as the map's load, marker-click, info-window-click, info-window adapter
 * and map-click listener, and acts as a location callback through onLocation and onLocationFail.
 */
public class MarkerActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMapLocationUtils.CallLocation {
    private MapView mapView;
    private UiSettings mUiSettings;       /*定义一个UiSettings对象*/
    private AMap aMap;
    private ImageButton location_ib;
    private Context context;
    private double latitude, longitude;
    private Marker clickMarker;
    /**
     * Static, so the locate button's zoom toggle is shared by every instance of this activity and
     * survives leaving and reopening it; true means the next press zooms to ZOOM_VIEW.
     */
    private static boolean ISCLICK = true;
    /**
     * Zoom for the saved-position camera move in init, the first-fix move and every second press
     * of the locate button.
     */
    private static final float ZOOM_VIEW_TO_MIN = 13f;
    private static final float ZOOM_VIEW = 15f;
    private String TAG = this.getClass().getName();
    private ArrayList<ChannelInfo> chnnels;
    private LatLng zigongLatLng;
    private String cityId;

    /**
     * Stays true until the first location fix moves the camera; while true, latitude and longitude
     * still hold their default 0 and are not saved before launching the radio or channel list
     * screens.
     */
    private Boolean first = true;
    /**
     * Both handlers are created on the thread that builds the activity; mHandler delays the
     * location-button check in setUpMap, and handler delays applying location fixes.
     */
    private Handler mHandler = new Handler();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_marker);
        /* 获取地图控件引用*/
        mapView = (MapView) findViewById(R.id.marker_mv);
        // MapView must receive onCreate with the saved state before init calls getMap; the
        // lifecycle overrides below forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);
        initImageLoader();
        initData();
        // init must run before addMarkers, because addMarkers calls aMap.clear and aMap stays null
        // until init assigns it; initData must also run first so chnnels is set.
        init();
        requestLocationPermission();
        addMarkers();
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        // Requests continuous location through the helper, with RxPermissions handling the runtime
        // permission; only onLocationToNear acts on results, and the success and
        // permission-failure callbacks do nothing.
        AMapOneUtil.getInstance().locationForMoreTime(context, new RxPermissions((FragmentActivity) context),
                new AMapOneUtil.OnLocationOnceLisntaner() {
                    @Override
                    public void onLocationSucc(OneLocatinBean locData, AMapLocation locationResult) {

                    }

                    @Override
                    public void onLocationToNear(AMapLocation locationResult) {
                        // Null results and any result with a nonzero error code are dropped, so
                        // this path takes coordinates only from fixes with error code 0.
                        if (locationResult == null || locationResult.getErrorCode() != 0) {
                            return;
                        }
                        // Coordinates are applied half a second later; the first applied fix moves
                        // the camera once at ZOOM_VIEW_TO_MIN, and later fixes only refresh the
                        // stored coordinates used by the locate button and by savePosition.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                latitude = locationResult.getLatitude();
                                longitude = locationResult.getLongitude();
                                if (first) {
                                    moveMyCamera();
                                    first = false;
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onGrantedFailed() {

                    }
                });
    }

    private void initData() {
        // Without extras, chnnels and cityId stay null, which leaves the map without channel
        // markers and passes a null city id to launched screens.
        if (getIntent().getExtras() != null) {
            chnnels = (ArrayList<ChannelInfo>) getIntent().getExtras().getSerializable("chnnels");
            /**
             * 保存当前城市id
             */
            cityId = getIntent().getExtras().getString("city_id");
        }
    }

    /**
     * 添加设备覆盖物
     */
    private void addMarkers() {
        // Removes every marker already on the map, then re-applies the location style before
        // adding the channel markers.
        aMap.clear();

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // The location icon is the car drawable scaled to 90 by 90 pixels, with a blue stroke and
        // a translucent fill for the accuracy circle; setUpMap applies the same style.
        Bitmap bMap = BitmapFactory.decodeResource(getResources(),
                R.drawable.my_car_new);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bMap, 90, 90, true));
        myLocationStyle.myLocationIcon(des);
        myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
        myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));
        aMap.setMyLocationStyle(myLocationStyle);
        if (chnnels != null && chnnels.size() > 0) {
            /**
             * 循环添加
             */
            double jd = 0, wd = 0;
            // These values carry over between iterations: a channel whose longitude, latitude, tag
            // id or channel id is null or empty reuses the previous channel's value, and the first
            // channel falls back to 0, 0, type 0 and an empty id. For example, channels with ids
            // "a" and then empty both get snippet "a".
            String id = "";
            int type = 0;
            for (ChannelInfo info : chnnels) {
                if (!isStringNull(info.getJd())) {
                    // Text that is not a number makes parseDouble or parseInt throw
                    // NumberFormatException, which this method does not catch.
                    jd = Double.parseDouble(info.getJd());
                }
                if (!isStringNull(info.getWd())) {
                    wd = Double.parseDouble(info.getWd());
                }
                if (!isStringNull(info.getTagid())) {
                    type = Integer.parseInt(info.getTagid());
                    Log.d("", "-->type:" + type);
                }
                if (!isStringNull(info.getChannelid())) {
                    id = info.getChannelid();
                }
                L.d(TAG, "channelid:>>" + info.getChannelid());
                addFilterMarker(type, jd, wd, info.getTitle(), id);
            }
        }
    }

    /**
     * 添加覆盖物
     *
     * @param type  类型
     * @param jd    经度
     * @param wd    纬度
     * @param title 覆盖物标题
     */
    private synchronized void addFilterMarker(int type, double jd, double wd, String title, String id) {
        // The snippet stores the channel id so getInfoWindow can find the channel again, and
        // period stores the tag type.
        MarkerOptions option = new MarkerOptions();
        // LatLng takes latitude first, so wd (latitude) comes before jd (longitude).
        LatLng latlng = new LatLng(wd, jd);
        option.position(latlng);
        option.title(title);
        option.snippet(id);
        option.period(type);

        // Types 1 and 3 share one icon and type 2 has its own; any other value, including 0 from a
        // missing tag id, gets the talk icon.
        if (type == 1) {
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.zigong_rongcheng)));
        } else if (type == 2) {
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.zigong_radio)));
        } else if (type == 3) {
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.zigong_rongcheng)));
        } else {
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.map_talk_icon)));
        }
        aMap.addMarker(option);
    }

    private boolean isStringNull(String str) {
        // Whitespace-only strings count as non-empty here.
        return str == null || str.equals("");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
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
        mapView.onDestroy();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        Log.i(TAG, "init\ufffd\ufffd\u02bc");
        // The map is fetched, configured and given listeners only on the first call, while aMap is
        // still null.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);   //禁用缩放控件
            setUpMap();
            // Centers on the position saved in shared preferences when both coordinates are
            // present and non-empty; otherwise the method returns after setup and leaves the
            // camera where it is.
            HashMap<String, String> map = Util.getSharedPreferencesMap(context);
            String lat = map.get("latitude");
            String lng = map.get("longitude");
            if (lat == null || lng == null || "".equals(lat) || "".equals(lng)) {
                return;
            }
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lng);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitude, longitude), ZOOM_VIEW_TO_MIN));
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        /* 设置蓝色小圆点*/
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        Bitmap bMap = BitmapFactory.decodeResource(getResources(),
                R.drawable.my_car_new);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bMap, 90, 90, true));
        myLocationStyle.myLocationIcon(des);
        myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
        myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);

        // One second after setup, the built-in location button is disabled if a network is
        // available; without a network it is left unchanged and a toast reports the error.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setMyLocation();

            }
        }, 1000);


        // The listeners are registered here, so marker clicks and info windows are handled only
        // after init has run.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        //AMap地图单击监听
        aMap.setOnMapClickListener(this);
    }

    /**
     * 网络可用时隐藏定位按钮
     */
    private void setMyLocation() {
        if (isNetWorkLink()) {
            mUiSettings.setMyLocationButtonEnabled(false);
        }
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetWorkLink() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();  //得到连接的网络信息
        // Shows a network-error toast whenever it reports no network, so callers get the toast
        // without showing it themselves.
        if (info == null || !info.isAvailable()) {
            ToastUtil.makeText(context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onMapLoaded() {

    }

    /*
     * 初始化布局
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        setTitle("话题");
        location_ib = (ImageButton) findViewById(R.id.location_ib);
        // Presses on the locate button go to onClick.
        location_ib.setOnClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides the window of the last tapped marker; clickMarker keeps pointing
        // at that marker afterwards.
        if (clickMarker != null) {
            clickMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true replaces the default marker handling, so the window is shown here and the
        // camera pans to the marker while keeping the current zoom.
        this.clickMarker = marker;
        marker.showInfoWindow();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Not used for display, because getInfoWindow always returns a view.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for each window shown. The address row starts visible and is
        // hidden only when a channel matches the marker's snippet; with no match, the window keeps
        // the layout's default name and image, and the enter button gets no click handler.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.zigong_denghui_infowindow_lay, null);
        TextView name = (TextView) infoWindow.findViewById(R.id.name);
        Button enter = (Button) infoWindow.findViewById(R.id.enter);
        ImageView imageView = (ImageView) infoWindow.findViewById(R.id.image_tubiao);
        TextView address = (TextView) infoWindow.findViewById(R.id.address);
        RelativeLayout rel_address = (RelativeLayout) infoWindow.findViewById(R.id.address_lay);
        rel_address.setVisibility(View.VISIBLE);
        if (chnnels != null) {
            for (final ChannelInfo info : chnnels) {
                String currentId = marker.getSnippet();
                String text = info.getTitle(); //显示标题
                String url = info.getIcon_url(); //显示图片
                final String id = info.getChannelid();
                L.d(TAG, "--->>>currentId:" + id + ",snippet:" + currentId);
                // Channels without an id are skipped; the first channel with a
                // matching id wins.
                if (id != null && id.equals(currentId)) {
                    // The image URL is the configured base URL plus the channel's relative icon
                    // path, loaded with the shared options built in initImageLoader.
                    ImageLoader.getInstance().displayImage(ZiGongConfig.BASEURL + url, imageView, options);
                    name.setText(text);
                    rel_address.setVisibility(View.GONE);
                    enter.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Captures the matched channel, so the button opens that channel's
                            // screen.
                            JumpToActivity(info);
                        }

                    });
                    break;
                }
            }
        }
        return infoWindow;
    }

    /**
     * Static and rebuilt each time an instance runs initImageLoader; getInfoWindow reads it.
     */
    public static DisplayImageOptions options; // 配置图片加载信息
    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Two loader threads below normal priority take tasks in arrival order, the disk cache
        // holds at most 100 files named by MD5 hash, and the memory cache holds weak references.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(100)
                .threadPoolSize(2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        // The default avatar drawable shows while loading, for an empty URI and on failure; images
        // are cached on disk only, decoded as RGB_565 and drawn with corners rounded by 10.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.huati_touxiang_default)
                .showImageForEmptyUri(R.drawable.huati_touxiang_default)
                .showImageOnFail(R.drawable.huati_touxiang_default)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 根据type 跳转不同的activity
     */
    private void JumpToActivity(ChannelInfo channel) {
        // Routes by the numeric template string: 5 opens VideoViewActivity, 6 RadioActivity, 7
        // RongchengTransportationManagerEActivity, 10 TalkActivity, 98 and 99 BaseWebViewActivity
        // with execute false and true, and any other value ChannelListActivity. A template that is
        // not an integer throws NumberFormatException.
        int _template = Integer.parseInt(channel.getTemplate());
        if (_template == 5) {
            // Only the first list item's address is used, so the list must hold at least one item
            // or get(0) throws; a null or empty address shows a no-content toast instead of
            // launching.
            if (channel.getList().get(0).getAddress() == null || channel.getList().get(0).getAddress().equals("")) {
                ToastUtil.makeText(context, "暂无相关内容", Toast.LENGTH_SHORT).show();
            } else {
                Intent mIntent = new Intent();
                mIntent.setClass(context, VideoViewActivity.class);
                mIntent.putExtra("address", channel.getList().get(0).getAddress());
                startActivity(mIntent);
            }

        } else if (_template == 6) {                                //广播
            // The current coordinates are saved only after a fix has arrived, so the default 0, 0
            // is never stored.
            if (!first) {
                Util.savePosition(context, latitude, longitude);
            }
            Intent mIntent = new Intent();
            mIntent.setClass(context, RadioActivity.class);
            mIntent.putExtra("title", channel.getTitle());
            mIntent.putExtra("data", channel.getList());
            mIntent.putExtra("cityid", cityId);
            mIntent.putExtra("template", channel.getTemplate());
            startActivity(mIntent);

        } else if (_template == 7) {
            Intent mIntent = new Intent();
            mIntent.setClass(context, RongchengTransportationManagerEActivity.class);
            mIntent.putExtra("channelInfo", channel);
            startActivity(mIntent);

        } else if (_template == 10) {           //话题跳转
            Intent mIntent = new Intent();
            mIntent.setClass(context, TalkActivity.class);
            mIntent.putExtra("pageId", channel.getPageid());
            mIntent.putExtra("title", channel.getTitle());
            startActivity(mIntent);
        } else if (_template == 98) {
            startBaseWebView(channel, false);
        } else if (_template == 99) {
            startBaseWebView(channel, true);

        } else {//其他类型
            if (!first) {
                Util.savePosition(context, latitude, longitude);
            }
            Intent mIntent = new Intent();
            mIntent.setClass(context, ChannelListActivity.class);
            mIntent.putExtra("title", channel.getTitle());
            mIntent.putExtra("data", channel.getList());
            mIntent.putExtra("cityid", cityId);
            mIntent.putExtra("template", channel.getTemplate());
            mIntent.putExtra("channelInfo", channel);
            startActivity(mIntent);
        }
    }
    /**
     * 跳转BaseWebViewActivity
     */
    private void startBaseWebView(ChannelInfo info,boolean execute){
        // Passes the channel's wap URL, short title and the execute flag, plus the canonical class
        // name of the target activity, to the helper.
        BaseWebViewUtils.startBaseWebViewActivity(context,info.getWap_url(),info.getShort_title(),execute,BaseWebViewActivity.class.getCanonicalName());
    }
    /**
     * 地图移动方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_ib:

                // Each press alternates the zoom, 15 when ISCLICK is true and 13 on the next
                // press, always centered on the last stored coordinates; before any fix, that
                // center is 0, 0.
                if (ISCLICK) {
                    Log.i(TAG, String.valueOf(latitude));
                    Log.i(TAG, String.valueOf(longitude));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                            longitude), ZOOM_VIEW));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                            longitude), ZOOM_VIEW_TO_MIN));
                }
                ISCLICK = !ISCLICK;
                break;
        }
    }

    /**
     * 地图移动方法
     */
    private void moveMyCamera() {
        // Centers on the stored coordinates at zoom 13; each location path calls this once, for
        // the first fix only.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                longitude), ZOOM_VIEW_TO_MIN));
    }

    /**
     * 实现高德地图的CallLocation方法
     */
    @Override
    public void onLocation(AMapLocation aMapLocation) {
        // Unlike onLocationToNear, this path applies the coordinates at once and with no
        // error-code check; both paths share first, so whichever delivers a fix first moves the
        // camera.
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        if(first){
            moveMyCamera();
            first = false;
        }
    }

    @Override
    public void onLocationFail(AMapLocation aMapLocation) {

    }
}
