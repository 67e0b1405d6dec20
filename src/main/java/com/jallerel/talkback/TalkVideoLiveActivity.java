/*
 * Runs a live video room screen in which the local user either pushes a camera stream, when the
 * anchor's user id equals the stored one, or plays the anchor's stream, and overlays bullet chat,
 * gift animations, follow controls and sharing. onCreate reads the passed VideoTalkInfo, loads
 * gift counts from a cache and then from the server, and starts pushing or playing at once. The
 * socket join waits for a LiveState event, which calls connectSocketOperation; TalkOP then reports
 * room events through callBack, and most of them reach the UI as numbered messages on the single
 * handler. A poll loop on that handler moves queued gifts into the left-side animation while the
 * screen is started, and onStop stops that loop by clearing all pending handler work.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.BVAdapter;
import com.jallerel.talkback.barragenew.DanmakuViewNew;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.AnchorwomanCloseLiveStateEntity;
import com.jallerel.talkback.data.ApplyJoinUser;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.helper.GaoSiHelper;
import com.jallerel.talkback.leftanimator.LeftAnimatorHelper;
import com.jallerel.talkback.leftanimator.RecordServerAllLeftAnimatorQueue;
import com.jallerel.talkback.live.mvp.BeautyParamsChange;
import com.jallerel.talkback.live.mvp.LivePlayPresenter;
import com.jallerel.talkback.live.mvp.LivePresenter;
import com.jallerel.talkback.live.mvp.LivePublisherPresenter;
import com.jallerel.talkback.live.mvp.widgit.BeautySettingPannel;
import com.jallerel.talkback.utils.BottomViewGiftLiveUtil;
import com.jallerel.talkback.utils.LiveStateChangeUtils;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.BottomView;
import com.jallerel.talkback.view.CircleButton;
import com.jallerel.talkback.view.PowWindow;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.info.LiveState;
import com.dj.zigonglanternfestival.info.MasterUserInfo;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.ReflectCommentsUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * @desc 视频直播对讲房间Activity
 */
public class TalkVideoLiveActivity extends BaseTalkActivity implements View.OnClickListener, BVAdapter.CallItemClickListener, PowWindow.OnItemClickListener {
    //礼物是否在底部动画完毕
    public static final int WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR = 1001;
    //礼物收取数量
    public static final String GIFT_NUMBER_CACHE = "gift_number_cache";
    /**
     * Prompt texts shown before leaving. The close-room text is used when this device is pushing a
     * stream and the other one when it is only watching.
     */
    public static final String NOTIFY_BACK_GROUND_LIVE_MSG = "切换界面将继续直播！";
    public static final String NOTIFY_CLOSE_LIVE_MSG = "退出后房间将关闭，你确定要退出吗！";
    public static final String NOTIFY_OTHER_PERSON_MSG = "你是否确定退出直播？";
    /**
     * Time in ms of the last bullet message that was actually sent. Starting at 0 lets the first
     * send always pass the three-second throttle in onClick.
     */
    private long firstTime = 0;
    private String TAG = getClass().getName();
    private ListView lv_zhibolistivew;
    private TextView tv_room_name;
    private TextView tv_manage;
    private LinearLayout layout_more;
    private LinearLayout layout_title;
    private View layout_rotate_shot;
    private View layout_flash_light;
    private GridView more_grid_view;
    private View bt_talk_tool;
    private View layout_gift;
    private View layout_share_ll;
    private View id_barrage_rl;
    private View id_input_view;
    private View id_cancle_ll;
    private CircleButton cb_talk_live;

    private ImageView iv_back;
    private ImageView iv_menu;

    private TextView id_send_tv;
    private TextView id_gz_tv;
    private ImageView id_gaosi_iv;

    private TextView tv_room_num;
    private View id_notify_rl;

    private Intent intent;
    private PowWindow powWindow;
    //礼物数据
    private LinearLayout give_gift_msg_view;

    BottomViewGiftLiveUtil bottomViewUtil_gift;
    private Context context;
    /**
     * Camera facing passed to startLive and flipped by switchCamera. It starts as the front
     * camera.
     */
    private boolean mFrontCamera = true;

    /**
     * Menu entries whose content text onCallItemClick compares with string resources to pick an
     * action. The click position is checked against its size first.
     */
    private ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();

    //房间用户信息
    private boolean inRoom = false;
    /**
     * Read from the intent in connectSocketOperation and passed to TalkOP.connect. When true, the
     * follow text view is hidden.
     */
    private boolean isPass = false;
    /**
     * Channel to join, read from the intent with -1 when missing. Values of 0 or below stop the
     * connect path with an error toast.
     */
    private int channelId = -1;

    /**
     * Static, so the password and the no-password flag outlive this activity instance. Both are
     * overwritten from the intent each time connectSocketOperation reaches the connect step.
     */
    private static String channelPassword;
    private static boolean notNeedPass;

    /**
     * Extra keys for the live-end screen, so the anchor data, follow state and channel id travel
     * with it in jumpLiveEndActivity.
     */
    private static final String MASTER_USER_INFO = "MASTER_USER_INFO";
    private static final String SFGZ = "SFGZ";
    private static final String CHANNELID = "CHANNELID";
    //延迟3分钟后自动关注直播
    private long TIME = 3 * 60 * 1000;
    /**
     * Follow state of the anchor as text. "1" means followed and "0" means not followed; other
     * values, including empty, show the follow button in setAttentionCheckBoxView.
     */
    private String sfgz;

    /**
     * Gift counts parsed from the gift-number JSON (cached or fetched). It is handed to the gift
     * panel in showGiftView and is null until a parse succeeds.
     */
    List<GiftViewEntity.GiftVieItemwEntity> GiftGiveNumberList;
    List<OtherChannelEntity.OtherEntity> list;
    private List<ApplyJoinUser> applys;
    String url;
    /**
     * Private preferences file that connectSocketOperation fills with the local user's uid, nick,
     * avatar, age, sex and signature before connecting.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;
    GiftViewEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown, so a running push or play is
        // not interrupted by screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        setContentView(R.layout.activity_talk_live);
        // Views must be bound first, because initData calls setAttentionCheckBoxView, which
        // already uses cb_talk_live.
        initView();
        mHeaderAdvertisementVerticalAnimatorHelper = new HeaderAdvertisementVerticalAnimatorHelper();
        // The bullet chat renders into the list view found in initView, so it can only be built
        // after initView.
        mDanmakuView = new DanmakuViewNew(context, lv_zhibolistivew);
        //注册事件总线
        EventBus.getDefault().register(this);
        // Runs before the live start below, because joinChannalSuccessStartPlayLive reads
        // videoTalkInfo and master_user_info, which initData sets from the intent.
        getDataHelper();
        joinChannalSuccessStartPlayLive();
        // Blurs the default image into id_gaosi_iv. gaosiImgUrl was just replaced by the room's
        // default image when VideoTalkInfo carries one.
        new GaoSiHelper().gaosi(this, gaosiImgUrl, id_gaosi_iv);
    }

    private BeautySettingPannel mBeautyPannelView;
    private Button mBtnFlashLight;

    /**
     * Loads intent data first and then the gift counts. Only the count lookup depends on no
     * earlier step.
     */
    private void getDataHelper() {
        initData();
        getGiveGiftList();
    }

