/*
 * Shows the members of the current talk room as avatar markers on an AMap map, together with
 * road-condition and shop markers loaded around the camera centre, and lets the user report a road
 * condition with a photo, a video or no media. Member positions arrive as JSON in a broadcast, go
 * through handler message 1 and land in addUserLocation, which reconciles the markers in
 * userMarkerMap by uid. The fields following and showUid are shared state that decide whether new
 * fixes and position batches move the camera. Road conditions come back through onRefresh, which
 * rebuilds listConditions and roadUpdateMakerList; the info windows and the linear-map panel then
 * look conditions up by lkid. onCreate must call LoadView before initMap and initData, because
 * both of those touch the views and aMap.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.LinearMapData;
import com.jallerel.talkback.data.MyLatLng;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserInfoEntity;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.presenter.UserMapLinearMapPersenter;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.CustomMapView;
import com.dj.zigonglanternfestival.PicPreviewActivity;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.dj.zigonglanternfestival.ShopsInformationBusiness;
import com.dj.zigonglanternfestival.ShowImgsActivity;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.UserFriend;
import com.dj.zigonglanternfestival.dialog.PopWindowReport;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.RoadConditionWindowReport;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.info.NearByInfoEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.OneLocatinBean;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageReportHttpUrl;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteVideoUpdateHttpUrl;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapOneUtil;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BottomViewToNearByFragmentUtil;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.ReflectCommentsUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.StringUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvebex.panda.e.EnumConditionType;
import com.dalvebex.panda.logic.Refresh;
import com.dalvebex.panda.logic.Requests;
import com.dalvebex.panda.model.Condition;
import com.dalvebex.panda.model.ResponseBase;
import com.dalvebex.panda.model.ResponseReportCondition;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own LocationSource, so the map's my-location layer is driven only by the fixes this
 * class pushes into mListener. It also receives network results through Refresh (onPrepare,
 * onRefresh, onFaild) and the report popup's callbacks through ClickTakePic and
 * ClickIllegalReport.
 */
