/*
 * Shows server-supplied hot-spot entries as AMap markers around the camera centre. A bottom drawer
 * has two tabs: nearby entries on page 0 and the user's own entries on the other page. The screen
 * also shows advertisement markers, custom info windows with voting, and screenshot sharing.
 * Start-up runs onCreate (views, map, drawer) and then onStart's location request; the first good
 * fix animates the camera, loads marker artwork settings and schedules MyRunnable, which requests
 * entries once the camera centre has moved beyond the server's distance threshold. Responses pass
 * through parseData and a main-thread Handler message to showHotIllegalMarkers, which rebuilds
 * every marker. Each marker's object separates entry markers (a Boolean tab flag) from
 * advertisement markers (GGList JSON), and its snippet is read back as entry JSON.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dj.zigonglanternfestival.TalkContentSpitslotActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.helper.IllegalHotGetMarkerHelper;
import com.dj.zigonglanternfestival.helper.ScreenShotShareHelper;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.HighTrafficImagesEntity;
import com.dj.zigonglanternfestival.info.IllegalHotEntity;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.IllegalHotTypesEntity;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LatLngTwoPointDistanceUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.view.CustomPopWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.helper.IllegalHotDrawerHelper;
import com.dalvebex.panda.helper.MapMarqueeHelper;
import com.dalvebex.panda.helper.getHotIllegalMarkerBGHelper;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.viewpager.IllegalHotDrawerPagerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HighTrafficConditionsActivity extends BaseActivity
        implements IllegalHotDrawerPagerAdapter.OnHotItemClickListener, View.OnClickListener, LocationSource, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

    /**
     * Intent extra keys: ENTITY carries a serialized IllegalHotListEntity to focus on at launch,
     * TITLE the screen title.
     */
    public static final String ENTITY = "ENTITY";
    public static final String TITLE = "TITLE";
    /**
     * SharedPreferences key for the first successful list response of each activity instance;
     * getCacheData replays it when a later request fails, and because preferences persist it can
     * also hold a previous session's response.
     */
    private static final String CACHE_FIRST_DATA = "CACHE_FIRST_DATA";
    /**
     * Zoom the location button uses when it recentres on the user's position.
     */
    public static final float ZOOM_VIEW_TO_MIN = 14f;

    /**
     * Cleared by the first successful list response, so each activity instance writes
     * CACHE_FIRST_DATA at most once.
     */
    private boolean isFirstCache = true;

    private long down_time;
    private long up_time;
    /**
     * Initial zoom applied in setUpMap, before any position is known.
     */
    private float ZOOM = 16;
    /**
     * Handler message codes: GET_MAP_ALL_MARKER refreshes the list without a loading UI,
     * TAG_HOT_ILLEGAL_LIST redraws all markers from datas.
     */
    public static final int GET_MAP_ALL_MARKER = 1001;
    public static final int TAG_HOT_ILLEGAL_LIST = 1002;
    /**
     * Zoom used when the camera first animates to the start point in setDefaultAnimateCamera.
     */
    private static final float ZOOM_VIEW = 14f;

    public final String TAG = getClass().getName();
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * IS_ANIMATION gates setCamera; ISTILT picks a 45 degree tilt there and is flipped by the
     * location button.
     */
    private boolean IS_ANIMATION = true;
    private boolean ISTILT = false;
    /**
     * latitude/longitude hold the start point or last camera target; myLatitude/myLongitude hold
     * the user's position, seeded from SharedPreferences and then replaced by each fix.
     */
    private double latitude;
    private double longitude;
    private double myLatitude;
    private double myLongitude;

    private ImageView iv_location_btn;
    private ImageView roomin;
    private ImageView roomout;
    private CheckBox map_traffic;
    private RelativeLayout layout_search;
    private CheckBox traffic_map_cb_search_arrows_left;
    private CheckBox traffic_map_cb_search_arrows_right;
    private AMapLocation aLocation;
    private LocationSource.OnLocationChangedListener mListener;
    private RelativeLayout et_search;
    private Bundle savedInstanceState;

    /**
     * Static, so the location button's tilt toggle carries over to later instances of this
     * activity in the same process.
     */
    private static boolean ISCLICK = true;
    private float zoom;

    /**
     * Defaults the server can override; minShowMarkerNumber caps how many entries the
     * fit-to-bounds zoom takes into account.
     */
    private int maxShowMarkerNumber = 20;
    private int minShowMarkerNumber = 10;

    /**
     * While true, the next marker load fits the camera to the markers; zoomMapListener clears it
     * after fitting and setNeerZoom sets it again.
     */
    private boolean isZoomShowMarker = true;
    /**
     * Every marker this screen adds, entries and advertisements alike; removeListAndMapMarker
     * removes and empties them before each redraw.
     */
    List<Marker> voiceChannelMakerList = new ArrayList<>();

    private View id_illegal_hot_rl;
    private View id_refersh_rl;

    /**
     * datas holds the nearby entries from the last accepted response; my_illegal holds the user's
     * own entries parsed from the stored HIGH_TRAFFIC_JSON.
     */
    private ArrayList<IllegalHotListEntity> datas = new ArrayList<IllegalHotListEntity>();
    private ArrayList<IllegalHotListEntity> my_illegal = new ArrayList<IllegalHotListEntity>();
    /**
     * List requests still outstanding, cancelled at the start of each new request.
     */
    private ArrayList<HttpsPostFromServer> voiceAsynTasks = new ArrayList<>();
    private HttpsPostFromServer hpGetFromServer;
    private String voiceListUrl = ZiGongConfig.BASEURL_HTTPS + "/login/panda_api_new1/get_illegal.php";
    private IllegalHotEntity illegalHotEntity;

    /**
     * Type filter sent with list requests; every request overwrites it with the type it used, so
     * refreshes keep the last chosen filter.
     */
    private String illegal_type = "0";
    /**
     * Type settings parsed from HIGH_TRAFFIC_JSON; feed the filter popup rows, the marker helper
     * and the info window's type text and image.
     */
    private List<IllegalHotTypesEntity> imageList = new ArrayList<IllegalHotTypesEntity>();
    private ArrayList<GGList> ad_position;
    /**
     * Minimum camera-centre move, kept as a string in the units
     * LatLngTwoPointDistanceUtil.getDistance returns, before MyRunnable requests again; the server
     * can override it.
     */
    private String distance = "0";
    /**
     * Active drawer tab: false for page 0 (nearby), true for any other page; decides marker
     * visibility and which list positions refer to.
     */
    private boolean isSelectMyIllegal;
    /**
     * Selected marker per tab plus the selected advertisement marker, so tab switches can restore
     * a window and map clicks can hide it.
     */
    private Marker selectMyIllegalMarker = null;
    private Marker selectNearByIllegalMarker = null;
    private Marker selectGgMarker = null;
    /**
     * Entry behind the info window built most recently; the vote response looks up datas by its
     * id.
     */
    private IllegalHotListEntity ybIllegalHotListEntity;
    private TextView id_address_tvs;
    private TextView id_illegal_spitslot_count_tvs;
    /**
     * True when launched with an ENTITY, which keeps zoomMapShowMarker from refitting the camera
     * away from that entry until setNeerZoom clears it.
     */
    private boolean intentHotEntityfirstNoZoom = false;
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so
     * messages run there; GET_MAP_ALL_MARKER has no sender shown in this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MAP_ALL_MARKER:
                    getMapAllSortMarkerList(false);
                    break;
                case TAG_HOT_ILLEGAL_LIST:
                    showHotIllegalMarkers();
                    break;
                default:
                    break;
            }
        }
    };
    private CustomPopWindow mListPopWindow;
    private IllegalHotDrawerHelper illegalHotDrawerHelper;
    private boolean showShare = false;

    /**
     * One MyRunnable shared by every isRequest post.
     */
    MyRunnable runnable = null;
    /**
     * Stays true until the start animation has finished and marker artwork settings are loaded, so
     * only fixes before then move the camera in setMyLocation.
     */
    boolean isFirst = true;
    private TranslateAnimation translateAnimationIn;
    private TranslateAnimation translateAnimationOut;
    /**
     * Number of advertisement images loaded for the current redraw; addMapAdvertisement compares
     * it with ad_position.size().
     */
    int count = 0;

    /**
     * Lets setMapMarquee set up the marquee once per activity instance.
     */
    boolean isFirstSetMapMarqueeView = true;
    /**
     * Camera centre at the last request (startLatLng) and at the latest check (endLatLng);
     * MyRunnable compares their distance with distance.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * Static; set once in initDrawer from screen and resource sizes and passed to the drawer's
     * pager.
     */
    public static int drawerHeight;
    /**
     * Lets showArtificialIntelligenceWindow open the launch entry's window only once per activity
     * instance.
     */
    private boolean isFristRequest = true;
    private IllegalHotListEntity intentHotEntity;

    /**
     * Image URL and type text from the most recently built entry info window; the window click
     * reads them when the click happens.
     */
    String url = "";
    String content = "";
    private boolean isShow;
    int mCount = 0;
    /**
     * Vote counts from the most recently built info window; the vote handlers change them and the
     * vote response copies them into datas.
     */
    private int haveNumber = 0;
    private int noHaveNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.layout_illegal_hot_drawer);
        mMapView = findViewById(R.id.hight_map_view);
        mMapView.onCreate(savedInstanceState);
        getIntentData();
        hideToolButton();
        initMapView();

        EventBus.getDefault().register(this);
    }

    /**
     * Reads launch extras; when there are none, myLatitude and myLongitude stay 0.0 until the
     * first fix arrives.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showShareView(bundle);
            // The default title applies when the caller passes no TITLE.
            setTitle(bundle.getString(TITLE, "违章高发地"));
            intentHotEntity = (IllegalHotListEntity) bundle.getSerializable(ENTITY);
            if (intentHotEntity != null) {
                intentHotEntityfirstNoZoom = true;
            }
            // Stored coordinates are strings with fallback values when absent; non-numeric stored
            // text would make parseDouble throw here.
            myLongitude = Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07"));
            myLatitude = Double.parseDouble(SharedPreferencesUtil.getString("latitude", "30.67"));
            L.i(TAG,"--->>>intentHotEntity:"+( intentHotEntity!= null ? intentHotEntity.toString() :"NULL!")+",intentHotEntityfirstNoZoom:"+intentHotEntityfirstNoZoom);
        }
    }

    private void showShareView(Bundle bundle) {
        showShare = bundle.getBoolean("showShare",false);
    }

    /**
     * Asks for permission and a fix through AMapOneUtil; only onLocationToNear acts, and only on
     * error code 0, passing the fix to setMyLocation 500 ms later through the main-thread handler.
     */
    private void requestLocationPermission() {
        AMapOneUtil.getInstance().locationForMoreTime(context, new RxPermissions((FragmentActivity) context), new AMapOneUtil.OnLocationOnceLisntaner() {
            @Override
            public void onLocationSucc(OneLocatinBean bean, AMapLocation mAMapLocation) {
            }

            @Override
            public void onLocationToNear(AMapLocation mAMapLocation) {
                if (mAMapLocation != null && mAMapLocation.getErrorCode() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setMyLocation(mAMapLocation);
                        }
                    }, 500);
                }
            }

            @Override
            public void onGrantedFailed() {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Gets the map once, configures it, and when the caller set showShare starts a screenshot
     * share straight away.
     */
    private void setMapInfo() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
        if(showShare){
            shareMap(AllShareContentUtils.getInstance().getMap_screenshot_share(),null);
        }
    }

    /**
     * Falls back to the cached first response; an empty or missing cache leaves the markers
     * untouched.
     */
    private void getCacheData() {
        String json = SharedPreferencesUtil.getString(CACHE_FIRST_DATA);
        if (!TextUtils.isEmpty(json)) {
            parseData(json);
        }
    }

    private void setMarkerWindowAndDrawerHeight() {
        illegalHotDrawerHelper.setViewPagerHeight(drawerHeight);
    }

    /**
     * Moves the map's centre point to (screen width / 2, marker window height + marker height +
     * 10dp) so a centred marker and its window sit near the top, then returns the remaining
     * height. Example: screen 1920 px high, title 144, centreY 330, padding 30, head pager 400
     * gives 1920 - 144 - 330 - 30 - 400 = 1016. It needs aMap, so it runs after setMapInfo.
     */
    private int getDrawerHeight() {
        int padding = AndroidUtil.dip2px(context, 10);
        int length = AndroidUtil.getScreenWidth(context) / 2;
        float markerH = getResources().getDimension(R.dimen.illegal_hot_illegal_marker_window_height) + getResources().getDimension(R.dimen.illegal_hot_marker_height);
        int centerY = (int) (markerH + padding);
        aMap.setPointToCenter(length, centerY);
        return (int) (AndroidUtil.getScreenHeight(context) - getResources().getDimension(R.dimen.base_activity_title_height) - centerY - padding - getResources().getDimension(R.dimen.head_viewpager_height));
    }

    /**
     * Sets the starting zoom and a my-location style with a 40dp car icon and a translucent blue
     * accuracy fill, then wires listeners.
     */
    private void setUpMap() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        Bitmap srcb = BitmapFactory.decodeResource(getResources(), R.drawable.my_car_new);
        if (srcb != null) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(srcb, AndroidUtil.dip2px(context, 40), AndroidUtil.dip2px(context, 40), true)));
        }
        myLocationStyle.strokeColor(android.R.color.black);
        myLocationStyle.strokeWidth(3);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        setMapListener();
    }

    /**
     * Registering as the LocationSource and enabling my-location makes the map call activate with
     * the listener that setMyLocation needs; zoom buttons are hidden because roomin and roomout
     * replace them.
     */
    private void setMapListener() {
        aMap.setOnMarkerClickListener(this);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
        setMapTouchListener();

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * The touch listener is attached only once the map has loaded; each ACTION_UP, the end of a
     * pan or pinch, schedules a distance check through isRequest.
     */
    private void setMapTouchListener() {
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                L.i(TAG, "--->>>onMapLoaded");
                aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                    @Override
                    public void onTouch(MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_UP:
                                L.i(TAG, "--->>>" + "MotionEvent.ACTION_UP");
                                isRequest();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the shared runnable 500 ms later; several quick calls queue several runs, each of
     * which checks the distance on its own.
     */
    private void isRequest() {
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        handler.postDelayed(runnable, 500);
    }

    /**
     * Shows only entry markers whose object flag matches the active tab, then reopens that tab's
     * remembered marker, if any.
     */
    private void filterLeftAndRightData() {
        for (Marker marker : voiceChannelMakerList) {
            try {
                // Advertisement markers hold a String object, so this cast throws for them and
                // they keep their visibility.
                if (((boolean)marker.getObject()) == isSelectMyIllegal) {
                    marker.setVisible(true);
                } else {
                    marker.setVisible(false);
                }
            } catch (Exception e) {
               e.printStackTrace();
                L.i(TAG, "--->>>filterLeftAndRightData 是广告");
            }
        }
        if (isSelectMyIllegal) {
            clickMarkerAndShowInfoWindow(selectMyIllegalMarker);
        } else {
            clickMarkerAndShowInfoWindow(selectNearByIllegalMarker);
        }
    }

    /**
     * Starts from the user's position and replaces each coordinate separately with the launch
     * entry's value when that value is non-empty and not "0". Example: entry lat "0", lon "104.1"
     * gives the user's latitude with longitude 104.1.
     */
    private void setDefaultAnimateCamera(IllegalHotListEntity intentHotEntity) {
        String mLatitude = ""+myLatitude;
        String mlongitude =""+ myLongitude;
        if(intentHotEntity != null){
            if(!TextUtils.isEmpty(intentHotEntity.getLatitude()) && !intentHotEntity.getLatitude().equals("0")){
                mLatitude = intentHotEntity.getLatitude();
            }
            if(!TextUtils.isEmpty(intentHotEntity.getLongitude()) && !intentHotEntity.getLongitude().equals("0")){
                mlongitude = intentHotEntity.getLongitude();
            }
        }
        L.i(TAG, "--->>>aLocation mListener1 mLatitude:"+mLatitude);
        if(!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mlongitude)){
            latitude = Double.parseDouble(mLatitude);
            longitude = Double.parseDouble(mlongitude);
            L.i(TAG, "--->>>aLocation mListener isFirst:"+isFirst);
            // After the camera reaches the start point, loads marker artwork settings and only
            // then parses them and triggers the first list check, so markers are drawn with type
            // data available.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    latitude, longitude), ZOOM_VIEW), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    L.i(TAG, "--->>>setDefaultAnimateCamera onFinish latitude:"+latitude+",longitude:"+longitude);
                    getHotIllegalMarkerBGHelper.initHighTrafficData(context, new getHotIllegalMarkerBGHelper.OnGetHotIllegalMarkerBGHelperListener() {
                        @Override
                        public void onResult() {
                            parseImagesDta();
                            isRequest();
                            isFirst = false;
                            L.i(TAG, "--->>>aLocation mListener onFinish:"+isFirst);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * setMapInfo must run before initDrawer because getDrawerHeight calls aMap.setPointToCenter.
     */
    private void initMapView() {
        iv_location_btn = findViewById(R.id.iv_location_btn);
        roomin = findViewById(R.id.roomin);
        roomout = findViewById(R.id.roomout);
        iv_location_btn.setOnClickListener(this);
        roomin.setOnClickListener(this);
        roomout.setOnClickListener(this);
        id_refersh_rl = findViewById(R.id.id_refersh_rl);
        id_refersh_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button requests immediately with the loading UI shown (isShow true),
                // without the distance check.
                getMapAllSortMarkerList(true);
            }
        });
        id_illegal_hot_rl = findViewById(R.id.id_illegal_hot_rl);
        id_illegal_hot_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopListView();
            }
        });
        setMapShareImaView();
        initTrafficView();
        setMapInfo();

        initDrawer();
    }

    /**
     * Builds the drawer with this activity as both item-click and view-click listener; later data
     * reaches it through the notify calls made while markers are added.
     */
    private void initDrawer() {
        drawerHeight = getDrawerHeight();
        L.i(TAG, "--->>>drawerHeight:" + drawerHeight);
        illegalHotDrawerHelper = new IllegalHotDrawerHelper(new IllegalHotDrawerHelper.OnDrawerStateListener() {
            @Override
            public void onDrawerOpen() {
            }

            @Override
            public void onDrawerClose() {
            }
        }, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the nearby tab; any other page is the user's own entries.
                if (position == 0) {
                    isSelectMyIllegal = false;
                } else {
                    isSelectMyIllegal = true;
                }
                // Switching tabs first swaps visible markers, then may refit the camera for the
                // newly visible list.
                filterLeftAndRightData();
                zoomMapShowMarker();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }, this, this);
        illegalHotDrawerHelper.setData(datas, my_illegal, imageList);
        setMarkerWindowAndDrawerHeight();
    }

    /**
     * id_map_share_rl is inherited; the share button uses the general map screenshot share
     * content.
     */
    private void setMapShareImaView() {
        id_map_share_rl.setVisibility(View.VISIBLE);
        id_map_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMap(AllShareContentUtils.getInstance().getMap_screenshot_share(),null);
            }
        });
    }

    /**
     * Reuses a caller's loading dialog when given one, so a single dialog spans the share-content
     * request and the screenshot; the dialog is dismissed on the UI thread once the helper reports
     * success.
     */
    private void shareMap(ShareContentEntity shareContentEntity,Dialog other) {
        Dialog dialog = other;
        if(dialog == null){
             dialog = PublicLoadingDialog.createLoadingDialog(context, "正在截屏中...", false, null);
            dialog.show();
        }
        final Dialog finalDialog = dialog;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Requests the screenshot from a background thread; the map delivers the bitmap to
                // the single-argument callback, which hands it to the share helper.
                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(final Bitmap bitmap) {
                        ScreenShotShareHelper.saveFullBitmapAndShare(bitmap, shareContentEntity, HighTrafficConditionsActivity.this, findViewById(R.id.id_custom_local_share_view_inc), new ScreenShotShareHelper.OnScreenShotSuccessListener() {
                            @Override
                            public void OnScreenShotSuccess(final ShareContentEntity map_screenshot_share, final Activity context) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalDialog.dismiss();
                                        ScreenShotShareHelper.shareLocalBitmapDialog(map_screenshot_share, context);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                    }
                });
            }
        }.start();
    }

    /**
     * The search bar starts hidden and the traffic checkbox starts checked with its pressed
     * background; the traffic layer itself changes only when the checkbox is clicked.
     */
    private void initTrafficView() {
        traffic_map_cb_search_arrows_left = findViewById(R.id.traffic_map_cb_search_arrows_left);
        layout_search = findViewById(R.id.layout_search);
        traffic_map_cb_search_arrows_right = findViewById(R.id.traffic_map_cb_search_arrows_right);
        et_search = findViewById(R.id.et_search);
        map_traffic = findViewById(R.id.map_traffic);

        layout_search.setVisibility(View.GONE);
        traffic_map_cb_search_arrows_left.setOnClickListener(this);
        traffic_map_cb_search_arrows_right.setOnClickListener(this);
        et_search.setOnClickListener(this);
        map_traffic.setOnClickListener(this);
        map_traffic.setChecked(true);
        map_traffic.setBackgroundResource(R.drawable.city_traffic_light_pressed_new);

        setAnimation();
    }

    /**
     * Both slides use the full display width over 300 ms: "in" moves the search bar from
     * off-screen right to its place and hides the left arrow, "out" moves it back off-screen and
     * then hides it.
     */
    private void setAnimation() {
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        translateAnimationIn = new TranslateAnimation(width, 0.0f, 0.0f, 0.0f);
        translateAnimationIn.setDuration(300);
        translateAnimationIn.setRepeatCount(0);
        translateAnimationIn.setFillAfter(false);
        translateAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Disabled during the slide-in so a second tap cannot restart it; the slide-out's
                // end enables it again.
                traffic_map_cb_search_arrows_left.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                traffic_map_cb_search_arrows_left.setVisibility(View.GONE);
            }
        });

        translateAnimationOut = new TranslateAnimation(0.0f, width, 0.0f, 0.0f);
        translateAnimationOut.setDuration(300);
        translateAnimationOut.setRepeatCount(0);
        translateAnimationOut.setFillAfter(false);
        translateAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                traffic_map_cb_search_arrows_left.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                layout_search.setVisibility(View.GONE);
                traffic_map_cb_search_arrows_left.setEnabled(true);
            }
        });
    }

    /**
     * Refreshes the type list and places the popup left of the button, vertically offset by half
     * its height without the bottom margin. Example: button at (900, 1200), popup 300 wide, button
     * 140 high with margin 20 gives (600, 1260). Nothing shows when there are no types.
     */
    private void showPopListView() {
        parseImagesDta();
        View contentView = LayoutInflater.from(this).inflate(R.layout.illegal_hot_pop_list, null);
        handleListView(contentView);
        int[] location = new int[2];
        id_illegal_hot_rl.getLocationOnScreen(location);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
        // measure(0, 0) gives the unconstrained sizes the offset calculation needs before anything
        // is laid out.
        mListPopWindow.getPopupWindow().getContentView().measure(0, 0);
        id_illegal_hot_rl.measure(0, 0);

        int marginBottom = ((ViewGroup.MarginLayoutParams) id_illegal_hot_rl.getLayoutParams()).bottomMargin;
        int otherHeight = (id_illegal_hot_rl.getMeasuredHeight() - marginBottom) / 2;
        if (imageList != null && imageList.size() > 0) {
            mListPopWindow.showAtLocation(id_illegal_hot_rl, Gravity.NO_GRAVITY,
                    location[0] - mListPopWindow.getPopupWindow().getContentView().getMeasuredWidth(), location[1] + otherHeight);
        }
    }

    /**
     * One row per type; the row whose type equals the current filter gets the highlight colour and
     * the clicked-state image.
     */
    private void handleListView(View contentView) {
        if (imageList != null && imageList.size() > 0) {
            RecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(new CommonAdapter<IllegalHotTypesEntity>(this, R.layout.illegal_hot_list_item, imageList) {
                @Override
                protected void convert(ViewHolder holder, final IllegalHotTypesEntity item, int i) {
                    TextView mTextView = holder.getView(R.id.id_illegal_hot_content_tv);
                    mTextView.setText(item.getContent());
                    LinearLayout linlay = holder.getView(R.id.ll_traffic_type_root);
                    if (item.getIllegal_type().equals(illegal_type)) {
                        linlay.setBackgroundColor(Color.parseColor("#fc843b"));
                        GlideImageLoaderUtils.circlePandaImageLoader(HighTrafficConditionsActivity.this.context, item.getImg_url_click(), (ImageView) holder.getView(R.id.id_illegal_hot_iv));
                    } else {
                        linlay.setBackgroundColor(Color.parseColor("#00000000"));
                        GlideImageLoaderUtils.circlePandaImageLoader(HighTrafficConditionsActivity.this.context, item.getImg_url(), (ImageView) holder.getView(R.id.id_illegal_hot_iv));
                    }
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListPopWindow != null) {
                                mListPopWindow.dissmiss();
                            }
                            // Choosing a type closes the popup, requests entries of that type with
                            // the loading UI, and re-arms the camera fit for the next marker load.
                            requestHotIllegalList(true, item.getIllegal_type());
                            setNeerZoom();
                        }
                    });
                }
            });
        }
    }

    /**
     * Re-enables the fit-to-bounds zoom and drops the launch-entry exception, so the next redraw
     * frames the new markers.
     */
    private void setNeerZoom() {
        isZoomShowMarker = true;
        intentHotEntityfirstNoZoom = false;
    }

    /**
     * Returns whether an active network exists and shows a toast when there is none.
     */
    private boolean isNetWorkLink() {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null && net.isAvailable()) {
            return true;
        } else {
            ToastUtil.makeText(context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        L.i(TAG, "--->>>onPause");
    }

    /**
     * Re-registers the map-loaded listener, which attaches the touch listener once the map reports
     * loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setMapTouchListener();
        mMapView.onResume();
        L.i(TAG, "--->>>onResume");
    }

    /**
     * The remembered marker of the active tab, or null.
     */
    private Marker getCurrentMarker(){
        return isSelectMyIllegal ? selectMyIllegalMarker : selectNearByIllegalMarker;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Delivered on the main thread; MAP_SHARE starts a share of one entry.
     */
    public void onEventMainThread(EventBusEntity event) {
        L.i(TAG, " ---> onEventMainThread  " + event.getType());
        switch (event.getType()) {
            case EventBusEntity.MAP_SHARE:
               getUserIllegalMessgeByServer(event.getItem());
                break;
        }
    }
    /**
     * Does nothing when no share content is configured; otherwise shows a dialog, fetches the
     * entry's share text by illegal_id and hands dialog and content to shareMap.
     */
    private void getUserIllegalMessgeByServer(final IllegalHotListEntity illegalHotListEntity) {
        final ShareContentEntity shareContentEntity = AllShareContentUtils.getInstance().getTraffic_map_my_illegal_share();
        if(shareContentEntity != null){
            final  Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "", false, null);
            dialog.show();
            String urlu = ZiGongConfig.BASEURL + "/api50/illegaladdr/get_share_content_by_id.php";
            final List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("illegal_id", illegalHotListEntity.getIllegal_id()));
            HttpGetFromServer hpGetF = new HttpGetFromServer(context, urlu, false, params);
            hpGetF.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int state, String json){

                    try {
                        // State 1 carries a response body; a response without "state" equal to
                        // "true" or without content ends with a toast. State 2 only closes the
                        // dialog, and parse errors show a load-failure toast.
                        switch (state) {
                            case 1:
                                JSONObject jsonObject = new JSONObject(json);
                                if (!jsonObject.getString("state").equals("true")) {
                                    dialog.dismiss();
                                    ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    // An empty content string keeps the configured share text, but
                                    // sharing still goes ahead.
                                    if (!jsonObject.isNull("content")) {
                                        String item = jsonObject.getString("content");
                                        if (!TextUtils.isEmpty(item)) {
                                            shareContentEntity.setShare_page_content(item);
                                        }
                                        shareMap(shareContentEntity,dialog);
                                    }else{
                                        dialog.dismiss();
                                        ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case 2:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AsyncTaskUtils.executeOnExecutor(hpGetF);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes queued handler work so no delayed runnable or message touches the map after it
        // is destroyed.
        super.onDestroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (hpGetFromServer != null) {
            hpGetFromServer.cancleHttp();
        }
        MapMarqueeHelper.stopMapMarquee();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * The map hands over the listener that receives fixes; setMyLocation does nothing while it is
     * null.
     */
    @Override
    public void activate(OnLocationChangedListener mListener) {
        L.i(TAG, "--->>>activate");
        this.mListener = mListener;
    }

    @Override
    public void deactivate() {
        L.i(TAG, "--->>>deactivate");
        mListener = null;
    }

    /**
     * Pushes the fix to the map's my-location layer and records the position; until isFirst
     * clears, every successful fix also starts the start-point camera sequence.
     */
    private void setMyLocation(AMapLocation aLocation) {
        L.i(TAG, "--->>>aLocation mListener:"+mListener);
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);
            this.aLocation = aLocation;
            zoom = aMap.getCameraPosition().zoom;
            myLatitude = aLocation.getLatitude();
            myLongitude = aLocation.getLongitude();

            if (aLocation.getErrorCode() == 0 && isFirst) {
                setCamera();
                setDefaultAnimateCamera(intentHotEntity);

            }
        }
    }

    /**
     * Animates to the stored latitude and longitude at the stored zoom, tilted 45 degrees when
     * ISTILT is set.
     */
    private void setCamera() {
        if (IS_ANIMATION) {
            if (ISTILT) {
                setCameraMove(zoom, 45, 0, latitude, longitude);
            } else {
                setCameraMove(zoom, 0, 0, latitude, longitude);
            }
        }
    }
    private void setCameraMove(float zoom, float tilt, float bearing, double Latitude, double Longitude) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Latitude, Longitude), zoom, tilt, bearing));
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * Synchronized and exception-guarded entry for list refreshes, using the current type filter.
     */
    private synchronized void getMapAllSortMarkerList(boolean isShow) {
        L.i(TAG, "--->>>getMapAllSortMarkerList");
        try {
            requestHotIllegalList(isShow, illegal_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isRequestServer always allows the request, so this goes straight to the HTTP call.
     */
    private void requestHotIllegalList(boolean isShow, String illegal_type) {
        if (isRequestServer()) {
            getIllegalHotInfoFromHttp(isShow, illegal_type);
        }
    }

    /**
     * Records the request's parameters, makes the last checked centre the new distance baseline,
     * cancels earlier requests, and posts the camera centre and optional type filter.
     */
    private void getIllegalHotInfoFromHttp(boolean isShow, String illegal_type) {
        this.isShow = isShow;
        this.illegal_type = illegal_type;
        startLatLng = endLatLng;
        for (HttpsPostFromServer task : voiceAsynTasks) {
            task.cancleHttp();
        }
        voiceAsynTasks.clear();
        // Without a map or camera position there is no centre to send, so the request is skipped
        // after earlier ones were cancelled.
        if (!isCanRequest()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Longitude comes first, e.g. "104.07,30.67".
        String GPS = aMap.getCameraPosition().target.longitude +","+aMap.getCameraPosition().target.latitude;
        L.i(TAG, "--->>>request GPS:" + GPS);
        map.put("GPS", GPS);
        if (!TextUtils.isEmpty(illegal_type)) {
            map.put("illegal_type", illegal_type);
        }
        PublicLoadingDialog.createLoadingDialog(context);
        if (hpGetFromServer != null) {
            hpGetFromServer.cancleHttp();
        }
        hpGetFromServer = new HttpsPostFromServer(context, voiceListUrl, map, isShow, false);
        hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 0:
                        try {
                            JSONObject jsonObject = new JSONObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        // The first successful body of this instance is cached before parsing,
                        // even if its state turns out not to be "true".
                        if (isFirstCache) {
                            isFirstCache = false;
                            SharedPreferencesUtil.saveString(CACHE_FIRST_DATA, json);
                        }
                        parseData(json);
                        break;
                    // State 2 replays the cached first response, so a failed request redraws from
                    // that instead of showing nothing.
                    case 2:
                        getCacheData();
                        break;
                    default:
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
        // Each task is kept so the next request can cancel it; that request then clears the list.
        voiceAsynTasks.add(hpGetFromServer);
    }

    /**
     * Copies the camera target into latitude and longitude.
     */
    private void getLatLng() {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    /**
     * Drops any queued message of the same type before sending, so bursts of responses cause one
     * pending redraw.
     */
    private void loopRequestMaker(int type) {
        if (handler.hasMessages(type)) {
            handler.removeMessages(type);
        }
        handler.sendEmptyMessage(type);
    }

    /**
     * Requests need a camera position to supply the GPS centre.
     */
    private boolean isCanRequest() {
        return aMap != null && aMap.getCameraPosition() != null;
    }

    /**
     * Accepts only bodies whose state is "true", updates list, limits, threshold and
     * advertisements, then queues a redraw on the handler. A non-numeric count throws into the
     * outer catch, which drops the whole response without a redraw.
     */
    private void parseData(String json) {
        try {
            if (json != null) {
                illegalHotEntity = JSON.parseObject(json, IllegalHotEntity.class);
                if (illegalHotEntity.getState().equals("true")) {
                    datas = illegalHotEntity.getData();
                    if (!TextUtils.isEmpty(illegalHotEntity.getMaxShowMarkerNumber())) {
                        maxShowMarkerNumber = Integer.parseInt(illegalHotEntity.getMaxShowMarkerNumber());
                    }
                    if (!TextUtils.isEmpty(illegalHotEntity.getMinShowMarkerNumber())) {
                        minShowMarkerNumber = Integer.parseInt(illegalHotEntity.getMinShowMarkerNumber());
                    }
                    if (illegalHotEntity != null && !TextUtils.isEmpty(illegalHotEntity.getDistance())) {
                        distance = illegalHotEntity.getDistance();
                    }
                    try {
                        ad_position = illegalHotEntity.getAd_position();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loopRequestMaker(TAG_HOT_ILLEGAL_LIST);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads type settings and the user's own entries from the stored HIGH_TRAFFIC_JSON; my_illegal
     * is replaced by that list and sorted in place.
     */
    private void parseImagesDta() {
        String json = SharedPreferencesUtil.getString("HIGH_TRAFFIC_JSON");
        L.i(TAG, "--->>>aLocation mListener json:"+json);
        if(!TextUtils.isEmpty(json)){
            HighTrafficImagesEntity highTrafficImagesEntity = JSON.parseObject(json, HighTrafficImagesEntity.class);
            if(highTrafficImagesEntity != null ){
                imageList = highTrafficImagesEntity.getData();
                IllegalHotDrawerPagerAdapter.sortList( my_illegal = highTrafficImagesEntity.getMy_illegal());
            }
        }
    }

    /**
     * Appends the launch entry, flagged as jump data, when the response lacks an entry with its
     * id, so it always gets a marker.
     */
    private void addArtificialIntelligenceIllegalToNearByIllegal(ArrayList<IllegalHotListEntity> datas2) {
        if (intentHotEntity != null && !TextUtils.isEmpty(intentHotEntity.getIllegal_id())) {
            IllegalHotListEntity entity = isContainArtificialIntelligenceData(datas2, intentHotEntity);
                L.i(TAG, "--->>>addArtificialIntelligenceDataToMyIllegal entity:" + (entity != null ? entity.toString() : "NULL"));
            if (entity == null) {
                intentHotEntity.setArtificialIntelligenceJumpData(true);
                datas2.add(intentHotEntity);
            }
        }
    }

    /**
     * Finds the entry in datas2 with the launch entry's id, flags it as jump data and returns it,
     * or null; the search runs only while my_illegal is non-null.
     */
    private IllegalHotListEntity isContainArtificialIntelligenceData(ArrayList<IllegalHotListEntity> datas2, IllegalHotListEntity intentHotEntity) {
        IllegalHotListEntity entity = null;
        try {
             if (my_illegal != null) {
                 for (IllegalHotListEntity illegalHotListEntity : datas2) {
                     if (illegalHotListEntity.getIllegal_id().equals(intentHotEntity.getIllegal_id())) {
                         illegalHotListEntity.setArtificialIntelligenceJumpData(true);
                         entity = illegalHotListEntity;
                         break;
                     }
                 }
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * Full redraw: clear markers, merge the launch entry, sort, add nearby, own and advertisement
     * markers, then reset the drawer selection. Marker images load asynchronously, so markers
     * appear after this returns.
     */
    private synchronized void showHotIllegalMarkers() {
        removeListAndMapMarker();
        addArtificialIntelligenceIllegalToNearByIllegal(datas);
        IllegalHotDrawerPagerAdapter.sortList(datas);
        addNearByIllegalToMap();
        addMyIllegalToMap();
        addMapAdvertisement();
        illegalHotDrawerHelper.resetAllSelectPosition();

    }

    /**
     * Loads each advertisement image and adds a marker sized by resources, anchored horizontally
     * centred near its bottom edge. Zoom and marquee wait until the loaded count equals the list
     * size; onLoadFailed does not count.
     */
    private void addMapAdvertisement() {
        count = 0;
        if (ad_position != null && ad_position.size() > 0) {
            for (int i = 0; i < ad_position.size(); i++) {
               final GGList ggList = ad_position.get(i);
                GlideImageLoaderUtils.cacheBitmap(context, ggList.getImg_url(), new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                                MarkerOptions markerOption = new MarkerOptions();
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(resource, (int) context.getResources().getDimension(R.dimen.illegal_hot_marker_gg_width),
                                        (int) context.getResources().getDimension(R.dimen.illegal_hot_marker_gg_height), true)));
                                markerOption.anchor(0.5f, 0.9625f);
                                markerOption.position(new LatLng(Double.parseDouble(ggList.getLatitude()), Double.parseDouble(ggList.getLongitude())));
                                markerOption.snippet(JSON.toJSONString(ggList.toString()));
                                Marker marker = aMap.addMarker(markerOption);
                                // The object holds the GGList JSON, which getMapAdvertisement
                                // parses to tell advertisement markers apart.
                                marker.setObject(JSON.toJSONString(ggList));
                                voiceChannelMakerList.add(marker);
                        count++;
                        L.i(TAG, "--->>>count："+count+",ad_position.size():"+ad_position.size());
                        if (count == ad_position.size()) {
                            zoomMapShowMarker();
                            setMapMarquee();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            }
        } else {
            L.i(TAG, "--->>>ad_position NULL!");
            zoomMapShowMarker();
            setMapMarquee();
        }
    }

    /**
     * Sets up the marquee from the first accepted response's marquee data; later calls do nothing.
     */
    private void setMapMarquee() {
        if (isFirstSetMapMarqueeView) {
            isFirstSetMapMarqueeView = false;
            try {
                MapMarqueeHelper.setMapMarqueeView(this, illegalHotEntity.getAd_marquee());
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    /**
     * Fits the camera only while the fit is armed, no launch entry is being kept in view, and the
     * active tab's selected marker is not showing its window.
     */
    private void zoomMapShowMarker() {
        boolean markerIsShow = getCurrentMarker() != null && getCurrentMarker().isVisible() && getCurrentMarker().isInfoWindowShown();
           L.i(TAG, "--->>>isZoomShowMarker:" + isZoomShowMarker+",markerIsShow:"+markerIsShow);
        if (isZoomShowMarker && !intentHotEntityfirstNoZoom && !markerIsShow) {
            zoomMapListener(isSelectMyIllegal ? my_illegal : datas, ad_position);
        }
    }

    /**
     * Builds bounds from the first minShowMarkerNumber entries of the given list plus every
     * advertisement, skipping unparsable coordinates, and moves the camera with 10 px padding,
     * then disarms the fit.
     */
    private void zoomMapListener(ArrayList<IllegalHotListEntity> datas2, ArrayList<GGList> adPosition) {
        try {
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            ArrayList<IllegalHotListEntity> illegalHotListEntitys = subIllegalHotListEntitys(datas2);
            if (illegalHotListEntitys != null && illegalHotListEntitys.size() > 0) {
                for (IllegalHotListEntity illegalHotListEntity : illegalHotListEntitys) {
                    try {
                        latLngBounds.include(new LatLng(Double.parseDouble(illegalHotListEntity.getLatitude()), Double.parseDouble(illegalHotListEntity.getLongitude())));
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }
            }
            if (adPosition != null && adPosition.size() > 0) {
                for (GGList ggList : adPosition) {
                    try {
                        latLngBounds.include(new LatLng(Double.parseDouble(ggList.getLatitude()), Double.parseDouble(ggList.getLongitude())));
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                }
            }
            LatLngBounds bounds = latLngBounds.build();
            L.i(TAG, "--->>>latLngBounds:" + bounds);
            if (bounds != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                isZoomShowMarker = false;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Returns the list itself when it has fewer than minShowMarkerNumber entries, otherwise a new
     * list of the first minShowMarkerNumber. Example: min 10 with 25 entries gives the first 10,
     * with 7 entries all 7.
     */
    private ArrayList<IllegalHotListEntity> subIllegalHotListEntitys(ArrayList<IllegalHotListEntity> datas2) {
        ArrayList<IllegalHotListEntity> illegalHotListEntitys = new ArrayList<>();
        if (datas2 != null && datas2.size() > 0) {
            if (datas2.size() < minShowMarkerNumber) {
                return datas2;
            }
            for (int i = 0; i < datas2.size(); i++) {
                if (i < minShowMarkerNumber) {
                    illegalHotListEntitys.add(datas2.get(i));
                } else {
                    break;
                }
            }
        }
        return illegalHotListEntitys;
    }

    /**
     * The drawer's own-entries tab gets type "1" entries from both lists, marked as own and
     * sorted, followed by any my_illegal entry not already in it by equals; map markers are added
     * only for my_illegal entries.
     */
    private synchronized void addMyIllegalToMap() {
        ArrayList<IllegalHotListEntity> filterList0 = filterRecommendToMyIllegal(datas);
        ArrayList<IllegalHotListEntity> filterList1 = filterRecommendToMyIllegal(my_illegal);
        ArrayList<IllegalHotListEntity> totolList = new ArrayList<>();
        totolList.addAll(filterList0);
        totolList.addAll(filterList1);
        IllegalHotDrawerPagerAdapter.sortList(totolList);
        if (my_illegal != null && my_illegal.size() > 0) {
            for (IllegalHotListEntity entity : my_illegal) {
                if (!totolList.contains(entity)) {
                    totolList.add(entity);
                }
            }
        }
        if(illegalHotDrawerHelper != null) {
            illegalHotDrawerHelper.notifyBottomDrawerMyIllegalHot(totolList);
        }

        if (my_illegal != null && my_illegal.size() > 0) {
            for (int j = 0; j < my_illegal.size(); j++) {
                final IllegalHotListEntity illegalHotListEntity = my_illegal.get(j);
                new IllegalHotGetMarkerHelper(context, imageList).addVoiceChannelMarkerToMap(illegalHotListEntity, new IllegalHotGetMarkerHelper.OnMarkerImageLoadListener() {
                    @Override
                    public void onSucc(final MarkerOptions options) {
                        addCommonMarkerOperation(options, illegalHotListEntity, true, new OnAddCommonMarkerOperationSuccessListener() {
                            @Override
                            public void onAddCommonMarkerOperationSuccess(Marker marker) {
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Visibility follows whether the marker's tab is active; the stored object is the entry's own
     * isMyIllegal flag, which filterLeftAndRightData later compares with the tab.
     */
    private void addCommonMarkerOperation(final MarkerOptions options, final IllegalHotListEntity illegalHotListEntity,boolean isMyIllegal,OnAddCommonMarkerOperationSuccessListener listener) {
      Marker marker;
            if (isSelectMyIllegal == isMyIllegal) {
                options.visible(true);
            } else {
                options.visible(false);
            }
            marker = aMap.addMarker(options);
            marker.setObject(illegalHotListEntity.isMyIllegal());
            voiceChannelMakerList.add(marker);
            listener.onAddCommonMarkerOperationSuccess(marker);
    }

    /**
     * Opens the window of the first marker whose snippet entry is flagged as jump data, once per
     * activity instance.
     */
    private void showArtificialIntelligenceWindow(Marker marker) {
        try {
            IllegalHotListEntity illegalHotListEntity = JSON.parseObject(marker.getSnippet(), IllegalHotListEntity.class);
            if(marker != null && illegalHotListEntity.isArtificialIntelligenceJumpData()){
                if(isFristRequest){
                    isFristRequest = false;
                    clickMarkerAndShowInfoWindow(marker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Selects entries whose type is "1" and marks each one as own, changing the passed entries
     * themselves.
     */
    private ArrayList<IllegalHotListEntity> filterRecommendToMyIllegal(ArrayList<IllegalHotListEntity> datas21) {
        ArrayList<IllegalHotListEntity> illegalHotListEntitys = new ArrayList<>();
        if (datas21 != null && datas21.size() > 0) {
            for (IllegalHotListEntity illegalHotListEntity : datas21) {
                if (!TextUtils.isEmpty(illegalHotListEntity.getType()) && illegalHotListEntity.getType().equals("1")) {
                    illegalHotListEntity.setMyIllegal(true);
                    illegalHotListEntitys.add(illegalHotListEntity);
                }
            }
        }
        return illegalHotListEntitys;
    }

    /**
     * Adds a marker per nearby entry; each added marker is checked for the launch entry's window.
     * The drawer is notified only when the list is non-empty.
     */
    private synchronized void addNearByIllegalToMap() {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                final IllegalHotListEntity illegalHotListEntity = datas.get(i);
                new IllegalHotGetMarkerHelper(context, imageList).addVoiceChannelMarkerToMap(illegalHotListEntity, new IllegalHotGetMarkerHelper.OnMarkerImageLoadListener() {
                    @Override
                    public void onSucc(final MarkerOptions options) {
                        addCommonMarkerOperation(options, illegalHotListEntity, false,new OnAddCommonMarkerOperationSuccessListener() {
                            @Override
                            public void onAddCommonMarkerOperationSuccess(Marker marker) {
                                showArtificialIntelligenceWindow(marker);
                            }
                        });
                    }
                });
            }
            illegalHotDrawerHelper.notifyBottomDrawerNearByIllegalHot(datas);
        }
    }

    /**
     * Removes every tracked marker and clears both tab selections, so later restores cannot point
     * at removed markers.
     */
    private synchronized void removeListAndMapMarker() {
        if (voiceChannelMakerList != null && voiceChannelMakerList.size() > 0) {
            for (Marker marker : voiceChannelMakerList) {
                marker.remove();
                marker.hideInfoWindow();
            }
            voiceChannelMakerList.clear();
        }
        selectMyIllegalMarker = null;
        selectNearByIllegalMarker = null;
        illegalHotDrawerHelper.resetAllSelectPosition();
    }

    /**
     * Advertisement markers open their window and centre without changing the tab selection; entry
     * markers also move the drawer selection. Returning true tells the map the click is handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        GGList ggList = getMapAdvertisement(marker);
        if (ggList != null) {
            L.i(TAG, "---> yb isContains onMarkerClick : ggList != null ");
            marker.setVisible(true);
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            selectGgMarker = marker;
        } else {
            clickMarkerAndShowInfoWindow(marker);
        }
        return true;
    }

    /**
     * Finds the clicked entry's index in the active tab's list and selects that drawer item when
     * the index is non-negative.
     */
    private void clickMarkerNotifyDrawerPisition(Marker marker) {
      try {
          IllegalHotListEntity entity = getIllegalHotListEntityBuMarker(marker);
          int selectPosition = getSelectPosition(entity);
          L.i(TAG, "--->>>selectPosition:" + selectPosition);
          if (selectPosition >= 0) {
              if (isSelectMyIllegal) {
                  illegalHotDrawerHelper.getMainPagerAdapter().notifyBottomDrawerMyIllegalHot(selectPosition);
              } else {
                  illegalHotDrawerHelper.getMainPagerAdapter().notifyBottomDrawerNearByIllegalHot(selectPosition);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    // Returns the list size when the entity is not found, -1 only when the list is null
    private int getSelectPosition(IllegalHotListEntity entity) {
        int  selectPosition = -1;
        L.i(TAG, "--->>>isSelectMyIllegal:" + isSelectMyIllegal +",my_illegal size:"+my_illegal+",datas size:"+datas.size());
        ArrayList<IllegalHotListEntity> illegalHotListEntitys = isSelectMyIllegal ? my_illegal : datas;
        if (illegalHotListEntitys != null) {
            for (selectPosition = 0; selectPosition < illegalHotListEntitys.size(); selectPosition++) {
                if (isEqualIllegalEntity(entity, illegalHotListEntitys.get(selectPosition))) {
                    break;
                }
            }
        }
        return selectPosition;
    }

    /**
     * Two entries match when ids are equal and both carry the same own flag, so one id can appear
     * once on each tab.
     */
    private boolean isEqualIllegalEntity(IllegalHotListEntity entity, IllegalHotListEntity illegalHotListEntity) {
        try {
            if (entity != null && illegalHotListEntity != null){
                return illegalHotListEntity.getIllegal_id().equals(entity.getIllegal_id()) && illegalHotListEntity.isMyIllegal() == entity.isMyIllegal();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return false;
    }

    /**
     * A null marker, for example a tab with no selection, does nothing.
     */
    private void clickMarkerAndShowInfoWindow(Marker marker) {
        L.i(TAG, "--->>>clickMarkerAndShowInfoWindow showInfoWindow isSelectMyIllegal:" + isSelectMyIllegal+",marker:"+marker);
        showInfoWindowAndMoveCamera(marker);
        if(marker != null) {
            clickMarkerNotifyDrawerPisition(marker);
        }
    }

    /**
     * Makes the marker visible, opens its window, centres the camera on it and records it as the
     * active tab's selection.
     */
    private void showInfoWindowAndMoveCamera(Marker marker) {
        L.i(TAG, "--->>>showInfoWindowAndMoveCamera marker:"+marker);
        if(marker != null){
            marker.setVisible(true);
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            if (isSelectMyIllegal) {
                selectMyIllegalMarker = marker;
            } else {
                selectNearByIllegalMarker = marker;
            }
        }
    }

    /**
     * Only markers this screen added get a custom window: the advertisement layout when the object
     * parses as GGList, otherwise the entry layout; any other marker gets null.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        boolean isContains = voiceChannelMakerList.contains(marker);
        GGList ggList = getMapAdvertisement(marker);
        View view = null;
        if (isContains) {
            if (ggList == null) {
                view = getTrafficHeightAdressMaker(marker);
            } else {
                view = getHeightAdvertisementMarkerGgView(ggList);
            }
        }
        return view;
    }

    /**
     * Shows the advertisement's content image when it has one, loaded asynchronously, otherwise
     * its text; tapping the link or the whole window opens the advertisement target.
     */
    private View getHeightAdvertisementMarkerGgView(final GGList ggList) {
        View view = LayoutInflater.from(context).inflate(R.layout.hight_marker_gg_view, null);
        final ImageView hitght_marker_image = view.findViewById(R.id.hitght_marker_image);
        TextView hitght_marker_title = view.findViewById(R.id.hight_marker_title);
        final TextView hitght_marker_content = view.findViewById(R.id.hight_marker_content);
        TextView hight_marker_jump_text = view.findViewById(R.id.hight_marker_jump_text);
        LinearLayout hight_marker_root = view.findViewById(R.id.hight_marker_root);
        if (!TextUtils.isEmpty(ggList.getTitle())) {
            hitght_marker_title.setText(ggList.getTitle());
        }
        try {
            String content_img = ggList.getContent_img();
            if (!TextUtils.isEmpty(content_img)) {
                hitght_marker_image.setVisibility(View.VISIBLE);
                hitght_marker_content.setVisibility(View.GONE);
                GlideImageLoaderUtils.cacheBitmap(context, content_img, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        hitght_marker_image.setVisibility(View.VISIBLE);
                        hitght_marker_image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed() {
                        hitght_marker_image.setVisibility(View.GONE);
                    }
                });
            } else {
                hitght_marker_image.setVisibility(View.GONE);
                hitght_marker_content.setVisibility(View.VISIBLE);
                hitght_marker_content.setText(ggList.getContent_text());
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        hight_marker_jump_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertisementJump.jumpActivity(context, "",ggList);
            }
        });
        hight_marker_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvertisementJump.jumpActivity(context, "",ggList);
            }
        });
        return view;
    }

    /**
     * Parses the marker object's text as GGList; a parse exception yields null, which the callers
     * treat as "not an advertisement".
     */
    private GGList getMapAdvertisement(Marker marker) {
        try {
            return  JSON.parseObject(marker.getObject().toString(), GGList.class);
        } catch (Exception e) {
           e.printStackTrace();
            return  null;
        }
    }

    /**
     * Builds the entry window from the snippet JSON and records the entry, the address view and
     * the comment-count view for later use.
     */
    private View getTrafficHeightAdressMaker(final Marker marker) {
        final IllegalHotListEntity illegalHotListEntity = getIllegalHotListEntityBuMarker(marker);
        ybIllegalHotListEntity = illegalHotListEntity;
        View trafficHightWindow = LayoutInflater.from(context).inflate(
                R.layout.item_height_traffic_window, null);
        try{
            final ImageView id_illegal_address_img_iv = trafficHightWindow.findViewById(R.id.id_illegal_address_img_iv);
            String imgStr = illegalHotListEntity.getImg_url();
            L.i(TAG, "--->>>getTrafficHeightAdressMaker imgStr:" + imgStr);
                GlideImageLoaderUtils.cacheBitmap(context, imgStr, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        id_illegal_address_img_iv.setVisibility(View.VISIBLE);
                        id_illegal_address_img_iv.setImageBitmap(resource);
                    }
                    @Override
                    public void onLoadFailed() {
                        id_illegal_address_img_iv.setVisibility(View.GONE);
                    }
                });
        } catch (Exception e){
            e.printStackTrace();
        }

        TextView id_address_tv = trafficHightWindow.findViewById(R.id.id_address_tv);
        id_address_tv.setText(illegalHotListEntity.getAddress());
        id_address_tvs = id_address_tv;

        TextView id_illegal_count_tv0 = trafficHightWindow.findViewById(R.id.id_illegal_count_tv);
        // Counts above 9999 are shown in units of ten thousand with two decimals. Example: 25000
        // becomes 25000 / 10000 = 2.5, formatted "2.50" plus the unit character.
        double id_illegal_count_tv0_number = Integer.parseInt(illegalHotListEntity.getIllegal_count());
        if(id_illegal_count_tv0_number > 9999){
            DecimalFormat df = new DecimalFormat("0.00");
            String tenThousands = df.format(id_illegal_count_tv0_number / 10000);
            id_illegal_count_tv0.setText(tenThousands + "万");
        }else{
            id_illegal_count_tv0.setText(illegalHotListEntity.getIllegal_count());
        }


        TextView id_illegal_spitslot_count_tv = trafficHightWindow.findViewById(R.id.id_illegal_spitslot_count_tv);
        id_illegal_spitslot_count_tv.setText(illegalHotListEntity.getSpitslot_count());
        id_illegal_spitslot_count_tvs  = id_illegal_spitslot_count_tv;

        ImageView image_illegal_type = trafficHightWindow.findViewById(R.id.image_illegal_type);
        TextView text_illegal_content = trafficHightWindow.findViewById(R.id.text_illegal_content);
        TextView id_illegal_distance_tv = trafficHightWindow.findViewById(R.id.id_illegal_distance_tv);

         final LinearLayout ll_have = trafficHightWindow.findViewById(R.id.ll_have);
         final TextView  ll_have_number = trafficHightWindow.findViewById(R.id.ll_have_number);
         final LinearLayout ll_no_have = trafficHightWindow.findViewById(R.id.ll_no_have);
         final TextView  ll_no_have_number = trafficHightWindow.findViewById(R.id.ll_no_have_number);
        try {
            haveNumber = Integer.parseInt(illegalHotListEntity.getAvail_count());
            ll_have_number.setText("(" + haveNumber + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            noHaveNumber = Integer.parseInt(illegalHotListEntity.getNoavail_count());
            ll_no_have_number.setText("(" + noHaveNumber + ")");
        }catch (Exception e){
            e.printStackTrace();
        }

        final ImageView ll_have_image = trafficHightWindow.findViewById(R.id.ll_have_image);
        final ImageView ll_no_have_image = trafficHightWindow.findViewById(R.id.ll_no_have_image);

            // Fills type text, distance and type image from the type setting whose illegal_type
            // equals the entry's type; if none matches, these views keep their layout defaults.
            for (IllegalHotTypesEntity illegalHotTypesEntitie : imageList) {
                if (illegalHotListEntity.getIllegal_type().equals(illegalHotTypesEntitie.getIllegal_type())) {
                    final List<String> urls = illegalHotTypesEntitie.getMarker_imgs();
                    String content_show = illegalHotTypesEntitie.getContent();
                    text_illegal_content.setText(content_show);
                    content = content_show;
                    String distance_show = LatLngTwoPointDistanceUtil.getDistanceCurrentLocation(illegalHotListEntity.getLatitude(), illegalHotListEntity.getLongitude());
                    id_illegal_distance_tv.setText(distance_show);
                    if(illegalHotListEntity != null ){
                        try {
                            // On a non-numeric count mCount keeps its previous value from another
                            // window.
                            mCount = Integer.parseInt(illegalHotListEntity.getIllegal_count());
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                        // Picks the image tier by count: 1 to 19 uses the first image, 20 to 49
                        // the second, and 0, negative or 50 and above the third, so marker_imgs
                        // needs three entries.
                        if(mCount > 0 && mCount < 20){
                            url = urls.get(0);
                            GlideImageLoaderUtils.longPandaimageColorLoader(context, urls.get(0), image_illegal_type);
                        }else if(mCount >= 20 && mCount < 50){
                            url = urls.get(1);
                            GlideImageLoaderUtils.longPandaimageColorLoader(context, urls.get(1), image_illegal_type);
                        }else{
                            url = urls.get(2);
                            GlideImageLoaderUtils.longPandaimageColorLoader(context, urls.get(2), image_illegal_type);
                        }
                    }
                }


        }

        // Tapping the window opens the comment page with the url and content fields as they are at
        // tap time.
        trafficHightWindow.findViewById(R.id.id_marker_window_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpHotReplyActivity(illegalHotListEntity, url, content);
            }
        });
        String vote_status = illegalHotListEntity.getVote_status();
        setHaveOrNoHaveState(vote_status, ll_have, ll_have_number,illegalHotListEntity,ll_no_have, ll_no_have_number,ll_have_image,ll_no_have_image,marker);
        L.i(TAG,"--->>>getInfoWindow getTrafficHeightAdressMaker");
        return trafficHightWindow;
    }

    /**
     * Three vote states: "" lets either option vote, "1" disables the have option and lets no-have
     * switch the vote, anything else disables no-have and lets have switch. Each click updates the
     * counts, sends the vote and calls this again with the new state to rebind. Example: (5)(2) in
     * state "1", tapping no-have gives (4)(3) in state "0".
     */
    private void setHaveOrNoHaveState(final String vote_state, final LinearLayout ll_have, final TextView ll_have_number, final IllegalHotListEntity illegalHotListEntity,final LinearLayout ll_no_have, final TextView ll_no_have_number, final ImageView ll_have_image, final ImageView ll_no_have_image, final Marker marker) {
        L.d(TAG," --> setHaveOrNoHaveState vote_state:  " + vote_state+" ,marker : "+marker);
        if(vote_state.equals("")){
            ll_have_image.setImageResource(R.drawable.have_normal);
            ll_no_have_image.setImageResource(R.drawable.no_have_normal);
            ll_have.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    haveNumber ++;
                    ll_have_number.setText("("+haveNumber+")");
                    ll_have_image.setImageResource(R.drawable.have_click);
                    requestHaveOrNoHaveState(illegalHotListEntity.getIllegal_id(), "1",illegalHotListEntity,marker);
                    setHaveOrNoHaveState("1",ll_have, ll_have_number,illegalHotListEntity, ll_no_have, ll_no_have_number, ll_have_image, ll_no_have_image,marker);
                }
            });

            ll_no_have.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noHaveNumber ++;
                    ll_no_have_number.setText("("+noHaveNumber+")");
                    ll_no_have_image.setImageResource(R.drawable.no_have_click);
                    requestHaveOrNoHaveState(illegalHotListEntity.getIllegal_id(), "0",illegalHotListEntity,marker);
                    setHaveOrNoHaveState("0",ll_have, ll_have_number,illegalHotListEntity, ll_no_have, ll_no_have_number, ll_have_image, ll_no_have_image,marker);
                }
            });
        }else if(vote_state.equals("1")){
            ll_have_image.setImageResource(R.drawable.have_click);
            ll_no_have_image.setImageResource(R.drawable.no_have_normal);
            ll_have.setOnClickListener(null);
            ll_no_have.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noHaveNumber++;
                    haveNumber--;
                    ll_no_have_number.setText("("+noHaveNumber+")");
                    ll_have_number.setText("("+haveNumber+")");
                    ll_no_have_image.setImageResource(R.drawable.no_have_click);
                    ll_have_image.setImageResource(R.drawable.have_normal);
                    requestHaveOrNoHaveState(illegalHotListEntity.getIllegal_id(), "0",illegalHotListEntity,marker);
                    setHaveOrNoHaveState("0",ll_have, ll_have_number,illegalHotListEntity, ll_no_have, ll_no_have_number, ll_have_image, ll_no_have_image,marker);
                }
            });
        }else{
            ll_have_image.setImageResource(R.drawable.have_normal);
            ll_no_have_image.setImageResource(R.drawable.no_have_click);
            ll_no_have.setOnClickListener(null);
            ll_have.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    haveNumber++;
                    noHaveNumber--;
                    ll_no_have_number.setText("(" + noHaveNumber + ")");
                    ll_have_number.setText("(" + haveNumber + ")");
                    ll_have_image.setImageResource(R.drawable.have_click);
                    ll_no_have_image.setImageResource(R.drawable.no_have_normal);
                    requestHaveOrNoHaveState(illegalHotListEntity.getIllegal_id(), "1",illegalHotListEntity,marker);
                    setHaveOrNoHaveState("1",ll_have, ll_have_number,illegalHotListEntity, ll_no_have, ll_no_have_number, ll_have_image, ll_no_have_image,marker);
                }
            });
        }
    }

    /**
     * Posts the vote; on a "true" state it writes the new status and the current counts into each
     * datas entry whose id matches the last built window's entry, and rewrites the marker snippet
     * so a rebuilt window shows the vote. Other states show the server message.
     */
    private void requestHaveOrNoHaveState(final String illegal_id, final String states, final IllegalHotListEntity illegalHotListEntity, final Marker marker) {

        String urlHave = ZiGongConfig.BASEURL + "/api50/illegaladdr/vote.php";
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("illegal_id", illegal_id));
        params.add(new BasicNameValuePair("status", states));
        // Runs with execute() directly, unlike the list and share requests that go through
        // AsyncTaskUtils.
        HttpPostFromServer hrGetFromServer = new HttpPostFromServer(context, urlHave, false, false, params);
        hrGetFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                try{
                    L.d(TAG," --> setHaveOrNoHaveState state:  " + json);
                    JSONObject jsonObject;
                    if (state == 1) {
                        jsonObject = new JSONObject(json);
                        if (!jsonObject.isNull("state")) {
                            String sta = jsonObject.getString("state");
                            L.d(TAG," --> setHaveOrNoHaveState sta:  " + sta);
                            if (sta.equals("true")) {
                                for(IllegalHotListEntity voiceNearbyInfoEntity : datas){
                                    if(voiceNearbyInfoEntity.getIllegal_id().equals(ybIllegalHotListEntity.getIllegal_id())){

                                        voiceNearbyInfoEntity.setVote_status(""+states);
                                        voiceNearbyInfoEntity.setAvail_count(""+haveNumber);
                                        voiceNearbyInfoEntity.setNoavail_count(""+noHaveNumber);
                                        ybIllegalHotListEntity.setVote_status(""+states);
                                        marker.setSnippet(JSON.toJSONString(voiceNearbyInfoEntity));
                                    }
                                }
                            } else {
                                ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        hrGetFromServer.execute();
    }



    /**
     * Entry markers are expected to carry entry JSON in their snippet; every window, click and
     * vote path reads the entry back through this.
     */
    private IllegalHotListEntity getIllegalHotListEntityBuMarker(Marker marker) {
        String content = marker.getSnippet();
        L.i(TAG, "--->>>content:" + content);
        return JSON.parseObject(content, IllegalHotListEntity.class);
    }

    /**
     * illegal_id must parse as an int for the page id extra; non-numeric ids throw here.
     */
    private void jumpHotReplyActivity(IllegalHotListEntity illegalHotListEntity, String imageUrl, String imageContent) {
        Intent intent = new Intent(context, TalkContentSpitslotActivity.class);
        intent.putExtra("page_widgetid", Integer.parseInt(illegalHotListEntity.getIllegal_id()));
        intent.putExtra("title", "违章详情");
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("image_content", imageContent);
        intent.putExtra("", JSON.toJSONString(illegalHotListEntity));
        ((Activity) context).startActivity(intent);
    }

    /**
     * getInfoWindow supplies the whole window, so no separate contents view is built.
     */
    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * Closes the active tab's selected window, clears it, and passes -10 to the drawer adapter; an
     * advertisement window is closed as well.
     */
    @Override
    public void onMapClick(LatLng latLng) {
          L.i(TAG, "--->>>onMapClick isSelectMyIllegal:" + isSelectMyIllegal);
          try {
              if (isSelectMyIllegal) {
                  if (selectMyIllegalMarker != null) {
                      selectMyIllegalMarker.hideInfoWindow();
                      selectMyIllegalMarker = null;
                      illegalHotDrawerHelper.getMainPagerAdapter().notifyBottomDrawerMyIllegalHot(-10);
                  }
              } else {
                  L.i(TAG, "--->>>selectNearByIllegalMarker:" + selectNearByIllegalMarker);
                  if (selectNearByIllegalMarker != null) {
                      selectNearByIllegalMarker.hideInfoWindow();
                      selectNearByIllegalMarker = null;
                      illegalHotDrawerHelper.getMainPagerAdapter().notifyBottomDrawerNearByIllegalHot(-10);
                  }
              }
              if (selectGgMarker != null) {
                  selectGgMarker.hideInfoWindow();
                  selectGgMarker = null;
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
    }

    /**
     * roomin zooms out and roomout zooms in. The location button pushes the last fix to the map,
     * toggles between a 45 degree tilt and a flat view at the user's position when online, then
     * schedules a distance check.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.roomin:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
                break;
            case R.id.iv_location_btn:
                // aLocation stays null until the first fix reaches setMyLocation.
                mListener.onLocationChanged(aLocation);
                if (isNetWorkLink()) {
                    if (ISCLICK == true) {
                        setCameraMove(ZOOM_VIEW_TO_MIN, 45, 0, myLatitude, myLongitude);
                        iv_location_btn.setImageResource(R.drawable.navi_idle_gps_3d);
                        ISTILT = true;
                    } else {
                        setCameraMove(ZOOM_VIEW_TO_MIN, 0, 0, myLatitude, myLongitude);
                        iv_location_btn.setImageResource(R.drawable.navi_idle_gps_locked);
                        ISTILT = false;
                    }
                    ISCLICK = !ISCLICK;
                }
                isRequest();
                break;
            case R.id.roomout:
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
                break;
            case R.id.traffic_map_cb_search_arrows_left:
                layout_search.setVisibility(View.VISIBLE);
                layout_search.startAnimation(translateAnimationIn);
                break;
            case R.id.traffic_map_cb_search_arrows_right:
                layout_search.startAnimation(translateAnimationOut);
                break;
            case R.id.et_search:
                intent = new Intent(context, PoiKeywordSearchActivity.class);
                intent.putExtra("isShowSelectPosLayout", 0);
                intent.putExtra("isNormalTextSearch", 1);
                startActivity(intent);
                break;
            // The traffic layer follows the checkbox, with its background matching the checked
            // state.
            case R.id.map_traffic:
                CheckBox mCheckBox = (CheckBox) v;
                if (mCheckBox.isChecked()) {
                    map_traffic.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.city_traffic_light_pressed_new));
                } else {
                    map_traffic.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.city_traffic_light_normal_new));
                }
                aMap.setTrafficEnabled(mCheckBox.isChecked());
                break;
        }
    }

    /**
     * Drawer item clicks open the window of each marker whose snippet entry matches by id and own
     * flag; markers whose snippet does not parse are skipped.
     */
    @Override
    public void onItemClick(IllegalHotListEntity illegalHotListEntity) {
        if(voiceChannelMakerList != null && voiceChannelMakerList.size() > 0){
            for(Marker marker : voiceChannelMakerList){
               try {
                   boolean isSame = isEqualIllegalEntity(JSON.parseObject(marker.getSnippet().toString(),IllegalHotListEntity.class),illegalHotListEntity);
                   if(isSame){
                       showInfoWindowAndMoveCamera(marker);
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        }
    }

    /**
     * Always true, so requestHotIllegalList never skips a request.
     */
    private boolean isRequestServer() {
        return true;
    }

    /**
     * Callback for the marker addCommonMarkerOperation has just added.
     */
    public interface OnAddCommonMarkerOperationSuccessListener {
        void onAddCommonMarkerOperationSuccess(Marker marker);
    }

    /**
     * Delayed check behind isRequest: reads the camera centre, does nothing while the active tab
     * shows a window, and requests when there is no previous request centre or the centre moved
     * further than distance. Example: with distance "500", a getDistance of 620 requests and 300
     * does not.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            try {
                getLatLng();
                endLatLng = aMap.getCameraPosition().target;
                boolean isShowMarker = getCurrentMarker() != null && getCurrentMarker().isInfoWindowShown();
                L.i(TAG, "--->>>distance:" + distance +",isShowMarker:"+isShowMarker+",startLatLng:"+startLatLng);
                if (isShowMarker) {
                    return;
                }
                if (startLatLng != null) {
                    int currentDistance = LatLngTwoPointDistanceUtil.getDistance(startLatLng, endLatLng);
                    boolean isOk = currentDistance > Double.parseDouble(distance);
                    L.i(TAG, "--->>>isOk:" + isOk +",currentDistance:"+currentDistance);
                    if (isOk) {
                        getMapAllSortMarkerList(false);
                    }
                } else{
                    getMapAllSortMarkerList(false);
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }
}
