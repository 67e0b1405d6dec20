package com.dalvebex.panda.slidingmean.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.jallerel.chat.data.MessageInfo;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.CustomProgressDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.fragment.ChannelBaseFragment;
import com.dj.zigonglanternfestival.fragment.SlidingUtils;
import com.dj.zigonglanternfestival.info.ActivityResultEntity;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.GGEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.jump.MeanJumpBean;
import com.dj.zigonglanternfestival.jump.MeanJumpInfoBean;
import com.dj.zigonglanternfestival.jump.SlidingMeanConfig;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.ApkStaticUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.RequestBindCarAndBindDriverDataUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.igexin.sdk.PushManager;
import com.photoselector.util.SofiaThemeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.dalvebex.panda.AgreementDialogActivity;
import com.dalvebex.panda.LoginPanDaAccountActivity;
import com.dalvebex.panda.PandaApplication;
import com.dalvebex.panda.PersonInfoUpdateActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.advertisement.jump.GetPushMessage;
import com.dalvebex.panda.advertisement.jump.PushMessageDisposeNew;
import com.dalvebex.panda.advertisement.jump.SaveUnReadBDMsgListener;
import com.dalvebex.panda.chat.LoginChat;
import com.dalvebex.panda.chat.Value;
import com.dalvebex.panda.database.FriendsDBMethod;
import com.dalvebex.panda.database.SingerChatDBMethod;
import com.dalvebex.panda.database.SystemMessageDBMethod;
import com.dalvebex.panda.database.TjMessageDBMethod;
import com.dalvebex.panda.database.TopicDynamicDBMethod;
import com.dalvebex.panda.database.TrafficMenagementMessageNotifyDBMethod;
import com.dalvebex.panda.entity.ChannelPushMessageEntity;
import com.dalvebex.panda.entity.GiftListMsg;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.helper.ChannelItemMessageHelper;
import com.dalvebex.panda.mobpush.GeTuiIntentService;
import com.dalvebex.panda.mobpush.GeTuiPushService;
import com.dalvebex.panda.service.UpLoadUserMsgService;
import com.dalvebex.panda.servicefragment.child.WebViewFragmentFour;
import com.dalvebex.panda.servicefragment.child.WebViewFragmentThree;
import com.dalvebex.panda.servicefragment.child.WebViewFragmentTwo;
import com.dalvebex.panda.utils.AndroidUtil;
import com.dalvebex.panda.utils.CancheGG;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.Exit;
import com.dalvebex.panda.utils.ExitUtil;
import com.dalvebex.panda.utils.FromBrowsableJump;
import com.dalvebex.panda.utils.MessageNotifyUtils;
import com.dalvebex.panda.utils.MoveCarImageHttpUtil;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.TrafficOperationUtils;
import com.dalvebex.panda.utils.UpdateCode;
import com.dalvebex.panda.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.yb.permissionlib.PermissionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class SlidingMeanActivity extends SlidingUtils implements View.OnClickListener, BaseFragment.OnClickGZListener {
    private static final String MOB_PUSH_DEMO_URL = "url";
    private static final String MOB_PUSH_DEMO_INTENT = "intent";
    private static final String MOB_PUSH_DEMO_LINK = "mobpush_link_k";

    private View contentViewGroup;
    protected static Context mContext;
    private static final String SAVE_MAP_LAYOUT = "SAVE_MAP_LAYOUT";
    private String browsableGGListStr;

    public static RxPermissions rxPermissions;
    public static int jumpType = -1;

    private String userName;
    private String gg_url = Config.BASEURL + "/api30/gg/qhgg.php";
    private int screenWidth;
    private int screenHeight;

    private String host_lwlb = Config.BASEURL + "/api30/lw/lwlb.php";
    private View include_home_bottom;
    private TextView id_btn1_text;
    private TextView id_btn2_text;
    private TextView id_btn2_text_notify;
    private TextView id_btn3_text;
    private TextView id_btn4_text;
    private TextView id_btn4_text_notify;
    private Context context;

    private LinearLayout content_father_ll;

    public static final String TYPE_SHOW_NEAR_BY_FRAGMENT = "type_show_near_by_fragment";
    public static final String TYPE_SHOW_TRAFFIC_FRAGMENT = "type_show_traffic_fragment";
    private static final int AGREEMENT_AVTIVITY_RESULT_CODE = 1221;

    View id_btn1;
    View id_btn2;
    View id_btn3;
    View id_btn_qz;
    View id_btn4;
    private ImageView id_btn1_image;
    private ImageView id_btn2_image;
    private ImageView id_btn3_image;
    private ImageView id_btn3_image_qz;
    private ImageView id_btn4_image;
    private TextView id_btn3_text_qz;
    private String TAG = getClass().getName();
    private boolean isLogin = false;
    public FragmentTransaction ft;


    private PersonInfoFragment personInfoFragment;
    private MutualChatChannelFragment mutualChatChannelFragment;
    private NearbyFragment nearbyFragment;
    private TrafficOperationFragment trafficOperationFragment;
    private SettingFragment settingFragment;
    private AllChanelFragment_New allChanelFragment;
    private ServiceFragment mServiceFragment;
    private CircleFragment mCircleFragment;
    private StoreFragment storeFragment;
    private LoginFragement loginFragement;
    private MyAttentionFragment myAttentionFragment;
    private NewMessageCenterFragment messageCenterFragment;
    private MyMoneyPlayFragment myMoneyPlayFragment;

    private String SelectFragmentName = "";

    private FrameLayout id_ydy_rl;
    private FrameLayout id_content;
    private RelativeLayout rl_father;

    private Fragment baseFragment;
    private String selectGzPager;

    private FragmentManager fm;
    public Fragment mDefaultFragment;
    private WebViewFragmentTwo mWebViewFragmentTwo;
    private WebViewFragmentThree mWebViewFragmentThree;
    private WebViewFragmentFour mWebViewFragmentFour;
    /**
     * 检查更新
     */
    private UpdateCode mUpdateCode;
    private SharedPreferences.Editor mEditor;

    int TjMsgUnreadNum;

    private int friendMessagecount;
    private int friendNoReadRequest;
    private int newChannelChatMessageCount;
    private GGList meanOne;
    private GGList meanTwo;
    private GGList meanThree;
    private GGList meanFour;
    private GGList meanFive;

    private Dialog close_dialog;
    private HttpGetFromServer server;
    private CustomProgressDialog processDialog;
    private boolean jumpTypeBoolean;

    private final static int REQUEST_PERMISSION = 0;
    private TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "--->>>onCreate start SlidingMeanActivity!");
        L.i(TAG, "----> gg_tg_tv onclick time onCreate SlidingMeanActivity:");
        MyStack.put(SlidingMeanActivity.class.getSimpleName(), this);
        context = this;
        mContext = this;
        rxPermissions = new RxPermissions(this);

        userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
        isJumpOtherPager();
        setContentView(R.layout.activity_sliding_mean);
        parseManifests();

        SofiaThemeUtil.setNavigationBarColor(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                openGetui();
            }
        }).start();

        screenWidth = AndroidUtil.getScreenWidth(context);
        screenHeight = AndroidUtil.getScreenHeight(context);

        initView();
        initData();
        setListenner();
        getMeanConfig();
        setBottomViewText();
        setCurrentFragment(getIntent());
        initApplication();
        getAdvertisementMsg();

        // 处理通知栏跳转
        startJumpNewFragment();

        // 获取百度推送消息
        getBaiduPushMessage(null);
        // 更新位置信息
        PrivacySettingUtils.LocationUpdate(context, "one_page_is_save", null);

        mUpdateCode = new UpdateCode(this, true);
        mUpdateCode.start();
        EventBus.getDefault().register(this);

        // 获取礼物列表
        downGiftlList();

        // 获取移车图片缓存
        getMoveCarCache();

        ImageViewPriviewUtils.getInstance().requestMasterChannalList(this);

        // 获取绑卡绑驾驶证信息
        RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(this);

        //协议，权限授权
        if (!SharedPreferencesUtil.getBoolean("SP_AGREEMENTDIALOGACTIVITY_SHOWED", false)) {
            startActivityForResult(new Intent(this, AgreementDialogActivity.class), AGREEMENT_AVTIVITY_RESULT_CODE);
            SharedPreferencesUtil.saveBoolean("SP_AGREEMENTDIALOGACTIVITY_SHOWED",true);
        }else{
            requestAllPermission();
        }
        if (ZiGongConfig.IS_TEST)FileUtil.saveLog("test save log 20200611");
    }

    private void setBottomViewText() {
        if (meanOne != null && !TextUtils.isEmpty(meanOne.getTitle())) {
            id_btn1_text.setText(meanOne.getTitle());
        } else {
            id_btn1_text.setText("首页");
        }
        if (meanTwo != null && (meanTwo.getShow() == null || !meanTwo.getShow().equals("1"))) {
            id_btn2.setVisibility(View.GONE);
        } else {
            id_btn2.setVisibility(View.VISIBLE);
            if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getTitle())) {
                id_btn2_text.setText(meanTwo.getTitle());
            } else {
                id_btn2_text.setText(getResources().getString(R.string.home_bottom_traffic));
            }
        }

        L.i(TAG, "meanThree:" + meanThree != null ? JSON.toJSONString(meanThree) : "null");
        try {
            if (meanThree != null) meanThree.getShow().equals("1");
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Exception("meanThree:" + (meanThree != null ? JSON.toJSONString(meanThree) : "null")));
        }
        if (meanThree != null && (meanThree.getShow() == null || !meanThree.getShow().equals("1"))) {
            id_btn3.setVisibility(View.GONE);
        } else {
            id_btn3.setVisibility(View.VISIBLE);
            if (meanThree != null && !TextUtils.isEmpty(meanThree.getTitle())) {
                id_btn3_text.setText(meanThree.getTitle());
            } else {
                id_btn3_text.setText("发现");
            }
        }
        if (meanFour != null && (meanFour.getShow() == null || !meanFour.getShow().equals("1"))) {
            id_btn_qz.setVisibility(View.GONE);
        } else {
            id_btn_qz.setVisibility(View.VISIBLE);
            if (meanFour != null && !TextUtils.isEmpty(meanFour.getTitle())) {
                id_btn3_text_qz.setText(meanFour.getTitle());
            } else {
                id_btn3_text_qz.setText("圈子");
            }
        }
        if (meanFive != null && !TextUtils.isEmpty(meanFive.getTitle())) {
            id_btn4_text.setText(meanFive.getTitle());
        } else {
            id_btn4_text.setText("我的");
        }
    }

    private void getMeanConfig() {
        MeanJumpBean meanConfigList = SlidingMeanConfig.getMeanConfig();
        L.i(TAG, "meanConfigList:" + meanConfigList != null ? JSON.toJSONString(meanConfigList) : "null");
        if (meanConfigList != null) {
            MeanJumpInfoBean jumpList = meanConfigList.getJumpList();
            meanOne = jumpList.getMeanOne();
            meanTwo = jumpList.getMeanTwo();
            meanThree = jumpList.getMeanThree();
            meanFour = jumpList.getMeanFour();
            meanFive = jumpList.getMeanFive();
            L.i(TAG, "meanConfigList  meanThree:" + meanThree != null ? JSON.toJSONString(meanThree) : "null");
        }
    }

    private void requestLocationPermission() {
        PermissionUtils.requestPermission(new RxPermissions(this), context, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                requestWRITE_EXTERNAL_STORAGEPermission();
            }

            @Override
            public void onClickAsker(boolean isAskerAgain) {
                requestWRITE_EXTERNAL_STORAGEPermission();
            }

            @Override
            public void onCloseDialog() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    private void requestAllPermission(){
        requestREAD_PHONE_STATEPermission();
    }

    private void requestREAD_PHONE_STATEPermission() {
        PermissionUtils.requestPermission(new RxPermissions(this), this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
                requestLocationPermission();
            }

            @Override
            public void onClickAsker(boolean isAskerAgain) {
                requestLocationPermission();
            }

            @Override
            public void onCloseDialog() {

            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    private void requestWRITE_EXTERNAL_STORAGEPermission() {
        PermissionUtils.requestPermission(new RxPermissions(this), this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onClickAsker(boolean isAskerAgain) {
            }

            @Override
            public void onCloseDialog() {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * 设置home状态栏
     *
     * @param translate 是否全透明如果为true 那么下面的参数也没有用了
     * @param colorId   颜色
     */
    public void setHomeStatusBarColor(boolean translate, int colorId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (translate) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.setStatusBarColor(getResources().getColor(colorId));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startJumpNewFragment() {
        Bundle b = getIntent().getExtras();
        L.d(TAG, "--->>>b:" + b);
        if (b != null) {
            jumpTypeBoolean =  b.getBoolean("home_key_by_push_boolean", false);
            isJump = b.getString("sextra");
            paramJson = b.getString("paramJson");
            L.d(TAG, "--->>>isJump:" + isJump + ",paramJson:" + paramJson);
            try {
                if (!TextUtils.isEmpty(paramJson)) {
                    String decodedJson = new String(Base64.decode(paramJson.getBytes(), Base64.DEFAULT));
                    L.i("AAA", "--->>>getPushMessages decode" + decodedJson);
                    ggList = JSON.parseObject(decodedJson, GGList.class);
                    L.d(TAG, "--->>>decode:" + decodedJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(isJump) && isJump.equals("123")) {
                if (ggList != null) {
                    getBaiduPushMessage(new SaveUnReadBDMsgListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                AdvertisementJump.jumpActivity(context, null, ggList);
                            } catch (Exception e) {
                                jumpToMessageView();
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    jumpToMessageView();
                }
            }
        }
    }

    private void jumpToMessageView() {
        Intent intent = new Intent();
        intent.setClass(context, OneFragmentForNewCenterActivity.class);
        intent.putExtra("FRAGMENT_TITLE", "消息");
        intent.putExtra("contansct_add_more", true);
        intent.putExtra("FRAGMENT_CLASS_NAME", NewMessageCenterFragment.class.getCanonicalName());
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        L.i(TAG, "---> yb on finish()");
        super.finish();
    }

    private void getAdvertisementMsg() {
        final Message msg = new Message();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userid", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        params.add(new BasicNameValuePair("jd", SharedPreferencesUtil.getString("longitude", "104.06")));
        params.add(new BasicNameValuePair("wd", SharedPreferencesUtil.getString("latitude", "30.67")));
        params.add(new BasicNameValuePair("device", "1"));
        params.add(new BasicNameValuePair("id_type", "1"));
        params.add(new BasicNameValuePair("version", Utils.getVerName(context)));
        params.add(new BasicNameValuePair("vip_type", SharedPreferencesUtil.getString("VIP_TYPE")));

        server = new HttpGetFromServer(context, gg_url, "", false, params);
        server.setIsShowNetWordErrorToast(false);
        server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        L.i(TAG, "---> yb qhgg json:" + json);
                        try {
                            GGEntity ggEntity = JSON.parseObject(json, GGEntity.class);
                            if (ggEntity.getState().equals("true")) {
                                msg.what = 1;
                                msg.obj = json;
                                mhandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(server);

    }

    GGList ggList = null;
    private String isJump = "";
    private String paramJson = "";

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SharedPreferencesUtil.saveString("gg_json", (String) msg.obj);
                initGGview();
            }
        }
    };

    private void initGGview() {
        GGList homePageIsShowAdvertisement = CancheGG.getHomePageAdvertisement();
        L.i(TAG, "--->>>initGGview homeGGlist:" + JSON.toJSONString(homePageIsShowAdvertisement));
        if (homePageIsShowAdvertisement != null && !TextUtils.isEmpty(homePageIsShowAdvertisement.getImg_url())) {
            String imgUrl = homePageIsShowAdvertisement.getImg_url();
            GlideImageLoaderUtils.cacheBitmap(context, imgUrl, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGGview(homePageIsShowAdvertisement);
                        }
                    }, 1000);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    private void showGGview(final GGList advertisement) {
        close_dialog = new Dialog(context, R.style.Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_webview_close_ad, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(screenWidth,
                screenHeight));
        close_dialog.setContentView(v);// 设置布局
        ImageView iv_ad_img = (ImageView) v.findViewById(R.id.iv_ad_img);
        ViewGroup.LayoutParams params = iv_ad_img.getLayoutParams();

        params.width = screenWidth - AndroidUtil.dip2px(context.getApplicationContext(), 100);
        params.height = (int) ((screenWidth - AndroidUtil.dip2px(context.getApplicationContext(), 100)) * 1.35);
        iv_ad_img.setLayoutParams(params);
        GlideImageLoaderUtils.imageLoader(context.getApplicationContext(), advertisement.getImg_url(), iv_ad_img);

        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        TextView brutal_refusal = (TextView) v.findViewById(R.id.text_brutal_refusal);
        brutal_refusal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
            }
        });
        iv_ad_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close_dialog.dismiss();
                Utils.jumpActivity(context, null, advertisement);
            }
        });
        close_dialog.setCancelable(false);
        close_dialog.setCanceledOnTouchOutside(false);
        close_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyServerAdvertisementAlreadyRead(advertisement);
            }
        });
        close_dialog.show();


    }

    private void notifyServerAdvertisementAlreadyRead(GGList advertisement) {
        L.i(TAG, "--->>>notifyServerAdvertisementAlreadyRead");
        try {
            String host = ZiGongConfig.BASEURL + "/api30/gg/gxzt.php";
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("id", advertisement.getId()));
            HttpGetFromServer server = new HttpGetFromServer(context, host, "", false, params);
            server.setIsShowNetWordErrorToast(false);
            server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                @Override
                public void state(int i, String s) {

                }
            });
            AsyncTaskUtils.executeOnExecutor(server);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMoveCarCache() {
        new MoveCarImageHttpUtil(context).requestHttp();
    }

    private void Test() {
        MyVioceChannelListEntity.LBEntity channelInfo = new MyVioceChannelListEntity.LBEntity();
        channelInfo.setId("10000003");
        channelInfo.setUserid("21416229");
        channelInfo.setMc("四川高速频道");
        channelInfo.setTb("http://media.example:80/upload/yypd/20151217053227509.png");
        channelInfo.setSm("美女主播，全天在线陪你畅聊");
        channelInfo.setBq("4");
        channelInfo.setSfmm("0");
        channelInfo.setZxzs("130");
        channelInfo.setGzzs("15533");
        channelInfo.setSfsqjr("0");
        channelInfo.setJl("7154468");
        channelInfo.setTcp_service_ip(System.getProperty("panda.server") == null ? "203.0.113.10" : ZiGongConfig.chat_ip);
        channelInfo.setTcp_service_port("9815");
        channelInfo.setType("0");
        channelInfo.setIs_official("1");
        channelInfo.setIs_hot("1");
        channelInfo.setIs_authentication("0");
        channelInfo.setIs_live("0");
        ChannelMessageInfo messageInfo = new ChannelMessageInfo();
        messageInfo.setChannel_id(12345789);
        messageInfo.setIs_mention(0);
        messageInfo.setJump_topic_id(0);
        messageInfo.setMessage("吃的好饱");
        ArrayList<Integer> mentionUsers = new ArrayList<Integer>();
        mentionUsers.add(21473155);
        mentionUsers.add(22624275);
        messageInfo.setMentionUsers(mentionUsers);
        messageInfo.setRow(0);
        messageInfo.setType(0);
        messageInfo.setCreate_ts("2017-02-21 16:40:22");
        UserData userData = new UserData();
        userData.setAge(20);
        userData.setAvatar("1111");
        userData.setNick("张三");
        userData.setSex(0);
        userData.setShareGPS(false);
        userData.setUid(321654987);
        messageInfo.setUserData(userData);
        ChannelPushMessageEntity pushMessageEntity = new ChannelPushMessageEntity();
        pushMessageEntity.setMessageInfo(messageInfo);
        pushMessageEntity.setChannelInfo(channelInfo);
        MessageInfo pushMessage = new MessageInfo();
        pushMessage.setMessage_type(6);
        pushMessage.setBody(JSON.toJSONString(pushMessageEntity));
        PushMessageDisposeNew.disposeData(context, pushMessage, true);
    }

    private void downGiftlList() {
        HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context.getApplicationContext(), host_lwlb, false, null);
        httpGetFromServer.setIsShowNetWordErrorToast(false);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            GiftListMsg giftListMsg = JSON.parseObject(json, GiftListMsg.class);
                            boolean isHaveData = true;
                            ArrayList<Gift> list = (ArrayList<Gift>) giftListMsg.getList();
                            if (list == null) {
                                isHaveData = false;
                            }

                            if (list != null) {
                                if (list.size() <= 0) {
                                    isHaveData = false;
                                }
                            }

                            if (isHaveData) {
                                GiftImageLoaderUtil.getInstance(context).loadImageUrlList(list);
                            }

                        } catch (Exception e) {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpGetFromServer);
    }

    private void isJumpOtherPager() {
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                browsableGGListStr = b.getString("BROWSABLE_GG_LIST_KEY", "");
                String cacheAdvertisementJson = b.getString("cache_advertisement_json", "");
                L.d(TAG, "--->>>cacheAdvertisementJson:" + cacheAdvertisementJson);
                L.d(TAG, "--->>>browsableGGListStr:" + browsableGGListStr);
                if (!TextUtils.isEmpty(browsableGGListStr)) {
                    new FromBrowsableJump().parseBrowsableGGList(context, browsableGGListStr);
                } else if (!TextUtils.isEmpty(cacheAdvertisementJson)) {
                    GGList ggList = JSON.parseObject(cacheAdvertisementJson, GGList.class);
                    Utils.jumpActivity(context, userName, ggList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBaiduPushMessage(SaveUnReadBDMsgListener listener) {
        if (!TextUtils.isEmpty(isJump) && isJump.equals("123")) {
            GetPushMessage.getPushMessagesOneTime(context, false, listener);
        } else {
            GetPushMessage.getPushMessages(context, true, listener);
        }
        isJump = "";
    }

    private void showProduceDialog() {
        processDialog = new CustomProgressDialog(SlidingMeanActivity.this);
        processDialog.setCanceledOnTouchOutside(false);
        processDialog.setCancelable(false);
        processDialog.setProgress(0);
        processDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        registerBDReceiver();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPersonInformationViewData();
                getUnReadPushMsg();
            }
        }, 0);

    }


    private void registerBDReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY);
        filter.addAction(Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY);
        filter.addAction(Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY);
        filter.addAction(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY);
        filter.addAction(Config.NOTIFY_RECEIVER_CHANNEL_CHAT_ACTIVITY);
        filter.addAction(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY);
        filter.addAction("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        try {
            unregisterReceiver(receiver); // 取消广播的注册
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(TAG, "k_test server SlidingMeanActivity onNewIntent 1");
        setIntent(intent);
        setCurrentFragment(intent);
        initApplication();
        isJumpOtherPager();
        startJumpNewFragment();
    }


    /**
     * 设置个人信息相关
     */
    private void setPersonInformationViewData() {
        setIsLoginView();
        setNicheng();
        setHeadIcon();
    }


    /**
     * 获取未读推送信息
     */
    private void getUnReadPushMsg() {
        new getBDPushMsgThread().start();
    }

    private void getUnReadPushMsgJgyw() {
        new getBDPushMsgJgywThread().start();
    }

    private void setHeadIcon() {
        // 个人信息界面头像
        String headIconUrl = SharedPreferencesUtil.getString("WEIBO_HEADICON", "");
    }

    private void setNicheng() {
        String customParamsJson = "{\"userName\":\"" + SharedPreferencesUtil.getString("WEIBO_PHONE", "") + "\"}";
        String myNickName = SharedPreferencesUtil.getString("WEIBO_USERNAME", "");
    }

    private void initData() {

        setIsLoginView();
    }

    private void setListenner() {
        id_content.setOnClickListener(this);
    }

    private void setIsLoginView() {
        boolean isLogin = isLogin();
        if (isLogin) {
            new LoginChat().relogin(getApplicationContext(), SharedPreferencesUtil.getString("WEIBO_USER_PHONE"), SharedPreferencesUtil.getString("WEIBO_PASSWORD"));
        }
    }

    private void initView() {
        id_ydy_rl = (FrameLayout) findViewById(R.id.id_ydy_rl);
        rl_father = (RelativeLayout) findViewById(R.id.rl_father);
        include_home_bottom = findViewById(R.id.include_home_bottom);
        id_content = (FrameLayout) findViewById(R.id.id_content);
        address = (TextView) findViewById(R.id.address);
        // 底部导航栏
        id_btn1 = findViewById(R.id.id_btn1);
        id_btn2 = findViewById(R.id.id_btn2);
        id_btn3 = findViewById(R.id.id_btn3);
        id_btn_qz = findViewById(R.id.id_btn_qz);
        id_btn4 = findViewById(R.id.id_btn4);

        initBottomView();

        id_btn1.setOnClickListener(this);
        id_btn2.setOnClickListener(this);
        id_btn3.setOnClickListener(this);
        id_btn_qz.setOnClickListener(this);
        id_btn4.setOnClickListener(this);
    }

    private void initBottomView() {
        id_btn1_image = (ImageView) findViewById(R.id.id_btn1_image);
        id_btn1_text = (TextView) findViewById(R.id.id_btn1_text);
        id_btn2_image = (ImageView) findViewById(R.id.id_btn2_image);
        id_btn2_text = (TextView) findViewById(R.id.id_btn2_text);
        id_btn3_image = (ImageView) findViewById(R.id.id_btn3_image);
        id_btn3_text = (TextView) findViewById(R.id.id_btn3_text);
        id_btn4_image = (ImageView) findViewById(R.id.id_btn4_image);
        id_btn4_text = (TextView) findViewById(R.id.id_btn4_text);

        id_btn3_image_qz = (ImageView) findViewById(R.id.id_btn3_image_qz);
        id_btn3_text_qz = (TextView) findViewById(R.id.id_btn3_text_qz);

        id_btn2_text_notify = (TextView) findViewById(R.id.id_btn2_text_notify);
        id_btn4_text_notify = (TextView) findViewById(R.id.id_btn4_text_notify);
    }

    private void setBottomViewClickState(int flag) {
        switch (flag) {
            case 0:
                if (meanOne != null && !TextUtils.isEmpty(meanOne.getImg_url_click())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanOne.getImg_url_click(), id_btn1_image);
                } else {
                    id_btn1_image.setImageResource(R.drawable.ic_mutual_chat_click);
                }
                if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanTwo.getImg_url(), id_btn2_image);
                } else {
                    id_btn2_image.setImageResource(R.drawable.ic_bottom2_default);
                }
                if (meanThree != null && !TextUtils.isEmpty(meanThree.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanThree.getImg_url(), id_btn3_image);
                } else {
                    id_btn3_image.setImageResource(R.drawable.ic_bottom_found_unclick);
                }
                if (meanFour != null && !TextUtils.isEmpty(meanFour.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFour.getImg_url(), id_btn3_image_qz);
                } else {
                    id_btn3_image_qz.setImageResource(R.drawable.ic_bottom1_default);
                }
                if (meanFive != null && !TextUtils.isEmpty(meanFive.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFive.getImg_url(), id_btn4_image);
                } else {
                    id_btn4_image.setImageResource(R.drawable.ic_bottom4_default);
                }


                id_btn1_text.setTextColor(context.getResources().getColor(R.color.orange));
                id_btn2_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text_qz.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn4_text.setTextColor(context.getResources().getColor(R.color.color_666));


                break;
            case 1:
                if (meanOne != null && !TextUtils.isEmpty(meanOne.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanOne.getImg_url(), id_btn1_image);
                } else {
                    id_btn1_image.setImageResource(R.drawable.ic_mutual_chat_normal);
                }
                if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getImg_url_click())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanTwo.getImg_url_click(), id_btn2_image);
                } else {
                    id_btn2_image.setImageResource(R.drawable.ic_bottom2_click);
                }
                if (meanThree != null && !TextUtils.isEmpty(meanThree.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanThree.getImg_url(), id_btn3_image);
                } else {
                    id_btn3_image.setImageResource(R.drawable.ic_bottom_found_unclick);
                }
                if (meanFour != null && !TextUtils.isEmpty(meanFour.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFour.getImg_url(), id_btn3_image_qz);
                } else {
                    id_btn3_image_qz.setImageResource(R.drawable.ic_bottom1_default);
                }
                if (meanFive != null && !TextUtils.isEmpty(meanFive.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFive.getImg_url(), id_btn4_image);
                } else {
                    id_btn4_image.setImageResource(R.drawable.ic_bottom4_default);
                }
                id_btn1_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn2_text.setTextColor(context.getResources().getColor(R.color.orange));
                id_btn3_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text_qz.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn4_text.setTextColor(context.getResources().getColor(R.color.color_666));
                break;
            case 2:
                if (meanOne != null && !TextUtils.isEmpty(meanOne.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanOne.getImg_url(), id_btn1_image);
                } else {
                    id_btn1_image.setImageResource(R.drawable.ic_mutual_chat_normal);
                }
                if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanTwo.getImg_url(), id_btn2_image);
                } else {
                    id_btn2_image.setImageResource(R.drawable.ic_bottom2_default);
                }
                if (meanThree != null && !TextUtils.isEmpty(meanThree.getImg_url_click())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanThree.getImg_url_click(), id_btn3_image);
                } else {
                    id_btn3_image.setImageResource(R.drawable.ic_bottom_found_click);
                }
                if (meanFour != null && !TextUtils.isEmpty(meanFour.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFour.getImg_url(), id_btn3_image_qz);
                } else {
                    id_btn3_image_qz.setImageResource(R.drawable.ic_bottom1_default);
                }
                if (meanFive != null && !TextUtils.isEmpty(meanFive.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFive.getImg_url(), id_btn4_image);
                } else {
                    id_btn4_image.setImageResource(R.drawable.ic_bottom4_default);
                }
                id_btn1_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn2_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text.setTextColor(context.getResources().getColor(R.color.orange));
                id_btn3_text_qz.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn4_text.setTextColor(context.getResources().getColor(R.color.color_666));

                break;
            case 3:
                if (meanOne != null && !TextUtils.isEmpty(meanOne.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanOne.getImg_url(), id_btn1_image);
                } else {
                    id_btn1_image.setImageResource(R.drawable.ic_mutual_chat_normal);
                }
                if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanTwo.getImg_url(), id_btn2_image);
                } else {
                    id_btn2_image.setImageResource(R.drawable.ic_bottom2_default);
                }
                if (meanThree != null && !TextUtils.isEmpty(meanThree.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanThree.getImg_url(), id_btn3_image);
                } else {
                    id_btn3_image.setImageResource(R.drawable.ic_bottom_found_unclick);
                }
                if (meanFour != null && !TextUtils.isEmpty(meanFour.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFour.getImg_url(), id_btn3_image_qz);
                } else {
                    id_btn3_image_qz.setImageResource(R.drawable.ic_bottom1_default);
                }
                if (meanFive != null && !TextUtils.isEmpty(meanFive.getImg_url_click())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFive.getImg_url_click(), id_btn4_image);
                } else {
                    id_btn4_image.setImageResource(R.drawable.ic_bottom4_click);
                }
                id_btn1_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn2_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text_qz.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn4_text.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 4:
                if (meanOne != null && !TextUtils.isEmpty(meanOne.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanOne.getImg_url(), id_btn1_image);
                } else {
                    id_btn1_image.setImageResource(R.drawable.ic_mutual_chat_normal);
                }
                if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanTwo.getImg_url(), id_btn2_image);
                } else {
                    id_btn2_image.setImageResource(R.drawable.ic_bottom2_default);
                }
                if (meanThree != null && !TextUtils.isEmpty(meanThree.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanThree.getImg_url(), id_btn3_image);
                } else {
                    id_btn3_image.setImageResource(R.drawable.ic_bottom_found_unclick);
                }
                if (meanFour != null && !TextUtils.isEmpty(meanFour.getImg_url_click())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFour.getImg_url_click(), id_btn3_image_qz);
                } else {
                    id_btn3_image_qz.setImageResource(R.drawable.ic_bottom1_click);
                }
                if (meanFive != null && !TextUtils.isEmpty(meanFive.getImg_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context, meanFive.getImg_url(), id_btn4_image);
                } else {
                    id_btn4_image.setImageResource(R.drawable.ic_bottom4_default);
                }
                id_btn1_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn2_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text.setTextColor(context.getResources().getColor(R.color.color_666));
                id_btn3_text_qz.setTextColor(context.getResources().getColor(R.color.orange));
                id_btn4_text.setTextColor(context.getResources().getColor(R.color.color_666));
                break;
        }
    }

    private void setCurrentFragment(Intent intent) {
        Class cla = getDefaultFragmentClass();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle b = intent.getExtras();
        L.d(TAG, "--->>>b:" + b);
        if (b != null) {
            String className = b.getString("jump_fragment_key");
            L.d(TAG, "--->>>className:" + className);
            try {
                if (!TextUtils.isEmpty(className)) {
                    Class classs = Class.forName(className);
                    BaseFragment bf = (BaseFragment) classs.newInstance();
                    startFragment(bf.getClass(), transaction);
                } else {
                    L.i(TAG, "k_test startAndLoginFragment:  setCurrentFragment ");
                    startAndLoginFragment(cla, false);
                }
            } catch (Exception e) {
                startAndLoginFragment(cla, false);
            }
        } else {
            startAndLoginFragment(cla, false);
        }
    }

    private Class getDefaultFragmentClass() {
        String yypdStr = SharedPreferencesUtil.getString("WEIBO_YYPD");
        L.i(TAG, "--->>>yypd:" + yypdStr);
        if (yypdStr.equals("0")) {
            return TrafficOperationFragment.class;
        } else {
            return MutualChatChannelFragment.class;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn1:
                startAndLoginFragment(MutualChatChannelFragment.class, false);
                sendEventBus();
                break;
            case R.id.id_btn2:
                if (meanTwo != null && !TextUtils.isEmpty(meanTwo.getTitle())) {
                    startAndLoginFragment(WebViewFragmentTwo.class, false);
                } else {
                    startAndLoginFragment(TrafficOperationFragment.class, false);
                }
                sendEventBus();
                break;
            case R.id.id_btn3:
                if (meanThree != null && !TextUtils.isEmpty(meanThree.getTitle())) {
                    startAndLoginFragment(WebViewFragmentThree.class, false);
                } else {
                    startAndLoginFragment(ServiceFragment.class, false);
                }
                sendEventBus();
                break;
            case R.id.id_btn4:
                startAndLoginFragment(PersonInfoFragment.class, true);
                sendEventBus();
                break;
            case R.id.id_btn_qz:
                if (meanFour != null && !TextUtils.isEmpty(meanFour.getTitle())) {
                    startAndLoginFragment(WebViewFragmentFour.class, false);
                } else {
                    startAndLoginFragment(CircleFragment.class, false);
                }
                sendEventBus();
                break;
        }
    }

    private void sendEventBus() {
        EventBusEntity entity = new EventBusEntity();
        entity.setType(EventBusEntity.SERVICE_FRAGMENT_CANCLE_HTTP);
        EventBus.getDefault().post(entity);
        if (mServiceFragment != null) mServiceFragment.cancleEachHttp();
        if (mCircleFragment != null) mCircleFragment.cancleEachHttp();
    }

    private void clickTrafficOperationChangeState() {
        MessageNotifyUtils.setMessageExistUnReadState("type_receiver_jgyw", false);
        TrafficOperationUtils.setTrafficOperationRedPointShowState(true);
        L.d(TAG, "--->>>yb test broadcast 5:");
        MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_jgyw");
    }

    private void clickMessageCenterChangeState() {
        MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", false);
        L.d(TAG, "--->>>yb test broadcast 6:");
        MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_xxzx");

    }

    private void JumpLoginFragment() {
        Intent i = new Intent(this, LoginPanDaAccountActivity.class);
        startActivity(i);
    }

    public int getBottomViewStateByFragment(Class cl) {
        int result = 0;
        if (cl.equals(MutualChatChannelFragment.class)) {
            result = 0;
        } else if (cl.equals(TrafficOperationFragment.class) || cl.equals(WebViewFragmentTwo.class)) {
            result = 1;
        } else if (cl.equals(ServiceFragment.class) || cl.equals(WebViewFragmentThree.class)) {
            result = 2;
        } else if (cl.equals(PersonInfoFragment.class)) {
            result = 3;
        } else if (cl.equals(CircleFragment.class) || cl.equals(WebViewFragmentFour.class)) {
            result = 4;
        }
        return result;
    }

    private void backLoaginActivity() {
        L.i(TAG, "--->>>onBackListener1");
        Intent i = new Intent(this, LoginPanDaAccountActivity.class);
        i.putExtra("nextActivity", NearbyFragment.class.getSimpleName());
        startActivity(i);
        finish();
    }

    private void startAndLoginFragment(Class cl, boolean isLogin) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isLogin) {
            if (isLogin()) {
                int bottomViewClickState = getBottomViewStateByFragment(cl);
                setBottomViewClickState(bottomViewClickState);
                startFragment(cl, transaction);
            } else {
                JumpLoginFragment();
            }
        } else {
            int bottomViewClickState = getBottomViewStateByFragment(cl);
            setBottomViewClickState(bottomViewClickState);
            startFragment(cl, transaction);
        }
    }

    private void startFragment(Class cl, FragmentTransaction transaction) {
        Config.isNewMessageCenterFragmentVisible = false;
        try {
            if (cl.getCanonicalName().equals(NearbyFragment.class.getCanonicalName())) {
                if (nearbyFragment == null) {
                    nearbyFragment = new NearbyFragment();
                }
                baseFragment = nearbyFragment;
                nearbyFragment.setIsShowReportDialog(false);
                RxPermissions rxPermissions = new RxPermissions(this);
                nearbyFragment.setRxPermission(rxPermissions);
            } else if (cl.getCanonicalName().equals(MutualChatChannelFragment.class.getCanonicalName())) {
                if (mutualChatChannelFragment == null) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    mutualChatChannelFragment = new MutualChatChannelFragment(rxPermissions);
                    mutualChatChannelFragment.setOnClickGZListener(this);
                    mutualChatChannelFragment.setOnBackToPersonCenterFragment(new MutualChatChannelFragment.OnBackToPersonCenterFragment() {
                        @Override
                        public void onBackToSetInfo() {
                            L.d(TAG, "....>>>>>>");
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                            startFragment(PersonInfoFragment.class,transaction);
                        }
                    });
                    if (mDefaultFragment != null) transaction.hide(mDefaultFragment); // 首页不是第一个显示的tab时
                    transaction.add(R.id.id_content, mutualChatChannelFragment).commit();
                    // 默认选中的Fragment
                    mDefaultFragment = mutualChatChannelFragment;
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = mutualChatChannelFragment;
            } else if (cl.getCanonicalName().equals(NewMessageCenterFragment.class.getCanonicalName())) {
                if (messageCenterFragment == null) {
                    messageCenterFragment = new NewMessageCenterFragment();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = messageCenterFragment;
                Config.isNewMessageCenterFragmentVisible = true;
            } else if (cl.getCanonicalName().equals(StoreFragment.class.getCanonicalName())) {
                if (storeFragment == null) {
                    storeFragment = new StoreFragment();
                    storeFragment.setOnSwitchMeanListener(new StoreFragment.OnSwitchMeanListener() {
                        @Override
                        public void onSwitchMean() {
                        }
                    });
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = storeFragment;
            } else if (cl.getCanonicalName().equals(LoginFragement.class.getCanonicalName())) {
                if (loginFragement == null) {
                    loginFragement = new LoginFragement();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = loginFragement;
            } else if (cl.getCanonicalName().equals(MyAttentionFragment.class.getCanonicalName())) {
                L.d("", "--->>>selectGzPager:" + selectGzPager + ",myAttentionFragment:" + myAttentionFragment);
                myAttentionFragment = new MyAttentionFragment();
                if (!TextUtils.isEmpty(selectGzPager)) {
                    myAttentionFragment.setData(selectGzPager);
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = myAttentionFragment;
            } else if (cl.getCanonicalName().equals(MyMoneyPlayFragment.class.getCanonicalName())) {
                if (myMoneyPlayFragment == null) {
                    myMoneyPlayFragment = new MyMoneyPlayFragment();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = myMoneyPlayFragment;
            } else if (cl.getCanonicalName().equals(WebViewFragmentThree.class.getCanonicalName())) {
                if (mWebViewFragmentThree == null) {
                    mWebViewFragmentThree = new WebViewFragmentThree();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = mWebViewFragmentThree;

                startFragmentJump(mWebViewFragmentThree, meanThree);

            } else if (cl.getCanonicalName().equals(WebViewFragmentFour.class.getCanonicalName())) {
                if (mWebViewFragmentFour == null) {
                    mWebViewFragmentFour = new WebViewFragmentFour();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = mWebViewFragmentFour;

                startFragmentJump(mWebViewFragmentFour, meanFour);

            } else if (cl.getCanonicalName().equals(WebViewFragmentTwo.class.getCanonicalName())) {
                if (mWebViewFragmentTwo == null) {
                    mWebViewFragmentTwo = new WebViewFragmentTwo();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = mWebViewFragmentTwo;

                startFragmentJump(mWebViewFragmentTwo, meanTwo);

            } else if (cl.getCanonicalName().equals(TrafficOperationFragment.class.getCanonicalName())) {
                if (trafficOperationFragment == null) {
                    trafficOperationFragment = new TrafficOperationFragment();
                    trafficOperationFragment.setGuideView(id_ydy_rl);
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = trafficOperationFragment;
            } else if (cl.getCanonicalName().equals(PersonInfoFragment.class.getCanonicalName())) {
                if (personInfoFragment == null) {
                    personInfoFragment = new PersonInfoFragment();
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = personInfoFragment;
            } else if (cl.getCanonicalName().equals(SettingFragment.class.getCanonicalName())) {
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    settingFragment.setOnBackListener(new BaseFragment.OnBackListener() {
                        @Override
                        public void onBack() {
                        }
                    });
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = settingFragment;
            } else if (cl.getCanonicalName().equals(AllChanelFragment_New.class.getCanonicalName())) {
                if (allChanelFragment == null) {
                    allChanelFragment = new AllChanelFragment_New();
                    allChanelFragment.setOnClickGZListener(this);
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = allChanelFragment;
            } else if (cl.getCanonicalName().equals(ServiceFragment.class.getCanonicalName())) {
                L.i(TAG, "k_test server mServiceFragment：" + mServiceFragment);
                if (mServiceFragment == null) {
                    mServiceFragment = new ServiceFragment();
                    mServiceFragment.setRl_father(rl_father);
                    mServiceFragment.setOnClickGZListener(this);
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = mServiceFragment;
            } else if (cl.getCanonicalName().equals(CircleFragment.class.getCanonicalName())) {
                L.i(TAG, "k_test server CircleFragment：" + mCircleFragment);
                if (mCircleFragment == null) {
                    mCircleFragment = new CircleFragment();
                    mCircleFragment.setRl_father(rl_father);
                    mCircleFragment.setOnClickGZListener(this);
                }
                SelectFragmentName = cl.getCanonicalName();
                baseFragment = mCircleFragment;
            } else {
                baseFragment = (BaseFragment) cl.newInstance();
                SelectFragmentName = cl.getCanonicalName();
            }
            switchContent(baseFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startFragmentJump(ChannelBaseFragment fragment, GGList ggList) {
        Bundle bundle = new Bundle();
        if (ggList != null) {
            bundle.putString("JUMP_ORIENTATION_JS_NAME", ggList.getOrientation_js_name());
            bundle.putString("url", ggList.getWap_link());
            String jump_img_url = ggList.getImg_url();
            if (!TextUtils.isEmpty(ggList.getXcx_icon())) {
                jump_img_url = ggList.getXcx_icon();
            }
            bundle.putString("jump_img_url", jump_img_url);
            bundle.putString("title", ggList.getTitle());
            bundle.putString("JUMP_BUNDLE_URL", ggList.getHt_id());
            if (!TextUtils.isEmpty(ggList.getPushUrl())) {
                bundle.putString("push_url", ggList.getPushUrl());
            }
            fragment.setArguments(bundle);
            L.i(TAG, "===> WeexJumpUtil jumpWeexFormFragment item new weexFragment.setArguments:");
        }
    }

    public void switchContent(Fragment fragment) {
        if (fragment != null) {
            if (fm == null) {
                L.i(TAG, "--->>>111");
                fm = getSupportFragmentManager();
            }
            if (ft == null) {
                L.i(TAG, "--->>>111222");
                ft = fm.beginTransaction();
            }
            L.i(TAG, "--->>>111333 mDefaultFragment:" + mDefaultFragment + ",currentFragment：" + fragment);
            if (mDefaultFragment != fragment) {
                L.i(TAG, "--->>>111888");
                ft = fm.beginTransaction();
                L.i(TAG, "--->>>111444");
                if (mDefaultFragment != null) ft.hide(mDefaultFragment); // 首次显示时还没有要隐藏的fragment
                if (!fragment.isAdded()) { // 先判断是否被add过
                    L.i(TAG, "--->>>111555");
                    ft.add(R.id.id_content, fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                } else {
                    L.i(TAG, "--->>>111666");
                    ft.show(fragment).commit(); // 隐藏当前的fragment，显示下一个
                }
                mDefaultFragment = fragment;
                L.i(TAG, "--->>>111777");
            }
        }
    }

    private void createNearbyFragment(boolean isShowReportDialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (nearbyFragment == null) {
            nearbyFragment = new NearbyFragment();
        }
        baseFragment = nearbyFragment;
        nearbyFragment.setIsShowReportDialog(isShowReportDialog);
        if (!SelectFragmentName.equals(NearbyFragment.class.getCanonicalName())) {
            transaction.replace(R.id.id_content, baseFragment);
            transaction.commit();
        }
    }


    private boolean isLogin() {
        return SharedPreferencesUtil.getBoolean("login");
    }

    long time_down = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            try {
                if (mServiceFragment != null && mServiceFragment.isVisible()) {
                    L.i(TAG, "------> onKeyDown  mServiceFragment isVisible = " + mServiceFragment.isVisible());
                    if (mServiceFragment.getHelper() != null && mServiceFragment.getHelper().isShow()) {
                        mServiceFragment.getHelper().dismmissAt();
                        return true;
                    }
                }
                if (mCircleFragment.isVisible()) {
                    L.i(TAG, "------> onKeyDown  mCircleFragment isVisible = " + mCircleFragment.isVisible());
                    if (mCircleFragment.getHelper() != null && mCircleFragment.getHelper().isShow()) {
                        mCircleFragment.getHelper().dismmissAt();
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            pressAgainExit();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void pressAgainExit() {
        jumpHome();
    }

    Exit exit = new Exit();

    private void trafficExit() {
        if (exit.isExit()) {
            ExitUtil.destoryApplication(context);
        } else {
            ToastUtil.makeText(getApplicationContext(), "再按一次退出平台", Toast.LENGTH_SHORT).show();
            exit.doExitInOneSecond();
        }
    }

    private void jumpHome() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "k_test E:" + e.toString());
            e.printStackTrace();
        }
    }

    private Intent intentService;

    private void startLocationService() {
        try {
            intentService = new Intent(context, UpLoadUserMsgService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intentService);
            } else {
                context.startService(intentService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initApplication() {
        AMapLocationUtils.getInstance(this).setDefultData();
        AMapLocationUtils.getInstance(this).init();
        startLocationService(); // 后台回传位置信息
    }

    public void onEventMainThread(String eventType) {
        Log.i("infos", "onEventMainThread  --->  " + eventType);
        if (eventType.equals(TYPE_SHOW_NEAR_BY_FRAGMENT)) {
            // 附近页面
            boolean isBool = judgeHeadIconAndNick();
            if (isBool)
                createNearbyFragment(true);
        } else if (eventType.equals(TYPE_SHOW_TRAFFIC_FRAGMENT)) {
            L.i(TAG, "k_test startAndLoginFragment:  TYPE_SHOW_TRAFFIC_FRAGMENT ");
            startAndLoginFragment(TrafficOperationFragment.class, false);
        } else if (eventType.equals("type_show_story_fragment")) {
            startAndLoginFragment(StoreFragment.class, false);
        }
    }

    public void onEventMainThread(EventBusEntity entity) {
        Log.i(TAG, "onEventMainThread  EventBusEntity --->  " + entity.getType());
        if (entity.getType() == EventBusEntity.TRAFFIC_MESSAGE_NOTIFY) {
            boolean isRead = entity.isRead();
            Log.i(TAG, "onEventMainThread  EventBusEntity ---> isRead =  " + isRead);
            id_btn2_text_notify.setVisibility(isRead ? View.GONE : View.VISIBLE);
        } else if (entity.getType() == EventBusEntity.SERVICE_FRAGMENT_VIEW_SHOW || entity.getType() == EventBusEntity.SERVICE_FRAGMENT_VIEW_HIDE) {
        } else if (entity.getType() == EventBusEntity.PERSONINFO_FRAGMENT_REFRSH) {
            if (personInfoFragment != null) {
                personInfoFragment.refreshData();
            }
        } else if (entity.getType() == EventBusEntity.STOP_DOWNLOAD_APP) {
            if (mUpdateCode != null)
                mUpdateCode.destoryOperation();
        }
    }

    private void setMessageCenterView(int e) {
        int sysCount = e;
        boolean isClick = MessageNotifyUtils.getMessageExistUnReadState("type_receiver_xxzx");
        L.i(TAG, "k_test --->sysCount:" + sysCount + ",isClick:" + isClick);
        if (sysCount > 0) {
            MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", true);
            id_btn4_text_notify.setVisibility(View.VISIBLE);
            if (sysCount <= 9 && sysCount != 0)
                id_btn4_text_notify.setText(sysCount + "");
            else id_btn4_text_notify.setText("···");
        } else {
            MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", false);
            id_btn4_text_notify.setVisibility(View.GONE);
            id_btn4_text_notify.setText("");
        }
    }

    private int getSystemNum() {
        int systemCount = systemUnMsgs != null ? systemUnMsgs.size() : 0;
        int channelCount = channelDynamicUnMsgs != null ? channelDynamicUnMsgs.size() : 0;
        return systemCount + channelCount + friendMessagecount + friendNoReadRequest + newChannelChatMessageCount;
    }

    private void changeSystemMsgState() {
        MessageNotifyUtils.setMessageExistUnReadState("type_receiver_xxzx", true);
        L.d(TAG, "--->>>yb test broadcast 2:");
        MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_xxzx");
        getUnReadPushMsg();
        setMessageCenterView(1);
    }


    /**
     * 判断头像和昵称
     */
    private boolean judgeHeadIconAndNick() {
        SharedPreferences preferences = context.getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        SharedPreferences preferences1 = context.getSharedPreferences("Panda_DATA", MODE_PRIVATE);
        String headIcon = preferences1.getString("WEIBO_HEADICON", "");
        String nickName = preferences1.getString("WEIBO_USERNAME", "");
        if (TextUtils.isEmpty(headIcon) && TextUtils.isEmpty(nickName)) {
            showNoHeadIconOrNoUserName("您尚未完善头像和昵称");
            return false;
        } else if (TextUtils.isEmpty(headIcon)) {
            showNoHeadIconOrNoUserName("您尚未设置头像");
            return false;
        } else if (TextUtils.isEmpty(nickName)) {
            showNoHeadIconOrNoUserName("您尚未设置昵称");
            return false;
        }
        return true;
    }

    private void showNoHeadIconOrNoUserName(String str) {
        CommonDialogEntity dialogEntity = new CommonDialogEntity();
        dialogEntity.setTitleStr("提示");
        dialogEntity.setContext(this);
        dialogEntity.setContentStr(str);
        dialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                Intent intent = new Intent(context, PersonInfoUpdateActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory factory = new CommonDialogFactory(dialogEntity);
        factory.createDialog("取消", "设置").show();
    }

    private void changeTrafficMessageNotify() {
        boolean jgywState = TrafficOperationUtils.getTrafficOperationRedPointShowState();
        int trafficCount = 0;
        if (trafficUnManagerMsgs != null) {
            trafficCount = trafficUnManagerMsgs.size();
        }
        if (jgywState) setTrafficMessageNotifyView(1);
        else setTrafficMessageNotifyView(trafficCount);
        L.d(TAG, "--->>>yb test broadcast 3:");
        MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_jgyw");
    }

    private void setTrafficMessageNotifyView(int count) {
    }


    private class getBDPushMsgThread extends Thread {
        @Override
        public void run() {
            super.run();
            trafficUnManagerMsgs = TrafficMenagementMessageNotifyDBMethod.queryUnReadMyPushMsgs();
            systemUnMsgs = SystemMessageDBMethod.queryUnReadMyPushMsgs();
            channelDynamicUnMsgs = TopicDynamicDBMethod.queryUnReadMyPushMsg();
            friendMessagecount = SingerChatDBMethod.getUnreadFriendMsgCount();
            friendNoReadRequest = FriendsDBMethod.getNoReadRequest();
            newChannelChatMessageCount = ChannelItemMessageHelper.NewChannelChatItemMessageCount();
            ArrayList<MyPushMsg> tjUnMsgs = TjMessageDBMethod.queryUnReadMyPushMsgs();
            TjMsgUnreadNum = tjUnMsgs != null ? tjUnMsgs.size() : 0;
            handler.sendEmptyMessage(0);
        }
    }

    private class getBDPushMsgJgywThread extends Thread {
        @Override
        public void run() {
            super.run();
            trafficUnManagerMsgs = TrafficMenagementMessageNotifyDBMethod.queryUnReadMyPushMsgs();
            handler.sendEmptyMessage(7);
        }
    }

    private ArrayList<MyPushMsg> systemUnMsgs;
    private ArrayList<MyPushMsg> channelDynamicUnMsgs;
    private ArrayList<MyPushMsg> trafficUnManagerMsgs;
    private static final int INITDATAWHAT = 6;


    private void changeSyetemMessage() {
        int systemCount = 0;
        int channelCount = 0;
        int trafficCount = 0;
        if (systemUnMsgs != null) {
            systemCount = systemUnMsgs.size();
        }
        if (channelDynamicUnMsgs != null) {
            channelCount = channelDynamicUnMsgs.size();
        }
        if (trafficUnManagerMsgs != null) {
            trafficCount = trafficUnManagerMsgs.size();
        }
        int msgCenterUnReadCount = systemCount + channelCount + friendMessagecount + friendNoReadRequest + newChannelChatMessageCount + trafficCount + TjMsgUnreadNum;
        L.d(TAG, "--->>>yb test broadcast hh msgCenterUnReadCount:" + msgCenterUnReadCount);
        setMessageCenterView(msgCenterUnReadCount);
        MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_xxzx");
    }

    private boolean getFragmentIsVisible(Fragment fragment) {
        if (fragment == null) return false;
        return fragment.isVisible();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            L.d(TAG, "--->>>action:" + action);
            L.d(TAG, "--->>>getFragmentIsVisible messageCenterFragment:" + getFragmentIsVisible(messageCenterFragment));
            L.d(TAG, "--->>>getFragmentIsVisible trafficOperationFragment:" + getFragmentIsVisible(trafficOperationFragment));
            if (action.equals(Config.NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY)) {
                // 新增交管业务未读消息
                MessageNotifyUtils.setMessageExistUnReadState("type_receiver_jgyw", true);
                L.d(TAG, "--->>>yb test broadcast 1:");
                MessageNotifyUtils.sendMessageChangenBroadcast(context, "type_receiver_jgyw");
                getUnReadPushMsg();
            } else if (action.equals(Config.NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY) || action.equals(Config.NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY)
                    || action.equals(Config.NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY) || action.equals(Config.NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY)) {
                // 新增系统消息未读消息/奖励消息,频道动态未读信息
                if (handler.hasMessages(INITDATAWHAT))
                    handler.removeMessages(INITDATAWHAT);
                handler.sendEmptyMessageDelayed(INITDATAWHAT, 100);
            } else if (action.equals(Config.NOTIFY_RECEIVER_CHANNEL_CHAT_ACTIVITY)) {//频道聊天消息
                if (handler.hasMessages(INITDATAWHAT))
                    handler.removeMessages(INITDATAWHAT);
                handler.sendEmptyMessageDelayed(INITDATAWHAT, 100);
            } else if (action.equals("com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever")) {
                Value.RECIEVER_TYPE type = (Value.RECIEVER_TYPE) intent.getSerializableExtra("type");
                if (type.equals(Value.RECIEVER_TYPE.FRIEND_AGREE) || type.equals(Value.RECIEVER_TYPE.REJECT_FRIEND) || type.equals(Value.RECIEVER_TYPE.NEW_FRIENDS_REQUEST)
                        || type.equals(Value.RECIEVER_TYPE.RECIEVE_MESSAGE)) {
                    if (getFragmentIsVisible(personInfoFragment)) {
                        // 待处理的数目
                        personInfoFragment.notifyMessageUnread();
                    }
                    changeSystemMsgState();
                }
            }
        }

    };


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    changeSyetemMessage();
                    changeTrafficMessageNotify();
                    break;
                case 3:
                    showProduceDialog();
                    break;
                case 4:
                    if (processDialog == null) {
                        break;
                    }
                    if (msg.obj != null) {
                        int progress = ((int) msg.obj);
                        processDialog.setProgress(progress);
                    }
                    break;
                case 5:
                    if (processDialog == null) {
                        break;
                    }
                    processDialog.dismiss();
                    break;
                case INITDATAWHAT:
                    if (getFragmentIsVisible(personInfoFragment)) {
                        // 待处理的数目
                        personInfoFragment.notifyMessageUnread();
                    }
                    changeSystemMsgState();
                    break;
                case 7:
                    changeTrafficMessageNotify();
                default:
                    break;
            }
        }
    };

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1227:
                    GetPushMessage.getPushMessages(PandaApplication.getContext(), false, null);
                    L.i(TAG, "Callback CancelCheckData:" + msg.obj);

                    break;
                case 1228:
                    L.i(TAG, "Callback CancelCheckData: type 1228" + msg.obj);
                    Intent intent = new Intent();
                    intent.setClass(context, OneFragmentForNewCenterActivity.class);
                    intent.putExtra("FRAGMENT_TITLE", "消息");
                    intent.putExtra("contansct_add_more", true);
                    intent.putExtra("FRAGMENT_CLASS_NAME", NewMessageCenterFragment.class.getCanonicalName());
                    context.startActivity(intent);
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        Log.d(TAG, "--->>>onDestroy");
        super.onDestroy();
        //添加页面出栈
        MyStack.remove(SlidingMeanActivity.class.getSimpleName());
        EventBus.getDefault().unregister(this);
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClickGz(String flag) {
        Intent i = new Intent(context, MyAttentionActivity.class);
        i.putExtra("chooseFlag", flag);
        startActivity(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d(TAG, "--->>>onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d(TAG, "--->>>onRestoreInstanceState");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == AGREEMENT_AVTIVITY_RESULT_CODE) {
            requestAllPermission();
            return;
        }
        if (nearbyFragment != null) {
            nearbyFragment.onActivityResult(requestCode, resultCode, intent);
        }
        L.i(TAG, "--->>>resultCode: Sliding Mean requestCode= " + requestCode + " , resultCode= " + resultCode);
        ActivityResultEntity entity = new ActivityResultEntity();
        entity.setRequestCode(requestCode);
        entity.setResultCode(resultCode);
        entity.setData(intent);
        EventBus.getDefault().post(entity);
        if (requestCode == UpdateCode.JUDGE_INSTALL_PERMISSION) {
            if (mUpdateCode != null)
                mUpdateCode.installProcess();
        } else if (requestCode == ApkStaticUtil.JUDGE_INSTALL_PERMISSION) {
            if (mUpdateCode != null)
                mUpdateCode.start();
        } else if (requestCode == UpdateCode.JUDGE_INSTALL_PERMISSION_START) {
            if (mUpdateCode != null)
                mUpdateCode.doNewVersionUpdate();
        }
        if (mServiceFragment != null)
            mServiceFragment.onActivityResult(requestCode, resultCode, intent);
        if (mCircleFragment != null)
            mCircleFragment.onActivityResult(requestCode, resultCode, intent);
        if (mWebViewFragmentTwo != null && mWebViewFragmentTwo == baseFragment)
            mWebViewFragmentTwo.onActivityResult(requestCode, resultCode, intent);
        else if (mWebViewFragmentThree != null && mWebViewFragmentThree == baseFragment)
            mWebViewFragmentThree.onActivityResult(requestCode, resultCode, intent);
        else if (mWebViewFragmentFour != null && mWebViewFragmentFour == baseFragment)
            mWebViewFragmentFour.onActivityResult(requestCode, resultCode, intent);
    }


    private void openGetui() {
        isServiceRunning = true;
        Log.d(TAG, "initializing sdk...");

        PackageManager pkgManager = getPackageManager();
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager
                        .PERMISSION_GRANTED;
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager
                        .PERMISSION_GRANTED;
        if (VERSION.SDK_INT >= VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);

        Log.d(TAG,
                "cpu arch = " + (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));
        File file = new File(this.getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        Log.e(TAG, "libgetuiext2.so exist = " + file.exists());
    }

    private Class userPushService = GeTuiPushService.class;
    private boolean isServiceRunning = true;

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    private void parseManifests() {
        String pkgName = getApplicationContext().getPackageName();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);

            if (appInfo.metaData != null) {
                appid = appInfo.metaData.getString("PUSH_APPID");
                appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                } else {
                    Log.e(TAG, "We highly recommend that you need to grant the special permissions before " +
                            "initializing the SDK, otherwise some " +
                            "" + "functions will not work");
                    PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 状态栏透明，适用于4.4以上
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置根布局参数
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        if (contentViewGroup == null) {
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            contentViewGroup = contentFrameLayout.getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        L.i(TAG, "--->>>onSaveInstanceState VERSION:" + VERSION.SDK_INT);
        try {
            if (VERSION.SDK_INT == VERSION_CODES.KITKAT) {
                super.onSaveInstanceState(outState, outPersistentState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void adjustIntercept(boolean move) {
        Log.i("infos", "--->ACTION_MOVE adjustIntercept:" + move);
        if (mutualChatChannelFragment != null && getFragmentIsVisible(mutualChatChannelFragment)) {
            Log.i("infos", "--->ACTION_MOVE setNeedIntercept:" + move);
        }
    }

    @Override
    protected void getActivityInternet(boolean onInternet) {
        Log.i("infos", "--->ACTION_MOVE getActivityInternet isIn:" + onInternet);
        adjustIntercept(onInternet);
    }

    public void toggleMenu(View view) {
    }
}