public class UserMapActivity extends BaseActivity implements LocationSource, View.OnClickListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, Refresh, ClickTakePic, ClickIllegalReport,
        BottomViewToNearByFragmentUtil.ComtomsBottomViewListener {

    /**
     * Static, so it outlives this activity and a later instance can centre the camera at once.
     * requestLocationPermission writes it only when a fix with error code 0 arrives while
     * mListener is set. initData and the locate button read it.
     */
    public static AMapLocation aMapLocation;
    /**
     * Ensures getMarker, which starts the one-minute marker refresh loop, runs only on the first
     * fix accepted after creation. Later fixes would otherwise post extra GET_MAP_ALL_MARKER
     * loops.
     */
    private boolean isFristLocation = true;

    /**
     * Set to true at the end of onCreate and back to false in onDestroy, so other code can read
     * whether a map screen is currently alive.
     */
    public static boolean isAction;

    /**
     * Intent extra key. When it is true and sfkysb is also true, initData opens the road-condition
     * report popup 400 ms after start.
     */
    public static final String ISSHOWREPORTVIEW = "isShowReportView";

    /**
     * Timestamps of the last ACTION_DOWN and ACTION_UP on the map. requestAllMarker compares them
     * to tell a drag from a tap.
     */
    private long down_time;
    private long up_time;
    private AMap aMap;
    private CustomMapView mapView;
    /**
     * Set by activate and cleared by deactivate. While it is null, the centring paths in initData
     * and onClick fall back to re-initialising AMapLocationUtils and showing a "please wait"
     * toast.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private ObjectAnimator oa;
    private BroadcastReceiver broadcastReceiver;
    private String roomName;

    private ImageView iv_back;
    private ImageView iv_location_btn;
    /**
     * Each time this message is handled, the markers are reloaded and the same message is posted
     * again 60000 ms later. One post therefore keeps the loop running until destoryHandler removes
     * it.
     */
    public static final int GET_MAP_ALL_MARKER = 1001;
    /**
     * Overlay panel. While it is visible, mapView.setIsIntercept(true) is in effect; the back key,
     * the back button or a tap on the panel hides it before the activity can finish.
     */
    private View id_channel_upload_distance_layout_iuclude;
    private ImageView iv_location_user;
    private ImageView id_channal_map_line;

    private ImageView iv_location_user_circle;

    private LinearLayout ll_location_user_update;
    private ImageView ll_location_user_update_iv;

    private ImageView id_jump_report_iv;


    private ViewGroup ll_location_user;
    private ImageView id_travel_iv;
    private TextView id_travel_tv;
    private View id_travel_ll;

    private CheckBox traffic;

    private ImageView iv_room_name_pic;
    /**
     * Copied from the button-control value in LoadView, where "1" turns it on. It gates both the
     * visibility of the report button and the automatic report popup.
     */
    private boolean sfkysb = false;
    private View trafficmap_report;//上报按钮

    private Context context;

    private ImageButton roomin;//地图缩小

    private ImageButton roomout;//地图放大

    /**
     * Condition type picked in the report popup and later overwritten by the camera result.
     * onClickTakePic branches on it: 0 and positive values open the camera, negative values submit
     * at once without media.
     */
    private int typeId = 1;
    private String updateRoadVideoPath;

    /**
     * 页面资源
     */
    private Resources res;

    /**
     * Holds the map markers for the current listConditions; each marker's title is its condition's
     * lkid. A 202 response clears and rebuilds it, and getInfoWindow and isRequestServer read it.
     */
    List<Marker> roadUpdateMakerList = new ArrayList<>();
    private Dialog updatedialog;
    private View currentInfoWindowView;
    private boolean islocation;
    private Marker currentInfoWindowMarker;
    private String TAG = UserMapActivity.class.getSimpleName();
    /**
     * Default zoom used by every newLatLngZoom call in this class, unless a self-driving entry
     * supplies its own zoom.
     */
    private float ZOOM = 16;//放大的级别

    /**
     * Maps a uid to its marker. The marker's title holds the uid as a string, and its snippet
     * holds "true" or "false" for the speaking state the icon was last drawn with.
     */
    private HashMap<Integer, Marker> userMarkerMap = new HashMap<>();
    private List<MyLatLng> myLatLngs;
    /**
     * The member whose position the camera may follow; -1 means none. It is set from the "uid"
     * intent extra or by tapping a marker.
     */
    private int showUid = -1; // 显示某人固定位置
    /**
     * True until the first position batch has been handled. The locate-member button and the "no
     * location for this user" toast therefore come from the first batch only.
     */
    private boolean isFirst = true;
    /**
     * Makes the first camera-change-finish event re-apply ZOOM, and no later one.
     */
    private boolean isLocationFirst = true;
    MyLocationStyle myLocationStyle;

    private boolean isFragment = true;

    private String localMapImageUrl = "android.resource://com.dalvebex.panda/" + R.drawable.talk_map;
    private String localOnLineImageUrl = "android.resource://com.dalvebex.panda/" + R.drawable.talk_onlie;
    private String localChatListImageUrl = "android.resource://com.dalvebex.panda/" + R.drawable.talk_channel_list;


    /**
     * Holds the uids whose avatar load has completed. A uid missing from this list makes
     * addUserLocation rebuild that marker's icon on the next batch, so a marker drawn before its
     * avatar arrived gets another try.
     */
    private List<Integer> imageloadSucList = new ArrayList<>();
    /**
     * Endpoint that getUserinfoList posts to for the profile shown in a member's info window.
     */
    private String userInfoListUrl = ConfigInfo.BASEURL + "/api30/yh/hqzw20xx.php";
    /**
     * 0:手势操作   1：跟随自己位置   2：跟随某个固定人
     */
    private int following = 0;
    private String userName = "";
    private List<Condition> listConditions;
    private SelfDriving selfDriving = null; //旅游对象
    /**
     * Must be true for either follow mode to move the camera. setSelfDrivingMap clears it, so the
     * self-driving view stays put; tapping the locate-member button sets it again.
     */
    private boolean lastClickUser = true;
    /**
     * Every request started by getDataFromService and getUserinfoList is appended here.
     */
    private ArrayList<HttpPostFromServer> httpList = new ArrayList<HttpPostFromServer>();
    private TextView id_user_sd_tv;

    /**
     * Created during field initialisation on the thread that builds the activity, so the messages
     * below run on that thread's looper, next to the views they change.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:// 显示位置
                    // msg.obj is the raw JSON forwarded by the broadcast receiver. Parsing it
                    // replaces myLatLngs, the list that getSpeedByUid and
                    // setChannalUserImageByMarker search.
                    myLatLngs = JSON.parseArray(msg.obj.toString(), MyLatLng.class);
                    dismissProgressDialog();
                    islocation = true;
                    addUserLocation(myLatLngs);
                    break;
                // Posted by initData 10 s after start. Any earlier message 1 sets islocation, and
                // each broadcast also removes this message, so the failure toast and finish happen
                // only when no batch has arrived.
                case 3:// 10秒钟获取不到，显示获取失败
                    if (!islocation) {
                        ToastUtil.makeText(UserMapActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // Posted after the module data has been parsed, from the cache or from the server;
                // it binds the report button's click listener.
                case 101:
                    trafficmap_report.setOnClickListener(UserMapActivity.this);
                    break;
                // Posted 1000 ms after onCreate. By then getSelfDrivingData has run, so
                // setDefaultLocation can choose between the self-driving view and the saved
                // position.
                case 102:
                    setDefaultLocation();
                    break;
                case GET_MAP_ALL_MARKER:
                    getMapAllSortMarkerList();
                    handler.sendEmptyMessageDelayed(GET_MAP_ALL_MARKER, 1000 * 60);
                    break;
                // Swaps iv_room_name_pic between the empty and solid drawables and flips isDan.
                // The handler and code 7 are passed to startRoomNameAnimator together with 1000,
                // so each swap can lead to the next.
                case 7:
                    if(isDan) {
                        iv_room_name_pic.setImageResource(R.drawable.bellow_tv_empty_white);
                        isDan = false;
                        ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic,handler,7,1000);
                    }else {
                        iv_room_name_pic.setImageResource(R.drawable.bellow_tv_soild_white);
                        isDan = true;
                        ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic,handler,7,1000);
                    }
                    break;
                case 5:
                    finish();
                    if(isDan) {
                        iv_room_name_pic.setImageResource(R.drawable.bellow_tv_empty_white);
                        isDan = false;
                        ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic,handler,7,1000);
                    }else {
                        iv_room_name_pic.setImageResource(R.drawable.bellow_tv_soild_white);
                        isDan = true;
                        ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic,handler,7,1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    boolean isDan = true;

    boolean isShowOnlinePerson;

    private BottomViewToNearByFragmentUtil mPop;


    /**
     * Opens the road-condition popup with the illegal-report row hidden. imgHalfTrans dims the
     * screen while the popup is up, and the dismiss listener hides it again.
     */
    private void ShowRoadUpdateDialog() {
        View contentView = View.inflate(context, R.layout.dialog_report, null);
        LinearLayout diareport_ll_illegal_report = (LinearLayout) contentView.findViewById(R.id.diareport_ll_illegal_report);
        diareport_ll_illegal_report.setVisibility(View.GONE);
        RoadConditionWindowReport reportWindow = new RoadConditionWindowReport(context, contentView, this, this);
        imgHalfTrans.setVisibility(View.VISIBLE);
        reportWindow.showAtLocation(trafficmap_report, Gravity.CENTER, 0, 0);
        reportWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgHalfTrans.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClickItemFromPop(int position, TalkMorePopViewEntity entity, int action) {
        dealItemClick(position, entity, action);
    }

    private void dealItemClick(int position, TalkMorePopViewEntity entity, int action) {

        // Only an item whose ht_type equals "105" opens the road-report popup here. Every other
        // item is handed to Utils.startNearByFragment with an empty string as its second argument.
        if (entity.getHt_type().equals("105")) {
            ShowRoadUpdateDialog();
        } else {
            Utils.startNearByFragment(context, "", entity);
        }
    }

    private NearByInfoEntity mEntity;
    private List<TalkMorePopViewEntity> talkList;

    /**
     * The steps run in a fixed order. Views and the map are bound first, the receiver is
     * registered before initData asks for member positions, and the 102 message is posted last so
     * the default camera move comes after initData's own moves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        res = getResources();
        setContentView(R.layout.activity_user_map);
        isShowOnlinePerson = SharedPreferencesUtil.getBoolean("show_online_person");
        mapView = (CustomMapView) findViewById(R.id.mapView);
        TextView tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        LinearLayout id_room_name_new = (LinearLayout) findViewById(R.id.id_room_name_new);
        setRoomName(tv_room_name);


        // Unlike setRoomName just above, this reads getRoomData() without a null check, so
        // onCreate needs room data to be present.
        roomName = TalkOP.getInstance(this).getRoomData().getName();
        imgHalfTrans = (ImageView) findViewById(R.id.trafficmap_img_halftrans);
        findViewById(R.id.iv_user_list).setOnClickListener(this);
        // MapView has to receive onCreate with the saved state before getMap is called in initMap.
        mapView.onCreate(savedInstanceState);

        // Each broadcast cancels the pending 10 s failure timeout (message 3) and any pending
        // message 2, forwards the JSON as message 1, and posts message 2 again after 30 * 2000 =
        // 60000 ms.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.jallerel.talkback.room_user_location")) {
                    if (handler.hasMessages(3)) {
                        handler.removeMessages(3);
                    }
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    String json = intent.getStringExtra("json");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json;
                    handler.sendMessage(msg);
                    handler.sendEmptyMessageDelayed(2, 30 * 2000L);
                }
            }
        };

        ImageButton iv_menu = (ImageButton) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkShowBottomPopUtil.showBottomPop(0, context, null);
            }
        });

        // Only this one action is delivered to the receiver. onDestroy unregisters it.
        IntentFilter mFilter = new IntentFilter("com.jallerel.talkback.room_user_location");
        registerReceiver(broadcastReceiver, mFilter);
        //初始化地图


        LoadView();
        // getSelfDrivingData runs before initMap and initData, and long before the 1000 ms message
        // 102, so setDefaultLocation already sees any self-driving extra. initMap must come before
        // initData because initData calls aMap.animateCamera.
        getSelfDrivingData();
        initMap();
        initData();


        isAction = true;

        // The presenter is created only after initMap. A location callback that fires before this
        // line would reach updateLinearMapData while userMapLinearMapPersenter is still null.
        userMapLinearMapPersenter = new UserMapLinearMapPersenter(this);


        handler.sendEmptyMessageDelayed(102, 1000);//跳转设置地图缩放比例


    }

    /**
     * Reads the serializable extra "SELF_DRIVING_DATA_KEY". Missing extras or a failed cast leave
     * selfDriving null, and the stack trace is printed.
     */
    private void getSelfDrivingData() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                selfDriving = (SelfDriving) extras.getSerializable("SELF_DRIVING_DATA_KEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A cached module response under "near_by_to_cache" is parsed and used at once, and
     * isShowCache becomes false. The server is then asked again, with a loading dialog only when
     * nothing was cached.
     */
    private void parseCecheData() {
        String data = SharedPreferencesUtil.getString("near_by_to_cache");
        if (!TextUtils.isEmpty(data)) {
            mEntity = JSON.parseObject(data, NearByInfoEntity.class);
            talkList = mEntity.getData();
            isShowCache = false;
            handler.sendEmptyMessage(101);//通知主界面，数据变化
        }
        getDataFromService(isShowCache);
    }

    /**
     * Passed to HttpPostFromServer as its dialog flag. It starts true and becomes false once a
     * cached copy is available.
     */
    private boolean isShowCache = true;

    /**
     * Posts with no parameters. State 0 parses the reply into jsonObj and deliberately falls
     * through into case 1, which caches the raw JSON and, when the "state" field is "true",
     * rebuilds mEntity and talkList and sends message 101. Any other state value shows the
     * server's "msg" field.
     */
    private void getDataFromService(boolean isDialog) {
        String url = ZiGongConfig.BASEURL + "/api40/road_condition/module.php";
        ArrayList<BasicNameValuePair> verCodeParams = new ArrayList<BasicNameValuePair>();
        HttpPostFromServer httpUtil = new HttpPostFromServer(context, url, isDialog, verCodeParams);
        httpUtil.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                JSONObject jsonObj = null;
                switch (state) {
                    case 0:
                        try {
                            jsonObj = JSONObject.parseObject(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // 解析后继续处理返回数据
                    case 1:
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                SharedPreferencesUtil.saveString("near_by_to_cache", json);
                                String state_ = jsonObj.getString("state");
                                if (state_ != null && state_.equals("true")) {
                                    mEntity = JSON.parseObject(json, NearByInfoEntity.class);
                                    talkList = mEntity.getData();
                                    handler.sendEmptyMessage(101);//通知主界面，数据变化
                                } else {

                                    ToastUtil.makeText(context, jsonObj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(context, jsonObj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpUtil);
        // The request is queued on the executor before it is added to httpList, so the list only
        // ever grows.
        httpList.add(httpUtil);
    }


    /**
     * 设置频道名称
     *
     * @param tv_room_name
     */
    private void setRoomName(TextView tv_room_name) {
        if (TalkOP.getInstance(this).getRoomData() != null && !TextUtils.isEmpty(TalkOP.getInstance(this).getRoomData().getName()
        )) {
            tv_room_name.setText(TalkOP.getInstance(this).getRoomData().getName());
        }
    }

    /**
     * A self-driving entry takes priority. Otherwise the camera moves to the last saved "latitude"
     * and "longitude" strings, defaulting to 30.67 and 104.07, at ZOOM.
     */
    private void setDefaultLocation() {
        if (selfDriving != null) {
            setSelfDrivingMap();
        } else {
            double mLatitude = Double.parseDouble(SharedPreferencesUtil.getString("latitude", "30.67"));
            double mLongitude = Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07"));
            aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), ZOOM));
            L.i(TAG, "--->>>animateCamera 1");
        }
    }

    /**
     * 显示加载中提示
     */
    public void showDialog(String message) {
        showProgressDialog(message);
    }

    /**
     * 生成用户头像标记视图，头像加载完成后刷新标记图标
     */

    private View initNickBitmap(final int uid, final String nick, final boolean isSpeak, String headIconUrl) {
        if (imageloadSucList.contains(uid)) {
            imageloadSucList.remove((Integer) uid);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.item_location, null);
        if (isSpeak) {
            view.findViewById(R.id.item_user_speak).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.item_user_speak).setVisibility(View.GONE);
        }

        Glide.with(this).load(headIconUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                if (!imageloadSucList.contains(uid)) {
                    imageloadSucList.add(uid);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Marker marker = userMarkerMap.get(uid);
                        if (marker != null) {
                            marker.setIcon(BitmapDescriptorFactory.fromView(initNickBitmap(isSpeak, nick, resource)));//头像
                        }

                    }
                }, 200);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
        return view;
    }

    /**
     * Builds the same item_location layout, with the speak badge shown or hidden, and the loaded
     * drawable placed in item_location_iv. It is used only for the delayed icon swap above.
     */
    private View initNickBitmap(final boolean isSpeak, String nick, Drawable resource) {

        View view = LayoutInflater.from(this).inflate(R.layout.item_location, null);
        if (isSpeak) {
            view.findViewById(R.id.item_user_speak).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.item_user_speak).setVisibility(View.GONE);
        }
        ImageView item_location_iv = (ImageView) view.findViewById(R.id.item_location_iv);

        item_location_iv.setImageDrawable(resource);

        return view;
    }



    /**
     * Reconciles the markers with a new batch. The old map is cloned and then cleared; each
     * reported uid reuses its old marker, which is moved, or gets a new one. Whatever remains in
     * the clone belongs to users no longer reported and is removed from the map. Example: old {5,
     * 7} and batch {7, 9} keep 7 moved, add 9 and remove 5.
     */
    private void addUserLocation(Collection<MyLatLng> myLatLngs) {
        HashMap<Integer, Marker> tempUserMarkerMap = (HashMap<Integer, Marker>) userMarkerMap.clone();
        userMarkerMap.clear();
        for (MyLatLng myLatLng : myLatLngs) {
            Log.i(TAG, "myLatLng = " + myLatLng.getUid() + "  lat:" + myLatLng.getLatitude());

            // The local user is skipped; their own position is shown by the my-location layer that
            // mListener feeds.
            if (myLatLng.getUid() == Command.localUserData.getUid())
                continue;
            // The user counts as speaking when any non-null speaker seat in the room data holds
            // this uid.
            boolean isSpeak = false;
            //  判断是否在发言
            RoomData tempData = TalkOP.getInstance(this).getRoomData();
            if (tempData != null) {
                if (tempData.getSpeakers() != null) {
                    for (SpeakSeat speak : tempData.getSpeakers()) {
                        if ((speak != null) && (speak.getUserData() != null) && (speak.getUserData().getUid() == myLatLng.getUid())) {
                            isSpeak = true;
                            break;
                        }
                    }
                }
            }

            Marker marker = null;
            if (tempUserMarkerMap.get(myLatLng.getUid()) != null) {
                marker = tempUserMarkerMap.get(myLatLng.getUid());
                // While this member's info window is open, its speed line is refreshed in place
                // through id_user_sd_tv, the view from the most recently built member info window.
                if (marker.isInfoWindowShown()) {
                    if (id_user_sd_tv != null) {
                        id_user_sd_tv.setText(myLatLng.getSpeed());
                    }
                }
                marker.setPosition(new LatLng(myLatLng.getLatitude(), myLatLng.getLongitude()));
                // The snippet stores isSpeak as "true" or "false". The icon is rebuilt only when
                // that text changes or the avatar has not finished loading, not on every position
                // update.
                if (!marker.getSnippet().equals(isSpeak + "") || !imageloadSucList.contains(myLatLng.getUid())) {// 发言状态变化或头像未加载
                    marker.setIcon(BitmapDescriptorFactory.fromView(initNickBitmap(myLatLng.getUid(), myLatLng.getNick(), isSpeak, myLatLng.getAvatar())));
                    marker.setSnippet(isSpeak + "");
                }
                // Removing the uid from the clone marks this marker as still present, so the
                // clean-up loop below keeps it.
                tempUserMarkerMap.remove(myLatLng.getUid());
            } else {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(myLatLng.getLatitude(), myLatLng.getLongitude()));
                markerOption.icon(BitmapDescriptorFactory.fromView(initNickBitmap(myLatLng.getUid(), myLatLng.getNick(), isSpeak, myLatLng.getAvatar())));

                // Anchors the avatar's centre on the coordinate, unlike the condition markers,
                // which are anchored at their bottom-left corner.
                markerOption.anchor(0.5f, 0.5f);
                markerOption.title(myLatLng.getUid() + "");
                markerOption.snippet(isSpeak + "");
                marker = aMap.addMarker(markerOption);
            }
            userMarkerMap.put(myLatLng.getUid(), marker);
        }
        // Markers still in the clone had no entry in this batch, so they are taken off the map.
        // They were already cleared from userMarkerMap above.
        if (tempUserMarkerMap.size() > 0) {
            for (Marker tempMarker : tempUserMarkerMap.values()) {
                tempMarker.remove();
            }
        }

        // Runs on the first batch only. If showUid is in the batch and is not the local user, the
        // locate-member button appears with that member's round avatar; otherwise a toast says
        // there is no location for that user.
        if (showUid >= 0 && isFirst) {
            boolean contain = false;
            for (MyLatLng latLng : myLatLngs) {
                if (latLng.getUid() == showUid && showUid != Command.localUserData.getUid()) {
                    setLocationImageViewVisible(View.VISIBLE);
                    iv_location_user.setVisibility(View.GONE);
                    ll_location_user.setBackgroundResource(R.drawable.location_normal_usermap);
                    GlideImageLoaderUtils.circlePersonImageLoader(context, latLng.getAvatar(), iv_location_user_circle);
                    contain = true;
                    break;
                }
            }

            if (!contain) {
                if (showUid != Command.localUserData.getUid())
                    showToast("没有该用户的位置信息");
            }

        }
        // Runs on every batch. In follow mode 2 with lastClickUser set, the camera pans to the
        // tracked member's new marker position and keeps the current zoom.
        if (showUid >= 0 && showUid != Command.localUserData.getUid()) {
            Marker marker = userMarkerMap.get(showUid);
            if (marker != null) {
                if (following == 2 && lastClickUser) {
                    setAnimateCamera(marker.getPosition());
                }

            }
        }
        isFirst = false;
    }

    /**
     * changeLatLng moves only the centre, so any zoom the user has chosen stays.
     */
    private void setAnimateCamera(LatLng position) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(position));
        L.i(TAG, "--->>>animateCamera 2");
    }

    /***
     * 初始化控件
     */
    private void LoadView() {
        iv_room_name_pic = (ImageView) findViewById(R.id.tv_room_name_pic);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_location_btn = (ImageView) findViewById(R.id.iv_location_btn);
        id_channel_upload_distance_layout_iuclude = (View) findViewById(R.id.id_channel_upload_distance_layout_iuclude);
        iv_location_user = (ImageView) findViewById(R.id.iv_location_user);
        id_channal_map_line = (ImageView) findViewById(R.id.id_channal_map_line);

        iv_location_user_circle = (ImageView) findViewById(R.id.iv_location_user_circle);
        ll_location_user_update = (LinearLayout) findViewById(R.id.ll_location_user_update);
        ll_location_user_update_iv = (ImageView) findViewById(R.id.ll_location_user_update_iv);
        id_jump_report_iv = (ImageView) findViewById(R.id.id_jump_report_iv);

        ll_location_user = (ViewGroup) findViewById(R.id.ll_location_user);

        traffic = (CheckBox) findViewById(R.id.traffic);
        id_travel_iv = (ImageView) findViewById(R.id.id_travel_iv);
        id_travel_tv = (TextView) findViewById(R.id.id_travel_tv);
        id_travel_ll = (View) findViewById(R.id.id_travel_ll);

        trafficmap_report = (View) findViewById(R.id.trafficmap_report);

        roomin = (ImageButton) findViewById(R.id.roomin);
        roomout = (ImageButton) findViewById(R.id.roomout);

        //判断是否可以上报 是的话让其显示
        if (TalkOP.getInstance(getApplicationContext()).getButtonControl() != null && TalkOP.getInstance(getApplicationContext()).getButtonControl().getSfkysb() != null) {
            if (TalkOP.getInstance(getApplicationContext()).getButtonControl().getSfkysb().equals("1")) {
                trafficmap_report.setVisibility(View.VISIBLE);
                sfkysb = true;
            } else {
                trafficmap_report.setVisibility(View.GONE);
                sfkysb = false;
            }
        } else {
            trafficmap_report.setVisibility(View.GONE);
            sfkysb = false;
        }

        roomin.setOnClickListener(this);
        roomout.setOnClickListener(this);
        traffic.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_location_btn.setOnClickListener(this);
        ll_location_user.setOnClickListener(this);

        trafficmap_report.setOnClickListener(this);

        id_channel_upload_distance_layout_iuclude.setOnClickListener(this);
    }

    private boolean isShowReportDialog = false;

    /**
     * Waits 400 ms before opening the report popup; the anchor is trafficmap_report, which
     * LoadView has already bound.
     */
    private void showReportDialog() {
        if (sfkysb && isShowReportDialog) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUpdateDialog();
                }
            }, 400);
        }

    }

    /**
     * Created at the end of onCreate; used by updateLinearMapData and hidden in onDestroy.
     */
    private UserMapLinearMapPersenter userMapLinearMapPersenter;

    /***
     * 初始化数据
     */
    private void initData() {

        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isShowReportDialog = extras.getBoolean(ISSHOWREPORTVIEW, false);

            Log.i("infos", "isShowReportDialog  -->  " + isShowReportDialog + "  sfkysb-->  " + sfkysb);
            showReportDialog();
        }
        if (extras != null && extras.containsKey("uid")) {
            showUid = extras.getInt("uid", -1);
            if (showUid == Command.localUserData.getUid()) {
                following = 1;

                // Centring needs both an active map listener and a previous fix. Without them
                // location is re-initialised and a "please wait" toast is shown, while following
                // stays 1 so a later fix can recentre.
                if (mListener != null && aMapLocation != null) {
                    mListener.onLocationChanged(aMapLocation);
                    aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory
                            .newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                                    ZOOM));
                    L.i(TAG, "--->>>animateCamera 3");
                } else {
                    AMapLocationUtils.getInstance(this).init();
                    ToastUtil.makeText(this, "请稍后...", Toast.LENGTH_LONG).show();
                }
                dismissProgressDialog();
            } else if (showUid >= 0) {
                following = 2;
            }

        } else if (aMapLocation != null) {
            aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory
                    .newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                            ZOOM));
            L.i(TAG, "--->>>animateCamera 4");
            if (mListener != null) {
                mListener.onLocationChanged(aMapLocation);
            }

        }
        showDialog("正在加载...");
        // 10 * 1000 ms. If no position batch arrives within this time, message 3 closes the
        // screen.
        handler.sendEmptyMessageDelayed(3, 10 * 1000);
        // Asks for room members' positions; the replies come back as the broadcast handled above.
        // onDestroy calls exitUsersLocation(0) to match.
        TalkOP.getInstance(this).requestUsersLocation(0);
    }

    /**
     * jd is parsed as longitude and wd as latitude. All three values must be non-empty, or the
     * camera falls back to 30.67, 104.07 at ZOOM. Example: jd "104.1", wd "30.6", zoom "14" move
     * the camera to (30.6, 104.1) at zoom 14. A parse failure is caught, and the later steps in
     * the try block are skipped.
     */
    private void setSelfDrivingMap() {
        try {
            if (selfDriving != null) {
                String jd = selfDriving.getJd();
                String wd = selfDriving.getWd();
                String zoom = selfDriving.getZoom();
                L.i(TAG, "--->>>jd:" + jd + ",wd:" + wd + ",zoom:" + zoom);
                double currentLatitude = Double.parseDouble("30.67");
                double currentLongitude = Double.parseDouble("104.07");

                float mZoom = ZOOM;
                if (!TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd) && !TextUtils.isEmpty(zoom)) {
                    currentLongitude = Double.parseDouble(jd);
                    currentLatitude = Double.parseDouble(wd);
                    mZoom = Float.parseFloat(zoom);
                }
                L.i(TAG, "--->>>currentLatitude:" + currentLatitude + ",currentLongitude:" + currentLongitude + ",mZoom:" + mZoom);
                aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory
                        .newLatLngZoom(new LatLng(currentLatitude, currentLongitude), mZoom));
                setSelfDrivingView(selfDriving);

                // The marker is added only once the annotation bitmap has been cached; a failed
                // load adds no marker.
                GlideImageLoaderUtils.cacheBitmap(context, selfDriving.getAnno_url(), new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        addSelfDrivingMarker(resource);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
                // Stops both follow modes from pulling the camera away from the self-driving view
                // until the user taps the locate-member button.
                lastClickUser = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the annotation to 70x70 px and anchors it at (0, 1), the bottom-left corner. It
     * parses wd and jd again, and failures are caught and printed.
     */
    private void addSelfDrivingMarker(Bitmap bitmap) {
        try {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.parseDouble(selfDriving.getWd()), Double.parseDouble(selfDriving.getJd())));
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, 70, 70, true)));
            markerOption.anchor(0, 1.0f);
            markerOption.draggable(true);
            aMap.addMarker(markerOption);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The travel button appears only when a marker_url exists; tapping it calls setSelfDrivingMap
     * again.
     */
    private void setSelfDrivingView(SelfDriving selfDriving) {
        if (!TextUtils.isEmpty(selfDriving.getMarker_url())) {

            id_travel_ll.setVisibility(View.VISIBLE);
            GlideImageLoaderUtils.circlePandaImageLoader(context, selfDriving.getMarker_url(), id_travel_iv);
            id_travel_ll.setOnClickListener(this);
        } else {
            id_travel_ll.setVisibility(View.GONE);
        }
    }


    /**
     * 设置当前位置
     */
    private void setMyLocation() {

        if (isNetWorkLink())
            aMap.setMyLocationEnabled(true);
    }

    /**
     * 网络监控
     *
     * @return false 为无网络连接
     */
    private boolean isNetWorkLink() {
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            // 没网络
            ToastUtil.makeText(context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs from both initMap and onStart, so each start of the activity issues another request.
     * Only fixes with error code 0 are used; they are handled 100 ms later on the handler.
     */
    private void requestLocationPermission() {
        AMapOneUtil.getInstance().locationForMoreTime(this, new RxPermissions(this), new AMapOneUtil.OnLocationOnceLisntaner() {
            @Override
            public void onLocationToNear(final AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A fix is pushed to the map, stored in the static field and may start
                            // the marker loop only while mListener is set. The follow-self pan and
                            // the linear-map update below run either way.
                            if (mListener != null) {
                                mListener.onLocationChanged(aMapLocation);
                                UserMapActivity.aMapLocation = aMapLocation;
                                if (isFristLocation) {
                                    getMarker();
                                    isFristLocation = false;
                                }
                            }
                            // In follow mode 1 the camera pans to each new fix, keeping the zoom.
                            if (following == 1 && lastClickUser) {
                                setAnimateCamera(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                            }
                            updateLinearMapData();
                        }
                    }, 100);
                }
            }

            @Override
            public void onGrantedFailed() {

            }

            @Override
            public void onLocationSucc(OneLocatinBean oneLocatinBean, AMapLocation currentAMapLocation) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestLocationPermission();
    }

    /**
     * getMap is called once and the result cached. Listeners, the fixed ZOOM and the my-location
     * style are installed before any camera animation from initData.
     */
    private void initMap() {

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        requestLocationPermission();

        UiSettings settings = aMap.getUiSettings();
        // 显示指南针
        settings.setCompassEnabled(true);
        settings.setZoomControlsEnabled(false);

        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(ZOOM));
        setUpMap();
        // Any touch on the map sets following to 0, so later fixes and position batches no longer
        // move the camera. The event is also passed on for the drag-length check.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                following = 0;
                requestAllMarker(motionEvent);
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the first camera-change-finish re-applies ZOOM. After that the user's zoom
                // is left alone.
                if (isLocationFirst) {
                    aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(ZOOM));
                    isLocationFirst = false;
                }
            }
        });
    }

    /**
     * Always passes a LinearMapData to the presenter. It is filled only when a condition marker's
     * lkid is stored in iv_location_user's tag and that condition is still in listConditions; the
     * distance is measured to the saved local coordinates. In every other case an empty object is
     * passed.
     */
    private void updateLinearMapData() {
           LinearMapData linearMapData = new LinearMapData();

           LatLng linearLatlng = getLatLngByLocationUserUpdateView();

           if (linearLatlng != null) {
               String longitudeStr = SharedPreferencesUtil.getString("longitude", "104.07");
               String latitudeStr = SharedPreferencesUtil.getString("latitude", "30.67");
               double localUserLongitude = Double.valueOf(longitudeStr);
               double localUserLatitude = Double.valueOf(latitudeStr);
               LatLng localLatlng = new LatLng(localUserLatitude, localUserLongitude);
               // The tag holds the lkid that setUpdateImageByMarker stored. If the cast fails,
               // lkid stays 0.
               if (iv_location_user.getTag() != null) {
                   int lkid = 0;
                   try {
                       lkid = (int) (iv_location_user.getTag());
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   Condition condition = getClickUserUpdateCondition(listConditions, lkid);
                   if (condition != null) {
                       linearMapData.setUpload_distance_content(getCalculateDistanceByLatLng(linearLatlng, localLatlng));
                       linearMapData.setHead_icon(SharedPreferencesUtil.getString("CHANNEL_HEADICON"));
                       linearMapData.setUpload_icon(EnumConditionType.getEnumById(condition.getLklx()).getSolidIcon());
                       linearMapData.setUpload_content(EnumConditionType.getEnumById(condition.getLklx()).name());
                   }
               }
           }
           userMapLinearMapPersenter.updateLinearMapData(linearMapData);

    }


    /**
     * 获取路况信息、获取商家信息
     */
    private void getMarker() {
        L.d(TAG, "--->>>getMarker");
        getMapAllSortMarkerList();
        handler.sendEmptyMessageDelayed(GET_MAP_ALL_MARKER, 1000 * 60);
    }

    /**
     * 地图拖动超过300毫秒后重新请求地图上的标记
     */
    private void requestAllMarker(MotionEvent motionEvent) {
        L.d(TAG, "--->>>getAction:" + motionEvent.getAction());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                up_time = System.currentTimeMillis();
                if (up_time - down_time > 300) {
                    getMapAllSortMarkerList();
                }
                break;
        }
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        // 自定义小蓝点的图标
        initMyLocationIcon(R.drawable.my_car_new);

        myLocationStyle.strokeColor(android.R.color.black);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(3.0f);// 设置圆形的边框粗细
        // The accuracy circle is filled with blue (0, 0, 180) at alpha 100 of 255.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(1);
        setMyLocation();
    }


    /**
     * Replaces myLocationStyle with a new instance. The car image is scaled to 40 x 40 dp; if
     * decoding fails, the style keeps its default icon.
     */
    private void initMyLocationIcon(int resourceId) {
        myLocationStyle = new MyLocationStyle();
        Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId);
        if (bitmap != null) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,
                    AndroidUtil.dip2px(context, 40), AndroidUtil.dip2px(context, 40), true));
            myLocationStyle.myLocationIcon(icon);
        }
    }

    /**
     * MapView must receive the activity's lifecycle calls, here and in onPause,
     * onSaveInstanceState and onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        stopRoomNameBelowAnimator();
    }

    /**
     * 停止动画
     */
    private void stopRoomNameBelowAnimator() {
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    /**
     * Clears isAction, releases the map view, unregisters the receiver (any failure is printed),
     * drops the location listener, stops the room position feed and removes the queued handler
     * messages before the helpers are torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAction = false;
        mapView.onDestroy();
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deactivate();
        TalkOP.getInstance(this).exitUsersLocation(0);
        destoryHandler();
        ShopsInformationBusiness.getInstance().destoryDialog();
        userMapLinearMapPersenter.hideLinearMap();


    }

    /**
     * Removes the queued refresh-loop, position, timeout and code-5 messages so that none of them
     * runs after destruction.
     */
    private void destoryHandler() {
        if (handler.hasMessages(GET_MAP_ALL_MARKER)) {
            handler.removeMessages(GET_MAP_ALL_MARKER);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
        if (handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
    }

    /**
     * AMap hands over its listener here once the location layer is enabled; fixes reach the layer
     * only through it.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        Log.i("activate", "mListener  ==== ");
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * The back key and the back button first close the upload-distance overlay if it is open, and
     * release the map's touch interception. They finish the activity only when the overlay is
     * already hidden.
     */
    private void finishActivity() {
        if (id_channel_upload_distance_layout_iuclude.getVisibility() == View.VISIBLE) {
            id_channel_upload_distance_layout_iuclude.setVisibility(View.GONE);
            mapView.setIsIntercept(false);
        } else {
            finish();
        }
    }

    /**
     * Dispatches by view id. Several branches also change following, so a button press decides
     * whether later data moves the camera.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finishActivity();
        } else if (v.getId() == R.id.iv_user_list) {
            // Opening the member list finishes this map screen.
            Intent intent = new Intent(this, RoomUserListActivity.class);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.iv_location_btn) {
            if (mListener != null && aMapLocation != null) {

                CameraUpdate cu = com.amap.api.maps.CameraUpdateFactory
                        .newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), ZOOM);

                aMap.animateCamera(cu);
                L.i(TAG, "--->>>animateCamera 666");

            } else {
                AMapLocationUtils.getInstance(this).init();
                ToastUtil.makeText(this, "请稍后...", Toast.LENGTH_LONG).show();
            }
            // following is set to 1 even when there is no fix yet, so the next accepted fix
            // recentres the camera, provided lastClickUser is true.
            following = 1;

        } else if (v.getId() == R.id.ll_location_user) {
            // Pans to the tracked member's current marker and lets follow mode 2 move the camera
            // again.
            if (showUid >= 0 && showUid != Command.localUserData.getUid()) {

                Marker marker = userMarkerMap.get(showUid);
                if (marker != null) {
                    setAnimateCamera(marker.getPosition());
                    lastClickUser = true;
                }
            }
            following = 2;
        } else if (v.getId() == R.id.traffic) {
            // The checkbox's new state switches both its background and AMap's traffic layer.
            CheckBox nowTraffic = (CheckBox) v;
            if (nowTraffic.isChecked()) {
                traffic.setBackgroundDrawable(getResources().getDrawable(R.drawable.city_traffic_light_pressed_new));
            } else {
                traffic.setBackgroundDrawable(getResources().getDrawable(R.drawable.city_traffic_light_normal_new));
            }
            aMap.setTrafficEnabled(nowTraffic.isChecked());
        } else if (v.getId() == R.id.trafficmap_report) {
            ShowGPSDialog();

        } else if (v.getId() == R.id.id_jump_report_iv) {
            // Makes the custom map view take over touches while the overlay is shown, then fills
            // the overlay through the presenter.
            mapView.setIsIntercept(true);
            id_channel_upload_distance_layout_iuclude.setVisibility(View.VISIBLE);
            updateLinearMapData();


        } else if (v.getId() == R.id.ll_location_user_update_iv) {
            LatLng linearLatlng = getLatLngByLocationUserUpdateView();
            if (linearLatlng != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(linearLatlng));
                L.i(TAG, "--->>>animateCamera 7");
            }
        } else if (v.getId() == R.id.iv_location_user) {
            LatLng linearLatlng = getLatLngByLocationUserUpdateView();
            if (linearLatlng != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(linearLatlng));
                L.i(TAG, "--->>>animateCamera 8");
            }
        } else if (v.getId() == R.id.id_channel_upload_distance_layout_iuclude) {
            if (id_channel_upload_distance_layout_iuclude.getVisibility() == View.VISIBLE) {
                id_channel_upload_distance_layout_iuclude.setVisibility(View.GONE);
                mapView.setIsIntercept(false);
            }
        } else if (v.getId() == R.id.id_travel_ll) {
            setSelfDrivingMap();
        } else if (v.getId() == R.id.roomin) {

            // roomin calls zoomOut and roomout calls zoomIn, each with a 200 ms animation.
            aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.zoomOut(), 200, null);

        } else if (v.getId() == R.id.roomout) {

            aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);

        }
    }

    /**
     * AMapUtils gives the straight-line distance in metres, which is truncated to an int before
     * formatting. Example: 1532.8 m becomes 1532 and shows as "1km".
     */
    private String getCalculateDistanceByLatLng(LatLng linearLatlng, LatLng localLatlng) {
        L.i(TAG, "--->>>start longitude:" + linearLatlng.longitude + ",latitude:" + linearLatlng.latitude);
        L.i(TAG, "--->>>end longitude:" + localLatlng.longitude + ",latitude:" + localLatlng.latitude);
        int distance = (int) AMapUtils.calculateLineDistance(linearLatlng, localLatlng);
        return getCalculateDistanceByDistance(distance);
    }

    /**
     * Returns the coordinate of the condition whose lkid is in iv_location_user's tag, parsed from
     * its gps string. It returns null when there is no tag, no matching condition or any
     * exception.
     */
    private LatLng getLatLngByLocationUserUpdateView() {
        try {
            // 道路更新Marker
            if (iv_location_user.getTag() != null) {
                int lkid = (int) (iv_location_user.getTag());
                Condition condition = getClickUserUpdateCondition(listConditions, lkid);
                if (condition != null) {
                    LatLng latLng = StringUtil.getLatLngByFormatedStr(condition.getGps());
                    L.i(TAG, "--->>>condition longitude:" + latLng.longitude + ",latitude:" + latLng.latitude);
                    return latLng;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns talkList only when it has items; an empty or missing list gives null.
     */
    private List<TalkMorePopViewEntity> getTestData() {
        if (talkList != null && talkList.size() > 0) {
            return talkList;
        } else
            return null;
    }

    /**
     * Shows a one-button notice with empty handlers, so dismissing it does nothing else.
     */
    private void showNoGPSDialog() {
        NoCancleButtonDialogEntify enty = new NoCancleButtonDialogEntify();
        enty.setTitleStr("提示");
        enty.setContext(context);
        enty.setContentStr("对不起，当前位置没有GPS信号，请确保您在室外！");
        enty.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {

            }
        });

        NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(enty);

        factory.createDialog().show();
    }

    /**
     * A tap on empty map hides the last opened info window, if there is one.
     */
    @Override
    public void onMapClick(LatLng arg0) {
        L.i(TAG, "--->>>onMapClick");
        if (currentInfoWindowMarker != null)
            currentInfoWindowMarker.hideInfoWindow();
    }

    /**
     * Returns true to take over the tap: the info window is shown manually, the camera pans to the
     * marker and the marker is treated as a possible member marker.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        L.i(TAG, "--->>>onMarkerClick");
        currentInfoWindowMarker = marker;
        currentInfoWindowMarker.showInfoWindow();
        CameraUpdate cu = com.amap.api.maps.CameraUpdateFactory.changeLatLng(marker.getPosition());
        aMap.animateCamera(cu);
        L.i(TAG, "--->>>animateCamera 9");
        setChannalUserImageByMarker(marker);
        return true;
    }



    /**
     * The title is parsed as an int into showUid and following becomes 2 before the search. The
     * locate-member button is switched to the member's round avatar only when a member in
     * myLatLngs has that uid. Exceptions are swallowed without output.
     */
    private void setChannalUserImageByMarker(Marker marker) {
        try {
            showUid = Integer.parseInt(marker.getTitle());
            following = 2;
            for (MyLatLng latLng : myLatLngs) {
                if (latLng.getUid() == showUid) {
                    setLocationImageViewVisible(View.VISIBLE);
                    ll_location_user.setBackgroundResource(R.drawable.location_normal_usermap);
                    iv_location_user.setVisibility(View.GONE);
                    iv_location_user_circle.setVisibility(View.VISIBLE);
                    GlideImageLoaderUtils.circlePersonImageLoader(context, latLng.getAvatar(), iv_location_user_circle);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The locate button and its divider line always share the same visibility.
     */
    private void setLocationImageViewVisible(int visibility) {
        ll_location_user.setVisibility(visibility);
        id_channal_map_line.setVisibility(visibility);
    }

    /**
     * For a condition marker, every condition whose lkid matches the title turns the locate button
     * into that condition type's icon. The lkid is stored in the button's tag, where
     * getLatLngByLocationUserUpdateView and updateLinearMapData read it back.
     */
    private void setUpdateImageByMarker(Marker marker) {
        try {
            if (roadUpdateMakerList.contains(marker)) {
                L.i(TAG, "--->>>111");
                for (int i = 0; i < listConditions.size(); i++) {
                    Condition condition = listConditions.get(i);
                    String title = marker.getTitle();
                    int lkid = condition.getLkid();
                    L.i(TAG, "--->>>title:" + title + ",lkid" + lkid);
                    if (title.equals("" + lkid)) {
                        setLocationImageViewVisible(View.VISIBLE);
                        iv_location_user_circle.setVisibility(View.GONE);
                        iv_location_user.setVisibility(View.VISIBLE);
                        iv_location_user.setTag(condition.getLkid());
                        iv_location_user.setOnClickListener(this);
                        int bgIconRes = EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon();
                        iv_location_user.setBackgroundResource(bgIconRes);
                        setJumpReportViewVisible(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the visibility and binds the click listener each time.
     */
    private void setJumpReportViewVisible(int visibility) {
        id_jump_report_iv.setVisibility(visibility);
        id_jump_report_iv.setOnClickListener(this);
    }

    /**
     * Also returns false when the list is null.
     */
    private boolean isContainsUpdateImageMarker(Marker marker) {
        if (roadUpdateMakerList != null) {
            return roadUpdateMakerList.contains(marker);
        }
        return false;
    }

    /**
     * One listener is created per condition info window. It keeps that window's condition and
     * support-count view so that the buttons act on the right entry.
     */
    private class ConditionInfoOnClickListener implements View.OnClickListener {
        private Condition condition;
        private TextView txtSupportCount;

        public ConditionInfoOnClickListener(Condition condition, TextView txtSupportCount) {
            this.condition = condition;
            this.txtSupportCount = txtSupportCount;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.diaconditioninfo_img_close) {
                if (currentInfoWindowMarker != null)
                    currentInfoWindowMarker.hideInfoWindow();
            } else if (id == R.id.diaconditioninfo_img_comment) {
                jumpToGambitAndHideWindow();
            } else if (id == R.id.diaconditioninfo_txt_address) {
                jumpToGambitAndHideWindow();
            } else if (id == R.id.diaconditioninfo_img_support) {
                // Without a page_widgetid, the support goes through Requests, and its result comes
                // back to onRefresh as code 203. Otherwise it goes through ClickPraise on that
                // widget id.
                if (TextUtils.isEmpty(condition.getPage_widgetid())) {
                    Requests.requestSupportCondition(UserMapActivity.this, condition.getLkid(), UserMapActivity.this);
                } else {
                    topicPraise(condition, txtSupportCount);
                }
            }
        }

        /**
         * Opens the comments screen for the condition and then hides the current info window.
         */
        private void jumpToGambitAndHideWindow() {
            ReflectCommentsUtils.startCommentsActivityByReflect((Activity) context, condition);
            currentInfoWindowMarker.hideInfoWindow();
        }

    }


    /**
     * Splits on a literal "|"; element 1 is used as the video's preview image. Example:
     * "a.mp4|a.jpg" gives ["a.mp4", "a.jpg"]. An empty input gives null.
     */
    private String[] parseVideoUrl(String video_url) {
        if (!TextUtils.isEmpty(video_url))
            return video_url.split("\\|");
        return null;
    }

    /**
     * On success the count view is set to "1" on the UI thread. Failure and network errors only
     * show the message. page_widgetid must parse as an int.
     */
    private void topicPraise(final Condition condition, final TextView txtSupportCount) {

        ClickPraise clickPraise = new ClickPraise(context);
        clickPraise.setListener(new ClickPraise.ClickPraiseListener() {
            @Override
            public void clickSuccesss(String msg) {

                ToastUtil.makeText(context,msg, Toast.LENGTH_SHORT).show();
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtSupportCount.setText("1");
                    }
                });
            }

            @Override
            public void clickFail(String msg) {
                ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void clickNewError(String msg) {
                ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        clickPraise.setShowAnimatorView(false);
        clickPraise.clickPraiseToTalk(Integer.parseInt(condition.getPage_widgetid()));
    }


    /**
     * Opens the full report popup centred over trafficmap_report, with the dim overlay shown until
     * it is dismissed.
     */
    public void ShowGPSDialog() {
        View contentView = View.inflate(context, R.layout.dialog_report, null);
        PopWindowReport reportWindow = new PopWindowReport(context, contentView, this, this);
        imgHalfTrans.setVisibility(View.VISIBLE);
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        int hpop = trafficmap_report.getMeasuredHeight();

        reportWindow.showAtLocation(trafficmap_report, Gravity.CENTER, 0, 0);
        reportWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgHalfTrans.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Same popup class and dim handling as ShowRoadUpdateDialog, but the illegal-report row is
     * left visible; showReportDialog opens it.
     */
    private void showUpdateDialog() {
        View contentView = View.inflate(context, R.layout.dialog_report, null);
        RoadConditionWindowReport reportWindow = new RoadConditionWindowReport(context, contentView, this, this);
        imgHalfTrans.setVisibility(View.VISIBLE);
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        int hpop = trafficmap_report.getMeasuredHeight();

        reportWindow.showAtLocation(trafficmap_report, Gravity.CENTER, 0, 0);
        reportWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgHalfTrans.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Half-transparent cover shown behind the report popups and hidden by their dismiss listeners.
     */
    private ImageView imgHalfTrans;

    /**
     * Returns the first condition with the given lkid, or null. listConditions must already be set
     * by a 202 or 201 result.
     */
    private Condition getConditionById(int lkId) {
        for (Condition condition : listConditions) {
            if (condition.getLkid() == lkId)
                return condition;
        }
        return null;
    }

    /**
     * 路况标记的信息窗口
     */
    private View showRoadUpdateMarker(Marker marker) {
        final Condition condition = getConditionById(Integer.parseInt(marker.getTitle()));
        if (condition == null) {
            return null;
        }
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_conditioninfo, null);
        TextView txtUploaderName = (TextView) view.findViewById(R.id.diaconditioninfo_txt_uploadername);
        TextView txtType = (TextView) view.findViewById(R.id.diaconditioninfo_txt_type);
        TextView txtUploadTime = (TextView) view.findViewById(R.id.diaconditioninfo_txt_uploadtime);
        TextView txtComCount = (TextView) view.findViewById(R.id.diaconditioninfo_txt_comcount);
        TextView txtSupportCount = (TextView) view.findViewById(R.id.diaconditioninfo_txt_supportcount);
        TextView txtDistance = (TextView) view.findViewById(R.id.diaconditioninfo_txt_distance);
        TextView txtAddress = (TextView) view.findViewById(R.id.diaconditioninfo_txt_address);
        ImageView imgClose = (ImageView) view.findViewById(R.id.diaconditioninfo_img_close);
        ImageView imgComment = (ImageView) view.findViewById(R.id.diaconditioninfo_img_comment);
        ImageView imgSupport = (ImageView) view.findViewById(R.id.diaconditioninfo_img_support);
        ImageView imgCondition = (ImageView) view.findViewById(R.id.diaconditioninfo_img_condition);
        ImageView imgType = (ImageView) view.findViewById(R.id.diaconditioninfo_img_type);
        ImageView imgUploaderAvatar = (ImageView) view.findViewById(R.id.diaconditioninfo_img_uploaderavatar);
        txtUploaderName.setText(condition.getCyh());
        txtComCount.setText(String.valueOf(condition.getPls()));
        txtSupportCount.setText(String.valueOf(condition.getZs()));
        txtType.setText(Utils.parseTitle(EnumConditionType.getEnumById(condition.getLklx()).toString()));
        // The upload time string is turned into milliseconds, then into a spoken "time ago" form,
        // followed by the suffix "发布".
        txtUploadTime.setText(TimeUtil.getSpokenTimeToNow(TimeUtil.getMillByString(condition.getSbsj())) + "发布");
        // Uses the distance supplied with the condition, formatted with the same metre and
        // kilometre rules as the linear-map panel.
        String distance = getCalculateDistanceByDistance((int) condition.getDistance());
        L.d(TAG, "juli:" + distance);
        txtDistance.setText("距离" + distance);
        txtAddress.setText(condition.getAddress());
        ConditionInfoOnClickListener listener = new ConditionInfoOnClickListener(condition, txtSupportCount);
        txtAddress.setOnClickListener(listener);
        imgComment.setOnClickListener(listener);
        imgSupport.setOnClickListener(listener);
        imgClose.setOnClickListener(listener);
        // A picture takes priority, then the video's preview image; with neither, the type icon is
        // shown in the picture slot instead.
        if (!TextUtils.isEmpty(condition.getPicurl())) {
            imgType.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
            GlideImageLoaderUtils.squarePandaImageLoader(context, condition.getPicurl(), imgCondition);
        } else if (!TextUtils.isEmpty(condition.getVideo_url())) {
            String[] strVideos = parseVideoUrl(condition.getVideo_url());
            imgType.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
            if (strVideos != null && strVideos.length > 1 && !TextUtils.isEmpty(strVideos[1])) {
                GlideImageLoaderUtils.squarePandaImageLoader(context, strVideos[1], imgCondition);
            }
        } else {
            imgCondition.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
        }
        // Tapping the picture opens the image viewer with the picture URL, or with the video's
        // preview URL when there is no picture. Nothing happens when neither exists.
        imgCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowImgsActivity.class);
                if (!TextUtils.isEmpty(condition.getPicurl())) {
                    intent.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{condition.getPicurl()});
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(condition.getVideo_url())) {
                    String[] strVideos = parseVideoUrl(condition.getVideo_url());
                    if (strVideos != null && strVideos.length > 1 && !TextUtils.isEmpty(strVideos[1])) {
                        intent.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{strVideos[1]});
                        startActivity(intent);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(condition.getTx())) {
            GlideImageLoaderUtils.squarePandaImageLoader(context, condition.getTx(), imgUploaderAvatar);
        } else {
            imgUploaderAvatar.setImageResource(R.drawable.icon_defaultavatar);
        }
        currentInfoWindowView = view;
        return view;
    }

    /**
     * Returning null here means AMap uses only the full view from getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Chooses the window by which collection owns the marker: members first, then road conditions,
     * which also update the locate button, then shops. Any other marker gets null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (userMarkerMap.containsValue(marker)) {
            return showUserListMarker(marker);
        } else if (roadUpdateMakerList.contains(marker)) {
            setUpdateImageByMarker(marker);
            return showRoadUpdateMarker(marker);
        } else if (ShopsInformationBusiness.shopsMakerList.contains(marker)) {
            return ShopsInformationBusiness.getInstance().showShopsMarker((Activity) context, marker);
        }
        return null;
    }


    /**
     * Returns the layout at once in its loading state. The profile request then fills in name,
     * points, rank, join time, age and gender, or shows the timeout text. id_user_sd_tv is
     * overwritten on each call, so addUserLocation always updates the newest window.
     */
    private View showUserListMarker(Marker marker) {
        View view = getLayoutInflater().inflate(R.layout.dialog_user_map, null);
        final ImageView id_user_head_iv = (ImageView) view.findViewById(R.id.id_user_head_iv);

        final TextView id_user_name_tv = (TextView) view.findViewById(R.id.id_user_name_tv);
        final TextView id_user_jf_tv = (TextView) view.findViewById(R.id.id_user_jf_tv);
        final TextView id_user_pm_tv = (TextView) view.findViewById(R.id.id_user_pm_tv);

        final TextView tv_my_friend = (TextView) view.findViewById(R.id.text_my_friend);
        id_user_sd_tv = (TextView) view.findViewById(R.id.id_user_sd_tv);


        try {
            // The speed comes from the latest batch for the marker's uid. A non-numeric title or a
            // missing batch leaves the field unchanged.
            id_user_sd_tv.setText(getSpeedByUid(Integer.parseInt(marker.getTitle())));
        } catch (Exception e) {

        }


        final ImageView id_cancle_iv = (ImageView) view.findViewById(R.id.id_cancle_iv);
        final View id_user_rl = (View) view.findViewById(R.id.id_user_rl);

        final View id_loading_rl = (View) view.findViewById(R.id.id_loading_rl);

        final ImageView id_loading_iv = (ImageView) view.findViewById(R.id.id_loading_iv);
        final ImageView id_loading_iv_timeout = (ImageView) view.findViewById(R.id.id_loading_iv_timeout);


        final View id_sex_rl = (View) view.findViewById(R.id.id_sex_rl);
        final ImageView id_sex_iv = (ImageView) view.findViewById(R.id.id_sex_iv);

        final TextView id_nl_tv = (TextView) view.findViewById(R.id.id_nl_tv);
        final TextView id_user_jrsj_tv = (TextView) view.findViewById(R.id.id_user_jrsj_tv);

        TextView id_loading_text = (TextView) view.findViewById(R.id.id_loading_text);

        //打招呼
        final TextView tvGreetPerson = (TextView) view.findViewById(R.id.tv_greet_person);

        final ImageView iv_car_bmw = (ImageView) view.findViewById(R.id.iv_car_bmw);//汽车图标

        id_user_head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The profile helper is looked up by class name at run time and its static method
                // is invoked with the marker title. If the class or method is missing, the error
                // is printed.
                try {
                    // 使用反射调用 PersonInformationUtils
                    Class<?> r = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
                    final Method m_echo = r.getDeclaredMethod("getPersonInformationList", Context.class, String.class);
                    m_echo.invoke(r, context, marker.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("getPersonInformationList方法没找到！");
                }

            }
        });

        getUserinfoList(marker.getTitle(), new UserInfoLoadingFinishListener() {
            @Override
            public void loadStart() {
                startUserInfoLoading(id_loading_iv, id_loading_rl, id_user_rl);

            }

            @Override
            public void loadFinish(UserInfoEntity entity) {
                endUserInfoLoading(id_loading_iv, id_loading_rl, id_user_rl);

                Utils.startJumpActivityMethod(context, marker.getTitle(), tvGreetPerson, entity.getNc());

                GlideImageLoaderUtils.squarePandaImageLoader(context, entity.getTouxiang(), id_user_head_iv);
                if (!TextUtils.isEmpty(entity.getCar_brand_url())) {
                    GlideImageLoaderUtils.circlePersonImageLoader(context, entity.getCar_brand_url(), iv_car_bmw);

                    iv_car_bmw.setVisibility(View.VISIBLE);
                } else {
                    iv_car_bmw.setVisibility(View.INVISIBLE);
                }

                // An empty nickname falls back to "驾友" followed by the marker's own id, and
                // friend_name is set to the same text.
                if (entity.getNc().length() > 0) {
                    id_user_name_tv.setText(entity.getNc());
                    friend_name = entity.getNc();
                } else {
                    id_user_name_tv.setText("驾友" + marker.getId());
                    friend_name = "驾友" + marker.getId();
                }

                id_user_jf_tv.setText(entity.getJf());
                id_user_pm_tv.setText(entity.getJfpm());
                id_user_jrsj_tv.setText(entity.getJrsj());
                id_nl_tv.setText(entity.getNl());

                // xb "1" picks the male background and icon, "0" the female ones, and any other
                // value the neutral ones.
                if (entity.getXb().equals("1")) {
                    id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nan_bg);
                    id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nan);
                } else if (entity.getXb().equals("0")) {
                    id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nv_bg);
                    id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nv);
                } else {
                    id_sex_rl.setBackgroundResource(R.drawable.ic_sex_zx_bg);
                    id_sex_iv.setBackgroundResource(R.drawable.ic_sex_zx);
                }


                id_cancle_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        marker.hideInfoWindow();
                    }
                });

                id_user_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void loadError(String msg) {
                id_loading_text.setText(msg);
                id_loading_iv_timeout.setVisibility(View.VISIBLE);
                id_loading_iv.setVisibility(View.GONE);
            }

            private void startUserInfoLoading(ImageView id_loading_iv, View id_loading_rl, View id_user_rl) {
                id_loading_rl.setVisibility(View.VISIBLE);
                id_user_rl.setVisibility(View.GONE);
                AnimationDrawable anim = (AnimationDrawable) id_loading_iv.getBackground();
                anim.start();
            }

            private void endUserInfoLoading(ImageView id_loading_iv, View id_loading_rl, View id_user_rl) {
                id_loading_iv.clearAnimation();
                id_loading_rl.setVisibility(View.GONE);
                id_user_rl.setVisibility(View.VISIBLE);
            }
        });

        view.setBackgroundResource(R.drawable.test);

        return view;
    }

    /**
     * Shows "我的好友" when the uid in the marker title is in the friend list, and hides the view
     * otherwise.
     */
    private void showMyFriendText(Marker marker, TextView tv_my_friend) {
        try {
            int marker_uid = Integer.parseInt(marker.getTitle());
            if (UserFriend.isMyFirend(marker_uid)) {
                tv_my_friend.setVisibility(View.VISIBLE);
                tv_my_friend.setText("我的好友");
            } else {
                tv_my_friend.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e("getPersonInformationList方法没找到！");
        }
    }

    /**
     * Returns the speed of the first entry with this uid, or "" when none matches.
     */
    public String getSpeedByUid(int uid) {
        String speed = "";
        for (MyLatLng myLatLng : myLatLngs) {
            if (myLatLng.getUid() == uid) {
                speed = myLatLng.getSpeed();
                break;
            }
        }
        return speed;
    }

    private String friend_name = "";

    /**
     * Calls loadStart first, then posts userid together with the stored phone and password. State
     * 1 calls loadFinish only when the reply's state is "true"; state 2 reports "加载超时"; state 0
     * does nothing. A parse failure shows a JSON error toast.
     */
    private void getUserinfoList(String uid, UserInfoLoadingFinishListener userInfolistener) {
        if (userInfolistener != null)
            userInfolistener.loadStart();
        List<BasicNameValuePair> paramsFeedback = new ArrayList<>();
        paramsFeedback.add(new BasicNameValuePair("userid", uid));
        paramsFeedback.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        paramsFeedback.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
        final HttpPostFromServer httpPostUtil = new HttpPostFromServer(context, userInfoListUrl, false, paramsFeedback);
        //设置服务器返回数据后的回调
        httpPostUtil.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 0:
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                UserInfoEntity entity = JSON.parseObject(json, UserInfoEntity.class);
                                if (entity.getState().equals("true")) {
                                    if (userInfolistener != null)
                                        userInfolistener.loadFinish(entity);
                                }
                            } catch (Exception e) {
                                Util.toastJsonError(context);
                            }
                        }

                        break;
                    case 2:

                        if (userInfolistener != null) {
                            userInfolistener.loadError("加载超时");
                        }
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostUtil);
        httpList.add(httpPostUtil);

    }

    /**
     * Lets showUserListMarker switch its info window between loading, loaded and error states.
     */
    public interface UserInfoLoadingFinishListener {

        public void loadStart();

        public void loadFinish(UserInfoEntity entity);

        public void loadError(String msg);
    }


    /**
     * The icon depends on the media: picture, video or neither, each with its own icon for the
     * condition type. It is scaled to 70 x 75 px and anchored bottom-left. An unknown lklx returns
     * null and adds no marker.
     */
    private Marker addMarker(Condition condition) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(StringUtil.getLatLngByFormatedStr(condition.getGps()));
        markerOption.title(String.valueOf(condition.getLkid()));
        // Set markerOption's display icon
        EnumConditionType enumCT = EnumConditionType.getEnumById(condition.getLklx());
        if (enumCT != null) {
            Bitmap originBmp = null;
            if (!TextUtils.isEmpty(condition.getPicurl())) {
                originBmp = BitmapFactory.decodeResource(res, enumCT.getImgMapIcon());
            } else if (!TextUtils.isEmpty(condition.getVideo_url())) {
                originBmp = BitmapFactory.decodeResource(res, enumCT.getVedioMapIcon());
            } else {
                originBmp = BitmapFactory.decodeResource(res, enumCT.getOtherMapIcon());
            }
            Bitmap bitmap = Bitmap
                    .createScaledBitmap(originBmp, 70, 75, true);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOption.anchor(0, 1.0f);
            markerOption.draggable(true);
            Marker marker = aMap.addMarker(markerOption);
            // Every condition marker is recorded here, so getInfoWindow and isRequestServer can
            // recognise it.
            roadUpdateMakerList.add(marker);
            return marker;
        }
        return null;
    }


    /**
     * data[1] must be a ResponseBase for every code, and the upload dialog is closed first. 202
     * replaces all condition markers, 201 adds the condition just reported, and 203 counts a
     * support.
     */
    @Override
    public void onRefresh(int requestCodeDataType, Object... data) {
        ResponseBase responseBase = (ResponseBase) data[1];
        if (updatedialog != null && updatedialog.isShowing()) {
            updatedialog.dismiss();
        }
        switch (requestCodeDataType) {
            case 202:
                // All old condition markers are removed from the map before new ones are added, so
                // a reload never leaves duplicates.
                listConditions = JSON.parseArray(responseBase.getData().toString(), Condition.class);
                if (roadUpdateMakerList != null && roadUpdateMakerList.size() > 0) { // 如果路况信息不为空
                    for (Marker updateMarker : roadUpdateMakerList) {
                        updateMarker.remove();
                    }
                    roadUpdateMakerList.clear();
                }
                for (int i = 0; i < listConditions.size(); i++) {// 刷新所有路况标记
                    Condition condition = listConditions.get(i);
                    addMarker(condition);
                }
                break;
            case 201:
                ToastUtil.makeText(context, "感谢您的上报", Toast.LENGTH_SHORT).show();
                String jsonContent = data[0].toString();
                ResponseReportCondition reportRoadCon = JSON.parseObject(jsonContent, ResponseReportCondition.class);
                // Builds the reported condition locally from data[0], placed at the saved
                // coordinates, with zero counts, distance 0 and the current time as its upload
                // time.
                Condition condition = new Condition(reportRoadCon.getLkid(), reportRoadCon.getCyh(), Integer.valueOf(reportRoadCon.getLklx()), StringUtil
                        .getFomartedStrLngLat(SharedPreferencesUtil.getDouble("latitude"), SharedPreferencesUtil.getDouble("longitude")),
                        reportRoadCon.getPicurl(), reportRoadCon.getVideo_url(), 0, 0, TimeUtil.getStringFormatByMill(System.currentTimeMillis()), 0, // 距离，用户自定义不需要
                        reportRoadCon.getAddress(), reportRoadCon.getPage_widgetid(), reportRoadCon.getTx());
                if (listConditions == null) {
                    listConditions = new ArrayList<>();
                }
                listConditions.add(condition);
                addMarker(condition);
                // Hides the locate and jump views when the condition in iv_location_user's tag is
                // missing from the list.
                setUploadImageAndJumpUpdateDistanceViewVisible(listConditions);

                break;
            case 203:
                ToastUtil.makeText(context, responseBase.getMsg(), Toast.LENGTH_SHORT).show();
                // data[2] carries the request parameters; "Lkid" identifies which condition was
                // supported.
                HashMap<String, Object> map = (HashMap<String, Object>) data[2];
                int supportLkid = Integer.parseInt(map.get("Lkid").toString());
                int uploadCount = 0;
                for (int i = 0; i < listConditions.size(); i++) {
                    Condition con = listConditions.get(i);
                    if (con.getLkid() == supportLkid) {
                        uploadCount = con.getZs() + 1;
                        con.setZs(uploadCount);
                        // 支持只能在当前支持条为同一个支持条是更新UI，不能因为，点中的支持条转换后，后台返回的数据更新值不为之前支持条的数据
                        // 更新值。
                        break;
                    }
                }
                // The open window's count is updated only when it still shows the supported lkid,
                // so a window opened for another condition in the meantime keeps its own number.
                if (Integer.parseInt(currentInfoWindowMarker.getTitle()) == supportLkid) {
                    ((TextView) currentInfoWindowView.findViewById(R.id.diaconditioninfo_txt_supportcount))
                            .setText(String.valueOf(uploadCount));
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param condList 当前手机位置周围的所有路况信息
     */
    private void setUploadImageAndJumpUpdateDistanceViewVisible(List<Condition> condList) {
        try {
            if (iv_location_user.getTag() != null) {
                if (!isUserUpdateViewExistLkid(condList, (int) (iv_location_user.getTag()))) {
                    ll_location_user_update.setVisibility(View.INVISIBLE);
                    setJumpReportViewVisible(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any condition has the given lkid; a null list gives false.
     */
    private boolean isUserUpdateViewExistLkid(List<Condition> condList, int uploadLkid) {
        if (condList != null) {
            for (Condition condition : condList) {
                if (condition.getLkid() == uploadLkid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过lkid 获取条件路况信息
     */
    private Condition getClickUserUpdateCondition(List<Condition> condList, int uploadLkid) {
        Condition getCondition = null;
        if (condList != null) {
            for (Condition condition : condList) {
                if (condition.getLkid() == uploadLkid) {
                    getCondition = condition;
                    break;
                }
            }
        }
        return getCondition;
    }

    /**
     * On failure only the upload dialog is closed.
     */
    @Override
    public void onFaild(int requestCodeDataType, ResponseBase responseBase) {
        if (updatedialog != null && updatedialog.isShowing()) {
            updatedialog.dismiss();
        }
        if (TextUtils.isEmpty(responseBase.getMsg())) {
        }
    }

    @Override
    public void onClickIllegalReport() {
        TrafficIllegalReportUtils.report((Activity) context);

    }

    /**
     * 0 and positive typeIds open the camera, the positive ones in image mode. A negative typeId
     * shows the upload dialog and submits a condition with no media at the saved coordinates and
     * the current channel id.
     */
    @Override
    public void onClickTakePic(int typeId) {
        this.typeId = typeId;
        Intent intent = new Intent(context, ReportCameraActivity.class);
        intent.putExtra("typeId", typeId);
        if (this.typeId == 0) {
            intent.putExtra("typeId", typeId);
            startActivityForResult(intent, REQUESTCODE_TAKEPIC);
        } else if (this.typeId > 0) { // 图片拍摄
            intent.putExtra("report_camera_type", "type_report_camera_image");
            startActivityForResult(intent, REQUESTCODE_TAKEPIC);
        } else {
            updateRoad();//直接上传没有拍摄!
            int channalID = TalkOP.getInstance(context).getChannelId();
            Requests.requestSubmitRoad(context, this, AndroidUtil.getDeviceId(context), this.typeId,
                    SharedPreferencesUtil.getDouble("latitude"),
                    SharedPreferencesUtil.getDouble("longitude"), false, channalID + "");
        }

    }

    /**
     * The loading dialog is created once and reused for every later upload.
     */
    private void updateRoad() {
        if (updatedialog == null) {
            updatedialog = PublicLoadingDialog.createLoadingDialog(context, "正在上传…");
        }
        updatedialog.show();
    }

    /**
     * 0–999 gives metres and 1000–1000000 gives whole kilometres by integer division. Examples:
     * 250 gives "250m" and 1999 gives "1km". Anything else, including 1–999 beyond the metre range
     * boundary, negatives and 2000000, gives "1000+km".
     */
    public static String getCalculateDistanceByDistance(int distance) {
        //< 999 m
        if (distance >= 0 && distance <= 999) {
            return distance + "m";
        } else if (distance >= 1000 && distance <= 1000000) {
            int transKm = distance / 1000;
            return transKm + "km";
        } else {
            return "1000+km";
        }
    }

    /**
     * Reads the chosen type and result path from the camera. A video is previewed through its
     * saved first frame; when no path came back, the fixed temporary picture path is previewed.
     * The preview's answer returns with REQUESTCODE_PREPIC.
     */
    private void ImageOrVideoPreview(Intent data) {
        if (data != null) {
            typeId = data.getIntExtra(
                    "intentkey_int_conditiontype", typeId);
            updateRoadVideoPath = data.getStringExtra("result_path");
            Intent intent = new Intent(context, PicPreviewActivity.class);
            if (!TextUtils.isEmpty(updateRoadVideoPath)) {
                String picFirstVideoPath = getVideoThumnail(context, updateRoadVideoPath);
                //将视频文件得第一帧截取并保存到本地，并传到预览页面；
                if (!TextUtils.isEmpty(picFirstVideoPath)) {
                    intent.putExtra("report_path", picFirstVideoPath);
                    intent.putExtra("result_type", "result_vidio");
                    intent.putExtra("native_video_path", updateRoadVideoPath);
                }
            } else {
                intent.putExtra("report_path", ReportCameraActivity.PATH_TEMPPIC);
                intent.putExtra("result_type", "result_photo");
            }

            startActivityForResult(intent, REQUESTCODE_PREPIC);//稍后图片和视频分别处理
        }
    }

    /**
     * A camera result is used only with RESULT_OK. A preview result is always passed on with its
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_TAKEPIC) {
            if (resultCode == RESULT_OK) {
                ImageOrVideoPreview(data);
            }
        }
        if (requestCode == REQUESTCODE_PREPIC) {
            updateImageOrVideoOrResetExecute(resultCode, data);
        }

    }

    /**
     * Request codes used with startActivityForResult; onActivityResult tells the two screens'
     * results apart by them.
     */
    public static final int REQUESTCODE_PREPIC = 0xa3;// 预览页面请求码
    public static final int REQUESTCODE_TAKEPIC = 0xa2;// 拍摄页面请求码

    /**
     * Result code from the preview screen that asks for the camera to be opened again.
     */
    public static final int RESULT_TAKEPICAGAIN = 0xb1;


    /**
     * The parameter named requestCode receives onActivityResult's resultCode. RESULT_OK with
     * "result_photo" uploads the picture; RESULT_OK with "result_vidio" uploads the video;
     * RESULT_TAKEPICAGAIN reopens the camera.
     */
    private void updateImageOrVideoOrResetExecute(int requestCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String previewResultType = bundle.getString(
                        "result_type");
                if (requestCode == RESULT_OK && previewResultType.equals(
                        "result_photo")) { // 预览照片，有用户确定上报
                    updateRoad();
                    // The image upload comes first. Its URL is then submitted with the saved
                    // coordinates, defaulting to 30.67 and 104.07.
                    ImageUpdateUpYunUtils.uploadImage(UserMapActivity.this, ReportCameraActivity.PATH_TEMPPIC,
                            new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                                @Override
                                public void onImageUpdateUpYun(String imageUrl) {
                                    Requests.requestSubmitRoadCondition(context, UserMapActivity.this,
                                            AndroidUtil.getDeviceId(context), typeId,
                                            Double.parseDouble(SharedPreferencesUtil.getString("latitude", "30.67")),
                                            Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07")),
                                            true, imageUrl);
                                }
                            }, updatedialog);
                } else if (requestCode == RESULT_OK && previewResultType.equals("result_vidio")) { // 预览视频，有用户确定上报
                    updateRoad();
                    // The steps are chained because the submission needs both URLs: upload the
                    // video, then regenerate and upload its first-frame image, then submit the
                    // type with both URLs.
                    FileUpdataUpYunUtils.uploadFile(UserMapActivity.this, updateRoadVideoPath,
                            new ConcreteVideoUpdateHttpUrl(), new UpdataUpYunListener() {
                                @Override
                                public void onImageUpdateUpYun(final String video_url) {
                                    String picFirstVideoPath = getVideoThumnail(context, updateRoadVideoPath);
                                    ImageUpdateUpYunUtils.uploadImage(UserMapActivity.this, picFirstVideoPath,
                                            new ConcreteImageReportHttpUrl(), new UpdataUpYunListener() {
                                                @Override
                                                public void onImageUpdateUpYun(String imageUrl) {
                                                    Requests.requestSubmitRoadCondition(context, UserMapActivity.this,
                                                            typeId, video_url, imageUrl);
                                                }
                                            }, updatedialog);
                                }
                            }, updatedialog);
                } else if (requestCode == RESULT_TAKEPICAGAIN) { // 重新拍摄
                    Intent intent = new Intent(context, ReportCameraActivity.class);
                    intent.putExtra("result_type", previewResultType);
                    startActivityForResult(intent, REQUESTCODE_TAKEPIC);
                }
            }
        }
    }

    /**
     * Saves the first frame as a JPEG at quality 80 beside the video, with the extension replaced.
     * Example: "/x/clip.mp4" becomes "/x/clip.jpg". A write failure is printed, but the path is
     * still returned. When there is no frame, it shows a toast and returns "".
     */
    public static String getVideoThumnail(Context context, String videoFilePath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null && bitmap.getByteCount() != 0) {
            String picFirstVideoPath = videoFilePath.substring(0, videoFilePath.lastIndexOf(".")) + ".jpg";
            try {
                //保存缩略图
                FileOutputStream fos = new FileOutputStream(picFirstVideoPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                bitmap.recycle();
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return picFirstVideoPath;
        } else {
            ToastUtil.makeText(context, "请重新拍摄", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * synchronized on the activity, so the two loads never interleave between the refresh loop and
     * the drag handler.
     */
    private synchronized void getMapAllSortMarkerList() {
        requestRoadUpdate();
        requestShopsList();
    }

    private void requestShopsList() {
        L.d(TAG, "--->>>requestShopsList");
        if (isRequestServer()) {
            String channelId = TalkOP.getInstance(context).getChannelId() + "";
            ShopsInformationBusiness.getInstance().getShopsInfo(context, aMap, channelId);
        }
    }

    /**
     * Any earlier road-condition request is cancelled before a new one is made around the current
     * camera target. Its result reaches onRefresh as code 202.
     */
    private void requestRoadUpdate() {
        try {
            if (isRequestServer()) {
                Requests.cancleRoadConditions();
                Requests.requestListRoadConditions(UserMapActivity.this, aMap.getCameraPosition().target.latitude,
                        aMap.getCameraPosition().target.longitude, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false while any road-condition or shop info window is open, so a refresh never
     * rebuilds markers under a window the user is reading.
     */
    private boolean isRequestServer() {
        boolean requestServer = true;
        if (roadUpdateMakerList != null && roadUpdateMakerList.size() > 0) {
            for (Marker marker : roadUpdateMakerList) {
                if (marker.isInfoWindowShown()) {
                    requestServer = false;
                    break;
                }
            }
        }
        if (ShopsInformationBusiness.shopsMakerList != null && ShopsInformationBusiness.shopsMakerList.size() > 0) {
            for (Marker marker : ShopsInformationBusiness.shopsMakerList) {
                if (marker.isInfoWindowShown()) {
                    requestServer = false;
                    break;
                }
            }
        }
        return requestServer;
    }

    @Override
    public void onPrepare(int requestCodeDataType) {

    }

    /**
     * Does not open the camera; a notice is shown instead.
     */
    @Override
    public void onClickTakeNoPic(int typeId) {
        showCameraDialog();

    }


    private void showCameraDialog() throws Resources.NotFoundException {
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr("提示");
        entify.setContentStr("在频道中不能使用摄像功能");
        entify.setContext(context);
        entify.setaClick(null);
        NoCancleButtonDialogFactory dialogFactory = new NoCancleButtonDialogFactory(entify);
        dialogFactory.createDialog().show();


    }

    /**
     * The back key goes through finishActivity and is consumed, so an open overlay closes first.
     * The menu key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;

            case KeyEvent.KEYCODE_MENU:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