    /**
     * Shows cached counts at once when a cache exists, then always asks the server. A successful
     * reply overwrites both the parsed list and the cache.
     */
    private void getGiveGiftList() {
        String data = GiftNumberCache();
        if (!TextUtils.isEmpty(data)) {
            parseGiftData(data);
        }
        getGiftNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on each resume whether the user still lacks a head image or nick, since that
        // may have changed on another screen.
        util = new NoNickOrHeadDialogUtil(context);
        noHeadOrNick = util.judgeHeadAndNick();
        // livePresenter is created only by startLive, so it can be null here if no stream was ever
        // started.
        if (null != livePresenter) {
            livePresenter.onResume();
        }
        autoAttention();
    }

    /**
     * Posts a one-shot task that fires TIME (3 * 60 * 1000 = 180000 ms) after each onResume. If
     * the user still has not followed the anchor (sfgz "0") by then, the channel is followed
     * automatically. The task is posted on the screen's handler, so removeMessage() in onStop
     * cancels it and the next onResume posts it again. A null sfgz is not taken as "0".
     */
    private void autoAttention() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMaster) {
                    cb_talk_live.setVisibility(View.VISIBLE);
                    //主播是自己
                    cb_talk_live.attentionButtonDis();
                } else {
                    //主播不是自己;
                    cb_talk_live.setVisibility(View.VISIBLE);
                }
                //判断是否关注
                if ("0".equals(sfgz)) {
                    TalkOP.getInstance(context).attentionChannel(true, false);
                    sfgz = "1";
                    powWindow.setUserData(master_user_info, sfgz);
                    cb_talk_live.buttonDis();
                }
            }
        }, TIME);
    }

    /**
     * Gets the preferences editor, then reads the channel id and the serialized VideoTalkInfo from
     * the launching intent. Any failure while reading VideoTalkInfo or setting the follow button
     * is caught and printed, which leaves videoTalkInfo or master_user_info null.
     */
    private void initData() {
        editor = (mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE)).edit();
        intent = getIntent();
        leftAnimatorHelper = new LeftAnimatorHelper();
        if (null != intent) {
            channelId = intent.getIntExtra("channelId", -1);

            try {
                // The cast and getMaster_user_info run inside the try, so a missing or wrong extra
                // ends in the catch instead of crashing here.
                videoTalkInfo = (VideoTalkInfo) intent.getSerializableExtra("VIDEO_TALK_INFO");
                master_user_info = videoTalkInfo.getMaster_user_info();
                setAttentionCheckBoxView();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the follow button unless sfgz is exactly "1". For example sfgz "1" calls buttonDis,
     * while "0" or "" calls buttonAppear.
     */
    private void setAttentionCheckBoxView() {
        sfgz = videoTalkInfo.getSfgz();
        if (sfgz.length() > 0) {
            if (sfgz.equals("1")) {
                cb_talk_live.buttonDis();
            } else {
                cb_talk_live.buttonAppear();
            }
        } else {
            cb_talk_live.buttonAppear();
        }
    }

    /**
     * Gets the room connection ready for this channel. If TalkOP already holds a room and either
     * no channel id was passed or it matches that room, it only reattaches callBack and refreshes
     * the UI. Otherwise it checks the intent, leaves any other room, stores the user profile in
     * preferences and in Command.localUserData, and connects. Every path except the two error
     * exits ends by giving the pop-up window the anchor data and follow state.
     */
    private void connectSocketOperation(Intent intent) {
        // A channelId of -1 (no extra) or equal to the held room's id counts as already in that
        // room. For example, channelId 42 with a room id of 42 reuses it, while 43 falls through
        // and leaves room 42 below.
        if (null != TalkOP.getInstance(this).getRoomData() && (channelId < 0 || channelId == TalkOP.getInstance(this).getRoomData().getRoomId())) {
            inRoom = true;
            talkOP = TalkOP.getInstance(this);
            talkOP.setCallBack(callBack);
            changeUI(TalkOP.getInstance(this).getRoomData());
            powWindow.setUserData(master_user_info, sfgz);
            return;
        }
        // Without a "uid" extra the user cannot be identified, so the screen shows an error toast
        // and closes.
        if (null == intent || !intent.hasExtra("uid")) {
            ToastUtil.makeText(TalkVideoLiveActivity.this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int uid = intent.getIntExtra("uid", -1);
        // Clears gift message views left over from an earlier room before a new join.
        give_gift_msg_view.removeAllViewsInLayout();
        if (null != TalkOP.getInstance(this).getRoomData()) {
            // The callback is removed before leaving the old room, so that room's exit events do
            // not reach this screen.
            TalkOP.getInstance(this).setCallBack(null);
            TalkOP.getInstance(this).exitRoom();
        }
        // Both ids must be positive. uid uses -1 as its default and channelId uses -1 from
        // initData, so a missing value fails here.
        if (uid <= 0 || channelId <= 0) {
            ToastUtil.makeText(TalkVideoLiveActivity.this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String tcpIp = intent.getStringExtra("tcp_service_ip");
        int tcpPort = intent.getIntExtra("tcp_service_port", 0);
        // The TCP endpoint is stored in the static ConfigInfo fields, and connect() reads it back
        // from there.
        ConfigInfo.CONNECT_IP = tcpIp;
        ConfigInfo.PORT = tcpPort;
        String nick = intent.getStringExtra("nick");
        String avatar = intent.getStringExtra("avatar");
        String age = intent.getStringExtra("age");
        String sex = intent.getStringExtra("sex");
        String signature = intent.getStringExtra("signature");
        // An empty or missing age becomes "0" and sex becomes "99", so the Integer.parseInt calls
        // further down get digits. Values that are not numeric would still throw there.
        if (null == age || age.equals("")) {
            age = "0";
        }
        if (null == sex || sex.equals("")) {
            sex = "99";
        }
        notNeedPass = intent.getBooleanExtra("notNeedPass", false);
        channelPassword = intent.getStringExtra("password");
        isPass = intent.getBooleanExtra("isPass", false);
        if (isPass) {
            id_gz_tv.setVisibility(View.GONE);
        }
        if (null == nick) {
            nick = "";
        }
        if (null == avatar) {
            avatar = "";
        }
        editor.putString("CHANNEL_UID", uid + "");
        editor.putString("CHANNEL_USERNAME", nick);
        editor.putString("CHANNEL_HEADICON", avatar);
        editor.putString("CHANNEL_AGE", age);
        editor.putString("CHANNEL_SEX", sex);
        editor.putString("CHANNEL_SIGNATURE", signature);
        // commit() writes the preferences synchronously before the connection starts.
        editor.commit();
        // A fresh UserData replaces the static local user that other code reads through Command.
        // Setting it before connect() means the join uses this user's identity.
        Command.localUserData = new UserData();
        Command.localUserData.setUid(uid);
        Command.localUserData.setNick(nick);
        Command.localUserData.setAvatar(avatar);
        Command.localUserData.setSignature(signature);
        Command.localUserData.setShareGPS(PrivacySettingUtils.isLocationUpdate());
        Command.localUserData.setSex(Integer.parseInt(sex));
        Command.localUserData.setAge(Integer.parseInt(age));
        Command.localUserData.setUser_type(SharedPreferencesUtil.getString("USER_TYPE"));
        Command.localUserData.setVip_type(SharedPreferencesUtil.getString("VIP_TYPE"));
        connect();
        powWindow.setUserData(master_user_info, sfgz);
    }

    /**
     * Sets callBack before connecting, so that join success or failure is delivered to this
     * screen. That delivery ends in handler case 10 or in onJoinRoomFaild.
     */
    private void connect() {
        talkOP = TalkOP.getInstance(this);
        talkOP.setCallBack(callBack);

        talkOP.connect(channelId, channelPassword, notNeedPass, ConfigInfo.CONNECT_IP, ConfigInfo.PORT, isPass);

    }

    /**
     * 隐藏输入框
     **/
    private void hideInputView() {
        if (id_input_view.getVisibility() == View.VISIBLE) {
            id_input_et.clearFocus();
            KeyBoardUtils.closeKeybord(id_input_et, context);
            id_input_view.setVisibility(View.GONE);
            id_layout_live_master_set_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds every view, attaches the click listeners that lead to onClick, and sets up the input
     * box watcher. The pop-up window is created first because its item listener is set at the end.
     */
    private void initView() {
        powWindow = new PowWindow(context);
        // 美颜调节
        mBeautyPannelView = (BeautySettingPannel) findViewById(R.id.layoutFaceBeauty);
        //美颜
        layout_beauty = findViewById(R.id.layout_beauty);
        // Clicking toggles the beauty panel between shown and gone.
        layout_beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBeautyPannelView.setVisibility(mBeautyPannelView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        //闪光灯按钮
        mBtnFlashLight = (Button) findViewById(R.id.iv_flash_light);
        id_gaosi_iv = (ImageView) findViewById(R.id.id_gaosi_iv);
        layout_rotate_shot = findViewById(R.id.layout_rotate_shot);
        layout_rotate_shot.setOnClickListener(this);
        layout_flash_light = findViewById(R.id.layout_flash_light);
        layout_flash_light.setOnClickListener(this);

        lv_zhibolistivew = (ListView) findViewById(R.id.lv_zhibolistivew);
        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_menu = (ImageView) findViewById(R.id.iv_menu_channel);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        id_gz_tv = (TextView) findViewById(R.id.id_gz_tv);
        id_notify_rl = findViewById(R.id.id_notify_rl);

        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);

        tv_room_num = (TextView) findViewById(R.id.tv_room_num);

        bt_talk_tool = findViewById(R.id.bt_talk_tool);

        layout_share = findViewById(R.id.layout_share);
        layout_gift = findViewById(R.id.layout_gift);

        layout_share_ll = findViewById(R.id.layout_share_ll);

        id_barrage_rl = findViewById(R.id.id_barrage_rl);

        id_layout_live_master_set_bottom = findViewById(R.id.id_layout_live_master_set_bottom);

        id_input_view = findViewById(R.id.id_input_view);

        id_cancle_ll = findViewById(R.id.id_cancle_ll);

        id_input_et = (EditText) findViewById(R.id.id_input_et);
        more_grid_view = (GridView) findViewById(R.id.more_grid_view);

        id_send_tv = (TextView) findViewById(R.id.id_send_tv);

        cb_talk_live = (CircleButton) findViewById(R.id.cb_talk_live);

        id_barrage_rl.setOnClickListener(this);
        id_send_tv.setOnClickListener(this);

        id_cancle_ll.setOnClickListener(this);
        give_gift_msg_view = (LinearLayout) findViewById(R.id.id_gift_msg_layout);
        // Switches the send button background between the active and inactive drawable as text is
        // typed. After each edit it lets ChatListInputMentionHelper handle deletion of mention
        // spans.
        id_input_et.addTextChangedListener(new TextWatcher() {
            boolean lastCharIsSpace = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = 0;
                // Text that is only spaces counts as empty. For example "   " keeps the inactive
                // background, while " a" uses the active one.
                if (null != s && !TextUtils.isEmpty(s.toString().trim())) {
                    length = s.length();
                }
                if (length > 0) {
                    id_send_tv.setBackgroundResource(R.drawable.button_noborder_selector);
                } else {
                    id_send_tv.setBackgroundResource(R.drawable.offline_cancle_selector);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Guards charAt, since start can equal the old length when text is appended at the
                // end.
                if (s.length() > start) {
                    if (s.charAt(start) == ' ') {
                        lastCharIsSpace = true;
                    } else {
                        lastCharIsSpace = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ChatListInputMentionHelper.deleteSpanableString(s);
            }
        });
        id_input_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On tap, ChatListInputMentionHelper adjusts the cursor position, which it handles
                // together with the mention spans.
                ChatListInputMentionHelper.setSelectionPosition(id_input_et);
            }
        });
        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        id_gz_tv.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        layout_more.setOnClickListener(this);
        layout_title.setOnClickListener(this);
        bt_talk_tool.setOnClickListener(this);
        layout_gift.setOnClickListener(this);
        layout_share_ll.setOnClickListener(this);
        layout_share.setOnClickListener(this);
        txCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        powWindow.setOnItemClickListener(this);
    }

    /**
     * 保存当前频道房间的礼物排行榜数量
     */
    private void saveGiftNumberCache(String json) {
        // Empty JSON is not saved, so a blank reply never overwrites an earlier cache.
        if (!TextUtils.isEmpty(json)) {
            SharedPreferencesUtil.saveString(TalkVideoLiveActivity.GIFT_NUMBER_CACHE, json);
        }
    }

    /**
     * 获取当前频道房间的礼物数量缓存
     */
    private String GiftNumberCache() {
        // The cache key is shared by all rooms and is not keyed by channel.
        return SharedPreferencesUtil.getString(TalkVideoLiveActivity.GIFT_NUMBER_CACHE);
    }

    /**
     * 解析礼物数据
     */
    private void parseGiftData(String result) {
        // Parse failures are caught, which leaves entity and GiftGiveNumberList as they were, or
        // null on a first failure.
        try {
            entity = JSON.parseObject(result, GiftViewEntity.class);
            GiftGiveNumberList = entity.getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 礼物接口列表
     */
    private void getGiftNumber() {
        // Posts to the gift-count endpoint on the voice base URL. Only cmd 1 with a non-null body
        // is used, being parsed and then cached, so failures leave the current data unchanged.
        String url = ConfigInfo.BASEURL_VOICE + "/api/gift/select_num.php";
        HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, false, null);
        httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int cmd, String body) {
                if (cmd == 1 && null != body) {
                    try {
                        parseGiftData(body);
                        saveGiftNumberCache(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        httpPostFromServer.execute();
    }


    /**
     * Opens the gift panel for the user on the given seat. It does nothing when no gift list is
     * cached in Util.getGiftData. A null seat or seat user gives recipient uid 0, and the panel
     * then ignores give clicks. It also asks TalkOP to refresh the gift list.
     */
    private void showGiftView(SpeakSeat speakSeat) {
        if (TextUtils.isEmpty(Util.getGiftData(context))) {
            return;
        }
        int givenId = 0;
        if (speakSeat != null) {
            if (speakSeat.getUserData() != null) {
                givenId = speakSeat.getUserData().getUid();
            }
        }
        final int uid = givenId;
        // The panel gets the handler, the gift counts, the cached gift list parsed as JSON and the
        // remaining integral from TalkOP. talkOP must already be set, which happens in connect or
        // in connectSocketOperation.
        bottomViewUtil_gift = new BottomViewGiftLiveUtil(context, handler, GiftGiveNumberList, JSON.parseArray(Util.getGiftData(context), Gift.class), talkOP.getRemaining_integral(),

                new BottomViewGiftLiveUtil.Giftlistener() {
                    @Override
                    public void onclickItemGoto() {
                        BaseWebViewUtils.startBaseWebViewActivity(context, ConfigInfo.BASEURL + "/wap/gold/index.php", "", false, null);
                    }

                    @Override
                    public void onclickItemGive(Gift gift, int giftNum, BottomView bottomView) {
                        if (gift == null) {
                            return;
                        }
                        if (uid == 0) {
                            return;
                        }
                        // canGiveFreeGift returns a countdown in seconds. 0 or less sends the gift
                        // and closes the panel, while for example 12 shows a toast saying 12
                        // seconds remain before the gift can be given.
                        int canGiveCountdown = bottomViewUtil_gift.canGiveFreeGift(gift);
                        if (canGiveCountdown <= 0) {
                            talkOP.giveGift(uid, gift.getGift_id(), giftNum);
                            bottomView.dismissBottomView();
                        } else {
                            showToast(gift.getName() + "累积中，还有" + canGiveCountdown + "秒可获得" + gift.getName());
                        }
                    }
                });
        talkOP.getGiftList();
    }

    private String pushUrl;
    private String playUrl;

    /**
     * May be called from TalkOP callbacks, so the room update goes through handler case 3 to run
     * the view changes on the main thread.
     */
    public void changeUI(RoomData roomData) {
        Message m = new Message();
        m.what = 3;
        m.obj = roomData;
        handler.sendMessage(m);
    }

    /**
     * Sets up the floating circle button after the join. The anchor sees it without the follow
     * action, and every user gets the anchor data, the online count and listeners. A button click
     * opens the pop-up window centered on the root layout, and a follow click follows the channel
     * through TalkOP.
     */
    private void setIsAttentionViewData(RoomData roomData) {
        if (isMaster) {
            cb_talk_live.setVisibility(View.VISIBLE);
            //主播是自己
            cb_talk_live.attentionButtonDis();
        } else {
            //主播不是自己;
            cb_talk_live.setVisibility(View.VISIBLE);
        }
        cb_talk_live.setUserData(master_user_info);
        cb_talk_live.setRoomAmount(roomData.getOnlineNum() + "");
        cb_talk_live.setCircleButtonListener(new CircleButton.CircleButtonListener() {
            @Override
            public void OnClickButton(View v) {
                powWindow.showAtLocation((View) findViewById(R.id
                        .id_root_rl), Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void onCircleButtonAttention() {
                TalkOP.getInstance(context).attentionChannel(true, true);
            }
        });
        cb_talk_live.setAttentionClick();
    }

    private void setAmountPeople(RoomData roomData) {
        tv_room_num.setText("人数：" + roomData.getOnlineNum() + "人");
        cb_talk_live.setRoomAmount(roomData.getOnlineNum() + "");
    }

    /**
     * Schedules the next gift poll 1300 ms later. Each poll calls this again, so the loop keeps
     * running until removeMessage in onStop clears the handler.
     */
    private void delayedPollGiveGiftMessage() {
        handler.sendEmptyMessageDelayed(WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR, 1300);
    }

    /**
     * Starts at most one left gift animation per poll. ConfigInfo.isLeftAnimatorItemFullyComeOut
     * acts as a gate: it is cleared here before polling the queue and set to true in onStart, so a
     * new item only starts once the gate is open again.
     */
    private void pollGiveGiftAndStartLeftAnimator() {
        if (ConfigInfo.isLeftAnimatorItemFullyComeOut) {
            ConfigInfo.isLeftAnimatorItemFullyComeOut = false;
            GiveGift giveGift = RecordServerAllLeftAnimatorQueue.getInstance().pollGiveGiftByQueue();
            if (null != leftAnimatorHelper) {
                L.i(TAG, "--->>>prepareAnimatorHelper");
                // The polled gift may be null when the queue is empty, and prepareAnimatorHelper
                // receives it as is.
                leftAnimatorHelper.prepareAnimatorHelper(context, giveGift, give_gift_msg_view);
            }
        }
        delayedPollGiveGiftMessage();
    }

    @Override
    public void onCallItemClick(int position) {
        String cont = ShardSDKUtil.getShareText(context);
        String tit = ShardSDKUtil.getShareTitle(context);
        // Rejects positions outside the menu list before get() is called.
        if (position >= menus.size()) {
            return;
        }
        String name = menus.get(position).getContent();
        // Exit is handled even when not in a room. While pushing, a confirm dialog comes first,
        // because leaving closes the room.
        if (name.equals(this.getResources().getString(R.string.exit))) {
            if (liveIsPushing()) {
                showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        exitRoom();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, NOTIFY_CLOSE_LIVE_MSG);
            } else {
                exitRoom();
            }
        } else if (!inRoom) {
            ToastUtil.makeText(TalkVideoLiveActivity.this, "请检查网络！稍后重试", Toast.LENGTH_SHORT).show();
            return;
        } else if (name.equals(this.getResources().getString(R.string.invite_wechat_friend))) {
            ShardSDKUtil.showShare(getApplicationContext(), null, ShardSDKUtil.getShareText(context), ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, Wechat.NAME, null);
        } else if (name.equals(this.getResources().getString(R.string.friend_circle))) {
            ShardSDKUtil.showShare(context, tit, cont, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, WechatMoments.NAME, null);
        } else if (name.equals(this.getResources().getString(R.string.invite_qq_friend))) {
            ShardSDKUtil.showShare(getApplicationContext(), null, ShardSDKUtil.getShareText(context), ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, QQ.NAME, null);
        } else if (name.equals(this.getResources().getString(R.string.qq_zone))) {
            ShardSDKUtil.getInstance().customShareQQAndQzon(context, tit, cont, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, QZone.NAME, null);
        } else if (name.equals(this.getResources().getString(R.string.microblog))) {
            ShardSDKUtil.showShare(context, tit, cont, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, SinaWeibo.NAME, null);
        } else if (name.equals(this.getResources().getString(R.string.gift))) {
            //礼物
            showGiftView(lastclickSeat);
        } else if (name.equals(this.getResources().getString(R.string.input_barrage))) {
            NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
            boolean judgeHeadAndNick = util.judgeHeadAndNick();
            // judgeHeadAndNick returning true means the profile is incomplete. The dialog's cancel
            // button opens the profile page, and sending is blocked until then.
            if (judgeHeadAndNick) {
                util.showDialog();
                util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
                    @Override
                    public void clickOK() {
                    }

                    @Override
                    public void clickCancel() {
                        Utils.startPersonInfoFragment((Activity) context);
                    }
                });
            } else {
                id_input_et.requestFocus();
                KeyBoardUtils.openKeybord(id_input_et, context);
                id_input_view.setVisibility(View.VISIBLE);
                id_layout_live_master_set_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 退出对讲频道房间
     */
    private void exitRoom() {
        L.i(TAG, "--->>>exitRoom");
        try {
            if (null != talkOP) {
                talkOP.setCallBack(null);
            }
            new Thread() {
                @Override
                public void run() {
                    if (null != talkOP) {
                        talkOP.exitRoom();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void setOnItemClick(View v) {
        // Opens a chat with the anchor. The anchor's user id string must be numeric for parseInt.
        ReflectCommentsUtils.startChatActivity(context, Integer.parseInt(master_user_info.getUserid()), master_user_info.getNick());
    }

    @Override
    public void setOnPopWindowAttention(String sfgz) {
        this.sfgz = sfgz;
        if (null != sfgz && sfgz.equals("0")) {
            cb_talk_live.buttonAppear();
        } else {
            cb_talk_live.attentionButtonDis();
        }
    }

    /**
     * Builds and shows the share dialog for this live room using the share text configured for
     * live rooms. It returns without a dialog when no such share content is configured. The share
     * link carries the anchor's user id as a query parameter.
     */
    protected void showConstomShareDialog(String headUrl) {
        ShareNoCancleButtonDialogEntify entify = new ShareNoCancleButtonDialogEntify();
        entify.setTitleStr(context.getResources().getString(R.string.share_to));
        entify.setContext(context);
        ShareContentEntity shareContentEntity = AllShareContentUtils.getInstance().getQlive();
        if (null == shareContentEntity) {
            return;
        }
        // Fills the first {*} in the title with the anchor nick and the next {*} with the room
        // name. For a title "{*} in {*}", nick N and room R, the result is "N in R".
        // quoteReplacement keeps $ or \ in a nick literal.
        String title = shareContentEntity.getShareTitle().replaceFirst("\\{\\*\\}", Matcher.quoteReplacement(master_user_info.getNick()));
        String shareTitle = title.replaceFirst("\\{\\*\\}", Matcher.quoteReplacement(TalkOP.getInstance(context).getRoomData().getName()));
        entify.setContentStr(shareContentEntity.getDialogContent());
        entify.setShareTitle(shareTitle);
        entify.setShareContent(shareContentEntity.getShareContent());
        entify.setShareImageUrl(headUrl);
        entify.setShareWapLink(ShareConfig.WAP_LINK_VIDEO_LIVE + "?xmyjh=" + master_user_info.getUserid());
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(entify);
        // Dismisses an open dialog from the factory before showing, and only shows while the
        // activity is not finishing, which avoids showing a window for a dead activity.
        if (null != factory.createDialog() && factory.createDialog().isShowing()) {
            factory.createDialog().dismiss();
        }
        if (null != context && !((Activity) context).isFinishing()) {
            factory.createDialog().show();
        }

    }

    public void dismissDialog() {
        // Posts message 4 with a 100 ms delay. The handler's switch has no branch for 4, so it
        // goes to default.
        handler.sendEmptyMessageDelayed(4, 100);
    }

    /**
     * Safe to call from any thread: the text is sent to handler case 2, which shows the toast on
     * the main thread.
     */
    public void showToast(String string) {
        Message message = new Message();
        message.what = 2;
        message.obj = string;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Back and gift are checked in one chain, and the remaining views in the second if-chain
        // below. A click matches at most one branch across both.
        if (v.getId() == R.id.iv_back) {
            showPromptLiveStopDialogOperation();
        } else if (v.getId() == R.id.layout_gift) {
            // The gift button always targets the anchor: a seat is built with masterUid, so
            // showGiftView gets a non-zero uid whenever masterUid is a positive number.
            SpeakSeat speakSeat = new SpeakSeat();
            UserData userData = new UserData();
            userData.setUid(Integer.parseInt(masterUid));
            speakSeat.setUserData(userData);
            showGiftView(speakSeat);
        }
        if (v.getId() == R.id.layout_share_ll) {
            showConstomShareDialog(master_user_info.getAvatar());
        } else if (v.getId() == R.id.id_barrage_rl) {
            NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
            boolean judgeHeadAndNick = util.judgeHeadAndNick();
            if (judgeHeadAndNick) {
                util.showDialog();
                util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
                    @Override
                    public void clickOK() {
                    }

                    @Override
                    public void clickCancel() {
                        Utils.startPersonInfoFragment((Activity) context);
                    }
                });
            } else {
                showInputLayout();
                id_input_et.requestFocus();
                KeyBoardUtils.openKeybord(id_input_et, context);
            }
        } else if (v.getId() == R.id.id_send_tv) {
            String sendStr = id_input_et.getText().toString().trim();
            long thisTime = System.currentTimeMillis();
            //密集的小于3秒
            if (thisTime - firstTime > 3 * 1000) {
                if (!TextUtils.isEmpty(sendStr)) {
                    // The message is shown locally as a bullet first. The one sent to the room is
                    // then built again with the room id and the mention data.
                    ChannelMessageInfo channelMessageInfo = showDanmaku(sendStr);
                    channelMessageInfo = createChannelMessageInfo(sendStr);
                    talkOP.sendChannelMessage(channelMessageInfo);
                    id_input_et.getText().clear();
                    firstTime = thisTime;
                }
            } else {
                long interval = thisTime - firstTime;
                if (interval < 1000)
                    interval = 1000;
                long time = Math.abs(interval / 1000);
                ToastUtil.makeText(context, "发送弹幕消息过快，请" + (3 - time) + "秒后重试！", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.layout_rotate_shot) {
            switchCamera();
        } else if (v.getId() == R.id.layout_flash_light) {
            // Uses the pusher of the publishing presenter, so this button only works while this
            // device is pushing. It is shown only then by userLiveStateViewChange.
            TXLivePusher mLivePusher = livePresenter.getLivePublisherPresenter().getLivePusher();
            mFlashTurnOn = !mFlashTurnOn;
            L.i(TAG, " --->  yb mFlashTurnOn = " + mFlashTurnOn);
            // If the pusher refuses the flash change, a toast is shown and the button image is
            // left as it was.
            if (!mLivePusher.turnOnFlashLight(mFlashTurnOn)) {
                ToastUtil.makeText(context.getApplicationContext(), "该手机不支持前置闪光灯!", Toast.LENGTH_SHORT).show();
            } else {
                mBtnFlashLight.setBackgroundResource(mFlashTurnOn ? R.drawable.channel_talk_flash_light_on_1 : R.drawable.channel_talk_flash_light_off_1);
            }
        } else if (v.getId() == R.id.id_cancle_ll) {
            closeBottomView();
        }

    }


    /**
     * Builds the outgoing message for the current TalkOP room. When the input holds mentions, it
     * attaches their uids and sets is_mention to 1.
     */
    private ChannelMessageInfo createChannelMessageInfo(String sendStr) {
        int roomId = TalkOP.getInstance(context).getRoomData().getRoomId();
        ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo(roomId, 0, sendStr);
        //获取发送内容中的用户id
        ArrayList<Integer> arrayList = ChatListInputMentionHelper.getMentionUids(id_input_et);
        if (arrayList != null && arrayList.size() > 0) {
            channelMessageInfo.setMentionUsers(arrayList);
            channelMessageInfo.setIs_mention(1);
        }
        return channelMessageInfo;
    }

    private void showInputLayout() {
        id_input_view.setVisibility(View.VISIBLE);
        more_grid_view.setVisibility(View.GONE);
        id_layout_live_master_set_bottom.setVisibility(View.GONE);
    }

    /**
     * Shows the local user's own message at once as bullet type 0, built from the stored avatar,
     * nick and VIP type, without waiting for it to come back from the room.
     */
    private ChannelMessageInfo showDanmaku(String sendStr) {
        UserData UserData = new UserData();
        UserData.setAvatar(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
        String vip_type = SharedPreferencesUtil.getString("VIP_TYPE");
        UserData.setNick(SharedPreferencesUtil.getString("CHANNEL_USERNAME"));
        UserData.setVip_type(vip_type);
        ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
        channelMessageInfo.setType(0);
        channelMessageInfo.setMessage(sendStr);
        channelMessageInfo.setUserData(UserData);
        mDanmakuView.addChannelMessageInfoToEnd(channelMessageInfo);
        return channelMessageInfo;
    }

    @Override
    protected void onStart() {
        // Opens the animation gate and clears isStop before polling starts, so the first poll can
        // start an animation and room callbacks handle messages and gifts again.
        ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
        isStop = false;
        super.onStart();
        delayedPollGiveGiftMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isStop makes incoming chat and gift callbacks be dropped while the screen is not
        // visible.
        isStop = true;
        if (null != mHeaderAdvertisementVerticalAnimatorHelper) {
            mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
        }
        // Clears every pending handler task, which stops the gift poll loop and any pending
        // auto-follow. onStart and onResume start them again.
        removeMessage();
        // Stops the current left animation and empties the shared gift queue, so gifts from the
        // stopped period do not replay after the screen returns.
        clearData();
        if (null != livePresenter) {
            livePresenter.onStop();
        }
        closeViewKeybord();
    }

    private void closeViewKeybord() {
        if (id_input_et != null) {
            // Focus moves to the bottom bar before clearing it from the input box, so the input
            // does not take focus back and reopen the keyboard.
            id_layout_live_master_set_bottom.requestFocus();
            id_input_et.clearFocus();
            KeyBoardUtils.closeKeybord(id_input_et, context);
        }
    }

    private void clearData() {
        leftAnimatorHelper.stopLeftAnimatorHelper();
        RecordServerAllLeftAnimatorQueue.getInstance().clear();
        if (null != livePresenter) {
            livePresenter.onStop();
        }
    }

    private void closeBottomView() {
        id_input_view.setVisibility(View.GONE);
        id_layout_live_master_set_bottom.setVisibility(View.VISIBLE);
        KeyBoardUtils.closeKeybord(id_input_et, context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "--->>>onDestroy");
        // Clears pending bullets, stops the stream, then removes the event and TalkOP callbacks.
        // stopLive needs livePresenter, so the presenter is released only after it.
        mDanmakuView.cleanDeque();
        stopLive();
        EventBus.getDefault().unregister(this);//解注册
        TalkOP.getInstance(this).setCallBack(null);
        if (null != livePresenter) {
            livePresenter.onDestory();
        }
    }

    private void removeMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Join sends handler case 7, which refreshes the online count. Leave sends case 8, which the
     * switch has no branch for.
     */
    public void changeForJoinUI(boolean isJoin, UserData userData) {
        if (isJoin) {
            Message message = new Message();
            message.what = 7;
            message.obj = userData;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 8;
            message.obj = userData;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and goes through the same confirm-before-leaving flow as the back
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPromptLiveStopDialogOperation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        if (liveIsPushing() == true) {
            //跳转activity提示
            showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    try {
                        TalkVideoLiveActivity.super.startActivityForResult(intent, requestCode, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancelClick() {

                }
            }, NOTIFY_BACK_GROUND_LIVE_MSG);
        } else {
            // 其他界面不需要退出房间提示
            try {
                super.startActivityForResult(intent, requestCode, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Request code -1 is what a plain start uses, so ordinary launches get the same push
        // warning as result launches.
        startActivityForResult(intent, -1);
    }


    /**
     * Failures from the publisher, including a missing presenter, are caught and printed.
     */
    private void setFrontCamera(boolean isFrontCamera) {
        try {
            livePresenter.getLivePublisherPresenter().setFrontCamera(isFrontCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LivePresenter livePresenter = null;
    private TXCloudVideoView txCloudVideoView;

    /**
     * Marks the screen live, reuses or creates the presenter, and starts it. It pushes when
     * pushUrl is non-empty and plays otherwise. The beauty listener is attached after the start,
     * because it needs the publishing presenter's pusher.
     */
    private void startLive(String pushUrl, String playUrl, int liveType) {
        isLive = true;
        if (null == livePresenter) {
            livePresenter = new LivePresenter();
        }
        livePresenter.initData(this, txCloudVideoView, !TextUtils.isEmpty(pushUrl), mFrontCamera, pushUrl, playUrl, liveType);
        livePresenter.startLive();
        setBeautyParamsChangeListener();
    }

    /**
     * Only a pushing presenter has a publisher, so viewers get no beauty listener.
     */
    private void setBeautyParamsChangeListener() {
        try {
            if (livePresenter.getLivePublisherPresenter() != null) {
                BeautyParamsChange beautyParamsChange = new BeautyParamsChange(livePresenter.getLivePublisherPresenter().getLivePusher());
                mBeautyPannelView.setBeautyParamsChangeListener(beautyParamsChange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主播关闭的主播的直播状态
     */
    private void setAnchorwomanCloseLiveState() {
        if (liveIsPushing()) {
            liveStateChangeUtils.changeLiveStateOperation(context, Command.localUserData.getUid() + "", channelId + "", "2");
        }
    }

    /**
     * Reports the close before stopping, because liveIsPushing reads the presenter that is then
     * stopped and cleared. The presenter is stopped and set to null only if it exists and is
     * playing or pushing.
     */
    private void stopLive() {
        setAnchorwomanCloseLiveState();
        isLive = false;
        boolean canStop = isCanStopLive();
        L.i(TAG, "--->>>isCanStop:" + canStop);
        if (canStop) {
            livePresenter.stopLive();
            livePresenter = null;
        }
    }

    private boolean isCanStopLive() {
        return livePresenter != null && (liveIsPlaying() || liveIsPushing());
    }

    private boolean mFlashTurnOn = false;

    /**
     * Flips the camera, then sets flash back to off, because the flash state on one camera does
     * not carry over to the other.
     */
    private void switchCamera() {
        mFrontCamera = !mFrontCamera;
        setFrontCamera(mFrontCamera);
        resetFlashLight();
    }

    private void resetFlashLight() {
        mFlashTurnOn = false;
        mBtnFlashLight.setBackgroundResource(R.drawable.channel_talk_flash_light_off_1);
    }

    /**
     * True only when a presenter exists, it has a publishing presenter and that presenter reports
     * pushing.
     */
    private boolean liveIsPushing() {
        if (livePresenter != null) {
            LivePublisherPresenter livePublisherPresenter = livePresenter.getLivePublisherPresenter();
            if (livePublisherPresenter != null) {
                return livePublisherPresenter.isPushing();
            }
        }
        return false;
    }

    private boolean liveIsPlaying() {
        if (livePresenter != null) {
            LivePlayPresenter livePlayPresenter = livePresenter.getLivePlayPresenter();
            if (livePlayPresenter != null) {
                return livePlayPresenter.isPlaying();
            }
        }
        return false;
    }

    /**
     * Shows a two-button confirm dialog with the given text. aClick gets confirm or cancel.
     */
    private void showPromptLiveStopDialog(AbsCommonDialog.AbsCommonDialogClick aClick, String content) {
        CommonDialogEntity entify = new CommonDialogEntity();
        entify.setContext(TalkVideoLiveActivity.this);
        entify.setContentStr(content);
        entify.setaClick(aClick);
        CommonDialogFactory factory = new CommonDialogFactory(entify);
        factory.createDialog("取消", "确定").show();
    }

    /**
     * 1:加入频道成功。
     */
    private void joinChannalSuccessStartPlayLive() {
        if (!TextUtils.isEmpty(videoTalkInfo.getLive_default_img())) {
            gaosiImgUrl = videoTalkInfo.getLive_default_img();
        }
        if (null != master_user_info) {
            masterUid = master_user_info.getUserid();
            // A missing stored id would make equals throw here, because the stored value is the
            // receiver.
            String uid = SharedPreferencesUtil.getString("PREF_USER_ID");
            //1:加入频道成功
            if (uid.equals(masterUid)) {
                isMaster = true;
                if (!liveIsPushing()) {
                    pushUrl = videoTalkInfo.getLive_push_url();
                    playUrl = "";
                    startLive(pushUrl, playUrl, 0);
                }
            } else {
                if (!liveIsPlaying()) {
                    id_gaosi_iv.setVisibility(View.VISIBLE);
                    playUrl = videoTalkInfo.getLive_play_url().get(1);
                    pushUrl = "";
                    startLive(pushUrl, playUrl, 0);
                }
            }
            L.i(TAG, "--->>>joinChannalSuccessStartPlayLive play playUrl:" + playUrl + ",pushUrl:" + pushUrl + ",uid:" + uid);
        }
    }

    /**
     * A LiveInfo state 1 on a viewer restarts playback with the stored URLs. State 2 means the
     * live ended: this screen leaves the room, stops the media and opens the live-end screen.
     * Exceptions are caught so that a bad event cannot crash the screen.
     */
    public void onEventMainThread(LiveInfo obj) {
        try {
            if (obj.getState() == 1 && isMaster == false) {
                startLive(pushUrl, playUrl, 0);
            } else if (obj.getState() == 2) {
                exitRoom();
                stopLive();
                jumpLiveEndActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the blur image, anchor data, follow state and channel id to the live-end screen, then
     * closes this one.
     */
    private void jumpLiveEndActivity() {
        Intent intent = new Intent(this, LiveEndActivity.class);
        intent.putExtra(TalkVideoLiveActivity.GAOSI_IMG_URL, gaosiImgUrl);
        intent.putExtra(TalkVideoLiveActivity.MASTER_USER_INFO, master_user_info);
        intent.putExtra(TalkVideoLiveActivity.SFGZ, sfgz);
        intent.putExtra(TalkVideoLiveActivity.CHANNELID, channelId);
        startActivity(intent);
        finish();
    }

    /**
     * Only an open state acts. It joins the socket room and sets up the tools for the user's role.
     * A viewer then has the blurred placeholder hidden, while the pushing anchor reports state "1"
     * to the server.
     */
    public void onEventMainThread(LiveState liveState) {
        boolean openLiveState = liveState.isOpenLiveState();
        L.i(TAG, "--->>>openLiveState:" + openLiveState);
        if (openLiveState) {
            connectSocketOperation(intent);
            userLiveStateViewChange();
            if (!liveIsPushing()) {
                id_gaosi_iv.setVisibility(View.GONE);
            } else {
                liveStateChangeUtils.changeLiveStateOperation(context, Command.localUserData.getUid() + "", channelId + "", "1");
            }
        }
    }

    /**
     * 房间奋身份变化，视图变化
     */
    private void userLiveStateViewChange() {
        layout_share_ll.setVisibility(View.VISIBLE);
        id_barrage_rl.setVisibility(View.VISIBLE);
        if (liveIsPushing()) {
            layout_gift.setVisibility(View.GONE);
            layout_rotate_shot.setVisibility(View.VISIBLE);
            layout_beauty.setVisibility(View.VISIBLE);
            layout_flash_light.setVisibility(View.VISIBLE);
        } else {
            layout_gift.setVisibility(View.VISIBLE);
            layout_rotate_shot.setVisibility(View.GONE);
            layout_beauty.setVisibility(View.GONE);
            layout_flash_light.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(AnchorwomanCloseLiveStateEntity obj) {
        setAnchorwomanCloseLiveState();
    }


    /**
     * 提示直播是否停止
     */
    private void showPromptLiveStopDialogOperation() {
        String content = null;
        if (liveIsPushing()) {
            content = "退出后房间将关闭，你确定要退出吗！";
        } else {
            content = "你是否确定退出直播？";
        }
        if (!liveIsPushing() && !liveIsPlaying()) {
            jumpLastActivity();
        } else {
            showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    jumpLastActivity();
                }

                @Override
                public void cancelClick() {

                }
            }, content);
        }
    }

    /**
     * Leaves the room, closes the screen and hides any open input row.
     */
    private void jumpLastActivity() {
        exitRoom();
        finish();
        hideInputView();
    }

    private View layout_share;
    private View layout_beauty;
    /**
     * True between onStop and onStart. Chat and gift callbacks check it.
     */
    private boolean isStop;
    private HeaderAdvertisementVerticalAnimatorHelper mHeaderAdvertisementVerticalAnimatorHelper;
    private DanmakuViewNew mDanmakuView;
    private LeftAnimatorHelper leftAnimatorHelper;
    private boolean isLive = false;

    private String gaosiImgUrl = "http://www.sxdaily.com.cn/NMediaFile/2016/0810/SXRB201608101502000011435790650.jpg";
    private String masterUid = "";
    private VideoTalkInfo videoTalkInfo;
    private boolean isMaster = false;

    NoNickOrHeadDialogUtil util;
    boolean noHeadOrNick;
    private EditText id_input_et;
    private View id_layout_live_master_set_bottom;
    private MasterUserInfo master_user_info;
    private TalkOP talkOP;
    private LiveStateChangeUtils liveStateChangeUtils = new LiveStateChangeUtils();

    /**
     * Main-thread dispatcher for work coming from TalkOP callbacks and timers: 2 shows a toast, 3
     * refreshes the room title and count, 7 refreshes the count, 10 finishes a join, 23 queues a
     * gift, and WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR polls the gift animation. All other codes do
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    try {
                        ToastUtil.makeText(TalkVideoLiveActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    RoomData roomData = (RoomData) msg.obj;
                    if (null == talkOP) {
                        talkOP = TalkOP.getInstance(TalkVideoLiveActivity.this);
                    }
                    // The room name and count are only written when TalkOP still holds a room, so
                    // an update that arrives after leaving does not reopen the bottom bar.
                    if (null != talkOP.getRoomData()) {
                        id_layout_live_master_set_bottom.setVisibility(View.VISIBLE);
                        tv_room_name.setText(roomData.getName());
                        setAmountPeople(roomData);
                    }
                    break;
                case 7:
                    setAmountPeople(talkOP.getRoomData());
                    break;
                case 10:
                    // Empties the bullet queue on join, so nothing from an earlier room shows. The
                    // join then marks inRoom, refreshes the room UI and sets up the follow button.
                    if (null != mDanmakuView) {
                        mDanmakuView.cleanDeque();
                    }
                    inRoom = true;
                    showToast("加入频道成功");
                    dismissDialog();
                    changeUI(talkOP.getRoomData());
                    setIsAttentionViewData(talkOP.getRoomData());
                    break;
                case 23:
                    if (null != msg) {
                        try {
                            GiveGift giveGift = (GiveGift) msg.obj;
                            // Only queues the gift. The poll loop in
                            // pollGiveGiftAndStartLeftAnimator starts its animation later, one at
                            // a time.
                            RecordServerAllLeftAnimatorQueue.getInstance().addGiveGiftToQueue(giveGift);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR:
                    pollGiveGiftAndStartLeftAnimator();
                    break;
                default:
                    break;
            }
        }
    };

    private SpeakSeat lastclickSeat = null;

    /**
     * Receives TalkOP room events. Most seat and speak events have empty handlers here. Results
     * are mostly turned into toasts or handler messages, so views are only changed on the main
     * thread.
     */
    private TalkOP.TalkCallBack callBack = new TalkOP.TalkCallBack() {
        @Override
        public void onConnectSuc() {
        }

        @Override
        public void onNotifyRequestTalk(int position) {
        }

        @Override
        public void onNotifyBanSpeakOther(SpeakSeat speakSeat) {

        }

        @Override
        public void onNotifyBanSeat(SpeakSeat speakSeat) {

        }

        @Override
        public void onGetRoomUsersSuc(List<UserData> userDatas) {

        }

        @Override
        public void onGetRoomUsersFaild(String desc) {

        }

        @Override
        public void onNotifySbTakeSeat(SpeakSeat speakSeat) {

        }

        // Like taking a seat, leaving one changes no view here: this screen shows no seats.
        @Override
        public void onNotifySbLeaveSeat(SpeakSeat speakSeat) {

        }

        @Override
        public void onBanSpeakSuc(SpeakSeat speakSeat) {

        }

        @Override
        public void onBanSeatSuc(SpeakSeat speakSeat) {

        }

        @Override
        public void onUserChange(RoomData roomData) {
            changeUI(roomData);
        }

        @Override
        public void onRequestTalkFail(String desc) {
            showToast(desc);
        }

        @Override
        public void onDownTalkSuc(int gradeLevel) {

        }

        @Override
        public void onRequestTalkSuc(SpeakSeat speakSeat) {
        }

        @Override
        public void onNotifyRefreshTopic(int gradeLevel) {

        }

        @Override
        public void onJoinRoomSuc(RoomData roomData) {
            handler.sendEmptyMessage(10);
        }

        @Override
        public void onJoinRoomFaild(String desc) {
            // A failed join marks the screen as not in a room, leaves it and closes the screen
            // through exitRoom, then shows the reason.
            inRoom = false;
            exitRoom();
            dismissDialog();
            showToast(desc);
        }

        @Override
        public void onConnectFaild() {
            inRoom = false;

        }

        @Override
        public void onNotifySbJoinRoom(UserData userData) {
            // Shows a join notice as bullet type 8 for the user who entered.
            ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
            channelMessageInfo.setType(8);
            channelMessageInfo.setUserData(userData);
            mDanmakuView.addChannelMessageInfoToEnd(channelMessageInfo);
        }

        @Override
        public void onNotifySbExitRoom(UserData userData) {
            changeForJoinUI(false, userData);
        }

        @Override
        public void onBanSpeakFaild(String desc) {
            showToast(desc);
        }

        @Override
        public void onKickOutUserSuc(UserData userData) {
            if (null != userData) {
                showToast("踢出" + userData.getNick() + "成功");
            }
        }

        @Override
        public void onKickOutUserFaild(String desc) {
            showToast(desc);
        }

        @Override
        public void onSetLeaveSeatSuc(SpeakSeat speakSeat) {
            showToast("下麦成功");

        }

        @Override
        public void onSetLeaveSeatFaild(String desc) {
            showToast(desc);

        }

        @Override
        public void onBanSeatFaild(String desc) {
            showToast(desc);
        }

        @Override
        public void onNotifySetLeaveSeatOther(SpeakSeat speakSeat) {
            if (null != speakSeat) {
                showToast(speakSeat.getUserData().getNick() + "被下麦");
            }
        }

        @Override
        public void onNotifySetLeaveSeat(String desc) {
            showToast(desc);
        }

        @Override
        public void onNotifyKickOutOther(UserData userData) {
            showToast(userData.getNick() + "被踢出频道");
        }

        @Override
        public void onNotifyKickOut(String desc) {
            // Being kicked shows the reason and closes the screen without calling exitRoom.
            showToast(desc);
            finish();
        }

        @Override
        public void onNotifyBanSpeak(String desc) {
            showToast(desc);
        }

        @Override
        public void onRelieveBanSpeakFaild(String desc) {
            showToast(desc);

        }

        @Override
        public void onRelieveBanSeatFaild(String desc) {
            showToast(desc);

        }

        @Override
        public void onNotifyToStopVideo() {
        }

        @Override
        public void onNotifyFinish(String desc) {
            exitRoom();
            showToast(desc);

        }

        @Override
        public void onRelieveBanSpeakSuc(SpeakSeat speakSeat) {

        }

        @Override
        public void onRelieveBanSeatSuc(SpeakSeat speakSeat) {

        }

        @Override
        public void onNotifyRelieveBanSpeak(SpeakSeat speakSeat) {

        }

        @Override
        public void onNotifyRelieveBanSeat(SpeakSeat speakSeat) {

        }

        @Override
        public void onNotifyAwardGift(ReGiftData regift) {
        }

        @Override
        public void onNotifyChannelMessage(final ChannelMessageInfo channelMessageInfo) {
            // Posted with a 1000 ms delay. Only text types 0 and 7 with a non-empty message are
            // shown, and nothing is shown while the screen is stopped.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (null != channelMessageInfo && (channelMessageInfo.getType() == 0 || channelMessageInfo.getType() == 7)) {
                        if (!TextUtils.isEmpty(channelMessageInfo.getMessage())) {
                            if (!isStop) {
                                mDanmakuView.addChannelMessageInfoToEnd(channelMessageInfo);
                            }
                        }
                    }
                }
            }, 1000);

        }

        @Override
        public void onNotifyGiveGift(GiveGift giveGift) {
            // Gifts from others and this user's own successful gifts both go through handler case
            // 23 into the same queue. Both are dropped while stopped.
            if (!isStop) {
                handler.obtainMessage(23, giveGift).sendToTarget();
            }
        }

        @Override
        public void onNotifyHeadsetOn(boolean isHeadsetOn) {

        }

        @Override
        public void onNotifyIntegal(int integral) {

        }

        @Override
        public void setAttentionResult(String result) {
            // Matches the result text exactly. Only that text marks the pop-up window as followed
            // with "1".
            if (result.equals("已关注")) {
                powWindow.setUserData(master_user_info, "1");
            }
        }

        @Override
        public void onNotifyGiveGiftSuc(GiveGift giveGift) {
            if (!isStop) {
                handler.obtainMessage(23, giveGift).sendToTarget();
            }
        }

        @Override
        public void onNotifyGiveGiftFailed(int errorCode, int type) {
            // Type 0 opens a dialog on the UI thread that offers the gold recharge page. Type 1
            // shows a data error toast, and other types do nothing.
            if (type == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonDialogEntity entify = new CommonDialogEntity();
                        entify.setContext(context);
                        entify.setContentStr("当前金币不足,请前往充值\n");
                        entify.setNoStr("取消");
                        entify.setYesStr("前往");
                        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                            @Override
                            public void confirmClick() {
                                BaseWebViewUtils.startBaseWebViewActivity(context, ConfigInfo.BASEURL + "/wap/gold/index.php", "金币", false, null);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                        CommonDialogFactory f = new CommonDialogFactory(entify);
                        f.createDialog().show();
                    }
                });
            }
            if (type == 1) {
                showToast("数据异常,请重试!");
            }
        }

        @Override
        public void changeNick(int uid) {
        }

        @Override
        public void onNotifyRefreshTalking(int gradeLevel, boolean isFinish) {


        }
    };

    //高斯模糊图
    public static final String GAOSI_IMG_URL = "GAOSI_IMG_URL";
}
