/*
 * Runs the voice-channel screen. It joins a room through the TalkOP singleton, or reattaches to
 * one already joined, and receives room events through a TalkCallBack. Most of those events go to
 * a main-thread Handler keyed by integer codes, which redraws the four speaker seats, the join and
 * leave banner, the topic panel and the ads. Taps arrive in onClick and onCallItemClick, which
 * match menu labels against string resources and turn them into TalkOP commands or HTTP requests;
 * each request stays in httpList until it answers and is cancelled in onDestroy. Gift
 * notifications are queued and replayed one at a time as falling-gift animations, and a left-side
 * banner queue is polled every 1300 ms. initView must run before initData because initData writes
 * to views; onStart and onStop resume and pause animations and drop pending handler messages.
 */
package com.jallerel.talkback;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.jallerel.talkback.adapter.BVRecylcerAdapter;
import com.jallerel.talkback.barrage.DanmakuView;
import com.jallerel.talkback.bottom.dialog.TalkRewardPopwindow;
import com.jallerel.talkback.data.ApplyJoinUser;
import com.jallerel.talkback.data.DialogEntity;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.BottomViewHelper;
import com.jallerel.talkback.leftanimator.LeftAnimatorHelper;
import com.jallerel.talkback.live.mvp.LivePresenter;
import com.jallerel.talkback.utils.BottomViewAwardGiftUtil;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.jallerel.talkback.utils.BottomViewGiftUtil;
import com.jallerel.talkback.utils.BottomViewMoreUtil;
import com.jallerel.talkback.utils.VipJoinRoomAnimUtil;
import com.jallerel.talkback.view.BelowView;
import com.jallerel.talkback.view.BottomView;
import com.jallerel.talkback.view.MyInterceptRelativeLayout;
import com.dj.zigonglanternfestival.adapter.TalkReportAdapter;
import com.dj.zigonglanternfestival.dialog.OpenPhotoPopWindow;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.info.LiveDataEntity;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.info.TalkQuestionEntity;
import com.dj.zigonglanternfestival.info.VideoTalkInfo;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.ui.InterceptLinearLayout;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.valmera.anim.FlowerAnim;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.PublicDialog;
import com.jallerel.talkback.data.ChannelInfo;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.helper.ChatListMentionCacheHelper;
import com.jallerel.talkback.leftanimator.RecordServerAllLeftAnimatorQueue;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.ReGiftData;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import de.greenrobot.event.EventBus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.data.AttentionStateEventType;
import com.jallerel.talkback.data.ChannelButtonControl;
import com.jallerel.talkback.data.PdGGEntity;
import com.jallerel.talkback.utils.ChannalGGCacheUtils;
import com.dj.zigonglanternfestival.MyMoreVoiceChannel;
import com.dj.zigonglanternfestival.adapter.MyBannerAdapter;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ScreenUtils;
import com.dj.zigonglanternfestival.utils.SelfDrivingUtils;
import com.nineoldandroids.animation.Animator;
import java.util.TimerTask;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import com.nineoldandroids.animation.AnimatorSet;
import com.jallerel.talkback.bottom.dialog.AttentionChannelUtil;
import com.jallerel.talkback.data.UrlData;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.RewardUtil;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import android.app.Activity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.jallerel.talkback.data.InviteLive;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.photoselector.ui.PhotoSelectorActivity;
import java.lang.reflect.Method;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import com.jallerel.talkback.data.ChannelButtonBean;
import android.Manifest;
import android.widget.AdapterView;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.photoselector.model.PhotoModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yb.permissionlib.PermissionUtils;
import java.util.Iterator;
import android.graphics.Bitmap;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.valmera.anim.AnimListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.view.MotionEvent;
import com.jallerel.talkback.data.ButtonControl;
import com.jallerel.talkback.live.mvp.LivePlayPresenter;
import com.jallerel.talkback.live.mvp.LivePublisherPresenter;
import com.dj.zigonglanternfestival.info.LiveState;

/**
 * Description:频道界面
 */
public class TalkActivity extends BaseTalkActivity implements View.OnClickListener ,OpenPhotoPopWindow.OnLiveOpenPopWindowListener,BVRecylcerAdapter.CallItemClickListener{


	/**
	 * Intent extra key for a serialized VideoTalkInfo. initData reads the extra with the same
	 * literal, and requestGetChannelIInfo turns it into SelfDriving data.
	 */
	public static final String VIDEO_TALK_INFO = "VIDEO_TALK_INFO";
	/**
	 * Preference key for the cached transferable-channel JSON. onCreate parses it through getData,
	 * and doPostTask rewrites it after each fetch.
	 */
	private static final String OTHER_CHANNEL_LIST="otherChannleList";
	private Context context;
	/**
	 * Preference key under which getMoreItem stores the raw "more" menu response, so
	 * judgeMoreItemList can show cached items before the network answers.
	 */
	private static final String MORE_ITEM_QUESTION = "more_item_question";
	/**
	 * Preference key for the host's room name; on a successful join the handler saves the name
	 * under the same literal.
	 */
	public static final String SAVE_ROOM_NAME = "room_name";
	/**
	 * Preference key for the raw gift-quantity options JSON that parseGiftData turns into
	 * GiftGiveNumberList.
	 */
	public static final String GIFT_NUMBER_CACHE = "gift_number_cache";
	/**
	 * Preference key that setMasterOrServiceViewData writes: true for ordinary users (online count
	 * shown) and false for hosts and service users.
	 */
	public static final String SHOW_ONLINE_PERSON = "show_online_person";
	public static final String NOTIFY_BACK_GROUND_LIVE_MSG = "\u5207\u6362\u754c\u9762\u5c06\u7ee7\u7eed\u76f4\u64ad\uff01";
	public static final String NOTIFY_CLOSE_LIVE_MSG = "\u9000\u51fa\u754c\u9762\u5c06\u5173\u95ed\u89c6\u9891\u76f4\u64ad\uff01";
	/**
	 * Intent extra key for a serialized SelfDriving object; if its type is "1", the map screen
	 * opens automatically after joining.
	 */
	public static final String SELF_DRIVING_DATA_KEY = "SELF_DRIVING_DATA_KEY";
	/**
	 * Handler code for polling the left-side gift banner queue; pollGiveGiftAndStartLeftAnimator
	 * re-posts it every 1300 ms.
	 */
	public static final int WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR = 1001;
	
	private String TAG = getClass().getName();
	private SharedPreferences mPrefs;
	private LeftAnimatorHelper leftAnimatorHelper;
	private LinearLayout tv_room_join_exit_layout;
	private TextView tv_room_join_exit_name;
	private TextView tv_room_join_exit_action;
	private BelowView blv;
	private GridView more_grid_view;
	private List<TalkMorePopViewEntity> mMoreList;
	private ObjectAnimator oa;
	private BottomView bv;
	private ImageView iv_play;
	private TextView tv_play;
	private LinearLayout layout_play;
	private ImageView iv_network;
	private RelativeLayout rl_network;
	private ImageView tv_master_title;
	/**
	 * Per-seat view arrays, all indexed by seat id 0 to 3. Seat 0 is the host seat everywhere
	 * (host background, master badge). Every array must stay length 4 to match the views bound in
	 * initView, and the handler bounds-checks seat ids against these lengths.
	 */
	private ImageView[] iv_talk = new ImageView[4];
	private ImageView[] iv_gift = new ImageView[4];
	private ImageView[] iv_talk_no_speak = new ImageView[4];
	/**
	 * Three ripple rings per seat; showWaveAnimation starts ring 0, 1 and 2 staggered by
	 * ANIMATIONEACHOFFSET to form a pulse while the seat is talking.
	 */
	private ImageView[][] iv_talk_ripple = new ImageView[4][3];
	/**
	 * Per-seat ripple flag: 1 while the wave is meant to run, 0 after cancalWaveAnimation. The
	 * delayed ring starts check it so a cancelled wave does not restart half-way.
	 */
	private int[] iv_talk_ripple_show = new int[4];
	private TextView[] tv_talk_nick = new TextView[4];
	private ImageView[] iv_talk_nick = new ImageView[4];
	private ImageView[] id_panda_service = new ImageView[4];
	private ImageView[] id_vip_view = new ImageView[4];
	private View[] id_video_live_view = new View[4];
	/**
	 * True once the join succeeds (handler code 10) or when initData reattaches to an existing
	 * room; onConnectFaild and onJoinRoomFaild reset it. While it is false, onClick only handles
	 * back and the channel menu, and onCallItemClick allows only exit.
	 */
	private boolean inRoom = false;
	private LinearLayout ll_vip_join_anim_layout;
	private VipJoinRoomAnimUtil vipJoinRoomAnimUtil;
	/**
	 * Set to false after the reward grid adapter is attached the first time, so later calls to
	 * setGridViewAdapter only re-bind the click listener.
	 */
	private boolean isSetGridViewAdapter = true;
	/**
	 * True between onStop and onStart. Callbacks check it to drop incoming danmaku, gift
	 * animations and VIP join animations while the screen is not visible.
	 */
	private boolean isStop;
	private FlowerAnim fa;
	private TextView tv_room_num;
	private TextView tv_room_name;
	private TalkQuestionEntity mTalkQuestionEntity;
	private List<TalkQuestionEntity.TalkQuestionList> mTalkQuestionLists;
	private TextView tv_topic_title;
	private TextView tv_topic_content;
	private TextView tv_topic_end_tv;
	private LinearLayout ll_topic_title;
	private ImageView iv_topic;
	private ImageView iv_more_pic;
	private RelativeLayout my_rl;
	private TextView id_send_tv;
	private EditText id_input_et;
	private View id_input_view;
	private TextView id_gz_tv;
	private BroadcastReceiver phoneReceiver;
	private Dialog progressDialog;

	private InterceptLinearLayout interceptLinearLayout;
	private LinearLayout layout_speak;
	private TextView tv_speak;
	private ImageView iv_speak;
	private LinearLayout ll_no_content_talk_to_take;
	private LinearLayout ll_talk_content;
	private static final int DOUBLE_CLICK_TIME = 1000;
	/**
	 * Time of the last barrage send in milliseconds; the send button refuses a new message until
	 * 3000 ms have passed since this value.
	 */
	private long firstTime = 0;
	/** 选中的说话的人 */
	private SpeakSeat selfSpeakSeat;
	private SharedPreferences.Editor editor;
	private View layout_share;
	private View id_cancle_ll;
	private ImageView iv_room_name_below;
	private ImageView iv_menu;
	private AnimationDrawable animation_iv;
	private TalkOP talkOP;
	/**
	 * Stagger in milliseconds between the three ripple rings; each ring's scale and alpha run for
	 * three offsets, 400 × 3 = 1200 ms, so consecutive rings overlap.
	 */
	private int ANIMATIONEACHOFFSET = 400;
	/**
	 * Seat the currently open bottom menu acts on, set by initBottomView. It is -1 for
	 * channel-level menus, which is how praise and complaint items choose between the channel and
	 * a seat user.
	 */
	private int speakSeatId;
	private boolean isPass = false;
	/**
	 * Static, so the password and the no-password flag from the last join intent are shared across
	 * instances; connect passes both to TalkOP.connect, and notNeedPass also gates the apply-list
	 * entry in the tools menu.
	 */
	private static String channelPassword;
	private static boolean notNeedPass;
	private int seatUserId;
	DisplayImageOptions options;
	/**
	 * Target channel id from the intent; -1 means none was given, which initData treats as "stay
	 * in the current room" when one exists.
	 */
	private int channelId = -1;
	/**
	 * Thumbnail URLs gathered from the topic's pictures, videos and voices, in that order;
	 * setTopicView shows the first one.
	 */
	ArrayList<String> topic_url = new ArrayList<String>();
	private View ic_right_iv;
	/** 直播、点击右方人中按钮，为了记录位置是，在list中，这里从0开始 */
	private int position;
	private List<ApplyJoinUser> applys;
	NoNickOrHeadDialogUtil util;
	GiftViewEntity entity;
	private BottomViewHelper bottomViewHelper;
	BottomViewGiftUtil bottomViewUtil_gift;
	BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward;
	private BottomViewMoreUtil bottomViewMoreUtil;
	BottomViewAwardGiftUtil bottomViewAwardGiftUtil;
	List<GiftViewEntity.GiftVieItemwEntity> GiftGiveNumberList;
	// 打赏
	/** 打赏列表整个列表点击区域 */
	private View layout_gift;
	private TextView tv_more;
	private LinearLayout layout_more;
	private LinearLayout layout_title;
	private ImageView iv_more;
	private DywzpdxxMsg dywzpdxxMsg;
	private ScrollView sv_talk_layout;

	/**
	 * True when no falling-gift animation is running. downAnimOperation clears it before starting
	 * one, and getGiveGiftAndRestartDownAnim sets it back only when the shared gift queue is
	 * empty.
	 */
	private boolean canExecutionDownAnim = true;// 可执行加载收起
	private LivePresenter livePresenter = null;
	/**
	 * JSON of the ad list last handed to the vertical ad animator. setTopicView restarts the
	 * animator only when a new list differs from it, and onStart rebuilds the list from it.
	 * reSetAllView clears it so ads restart after a rejoin.
	 */
	private String gglists_temp_str = "";
	private ArrayList<GGList> on = new ArrayList<GGList>();
	private boolean isLive = false;
	private boolean mFrontCamera = true;
	/**
	 * Last live option chosen in the open-live popup: 1 is the front camera, 2 the back camera,
	 * and any other value stops the live stream.
	 */
	private int liveState = 0;
	private LiveDataEntity liveDataEntity = null;

	private SelfDriving selfDriving = null;
	private ImageLoadingListener iv_talkLoadListener;
	private boolean isAutoJumpMapActivity = true;
	String url;
	private LinearLayout fll;
	private LinearLayout give_gift_msg_view;
	private View bt_talk_tool;
	/**
	 * Requests still in flight. Each is added right after it is executed and removed in its own
	 * listener, so destoryHttpRequest can cancel whatever remains when the activity is destroyed.
	 */
	private ArrayList<HttpPostFromServer> httpList = new ArrayList<HttpPostFromServer>();
	private LinearLayout id_tv_room_name_ll;
	/**
	 * Set when the channel ad pager receives data, and cleared when switching to another channel.
	 */
	private boolean isHavaGGData = false;
	/**
	 * Layout params (top of parent, centered horizontally) for falling-gift views; built once on
	 * the first gift and reused for every later one.
	 */
	private RelativeLayout.LayoutParams lp1;
	private View id_barrage_view;
	private View id_barrage_rl;
	private View id_notify_rl;
	private boolean isShowShare = false;
	private ImageView id_room_background_iv;
	private ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
	private View id_live_sv;
	/**
	 * True for ordinary users and false for hosts and service users. It hides the online-member
	 * entry in the dropdown and grid menus, and is passed on to the map, chat and user-list
	 * screens.
	 */
	boolean isHideOnlinePerson=true;
	private MyInterceptRelativeLayout id_father_ll;
	
	public static final int LOADING_MORE_ITEM_VIEW = 0x3C;//60

	private AnimationSet aniSet1;
	private AnimationSet aniSet2;
	private AnimationSet aniSet3;
	RelativeLayout contextView;
	private LiveInfo currentLiveInfo;
	private AbsCommonDialog dialog;
	private ViewPager id_ht_gg_vg;
	private LinearLayout id_vertical_advertisement_animator_father_ll;
	private LinearLayout id_vertical_advertisement_animator_ll;
	private boolean isShowRewardLayout;
	private ImageView iv_back;
	private ImageView iv_topic_tag;
	List<OtherChannelEntity.OtherEntity> list;
	private DanmakuView mDanmakuView;
	private HeaderAdvertisementVerticalAnimatorHelper mHeaderAdvertisementVerticalAnimatorHelper;
	private OtherChannelEntity mOtherChannelEntity;
	private TalkRewardPopwindow mPopwindow;
	private RewardList mRewardList;
	private List<Reward> mRewards;
	private TalkReportAdapter mTalkReportAdapter;
	/**
	 * Timer for the automatic channel follow; closeTimer cancels it and sets it back to null so
	 * startTimer can create a fresh one.
	 */
	private Timer mTimer;
	private GGList msgGgList;
	private boolean noHeadOrNick;
	private OpenPhotoPopWindow openPhotoPopWindow;
	private String playUrl;
	private String pushUrl;
	private String roomName;
	private TextView tv_manage;
	private VideoTalkInfo videoTalkInfo;
	private View view_state_line;
	/**
	 * Background image URL of the current room, or empty. When it is non-empty, setTopicView hides
	 * the topic thumbnail, and the tools menu offers deleting the image.
	 */
	private String backgroud = "";

    /**
     * Phase of the blinking icon under the room name; handler code 21 flips it on every tick.
     */
    boolean isDan = true;


    /**
     * 主线程消息处理：房间回调、麦位变化、礼物动画等
     */
    private Handler handler = new Handler() {
        // Every UI update from TalkOP callbacks and HTTP listeners is funnelled here so it runs on
        // the main thread. message.what picks the action and message.obj carries its payload: a
        // String, RoomData, SpeakSeat, UserData, a seat Integer, a Boolean or a GiveGift,
        // depending on the code.
        @Override
        public void handleMessage(Message message) {
            L.i(TAG, "--->>>msg.what:" + message.what);
            switch (message.what) {
                case 1: {
                    // Code 1 shows the loading dialog with message.obj as its text, dismissing any
                    // dialog already showing first so that only one is on screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = PublicLoadingDialog.createLoadingDialog(TalkActivity.this,
                            message.obj.toString(), false, null);
                    try {
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                // Back while loading: inside a room this only closes the dialog.
                                // Before a join it also finishes the activity and leaves the room,
                                // clearing the callback first so no further TalkOP events reach
                                // the finishing screen.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (inRoom) {
                                        dismissDialog();
                                    } else {
                                        dismissDialog();
                                        finish();
                                        // exitRoom runs on a separate thread, as it does
                                        // everywhere else in this class.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                if (talkOP != null) {
                                                    talkOP.setCallBack(null);
                                                    talkOP.exitRoom();
                                                }
                                            }
                                        }.start();
                                    }
                                }
                                // Returning false leaves the key event to the dialog's normal
                                // handling as well.
                                return false;
                            }
                        });
                        progressDialog.show();
                        Log.i(TAG, "k_test progressDialog show = " + message.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Code 2 shows message.obj as a short toast; showToast is the only sender, so
                // callers on any thread can raise toasts.
                case 2:
                    try {
                        ToastUtil.makeText(TalkActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 3 redraws the whole room from a RoomData: the host or user controls, name,
                // online count, all four seats and the background. It stops early if TalkOP itself
                // has no room data yet, even though the message carries some.
                case 3: {
                    Log.i(TAG, "handler = 3");
                    RoomData roomData = (RoomData) message.obj;
                    if (talkOP == null) {
                        talkOP = TalkOP.getInstance(TalkActivity.this);
                    }
                    if (talkOP.getRoomData() == null) {
                        break;
                    }
                    setMasterOrServiceViewData(roomData);
                    tv_room_name.setText(roomData.getName());
                    tv_room_num.setText("\u4eba\u6570\uff1a" + roomData.getOnlineNum() + "\u4eba");
                    setSpeakSeat(roomData.getSpeakers());
                    setRoomBackgroud(roomData);
                    break;
                }
                // Code 4 closes the loading dialog and drops any pending code 15, whose branch
                // would otherwise finish the activity if the join is not complete.
                case 4:
                    if (handler.hasMessages(15)) {
                        handler.removeMessages(15);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                // Code 5 means someone took a seat. Ids outside 0 to 3 are ignored. The branch
                // fills the avatar and labels, shows the master badge for seat 0, syncs the banned
                // icon, and shows the gift icon.
                case 5: {
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat != null && speakSeat.getUserData() != null && speakSeat.getId() >= 0
                            && speakSeat.getId() < iv_talk.length) {
                        setItemCommonViewData(speakSeat.getId(), speakSeat);
                        setItemImageViewData(iv_talk[speakSeat.getId()], speakSeat.getUserData().getAvatar());
                        if (speakSeat.getId() == 0) {
                            setMasterImageViewVisible(View.VISIBLE);
                        }
                        if (speakSeat.isBanSpeak()) {
                            iv_talk_no_speak[speakSeat.getId()].setVisibility(View.VISIBLE);
                        } else {
                            iv_talk_no_speak[speakSeat.getId()].setVisibility(View.GONE);
                        }
                        // The "took the seat" banner slides in only for other users; the local
                        // user's own seat change shows no banner.
                        if (speakSeat.getUserData().getUid() != Command.localUserData.getUid()) {
                            tv_room_join_exit_name.setText(speakSeat.getUserData().getNick());
                            tv_room_join_exit_action.setText("\u5df2\u4e0a\u9ea6");
                            animaIn();
                        }
                        setGiftViewData(speakSeat, speakSeat.getId());
                    }
                    break;
                }
                // Code 6 follows the local user leaving a seat; obj is the seat id. The speak
                // button is hidden (8 is View.GONE), the gift icon cleared, the pending avatar
                // load cancelled, and a placeholder picked in the order guest, sealed, host seat,
                // empty seat.
                case 6: {
                    setBannedState(8);
                    int seatId = (Integer) message.obj;
                    iv_gift[seatId].setTag("");
                    iv_gift[seatId].setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().cancelDisplayTask(iv_talk[seatId]);
                    SpeakSeat seat = null;
                    // The room or its speaker array may be missing; the exception leaves seat
                    // null, so the branch falls through to the host or empty-seat placeholder.
                    try {
                        seat = TalkOP.getInstance(context).getRoomData().getSpeakers()[seatId];
                    } catch (Exception e) {
                    }
                    if (seat != null && seat.isSetGuest()) {
                        setIv_talkImage(iv_talk[seatId], R.drawable.ic_guests_position);
                    } else if (seat != null && seat.isBanSeat()) {
                        setIv_talkImage(iv_talk[seatId], R.drawable.channel_talk_seat_seal_bg);
                    } else if (seatId == 0) {
                        setMasterImageViewVisible(View.INVISIBLE);
                        setIv_talkImage(iv_talk[seatId], R.drawable.channel_talk_seat_compere_bg);
                    } else {
                        setIv_talkImage(iv_talk[seatId], R.drawable.channel_talk_seat_add_bg);
                    }
                    changeSpeakUi(false);
                    break;
                }
                // Code 7 means a user joined. The online count is refreshed, but VIP users get no
                // plain banner because onNotifySbJoinRoom already queues them into the VIP join
                // animation.
                case 7:
                    try {
                        UserData userData = (UserData) message.obj;
                        tv_room_num.setText("\u4eba\u6570\uff1a" + talkOP.getRoomData().getOnlineNum() + "\u4eba");
                        if (!isVipUser(userData)) {
                            tv_room_join_exit_name.setText(userData.getNick());
                            tv_room_join_exit_action.setText("\u8fdb\u5165\u9891\u9053");
                            animaIn();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 8 means a user left: count refresh and banner for every user, VIP or not.
                case 8:
                    try {
                        UserData userData = (UserData) message.obj;
                        tv_room_num.setText("\u4eba\u6570\uff1a" + talkOP.getRoomData().getOnlineNum() + "\u4eba");
                        tv_room_join_exit_name.setText(userData.getNick());
                        tv_room_join_exit_action.setText("\u9000\u51fa\u9891\u9053");
                        animaIn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 9 means another user left a seat. Labels are cleared, the same placeholder
                // order as code 6 is applied, and the gift icon is reset. The pending avatar load
                // is cancelled last, so a late image does not replace the placeholder.
                case 9: {
                    Log.i(TAG, "handler = 9");
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat == null || speakSeat.getId() < 0 || speakSeat.getId() >= iv_talk.length) {
                        break;
                    }
                    setItemCommonViewData(speakSeat.getId(), null);
                    if (speakSeat.isSetGuest()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.ic_guests_position);
                    } else if (speakSeat.isBanSeat()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_seal_bg);
                    } else if (speakSeat.getId() == 0) {
                        setIv_talkImage(iv_talk[0], R.drawable.channel_talk_seat_compere_bg);
                        setMasterImageViewVisible(View.INVISIBLE);
                    } else {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_add_bg);
                    }
                    iv_gift[speakSeat.getId()].setTag("");
                    iv_gift[speakSeat.getId()].setVisibility(View.INVISIBLE);
                    if (speakSeat.getUserData() != null) {
                        tv_room_join_exit_name.setText(speakSeat.getUserData().getNick());
                        tv_room_join_exit_action.setText("\u5df2\u4e0b\u9ea6");
                        animaIn();
                    }
                    ImageLoader.getInstance().cancelDisplayTask(iv_talk[speakSeat.getId()]);
                    break;
                }
                // Code 10 is the join success, sent by onJoinRoomSuc. In order, it marks the room
                // joined, records the join time, shows the system notice, resets every view,
                // requests a full redraw (code 3), and loads the topic and ads.
                case 10: {
                    inRoom = true;
                    KeyBoardUtils.closeKeybord(id_input_et, context);
                    showToast("\u52a0\u5165\u9891\u9053\u6210\u529f");
                    // Join time in milliseconds; a later reattach calls startTimer(true), which
                    // subtracts the time since this moment from the auto-follow delay.
                    Command.joinChannelTimeLong = System.currentTimeMillis();
                    showSystemDanmaku();
                    dismissDialog();
                    reSetAllView();
                    L.d("infos", "initData  -->setCallBack  handler  -->  10  ");
                    changeUI(talkOP.getRoomData());
                    updateTopicAndGg();
                    // When TalkOP reports isPass, the channel is followed automatically;
                    // attentionChannel's listener ignores every response in that case, so no toast
                    // appears.
                    if (talkOP.isPass()) {
                        attentionChannel(true);
                    }
                    // Host-only part: save the room name, maybe prompt the host to share, and load
                    // the seat applicants (code 19).
                    if (talkOP != null && talkOP.getRoomData() != null
                            && talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())) {
                        roomName = talkOP.getRoomData().getName();
                        SharedPreferencesUtil.saveString("room_name", roomName);
                        // Join times are kept in seconds. The share prompt appears only if more
                        // than 600 s passed since the saved value. Saved 1000, now 1500: 500 s, no
                        // prompt and nothing saved. Now 1700: 700 s, prompt shown and 1700 saved.
                        long lastJoinSeconds = SharedPreferencesUtil.getLong("FirstTimeJoinRoom");
                        long nowSeconds = System.currentTimeMillis() / 1000L;
                        // 距上次提示超过10分钟才再次弹出分享
                        if (nowSeconds - lastJoinSeconds > 600L) {
                            if (!isShowShare) {
                                showConstomShareDialog(true);
                            }
                            SharedPreferencesUtil.saveLong("FirstTimeJoinRoom", nowSeconds);
                        }
                        getApplyUser();
                    } else {
                        Log.i(TAG, "--->>>\u4e0d\u662f\u4e3b\u6301\u4eba\uff01");
                    }
                    // Hide the no-network overlay started by onConnectFaild and re-enable the play
                    // and speak buttons that initView disabled.
                    rl_network.setVisibility(View.GONE);
                    if (animation_iv != null && animation_iv.isRunning()) {
                        animation_iv.stop();
                    }
                    layout_play.setEnabled(true);
                    layout_speak.setEnabled(true);
                    PrivacySettingUtils.LocationUpdate(TalkActivity.this, "two_page_is_save", null);
                    getServiceTime();
                    saveMyChannelState();
                    // Restore @-mention messages cached for this room id into TalkOP's list.
                    if (TalkOP.getInstance(context).getRoomData() != null) {
                        TalkOP.getInstance(context).addMentionUsersMessagesToList(
                                ChatListMentionCacheHelper.getChatListMentionByCache(context,
                                        String.valueOf(TalkOP.getInstance(context).getRoomData().getRoomId())));
                    }
                    joinChannalSuccessStartPlayLive();
                    if (isAutoJumpMapActivity()) {
                        startMapChatActivity();
                    }
                    readAndJumpChatListActivity();
                    Log.i("infos", "handler -->  3  startTimer() 00  " + talkOP.isAttention);
                    // A fresh join waits the full auto-follow delay rather than the remainder
                    // computed for a reattach.
                    startTimer(false);
                    break;
                }
                // Code 11 reports a nick change for a seat. Valid seat ids are redrawn with a null
                // seat, which clears that seat's nick, badges and VIP view; other ids are only
                // logged.
                case 11: {
                    int seatId = (Integer) message.obj;
                    if (seatId >= 0 && seatId < tv_talk_nick.length) {
                        setItemCommonViewData((Integer) message.obj, null);
                        break;
                    }
                    Log.i(TAG, "tv_talk_nick  --  id = " + seatId);
                    break;
                }
                // Code 12 means the host invited the local user to a seat. Confirming asks TalkOP
                // for that seat; the dialog is skipped if the activity is already finishing.
                case 12: {
                    final int seatId = (Integer) message.obj;
                    Dialog inviteDialog = PublicDialog.createDialog(context,
                            "\u4e3b\u6301\u4eba\u9080\u8bf7\u4f60\u4e0a\u9ea6", true,
                            new PublicDialog.OnBtnClick() {
                                @Override
                                public void onClickOK() {
                                    talkOP.requestTalk(context, seatId, true);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    if (!ActivityUtils.activityIsFinish(context)) {
                        try {
                            inviteDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Code 13 sets the speak button: true shows the open microphone with orange text,
                // false the closed one with grey text. changeSpeakUi is the only sender.
                case 13: {
                    if ((Boolean) message.obj) {
                        iv_speak.setImageResource(R.drawable.channel_talk_speak_open_bg_new);
                        tv_speak.setText("\u4e0a\u9ea6");
                        tv_speak.setTextColor(Color.parseColor("#f07023"));
                    } else {
                        iv_speak.setImageResource(R.drawable.channel_talk_speak_closed_bg_new);
                        tv_speak.setText("\u7981\u8a00");
                        tv_speak.setTextColor(Color.parseColor("#9e9e9e"));
                    }
                    setSelfUpMaiAwardView(selfSpeakSeat);
                    break;
                }
                case 14: {
                    ChannelInfo info = JSON.parseObject(message.obj.toString(), ChannelInfo.class);
                    break;
                }
                // Code 15 closes the loading dialog, and when no join has completed, detaches the
                // callback and closes the screen.
                case 15:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (!inRoom) {
                        talkOP.setCallBack(null);
                        finish();
                    }
                    break;
                // Code 16 carries the raw topic response. A parse failure shows the JSON error
                // toast and leaves the topic views as they were.
                case 16: {
                    try {
                        dywzpdxxMsg = JSON.parseObject(message.obj.toString(), DywzpdxxMsg.class);
                    } catch (Exception e) {
                        Util.toastJsonError(context);
                        break;
                    }
                    setTopicView(dywzpdxxMsg);
                    break;
                }
                // Code 17 reacts to a seat being sealed or unsealed. Only the placeholder image is
                // redrawn, in the guest, sealed, host seat, empty seat order.
                case 17: {
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat == null || speakSeat.getId() < 0 || speakSeat.getId() >= iv_talk.length) {
                        break;
                    }
                    if (speakSeat.isSetGuest()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.ic_guests_position);
                    } else if (speakSeat.isBanSeat()) {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_seal_bg);
                    } else if (speakSeat.getId() == 0) {
                        setIv_talkImage(iv_talk[0], R.drawable.channel_talk_seat_compere_bg);
                        setMasterImageViewVisible(View.INVISIBLE);
                    } else {
                        setIv_talkImage(iv_talk[speakSeat.getId()], R.drawable.channel_talk_seat_add_bg);
                    }
                    break;
                }
                // Code 18 syncs a seat's no-speak icon; a banned seat also stops its ripple, since
                // it can no longer be talking.
                case 18: {
                    SpeakSeat speakSeat = (SpeakSeat) message.obj;
                    if (speakSeat == null || speakSeat.getId() < 0
                            || speakSeat.getId() >= iv_talk_no_speak.length) {
                        break;
                    }
                    if (speakSeat.isBanSpeak()) {
                        iv_talk_no_speak[speakSeat.getId()].setVisibility(View.VISIBLE);
                        cancalWaveAnimation(speakSeat.getId());
                    } else {
                        iv_talk_no_speak[speakSeat.getId()].setVisibility(View.GONE);
                    }
                    break;
                }
                // Code 19 carries the applicant list JSON. The notification dot shows only when
                // the list is non-empty, and showBottomPop's tools menu reads applys to mark the
                // apply entry.
                case 19: {
                    applys = JSON.parseArray(message.obj.toString(), ApplyJoinUser.class);
                    if (applys.size() > 0) {
                        id_notify_rl.setVisibility(View.VISIBLE);
                    } else {
                        id_notify_rl.setVisibility(View.GONE);
                    }
                    break;
                }
                // Code 20 restarts the arrow animation. startArrowAnimator re-sends this code 1 s
                // after each run ends, so the arrow keeps nudging until stopArrowAnimator removes
                // pending messages.
                case 20:
                    startArrowAnimator(ic_right_iv);
                    break;
                // Code 21 swaps the icon under the room name between empty and solid and passes
                // the handler, the same code and 1000 ms to ObjectAnimatorUtil;
                // stopRoomNameBelowAnimator removes pending code-21 messages.
                case 21:
                    // 房间名下方图标空心/实心交替闪烁
                    if (isDan) {
                        iv_room_name_below.setImageResource(R.drawable.bellow_tv_empty);
                        isDan = false;
                    } else {
                        iv_room_name_below.setImageResource(R.drawable.bellow_tv_solid);
                        isDan = true;
                    }
                    ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_below, handler, 21, 1000L);
                    break;
                // Code 23 feeds a gift notification to both effects: the left banner queue, polled
                // every 1300 ms, and the falling-gift animation, which plays one gift at a time.
                case 23:
                    if (message != null) {
                        try {
                            GiveGift giveGift = (GiveGift) message.obj;
                            RecordServerAllLeftAnimatorQueue.getInstance().addGiveGiftToQueue(giveGift);
                            L.i(TAG, "--->>>downAnimOperation");
                            downAnimOperation(giveGift);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Code 24 pushes TalkOP's updated point balance into the gift panel, if that panel
                // was ever built.
                case 24:
                    if (bottomViewUtil_gift != null) {
                        bottomViewUtil_gift.setIntegal(talkOP.getRemaining_integral());
                    }
                    break;
                // Code 55 follows doPostTask: the transferable-channel list is loaded, and obj is
                // the seat whose user will be moved.
                case 55: {
                    int seatId = (Integer) message.obj;
                    showOtherChannelDialog(seatId);
                    break;
                }
                // Code 56 follows a successful topic deletion and reloads the current topic.
                case 56:
                    getTopic();
                    break;
                // The gift banner poll loop; it keeps re-posting itself until removeMessage clears
                // the handler in onStop.
                case WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR:
                    pollGiveGiftAndStartLeftAnimator();
                    break;
                default:
                    break;
            }
        }
    };

	private boolean isShowTalkView = false;

	boolean isFirstTimeJoinRoom = true;


	/**
	 * 其他频道引导页
	 */
	private boolean isShowChannalImage = false;

	private boolean judgeMoreItemState = false;


	private String localMapImageUrl = "android.resource://com.dalvebex.panda/"
			+ R.drawable.talk_map;

	private String localOnLineImageUrl = "android.resource://com.dalvebex.panda/"
			+ R.drawable.talk_onlie;

	private String localChatListImageUrl = "android.resource://com.dalvebex.panda/"
			+ R.drawable.talk_channel_list;

	private SpeakSeat lastclickSeat = null;


	/**
	 * TalkOP delivers room events here. UI work is forwarded through handler messages,
	 * handler.post or runOnUiThread instead of touching views inline.
	 */
	private TalkOP.TalkCallBack callBack = new TalkOP.TalkCallBack() {
		@Override
		public void onUserChange(RoomData roomData) {
			L.d("infos", "initData  -->setCallBack  回调  111 ");
			changeUI(roomData);
		}

		@Override
		public void onRequestTalkSuc(SpeakSeat speakSeat) {
			selfSpeakSeat = selfSpeakSeat;
			L.i(TAG, "--->>>onRequestTalkSuc");
			handler.post(new Runnable() {
				@Override
				public void run() {
					setBannedState(0);
					layout_speak.setEnabled(true);// 恢复可用
				}
			});
			changeSpeakUi(true);
			changeSpeakSeatUI(true, speakSeat);
		}

		@Override
		public void onDownTalkSuc(int result) {
			L.i(TAG, "--->>>onRequestTalkSuc onDownTalkSuc");
			Message message = new Message();
			message.what = 6;
			message.obj = result;
			handler.sendMessage(message);

			handler.post(new Runnable() {
				@Override
				public void run() {
					if (liveIsPushing()) {
						stopLive();
					}
				}
			});
		}

		@Override
		public void onRequestTalkFail(String error) {
			showToast(error);
		}

		@Override
		public void onJoinRoomSuc(RoomData roomData) {
			handler.sendEmptyMessage(10);
		}

		@Override
		public void onJoinRoomFaild(String error) {
			inRoom = false;
			dismissDialog();
			showToast(error);
			talkOP.setCallBack(null);
			finish();
			new Thread() {
				@Override
				public void run() {
					if (talkOP != null) {
						talkOP.exitRoom();
					}
				}
			}.start();
		}

		@Override
		public void onConnectFaild() {
			inRoom = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					changeSpeakUi(false);
					rl_network.setVisibility(View.VISIBLE);
					iv_network
							.setBackgroundResource(R.drawable.animation_list_no_network);
					animation_iv = (AnimationDrawable) iv_network
							.getBackground();
					if (!animation_iv.isRunning()) {
						animation_iv.start();
					}
				}
			});
			stopLive();
		}

		@Override
		public void onConnectSuc() {

		}

		@Override
		public void onNotifySbJoinRoom(UserData userData) {
			changeForJoinUI(true, userData);
			if(isStop){
				return;
			}
			if(vipJoinRoomAnimUtil == null){
				vipJoinRoomAnimUtil = new VipJoinRoomAnimUtil(TalkActivity.this,ll_vip_join_anim_layout);
			}
			vipJoinRoomAnimUtil.addOne(userData);
		}

		@Override
		public void onNotifySbExitRoom(UserData userData) {
			changeForJoinUI(false, userData);
		}

		@Override
		public void onNotifySbTakeSeat(final SpeakSeat speakSeat) {
			changeSpeakSeatUI(true, speakSeat);
		}

		@Override
		public void onNotifySbLeaveSeat(final SpeakSeat speakSeat) {
			changeSpeakSeatUI(false, speakSeat);
		}

		@Override
		public void onBanSpeakSuc(final SpeakSeat speakSeat) {
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onBanSpeakFaild(String error) {
			showToast(error);
		}

		@Override
		public void onGetRoomUsersSuc(List<UserData> users) {

		}

		@Override
		public void onGetRoomUsersFaild(String error) {

		}

		@Override
		public void onKickOutUserSuc(UserData userData) {
			if (userData != null) {
				showToast("踢出" + userData.getNick() + "成功");
			}

		}

		@Override
		public void onKickOutUserFaild(String error) {
			showToast(error);
		}

		@Override
		public void onSetLeaveSeatSuc(SpeakSeat speakSeat) {
			showToast("下麦成功");
		}

		@Override
		public void onSetLeaveSeatFaild(String error) {
			showToast(error);
		}

		@Override
		public void onBanSeatFaild(String error) {
			showToast(error);
		}

		@Override
		public void onBanSeatSuc(SpeakSeat speakSeat) {
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onNotifySetLeaveSeatOther(SpeakSeat speakSeat) {
			if (speakSeat != null && speakSeat != null) {
				showToast(speakSeat.getUserData().getNick() + "被下麦");
			}

		}

		@Override
		public void onNotifySetLeaveSeat(String toId) {
			showToast(toId);
		}

		@Override
		public void onNotifyKickOutOther(UserData outed) {
			showToast(outed.getNick() + "被踢出频道");
		}

		// The local user was kicked: show the message and close the screen.
		@Override
		public void onNotifyKickOut(String toId) {
			showToast(toId);
			finish();
		}

		@Override
		public void onNotifyBanSpeakOther(SpeakSeat speakSeat) {
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onNotifyBanSpeak(String toId) {
			showToast(toId);
			int speakId = talkOP.getSpeakId();
			banSpeak(speakId);
		}

		@Override
		public void onNotifyBanSeat(SpeakSeat speakSeat) {
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onRelieveBanSpeakFaild(String error) {
			showToast(error);
		}

		@Override
		public void onRelieveBanSpeakSuc(SpeakSeat speakSeat) {
			showToast("解除禁言成功");
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onRelieveBanSeatFaild(String error) {
			showToast(error);
		}

		@Override
		public void onRelieveBanSeatSuc(SpeakSeat speakSeat) {
			showToast("解除禁封麦成功");
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onNotifyRelieveBanSpeak(final SpeakSeat speakSeat) {
			Log.i(TAG, "k_test lll onNotifyRelieveBanSpeak speakSeat == " + JSON.toJSONString(speakSeat));
			changeBanSpeakUI(speakSeat);
			relieveBanSpeak(speakSeat);
		}

		@Override
		public void onNotifyRelieveBanSeat(SpeakSeat speakSeat) {
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onNotifyFinish(final String m) {
			new Thread() {
				@Override
				public void run() {
					if (talkOP != null) {
						talkOP.exitRoom();
					}
				}
			}.start();
			showToast(m);
			talkOP.setCallBack(null);
			finish();

		}

		@Override
		public void changeNick(int i) {
			Message msg = new Message();
			msg.what = 11;
			msg.obj = i;
			handler.sendMessage(msg);
		}

		@Override
		public void onNotifyRequestTalk(int i) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = i;
			handler.sendMessage(msg);

		}

		@Override
		public void setAttentionResult(String result) {

		}

		@Override
		public void onNotifyRefreshTopic(int i) {
			updateTopicAndGg();

		}

		@Override
		public void onNotifyRefreshTalking(int i, boolean isTrue) {
			Log.i(TAG, "onNotifyRefreshTalking   --- seatId == " + i
					+ "  isTalking == " + isTrue);
			changgeSeatTalking(i, isTrue);

		}

		@Override
		public void onNotifyHeadsetOn(final boolean isOn) {
			Log.i(TAG, "k_test onNotifyHeadsetOn isOn == " + isOn);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (isOn) {
						layout_play.setEnabled(false);
						changePlayUi(false);
					} else {
						layout_play.setEnabled(true);
						if (talkOP.isPlay()) {
							changePlayUi(true);
						}
					}
				}
			});
		}

		@Override
		public void onNotifyChannelMessage(final ChannelMessageInfo channelMessageInfo) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (channelMessageInfo != null
							&& channelMessageInfo.getType() == 0
							&& !TextUtils.isEmpty(channelMessageInfo.getMessage())) {
						if (isStop) {
							return;
						}
						L.i(TAG,"--->>>onNotifyChannelMessage");
						mDanmakuView.addChannelMessageInfoToEnd(channelMessageInfo);
					}
				}
			}, 1000);
		}

		@Override
		public void onNotifyGiveGift(GiveGift giveGift) {
			if (isStop) {
				return;
			}
			handler.obtainMessage(23, giveGift).sendToTarget();

		}

		@Override
		public void onNotifyGiveGiftSuc(GiveGift giveGift) {
			if (isStop) {
				return;
			}
			handler.obtainMessage(23, giveGift).sendToTarget();
		}

		@Override
		public void onNotifyGiveGiftFailed(int reqid, int results) {
			// results 0 opens a dialog that leads to the gold top-up web page, results 1 shows a
			// retry toast, and any other value is ignored.
			if (results == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
						commonDialogEntity.setContext(context);
						commonDialogEntity
								.setContentStr(
										"当前金币不足,请前往充值\n");
						commonDialogEntity.setNoStr("取消");
						commonDialogEntity.setYesStr("前往");
						commonDialogEntity
								.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
									@Override
									public void confirmClick() {
										BaseWebViewUtils
												.startBaseWebViewActivity(
														context,
														ConfigInfo.BASEURL
																+ "/wap/gold/index.php",
														"金币", false, null);
									}

									@Override
									public void cancelClick() {
									}
								});
						AbsCommonDialog mCommonDialogBeyond = new CommonDialogFactory(
								commonDialogEntity).createDialog();
						mCommonDialogBeyond.show();
					}
				});
			} else if (results == 1) {
				showToast("数据异常,请重试!");
			}
		}

		@Override
		public void onNotifyIntegal(int integal) {
			handler.sendEmptyMessage(24);
		}

		@Override
		public void onNotifyToStopVideo() {
			if (isLive) {
				stopLive();
			}
		}

		@Override
		public void onNotifyAwardGift(final ReGiftData rewardData) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					L.d("infos", "REQUEST_GEIT_RETURB --> cmd 22");
					if (mPopwindow == null || rewardData == null) {
						return;
					} else {
						L.d("infos", "REQUEST_GEIT_RETURB --> cmd 33");
						if (bottomViewUtil_gift_reward == null) {
							bottomViewUtil_gift_reward = new BottomViewGiftAndRewardUtil(
									context, handler, GiftGiveNumberList,
									JSON.parseArray(Util.getGiftData(context),
											Gift.class), talkOP
											.getRemaining_integral(), null,
									false, false);
						}
						mPopwindow.showPop(bt_talk_tool, rewardData,
								bottomViewUtil_gift_reward, talkOP);
					}
				}
			});

		}

	};


	/**
	 * Uid of the seat user targeted by the invite-video or stop-video items, set when a seat menu
	 * is built.
	 */
	private int otherUid = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		setContentView(R.layout.activity_talk_channel);
		Log.i("infos", "handler -->  3  startTimer() onCreate ");
		// Cached transferable-channel list for the "other channel" dialog; empty means nothing is
		// parsed.
		getData(SharedPreferencesUtil.getString("otherChannleList", ""));
		initView();
		mHeaderAdvertisementVerticalAnimatorHelper = new HeaderAdvertisementVerticalAnimatorHelper();
		initReceiver();
		initImageLoader();
		// 判断引导页是否显示
		judgeGuideIsShow();
		EventBus.getDefault().register(this);
		// initData may finish the activity on bad intent data; the calls after it still run.
		getDataHelper();// 获取数据
		reStartPlayLive();// 开启直播流
		mPopwindow = new TalkRewardPopwindow(TalkActivity.this);
	}


	/**
	 * The guide layout is used only when the cached is_official flag equals "1".
	 */
	private void judgeGuideIsShow() {
		String is_official = SharedPreferencesUtil
				.getString("is_official", "0");
		if (!TextUtils.isEmpty(is_official)) {
			if (is_official.equals("1")) {
				setGuideResId(R.layout.layout_common_ydy_channle);
			}
		}
	}


	/**
	 * Runs on creation and on every new intent. It reads the intent and joins or reattaches, then
	 * refreshes gift quantities, rewards and the "more" menu.
	 */
	private void getDataHelper() {
		initData();
		getGiveGiftList();
		requestRewardList();
		judgeMoreItemList();

	}


	/**
	 * Cached menu data is shown first and the network copy replaces it when it arrives.
	 */
	private void judgeMoreItemList() {
		String data = getMoreItemCache();
		if (!TextUtils.isEmpty(data)) {
			parseMoreItemData(data);
		}
		getMoreItemList();
	}


	private void getMoreItemList() {
		getMoreItem();
	}


	/**
	 * Fills the question list and the "more" menu items; on a parse failure the previous values
	 * are kept.
	 */
	private void parseMoreItemData(String data) {
		try {
			mTalkQuestionEntity = JSON
					.parseObject(data, TalkQuestionEntity.class);
			mTalkQuestionLists = mTalkQuestionEntity.getLists();
			mMoreList = mTalkQuestionEntity.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void saveMoreItemCache(String data) {
		SharedPreferencesUtil
				.saveString("more_item_question", data);
	}


	private String getMoreItemCache() {
		return SharedPreferencesUtil
				.getString("more_item_question");
	}


	/**
	 * Only responses whose state is the string "true" are cached and parsed. Either listener
	 * outcome removes the request from httpList.
	 */
	private void getMoreItem() {
		String url = ConfigInfo.BASEURL_VOICE + "/api/menu/more/list.php";
		List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
		args.add(new BasicNameValuePair("token", Utils.getToken(context)));
		args.add(new BasicNameValuePair("channelid", channelId + ""));
		final HttpPostFromServer server = new HttpPostFromServer(context, url,
				false, args);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int statu, String result) {
				switch (statu) {
				case 1:
					try {
						if (result != null) {
							JSONObject jsonObject = new JSONObject(result);
							if (!jsonObject.isNull("state")) {
								String state = jsonObject.getString("state");

								if (state.equals("true")) {
									saveMoreItemCache(result);
									parseMoreItemData(result);
								}

							}
						}
						httpList.remove(server);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						httpList.remove(server);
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
		// Each request is added to httpList right after it starts and removed by its own listener;
		// destoryHttpRequest cancels whatever is still listed.
		httpList.add(server);
	}


	/**
	 * Same pattern as the "more" menu: show the cached gift quantities, then fetch the latest.
	 */
	private void getGiveGiftList() {
		String json = GiftNumberCache();// 读缓存
		if (!TextUtils.isEmpty(json)) {
			parseGiftData(json);
		}
		getGiftNumber();// 获取最新数据
	}


    /**
     * Besides the channel change itself, a bare AttentionStateEventType is posted, which makes
     * registered screens, this one included, redraw their follow button.
     */
    private void sendEventBus(MyMoreVoiceChannel moreVoiceChannel) {
        EventBus.getDefault().post(moreVoiceChannel);
        EventBus.getDefault().post(new AttentionStateEventType());
    }


    /**
     * Sends the channel id, the screen size as "width,height" and sb=1. Ads are applied only after
     * ChannalGGCacheUtils reports the cache write succeeded.
     */
    private void getGGByPdid(final Context context, String url, String pdid) {
        List<BasicNameValuePair> requestByDDZTParams = new ArrayList<BasicNameValuePair>();
        requestByDDZTParams.add(new BasicNameValuePair("pdid", pdid));
        String cc = ScreenUtils.getScreenWidth(context) + "," + ScreenUtils.getScreenHeight(context);
        requestByDDZTParams.add(new BasicNameValuePair("cc", cc));
        requestByDDZTParams.add(new BasicNameValuePair("sb", "1"));
        final HttpPostFromServer ggServer = new HttpPostFromServer(context, url, false, requestByDDZTParams);
        ggServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            final PdGGEntity pEntity = JSON.parseObject(data, PdGGEntity.class);
                            if (pEntity.getState().equals("true")) {

                                ChannalGGCacheUtils.cachePdGG(context, pEntity, new ChannalGGCacheUtils.OnChannalGGCacheListener() {
                                    @Override
                                    public void OnChannalGGCacheSuccess() {
                                        setGGAdapter(pEntity.getData());
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Util.toastJsonError(context);
                        }
                        httpList.remove(ggServer);
                        break;
                    case 2:
                        httpList.remove(ggServer);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(ggServer);
        httpList.add(ggServer);
    }


    /**
     * 获取老版本是否显示查看老消息按钮
     */
    private void isShowOldMessageButton() {

        // Stores the returned ChannelButtonControl in TalkOP only when its state is "true";
        // showBelowView later adds its channel menu entries to the dropdown.
        BasicNameValuePair valuePair = new BasicNameValuePair("pdid", "" + channelId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(valuePair);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(TalkActivity.this, ConfigInfo.BASEURL_VOICE + "/api/pd/sfxslsjl2.php", params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            ChannelButtonControl control = JSON.parseObject(data, ChannelButtonControl.class);
                            if (control != null) {
                                if (control.getState() != null && control.getState().equals("true")) {
                                    talkOP.setButtonControl(control);
                                }
                            }
                            httpList.remove(httpPostAsync);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toastJsonError(context);
                        }
                        break;
                    case 2:
                        httpList.remove(httpPostAsync);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        httpList.add(httpPostAsync);
    }


    /**
     * 请求滑动的对讲频道
     */
    private void getScrollChannel() {
        // Saves the server's channelids string in the activity's private preferences;
        // jumpNextChannel parses it as a JSON array of id strings. editor is created at the top of
        // initData, the only caller.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        final HttpPostAsync httpPostAsync = new HttpPostAsync(TalkActivity.this, ConfigInfo.BASEURL_VOICE + "/api/pd/channel_slide_list.php", params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(data);
                            if (object.getString("state") != null && object.getString("state").equals("true")) {
                                editor.putString("SCROLL_CHANNEL_IDS", object.getString("channelids"));
                                editor.commit();
                            }
                            httpList.remove(httpPostAsync);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        httpList.remove(httpPostAsync);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        httpList.add(httpPostAsync);
    }


    /**
     * Cancels every request still listed. Finished requests already removed themselves, so only
     * pending ones are cancelled.
     */
    private void destoryHttpRequest() {
        if (null != httpList && httpList.size() > 0) {
            for (HttpPostFromServer httpPostFromServer : httpList) {
                httpPostFromServer.cancleHttp();
            }
        }
    }


    /**
     * Empty or null data leaves the ad pager untouched. The pager stays hidden during live
     * streaming, auto-scrolls, and opens a page's wap link when it is tapped.
     */
    private void setGGAdapter(ArrayList<PdGGEntity.GGEntity> data) {
        if (data != null && data.size() > 0) {
            isHavaGGData = true;
            final ArrayList<GGList> ggList = getGGList(data);
            final MyBannerAdapter existGGAdapter = new MyBannerAdapter(context, ggList);
            id_ht_gg_vg.setAdapter(existGGAdapter);
            if (isLive) {
                id_ht_gg_vg.setVisibility(View.GONE);
            } else {
                id_ht_gg_vg.setVisibility(View.VISIBLE);
            }

            existGGAdapter.startRoll(id_ht_gg_vg);
            existGGAdapter.setOnPagerChangeeListener(new MyBannerAdapter.OnPagerChangeeListener() {
                @Override
                public void onPagerChange(int position) {
                    String url = ggList.get(position).getWap_link();
                    BaseWebViewUtils.startBaseWebViewActivity(context, url, "", false, null);
                }
            });

        }
    }


    /**
     * Copies each ad's image address and link into a GGList for the banner adapter.
     */
    private ArrayList<GGList> getGGList(ArrayList<PdGGEntity.GGEntity> data) {
        ArrayList<GGList> ggList = new ArrayList<GGList>();
        for (PdGGEntity.GGEntity entity : data) {
            GGList newObj = new GGList();
            newObj.setImg_url(entity.getGgtbdz());
            newObj.setWap_link(entity.getGgtzdz());
            ggList.add(newObj);
        }
        return ggList;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isAutoJumpMapActivity = false;
        setIntent(intent);
        getDataHelper();
    }


    /**
     * Any ringing or off-hook phone state closes the screen. Registered once here and unregistered
     * in onDestroy.
     */
    private void initReceiver() {
        phoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        finish();
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        registerReceiver(phoneReceiver, intentFilter);
    }


    /**
     * 执行箭头的动画
     */
    private void startArrowAnimator(final View ic_right_iv) {
        // 平移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(ic_right_iv, "TranslationX", 0f, 20f);
        //设置动画重复次数
        animator.setRepeatCount(2);
        // CycleInterpolator(1) turns each 500 ms run into one full sine swing, so the arrow moves
        // out to +20 px, back through 0 to -20 px, and returns. Repeat count 2 gives three swings,
        // 1.5 s in all.
        animator.setInterpolator(new CycleInterpolator(1));
        //设置动画运行的时长
        animator.setDuration(500);
        //开启动画
        animator.start();
        // The listener is added after start, which still works because onAnimationEnd fires only
        // when the three swings finish.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After each run ends, code 20 starts the arrow again one second later.
                handler.sendEmptyMessageDelayed(20, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
    }



    /**
     * 关闭箭头的动画
     */
    private void stopArrowAnimator() {
        // Removes a queued code-20 restart so the arrow animation is not started again while the
        // screen is paused.
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
        if (handler.hasMessages(20)) {
            handler.removeMessages(20);
        }
    }


    /**
     * 关闭名称下的动画
     */
    private void stopRoomNameBelowAnimator() {
        // Removing pending code-21 messages stops the next blink tick of the icon under the room
        // name.
        if (oa != null && oa.isRunning()) {
            oa.cancel();
        }
        if (handler.hasMessages(21)) {
            handler.removeMessages(21);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        util = new NoNickOrHeadDialogUtil(context);
        noHeadOrNick = util.judgeHeadAndNick();
        if (talkOP.getCallBack() == null) {
            new Thread() {
                @Override
                public void run() {
                    if (TalkOP.getInstance(context) != null) {
                        TalkOP.getInstance(context).exitRoom();
                    }
                }
            }.start();
            finish();
        }

        // 开启箭头动画
        startArrowAnimator(ic_right_iv);
        // Hosts and service users refresh the seat applicant list on every resume.
        if (TalkOP.getInstance(TalkActivity.this).getRoomData() != null && (
                // 如果是频道管理员或坐席 ： true
                talkOP.getRoomData().getMaster()
                        .contains(Command.localUserData.getUid()) ||
                        (
                                talkOP.getRoomData().getServiceUsers() != null && talkOP.getRoomData().getServiceUsers()
                                        // 如果是管理用户 ： true
                                        .contains(Command.localUserData.getUid()))
        )) {
            // 获取坐席申请用户的名单
            getApplyUser();
        }

        final String user_nick;
        user_nick = TalkOP.user_nick;
        // A nick set in TalkOP.user_nick by another screen is inserted at the cursor and then
        // cleared, so it is used only once. The keyboard opens after 500 ms from a Timer thread.
        if (!TextUtils.isEmpty(user_nick)) {
            id_input_et.getText().insert(id_input_et.getSelectionStart(), user_nick);

            TalkOP.user_nick = "";
            id_input_et.requestFocus();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) id_input_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(id_input_et, 0);
                }
            }, 500);
        }

        // Resume the live presenter, then reopen the live invitation popup if the invitation is
        // still pending (see restartShowOpenPhotoPopWindow).
        if (livePresenter != null) {
            livePresenter.onResume();
        }

        restartShowOpenPhotoPopWindow();
    }



    /**
     * 由对讲信息生成自驾数据
     */
    private void requestGetChannelIInfo() {
        // Builds map data from the video info only when the intent carried none. Type "2" keeps
        // isAutoJumpMapActivity false, since it requires "1".
        if (selfDriving == null && videoTalkInfo != null) {
            selfDriving = SelfDrivingUtils.getCustomSelfDriving(videoTalkInfo);
            if (selfDriving != null)
                selfDriving.setType("2");
        }
    }


    @Override
    public void onPause() {
        // The arrow and name-icon loops stop with the pause; onResume restarts only the arrow.
        super.onPause();
        // 停止箭头动画
        stopArrowAnimator();
        // 停止名称下的动画
        stopRoomNameBelowAnimator();
    }


    /**
     * Asks whether to show a service notice for this room. The channel id is sent only when a room
     * is known.
     */
    private void getServiceTime() {
        String url = ConfigInfo.BASEURL_VOICE + "/api/alert/no_service.php";
        List<BasicNameValuePair> requestByDDZTParams = new ArrayList<BasicNameValuePair>();
        if (TalkOP.getInstance(this).getRoomData() != null) {
            requestByDDZTParams.add(new BasicNameValuePair("channelid", TalkOP.getInstance(this).getRoomData().getRoomId() + ""));
        }
        final HttpPostFromServer httpServer = new HttpPostFromServer(this, url, false, requestByDDZTParams);
        httpServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        JSONObject obj;
                        String state_is_show;
                        try {
                            obj = new JSONObject(data);
                            state_is_show = obj.getString("state").toString();
                            String content = "";
                            String title = "";
                            // A state of "true" shows the server's own title and message to every
                            // user.
                            if (!TextUtils.isEmpty(state_is_show) && state_is_show.equals("true")) {//有弹层提示,不受高速提示开关影响
                                if (!obj.isNull("msg"))
                                    content = obj.getString("msg").toString();
                                if (!obj.isNull("title"))
                                    title = obj.getString("title").toString();
                                showServiceTimeDialog(title, content);
                            } else {//按 is_show_traffic_notify 决定是否给普通用户提示
                                String is_show_traffic_notify = "";
                                try {
                                    // Otherwise a fixed notice is shown only to users who are
                                    // neither host nor service, and only when
                                    // is_show_traffic_notify is "1". A null service list throws
                                    // inside this try and simply skips the dialog.
                                    if (!obj.isNull("is_show_traffic_notify")) {
                                        is_show_traffic_notify = obj.getString("is_show_traffic_notify").toString();
                                    }

                                    //普通用户
                                    if (!TalkOP.getInstance(TalkActivity.this).getRoomData().getMaster().contains(Command.localUserData.getUid())// 不是频道管理员或者
                                            && !TalkOP.getInstance(TalkActivity.this).getRoomData().getServiceUsers().contains(Command.localUserData.getUid())
                                            && !TextUtils.isEmpty(is_show_traffic_notify)
                                            && (is_show_traffic_notify.equals("1"))) {
                                        title = "\u6e29\u99a8\u63d0\u793a";
                                        content = "\u9ad8\u901f\u4ea4\u8b66\u63d0\u9192\u60a8\uff1a\u4e3a\u4e86\u60a8\u7684\u51fa\u884c\u5b89\u5168\uff0c\u5f00\u8f66\u65f6\u8bf7\u4e0d\u8981\u5728\u9891\u9053\u8fdb\u884c\u4e92\u52a8\uff01";
                                        showServiceTimeDialog(title, content);

                                    }
                                } catch (Exception e) {
                                }
                            }
                            httpList.remove(httpServer);

                        } catch (JSONException e1) {
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        httpList.remove(httpServer);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpServer);
        httpList.add(httpServer);
    }



    /**
     * Single-button notice dialog; both clicks are no-ops, so it only informs.
     */
    private void showServiceTimeDialog(String titleStr, String contentStr) {
        NoCancleButtonDialogEntify entify = new NoCancleButtonDialogEntify();
        entify.setTitleStr(titleStr);
        entify.setContext(context);
        entify.setContentStr(contentStr);
        entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
        NoCancleButtonDialogFactory NoDialogFactory = new NoCancleButtonDialogFactory(entify);
        NoDialogFactory.createDialog().show();
    }


    /**
     * 获取坐席申请用户名单
     */
    private void getApplyUser() {
        // Needs TalkOP room data, because the room id is read directly; both callers check that
        // first. On success the data array goes to code 19, otherwise the server message or error
        // text is toasted.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdsqjryhlb.php";
        params.add(new BasicNameValuePair("pdid", "" + TalkOP.getInstance(this).getRoomData().getRoomId()));
        final HttpPostAsync httpPostAsync = new HttpPostAsync(TalkActivity.this, url, params);
        httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

            @Override
            public void state(int state, String data) {
                switch (state) {
                    case 1:
                        try {
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(data);
                            if (object.getBoolean("state")) {
                                String applyUser = object.get("data").toString();
                                // 坐席 :处理
                                Message msg = new Message();
                                msg.what = 19;
                                msg.obj = applyUser;
                                handler.sendMessage(msg);
                            } else {
                                showToast(object.get("msg").toString());
                            }
                            httpList.remove(httpPostAsync);
                        } catch (Exception e) {
                            Util.toastJsonError(context);
                        }
                        break;
                    // 失败返回错误信息
                    case 0:
                        showToast(data);
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        httpList.add(httpPostAsync);
    }


	private void initData() {
		// Private preferences and their editor; getScrollChannel and jumpNextChannel depend on
		// both, so this has to run first.
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		editor = mPrefs.edit();

		Intent intent = getIntent();
		isShowShare = getIntent().getBooleanExtra("isShowShare",false);
		leftAnimatorHelper = new LeftAnimatorHelper();
		if(intent != null) {
			channelId = intent.getIntExtra("channelId",-1);
			isShowRewardLayout = intent.getBooleanExtra("isShowRewardLayout",false);
			try {
				selfDriving = (SelfDriving) intent.getSerializableExtra("SELF_DRIVING_DATA_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				videoTalkInfo = (VideoTalkInfo) intent.getSerializableExtra("VIDEO_TALK_INFO");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// When the extra is missing, msgGgList stays null, and the exception from the log
				// call is caught and printed.
				msgGgList = (GGList) intent.getSerializableExtra("JUMP_TYPE_KEY");
				L.i(TAG,"--->>>msgGgList getJump_type:"+msgGgList.getJump_type());
			} catch (Exception e) {
				e.printStackTrace();
			}
			L.i(TAG, "k_test isShowRewardLayout == " + isShowRewardLayout);
		}
		Log.i(TAG, "k_test channelId == " + channelId);
		// Already in the requested room: restore the UI from the current room state
		if(TalkOP.getInstance(this).getRoomData() != null && (channelId < 0|| channelId == TalkOP.getInstance(this).getRoomData().getRoomId())) {
			// Reattach branch, used when TalkOP already holds a room and the intent names no
			// channel or the same one. The callback is re-registered, the UI redrawn from stored
			// state, and no new connection made.
			inRoom = true;
			channelId = TalkOP.getInstance(TalkActivity.this).getRoomData().getRoomId();
			talkOP = TalkOP.getInstance(TalkActivity.this);
			talkOP.setCallBack(callBack);

			L.d("infos","initData  -->setCallBack  00 ");

			changeUI(TalkOP.getInstance(this).getRoomData());

			layout_play.setEnabled(true);
			layout_speak.setEnabled(true);

			changePlayUi(talkOP.isPlay());


			changeMsgGift();

			// Restore the speak state. Recording means speaking is on. Holding a seat means it is
			// off, and the button stays disabled when that seat is the local user's and is banned.
			if(talkOP.isRecord()) {
				changeSpeakUi(true);
			} else if(talkOP.getSpeakId() >= 0) {
				changeSpeakUi(false);
				if(talkOP.getSpeakId() < talkOP.getRoomData().getSpeakers().length) {
					if((talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()] !=null)&&(talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].getUserData() != null)) {
						if(talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].getUserData().getUid() == Command.localUserData.getUid()) {
							if(talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].isBanSpeak()) {
								layout_speak.setEnabled(false);
							}
						}
					}
				}
			}
			if(isAutoJumpMapActivity()){
				startMapChatActivity();
			}
			readAndJumpChatListActivity();
			// Reattaching resumes the auto-follow countdown from the original join time instead of
			// starting it over.
			startTimer(true);
			updateTopicAndGg();
		} else if(intent != null && intent.hasExtra("uid")) {
			int uid = intent.getIntExtra("uid",-1);
			Log.i(TAG, "k_test intent.getIntExtra(uid) == " + uid);

			// New-join branch: clear leftover gift icons and banners from the previous room, then
			// leave that room with the callback detached, before connecting to the requested one.
			for (ImageView tempIv : iv_gift) {
				tempIv.setTag("");
				tempIv.setVisibility(View.INVISIBLE);
			}
			give_gift_msg_view.removeAllViewsInLayout();

			if(TalkOP.getInstance(this).getRoomData() != null) {
				TalkOP.getInstance(this).setCallBack(null);
				TalkOP.getInstance(this).exitRoom();
			}

			// Both the user id and the channel id must be positive; anything else toasts an error
			// and closes the screen.
			if(uid > 0 && channelId > 0) {
				String ip = intent.getStringExtra("tcp_service_ip");
				int port = intent.getIntExtra("tcp_service_port", 0);

				// The server address goes into static ConfigInfo fields, which connect then reads.
				ConfigInfo.CONNECT_IP = ip;
				ConfigInfo.PORT = port;

				String nick = intent.getStringExtra("nick");
				String avatar = intent.getStringExtra("avatar");
				String age = intent.getStringExtra("age");
				String sex = intent.getStringExtra("sex");
				String signature = intent.getStringExtra("signature");
				// Missing age and sex become "0" and "99" so the Integer.parseInt calls below get
				// a number.
				if (age == null || age.equals("")) {
					age = "0";
				}
				if (sex == null || sex.equals("")) {
					sex = "99";
				}
				notNeedPass = intent.getBooleanExtra("notNeedPass",false);
				channelPassword = intent.getStringExtra("password");
				isPass = intent.getBooleanExtra("isPass", false);
				if(isPass){
					id_gz_tv.setVisibility(View.GONE);
				}
				if(null == nick){
					nick = "";
				}
				if(null == avatar){
					avatar = "";
				}
				// The joining user's profile is saved under the CHANNEL_* keys and copied into
				// Command.localUserData, which the whole screen uses to recognise the local user.
				editor.putString("CHANNEL_UID", uid +"");
				editor.putString("CHANNEL_USERNAME", nick);
				editor.putString("CHANNEL_HEADICON", avatar);
				editor.putString("CHANNEL_AGE", age);
				editor.putString("CHANNEL_SEX", sex);
				editor.putString("CHANNEL_SIGNATURE", signature);


				editor.commit();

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

				reSetAllView();

				connect();
			} else {
				ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}

		} else {
			Log.i(TAG, "k_test intent.getIntExtra(channelId) == " + channelId);
			ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		// Runs after either successful branch, so talkOP is set. A "sfgz" extra of "1" marks the
		// channel as already followed, which hides the follow button and cancels the auto-follow
		// timer.
		String sfgz = getIntent().getStringExtra("sfgz");
		if(!TextUtils.isEmpty(sfgz)&&sfgz.equals("1")){
			talkOP.isAttention=true;
		}else {
			talkOP.isAttention=false;
		}
		changeGzViewState();
		isShowOldMessageButton();
		getScrollChannel();
		requestGetChannelIInfo();
	}


	/**
	 * Opens the input layout 100 ms later and clears the flag, so refreshReward does not open it
	 * again on the next reward response.
	 */
	private void showRewardLayout(){
		L.i(TAG ," ----- >> id_barrage_rl  66");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				L.i(TAG ," ----- >> id_barrage_rl  77");
				showInputLayout();
				L.i(TAG ," ----- >> id_barrage_rl  88");
			}
		}, 100);
		L.i(TAG ," ----- >> id_barrage_rl  99");
		isShowRewardLayout = false;
	}


	/**
	 * Toggles the reward grid only when there are rewards to show; otherwise it keeps the grid
	 * hidden.
	 */
	private void showMoreGridView(){
		if (mRewards != null && mRewards.size() > 0 ) {
			if (more_grid_view.getVisibility() == View.VISIBLE) {
				more_grid_view.setVisibility(View.GONE);
			} else {
				more_grid_view.setVisibility(View.VISIBLE);
			}
			setGridViewAdapter();
		} else {
			more_grid_view.setVisibility(View.GONE);
		}
	}


	private void changeMsgGift() {
		handler.sendEmptyMessage(22);
	}



	/**
	 * Resets to the "not joined yet" appearance before a connect or after a join: topic and ads
	 * hidden, speak off, play on, menus closed, gift icons gone. Clearing gglists_temp_str forces
	 * the ad animator to restart.
	 */
	private void reSetAllView() {
		ll_talk_content.setVisibility(View.INVISIBLE);
		id_ht_gg_vg.setVisibility(View.GONE);

		changeSpeakUi(false);
		changePlayUi(true);
		gglists_temp_str ="";
		id_vertical_advertisement_animator_father_ll.setVisibility(View.INVISIBLE);
		resetBelowView();
		resetBottomView();

		if(iv_gift != null) {
			for (ImageView tempIv : iv_gift) {
				if (tempIv != null) {
					tempIv.setVisibility(View.GONE);
				}
			}
		}
	}


	private void resetBelowView(){
		if(blv != null){
			blv.dismissBelowView();
		}
	}


	private void resetBottomView(){
		if(bv != null){
			bv.dismissBottomView();
		}
	}


	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60).build();

		// Seat avatars use the default person image while loading, for empty URLs and on failure,
		// and are cached in memory and on disk; the disk cache is limited to 60 files.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.channel_talk_seat_person_default)
				.showImageForEmptyUri(R.drawable.channel_talk_seat_person_default).showImageOnFail(R.drawable.channel_talk_seat_person_default)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();

		// Configures the global ImageLoader singleton, which every image load in this screen uses.
		ImageLoader.getInstance().init(config);
	}


	/**
	 * The loading dialog is queued first and the callback registered before connect is called, so
	 * the join result (codes 10 or the failure path) reaches this screen.
	 */
	private void connect() {
		showDialog("正在进入频道...");
		talkOP = TalkOP.getInstance(this);
		talkOP.setCallBack(callBack);
		talkOP.connect(channelId,channelPassword, notNeedPass, ConfigInfo.CONNECT_IP, ConfigInfo.PORT,isPass);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showPromptLiveStopDialogOperation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Closing the input panel restores the seat-3 tap handler, which showInputLayout removes while
	 * the panel is open.
	 */
	private void hideInputView() {
		if(id_input_view.getVisibility() == View.VISIBLE){
			id_input_view.setVisibility(View.GONE);
			id_barrage_view.setVisibility(View.VISIBLE);
			iv_talk[3].setOnClickListener(this);
		}
	}



    private void initView() {
        layout_more = (LinearLayout) findViewById(R.id.layout_more);
        view_state_line = findViewById(R.id.view_state_line);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_more = (TextView) findViewById(R.id.tv_more);
        iv_room_name_below = (ImageView) findViewById(R.id.iv_room_name_icon);//房间名下面的小箭头
        id_room_background_iv = (ImageView) findViewById(R.id.id_room_background_iv);
        sv_talk_layout = (ScrollView) findViewById(R.id.sv_talk_layout);//房间布局
        id_father_ll = (MyInterceptRelativeLayout) findViewById(R.id.id_father_ll);
        id_live_sv = findViewById(R.id.id_live_sv);//X模式下边布局
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_menu = (ImageView) findViewById(R.id.iv_menu_channel);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        id_gz_tv = (TextView) findViewById(R.id.id_gz_tv);
        layout_play = (LinearLayout) findViewById(R.id.layout_play);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_master_title = (ImageView) findViewById(R.id.tv_master_title);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        layout_speak = (LinearLayout) findViewById(R.id.layout_speak);
        // The speak button is hidden until the local user sits down; setSpeakSeat and
        // onRequestTalkSuc show it.
        setBannedState(View.GONE);
        tv_speak = (TextView) findViewById(R.id.tv_speak);
        id_notify_rl = findViewById(R.id.id_notify_rl);
        iv_speak = (ImageView) findViewById(R.id.iv_speak);
        iv_talk[0] = (ImageView) findViewById(R.id.iv_talk_0);
        iv_talk[1] = (ImageView) findViewById(R.id.iv_talk_1);
        iv_talk[2] = (ImageView) findViewById(R.id.iv_talk_2);
        iv_talk[3] = (ImageView) findViewById(R.id.iv_talk_3);

        iv_talk_no_speak[0] = (ImageView) findViewById(R.id.iv_talk_0_no_speak);
        iv_talk_no_speak[1] = (ImageView) findViewById(R.id.iv_talk_1_no_speak);
        iv_talk_no_speak[2] = (ImageView) findViewById(R.id.iv_talk_2_no_speak);
        iv_talk_no_speak[3] = (ImageView) findViewById(R.id.iv_talk_3_no_speak);

        iv_gift[0] = (ImageView) findViewById(R.id.iv_talk_0_gift);
        iv_gift[1] = (ImageView) findViewById(R.id.iv_talk_1_gift);
        iv_gift[2] = (ImageView) findViewById(R.id.iv_talk_2_gift);
        iv_gift[3] = (ImageView) findViewById(R.id.iv_talk_3_gift);

        iv_talk_ripple[0][0] = (ImageView) findViewById(R.id.iv_talk_ripple_01);
        iv_talk_ripple[0][1] = (ImageView) findViewById(R.id.iv_talk_ripple_02);
        iv_talk_ripple[0][2] = (ImageView) findViewById(R.id.iv_talk_ripple_03);

        iv_talk_ripple[1][0] = (ImageView) findViewById(R.id.iv_talk_ripple_11);
        iv_talk_ripple[1][1] = (ImageView) findViewById(R.id.iv_talk_ripple_12);
        iv_talk_ripple[1][2] = (ImageView) findViewById(R.id.iv_talk_ripple_13);

        iv_talk_ripple[2][0] = (ImageView) findViewById(R.id.iv_talk_ripple_21);
        iv_talk_ripple[2][1] = (ImageView) findViewById(R.id.iv_talk_ripple_22);
        iv_talk_ripple[2][2] = (ImageView) findViewById(R.id.iv_talk_ripple_23);

        iv_talk_ripple[3][0] = (ImageView) findViewById(R.id.iv_talk_ripple_31);
        iv_talk_ripple[3][1] = (ImageView) findViewById(R.id.iv_talk_ripple_32);
        iv_talk_ripple[3][2] = (ImageView) findViewById(R.id.iv_talk_ripple_33);

        tv_talk_nick[0] = (TextView) findViewById(R.id.tv_talk_0);
        tv_talk_nick[1] = (TextView) findViewById(R.id.tv_talk_1);
        tv_talk_nick[2] = (TextView) findViewById(R.id.tv_talk_2);
        tv_talk_nick[3] = (TextView) findViewById(R.id.tv_talk_3);

        iv_talk_nick[0] = (ImageView) findViewById(R.id.iv_talk_nick_0);
        iv_talk_nick[1] = (ImageView) findViewById(R.id.iv_talk_nick_1);
        iv_talk_nick[2] = (ImageView) findViewById(R.id.iv_talk_nick_2);
        iv_talk_nick[3] = (ImageView) findViewById(R.id.iv_talk_nick_3);

        // The host seat's badge slot is the title image itself, so setItemCommonViewData for seat
        // 0 and setMasterImageViewVisible both drive the same view.
        id_panda_service[0] = tv_master_title;
        id_panda_service[1] = (ImageView) findViewById(R.id.id_panda_service_01);
        id_panda_service[2] = (ImageView) findViewById(R.id.id_panda_service_02);
        id_panda_service[3] = (ImageView) findViewById(R.id.id_panda_service_03);

        id_vip_view[0] = (ImageView) findViewById(R.id.id_vip_view_00);
        id_vip_view[1] = (ImageView) findViewById(R.id.id_vip_view_01);
        id_vip_view[2] = (ImageView) findViewById(R.id.id_vip_view_02);
        id_vip_view[3] = (ImageView) findViewById(R.id.id_vip_view_03);

        id_video_live_view[0] = findViewById(R.id.id_video_live_view_00);
        id_video_live_view[1] = findViewById(R.id.id_video_live_view_01);
        id_video_live_view[2] = findViewById(R.id.id_video_live_view_02);
        id_video_live_view[3] = findViewById(R.id.id_video_live_view_03);

        id_ht_gg_vg = (ViewPager) findViewById(R.id.id_ht_gg_vg);
        my_rl = (RelativeLayout) findViewById(R.id.my_rl);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        ll_talk_content = (LinearLayout) findViewById(R.id.ll_talk_content);
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        id_tv_room_name_ll = (LinearLayout) findViewById(R.id.id_tv_room_name_ll);
        tv_room_num = (TextView) findViewById(R.id.tv_room_num);
        tv_room_join_exit_layout = (LinearLayout) findViewById(R.id.tv_room_join_exit_layout);
        tv_room_join_exit_name = (TextView) findViewById(R.id.tv_room_join_exit_name);
        tv_room_join_exit_action = (TextView) findViewById(R.id.tv_room_join_exit_action);
        bt_talk_tool = findViewById(R.id.bt_talk_tool);
        layout_share = findViewById(R.id.layout_share);
        layout_gift = findViewById(R.id.layout_gift);
        tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
        tv_topic_end_tv = (TextView) findViewById(R.id.tv_topic_end_tv);
        tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);
        iv_topic = (ImageView) findViewById(R.id.iv_topic_iv1);
        ll_topic_title = (LinearLayout) findViewById(R.id.ll_topic_title);
        ll_vip_join_anim_layout = (LinearLayout) findViewById(R.id.ll_vip_join_anim_layout);
        ll_no_content_talk_to_take = (LinearLayout) findViewById(R.id.ll_no_content_talk_to_take);//没人发言时讨要麦序
        iv_topic_tag = (ImageView) findViewById(R.id.iv_topic_iv1_tag);
        rl_network = (RelativeLayout) findViewById(R.id.rl_network);
        iv_network = (ImageView) findViewById(R.id.iv_network);
        mDanmakuView = (DanmakuView) findViewById(R.id.danmakuView);//弹幕view
        id_barrage_rl = findViewById(R.id.id_barrage_rl);
        id_barrage_view = findViewById(R.id.id_barrage_view);
        id_input_view = findViewById(R.id.id_input_view);//弹幕输入框
        id_cancle_ll = findViewById(R.id.id_cancle_ll);//取消布局
        id_input_et = (EditText) findViewById(R.id.id_input_et);//弹幕输入框
        more_grid_view = (GridView) findViewById(R.id.more_grid_view);//弹幕表情框
        id_send_tv = (TextView) findViewById(R.id.id_send_tv);//弹幕发送按钮
        ic_right_iv = findViewById(R.id.ic_right_iv);//弹幕表情按钮
        contextView = (RelativeLayout) findViewById(R.id.rl_anim);//动画的根布局
        // Barrage entry, send and cancel taps all go through onClick.
        id_barrage_rl.setOnClickListener(this);
        id_send_tv.setOnClickListener(this);
        id_cancle_ll.setOnClickListener(this);

        id_vertical_advertisement_animator_father_ll = (LinearLayout) findViewById(R.id.id_vertical_advertisement_animator_father_ll);
        interceptLinearLayout = (InterceptLinearLayout) findViewById(R.id.interceptLinearLayout);//拦截的父布局
        give_gift_msg_view = (LinearLayout) findViewById(R.id.id_gift_msg_layout);
        //listener
        id_input_et.addTextChangedListener(new TextWatcher() {
            boolean spaceBefore = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so the send button keeps its inactive
                // background until real text is typed.
                int len = 0;
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    len = s.length();
                }
                L.d(TAG, "--->>>len:" + len);
                if (len > 0) {
                    id_send_tv.setBackgroundResource(R.drawable.button_noborder_selector);
                } else {
                    id_send_tv.setBackgroundResource(R.drawable.offline_cancle_selector);
                }


                // A single typed '@' opens the user picker unless the character before it is an
                // ASCII digit or letter. Example: in "hi @" the space lets the picker open; in
                // "abc@" the 'c' falls in the lowercase range, so the '@' is treated as plain
                // text.
                if (count == 1 && s.charAt(start) == '@') {
                    // An '@' that is the whole text, or typed at the very start, always opens the
                    // picker.
                    if (s.length() == 1 || start == 0) {
                        ;
                    } else if (s.charAt(start - 1) > 0x2f && s.charAt(start - 1) < 0x3a
                            || s.charAt(start - 1) > 0x40 && s.charAt(start - 1) < 0x5b
                            || s.charAt(start - 1) > 0x60 && s.charAt(start - 1) < 0x7b) {
                        // 前面有内容就不理@
                        return;
                    }

                    // The raw '@' is deleted first, then the picker opens with request code 1.
                    // onActivityResult inserts the chosen user through the USER_CLICK_OK branch.
                    ChatListInputMentionHelper.deleteAiTe(id_input_et, s);
                    KeyBoardUtils.closeKeybord(id_input_et, TalkActivity.this.context);
                    Intent intent = new Intent(context, UserListActivity.class);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > start) {
                    spaceBefore = s.charAt(start) == ' ';
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lets the mention helper remove mention spans that editing has broken.
                ChatListInputMentionHelper.deleteSpanableString(s);
            }
        });

        id_input_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the mention helper adjust the cursor position after a tap in the input
                // field.
                ChatListInputMentionHelper.setSelectionPosition(id_input_et);
            }
        });

        ic_right_iv.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        id_gz_tv.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        iv_talk[0].setOnClickListener(this);
        iv_talk[1].setOnClickListener(this);
        iv_talk[2].setOnClickListener(this);
        iv_talk[3].setOnClickListener(this);
        layout_play.setOnClickListener(this);
        layout_speak.setOnClickListener(this);
        layout_more.setOnClickListener(this);
        // Play and speak stay disabled until a join succeeds or an existing room is reattached.
        layout_play.setEnabled(false);
        layout_speak.setEnabled(false);
        layout_title.setOnClickListener(this);
        bt_talk_tool.setOnClickListener(this);
        layout_gift.setOnClickListener(this);
        layout_share.setOnClickListener(this);

        //处理双击事件
        sv_talk_layout.setOnTouchListener(new onDoubleClick());

        // One animation set per ring index; showWaveAnimation starts ring k of any seat with set
        // k.
        aniSet1 = getNewAnimationSet();
        aniSet2 = getNewAnimationSet();
        aniSet3 = getNewAnimationSet();

        setBackgroundIvSize();

        // A bottom edge that shrinks by more than 1 px is taken as the keyboard opening, and the
        // ad pager collapses to zero height; growing back restores it to 100 dp. Example: bottom
        // 1800 → 1100 collapses it, 1100 → 1800 restores it.
        my_rl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {//监听键盘上升、下降
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (bottom - oldBottom < -1) { //上升
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    int bottomMargin = AndroidUtil.dip2px(context, 10);
                    int sideMargin = AndroidUtil.dip2px(context, 30);
                    rlp.setMargins(sideMargin, 0, sideMargin, bottomMargin);
                    id_ht_gg_vg.setLayoutParams(rlp);
                } else if (bottom - oldBottom > 1) { //下降
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AndroidUtil.dip2px(context, 100));
                    int bottomMargin = AndroidUtil.dip2px(context, 10);
                    int sideMargin = AndroidUtil.dip2px(context, 30);
                    rlp.setMargins(sideMargin, 0, sideMargin, bottomMargin);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    id_ht_gg_vg.setLayoutParams(rlp);
                }
            }
        });
    }


    /**
     * 设置房间背景宽高
     */
    private void setBackgroundIvSize() {
        // Runs once after the first layout, removing itself, because measured sizes exist only
        // then. The background takes the parent's width and its height minus the margin dimension
        // twice.
        id_father_ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                id_father_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 当前View的高度
                int height = id_father_ll.getMeasuredHeight();
                int width = id_father_ll.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = id_room_background_iv.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height - getResources().getDimensionPixelOffset(R.dimen.channal_background_iv_margin) * 2;
                id_room_background_iv.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * An empty cache leaves the other-channel list unset.
     */
    private void getData(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        parseData(json);
    }


    /**
     * Parses the other-channel response into the entity and its list, which showOtherChannelDialog
     * hands to the selection dialog.
     */
    private void parseData(String json) {
        mOtherChannelEntity = com.alibaba.fastjson.JSONObject.parseObject(json, OtherChannelEntity.class);
        list = mOtherChannelEntity.getList();
    }



    /**
     * The parameter is the seat whose user will be moved, not a message code. Nothing is sent when
     * no room id is known. On success the list is cached and code 55 opens the channel picker for
     * that seat.
     */
    private void doPostTask(final int what) {
        int roomId = -1;
        try {
            roomId = TalkOP.getInstance(TalkActivity.this).getRoomData().getRoomId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (roomId < 0) {
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("channelid", roomId + ""));

        String urlXml = ZiGongConfig.BASEURL_VOICE + "api/pd/channel_transferable_list.php";
        final HttpPostFromServer server = new HttpPostFromServer(context, urlXml, true, params);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            parseData(json);
                            SharedPreferencesUtil.saveString("otherChannleList", json);
                            Message msg = new Message();
                            msg.what = 55;
                            msg.obj = what;//即将交麦的麦序
                            handler.sendMessage(msg);
                            httpList.remove(server);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            httpList.remove(server);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
        AsyncTaskUtils.executeOnExecutor(server);
        httpList.add(server);
    }


    /**
     * menus is the list instance the bottom adapter holds, so it is cleared and refilled in place
     * rather than replaced. The popup is built once, and later calls only notify the adapter and
     * show it again.
     */
    private void initBottomView(int speakSeatId,
                                ArrayList<DialogEntity> mMenues) {
        this.speakSeatId = speakSeatId;
        menus.clear();
        if (mMenues != null) {
            menus.addAll(mMenues);
        }
        Log.i(TAG, " k_test initBottomView speakSeatId  == " + speakSeatId);

        if (bv == null) {
            bottomViewHelper = new BottomViewHelper();
            bv = bottomViewHelper.getBottomViewPopWindow(this, menus, this);
        } else {
            // 更新菜单
            bottomViewHelper.getAdapter().notifyDataSetChanged();
            bv.show(true);
        }

    }


    /**
     * 保存礼物数量cache
     */
    private void saveGiftNumberCache(String result) {

        // Empty responses are not cached, so an earlier good copy survives.
        if (!TextUtils.isEmpty(result)) {
            SharedPreferencesUtil.saveString("gift_number_cache", result);
        }

    }


    private String GiftNumberCache() {
        return SharedPreferencesUtil.getString("gift_number_cache");
    }


    /**
     * On a parse failure the previous quantity list is kept.
     */
    private void parseGiftData(String str_js) {
        try {
            entity = JSON.parseObject(str_js, GiftViewEntity.class);
            GiftGiveNumberList = entity.getList();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取礼物可选数量
     */
    private void getGiftNumber() {
        // On success the quantities are parsed and cached; either outcome removes the request from
        // httpList.
        String pdUrl = ConfigInfo.BASEURL_VOICE + "/api/gift/select_num.php";
        final HttpPostFromServer server = new HttpPostFromServer(context,
                pdUrl, false, null);
        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {

                switch (state) {
                    case 1:

                        try {
                            if (json != null) {
                                parseGiftData(json);
                                saveGiftNumberCache(json);

                            }

                            httpList.remove(server);
                        } catch (Exception e) {

                        }
                        break;
                    case 2:
                        try {
                            httpList.remove(server);
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
        AsyncTaskUtils.executeOnExecutor(server);
        // 加入请求队列
        httpList.add(server);
    }


    // 显示礼物弹窗
    private void showGiftView(SpeakSeat seat) {
        // Needs the cached gift catalog. Without a seat user, uid is 0 and the give button does
        // nothing.
        if (!TextUtils.isEmpty(Util.getGiftData(context))) {
            final int uid = (seat != null && seat.getUserData() != null)
                    ? seat.getUserData().getUid() : 0;
            bottomViewUtil_gift = new BottomViewGiftUtil(context,
                    handler, GiftGiveNumberList, JSON.parseArray(
                    Util.getGiftData(context), Gift.class),
                    talkOP.getRemaining_integral(),
                    new BottomViewGiftUtil.Giftlistener() {

                        @Override
                        public void onclickItemGoto() {
                            // 礼物商城
                            BaseWebViewUtils.startBaseWebViewActivity(
                                    context,
                                    ConfigInfo.BASEURL + "/wap/gold/index.php",
                                    "", false, null);
                        }

                        @Override
                        public void onclickItemGive(Gift gift, int number, BottomView bottomView) {
                            if (gift != null && uid != 0) {
                                // Free gifts have a cooldown: a positive return is the number of
                                // seconds left, shown in a toast. For example, 12 means the gift
                                // is ready in 12 seconds.
                                int sendSeconds = bottomViewUtil_gift.canGiveFreeGift(gift);
                                if (sendSeconds <= 0) {
                                    talkOP.giveGift(uid, gift.getGift_id(), number);
                                    bottomView.dismissBottomView();
                                } else {
                                    showToast(gift.getName() + "累积中，还有" + sendSeconds + "秒可获得"
                                            + gift.getName());
                                }
                            }
                        }
                    });
            // Refresh the catalog and the balance; the balance comes back through onNotifyIntegal
            // as code 24.
            talkOP.getGiftList();
            talkOP.getRemainingIntegral();
        }
    }


    /**
     * 显示打赏礼物
     */
    private void showGiftAndRewardView() {
        // Reward variant of the gift panel: the target seat id comes from the panel itself, and
        // the gift is sent with TalkOP.giveReward.
        if (!TextUtils.isEmpty(Util.getGiftData(context))) {
            bottomViewUtil_gift_reward = new BottomViewGiftAndRewardUtil(context,
                    handler, GiftGiveNumberList, JSON.parseArray(
                    Util.getGiftData(context), Gift.class),
                    talkOP.getRemaining_integral(), new BottomViewGiftAndRewardUtil.Giftlistener() {

                        @Override
                        public void onclickItemGoto() {
                            // 礼物商城
                            BaseWebViewUtils.startBaseWebViewActivity(
                                    context,
                                    ConfigInfo.BASEURL + "/wap/gold/index.php",
                                    "", false, null);
                        }

                        @Override
                        public void onclickItemGive(Gift gift, int number, BottomView bottomView, String currentSeatId) {
                            if (gift != null) {
                                talkOP.giveReward(currentSeatId, number, gift);
                                bottomView.dismissBottomView();
                            }
                        }
                    },
                    true, true);
            talkOP.getGiftList();
        }
    }


    /**
     * 入场动画
     */
    private void animaIn() {
        Log.i(TAG, "k_test animaIn");
        AnimatorSet set = new AnimatorSet();
        // The banner rises 50 px and fades in over 500 ms, then animaOut starts 1.5 s later.
        // Events close together restart the same layout and overlap.
        set.playTogether(ObjectAnimator.ofFloat(tv_room_join_exit_layout,
                "translationY", 50, 0), ObjectAnimator.ofFloat(
                tv_room_join_exit_layout, "alpha", 0, 1));
        set.setDuration(500);
        set.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animaOut();
            }
        }, 1500);
    }


    /**
     * 退场动画
     */
    private void animaOut() {
        // The banner fades out while rising another 50 px, ending above its rest position; the
        // next animaIn starts again from 50 px below.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(tv_room_join_exit_layout,
                "translationY", 0, -50), ObjectAnimator.ofFloat(
                tv_room_join_exit_layout, "alpha", 1, 0));
        set.setDuration(500);
        set.start();
    }


    /**
     * Ripple changes come from TalkOP callbacks, so they are posted to the main thread.
     */
    private void changgeSeatTalking(final int seatId, final boolean isTalking) {
        if (isTalking) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showWaveAnimation(seatId);

                }
            });

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancalWaveAnimation(seatId);
                }
            });
        }
    }


    /**
     * 获取频道本期话题
     */
    private void getTopic() {
        // A successful response goes to code 16 as raw JSON; state 0 toasts the error text.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/dywzpdxx.php";
        BasicNameValuePair param = new BasicNameValuePair("pdid", channelId + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(param);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                // 构造结束消息，并发送
                                Message msg = new Message();
                                msg.what = 16;
                                msg.obj = json;
                                handler.sendMessage(msg);
                                // 已完成网络请求，从请求列表中移除
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    /**
     * 关注或者取关频道
     */
    private void attentionChannel(final boolean isAttention) {
        // The chosen endpoint is kept in the url field, and the listener compares it to tell
        // whether the result was a follow (type 1) or an unfollow (type 2).
        if (isAttention) {
            url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php";
        } else {
            url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdqxgz.php";
        }
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair paramUserId = new BasicNameValuePair("userid",
                Command.localUserData.getUid() + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramUserId);
        params.add(paramId);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        // While TalkOP reports isPass, every response is ignored: no toast, no
                        // follow flag change and no event.
                        if (talkOP.isPass()) {
                            return;
                        }
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    // On success the shared follow flag is updated and the change
                                    // is broadcast, which redraws the follow button through
                                    // onEventMainThread.
                                    TalkOP.getInstance(context).isAttention = isAttention;
                                    MyMoreVoiceChannel eventBusChannel = new MyMoreVoiceChannel();
                                    //判断关注或者取关
                                    if (url != null && url.equals(ConfigInfo.BASEURL_VOICE + "/api/pd/pdgz.php")) {
                                        //关注
                                        eventBusChannel.setIsGz_type(1);
                                    } else {
                                        //取关
                                        eventBusChannel.setIsGz_type(2);
                                    }
                                    eventBusChannel.setId(String
                                            .valueOf(talkOP.getRoomData().getRoomId()));
                                    sendEventBus(eventBusChannel);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
                                    Util.toastJsonError(context);
                                }
                                break;
                            case 2:
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    /**
     * 给频道点赞
     */
    private void praiseChannel() {
        ArrayList<Integer> list = talkOP.getPraiseUserList();
        // -1 in TalkOP's praise list marks the channel itself as praised. It is added before the
        // request, so a repeat tap is refused even if the request later fails.
        if (list.contains(-1)) {
            showToast("你已对该频道点过赞");
            return;
        }
        talkOP.getPraiseUserList().add(-1);
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddz.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair paramUserId = new BasicNameValuePair("userid",
                Command.localUserData.getUid() + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramUserId);
        params.add(paramId);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(context, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
                                    Util.toastJsonError(context);
                                }
                                break;
                            case 2:
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    /**
     * 给用户点赞
     *
     * @param userId 被点赞用户的id
     */
    private void praiseUser(final int userId) {
        // Praised user ids are recorded in the same list as the channel marker, before the request
        // is sent, so each user can be praised once per list lifetime.
        ArrayList<Integer> list = talkOP.getPraiseUserList();
        if (!list.contains(userId)) {
            talkOP.getPraiseUserList().add(userId);
        } else {
            showToast("你已对该用户点过赞");
            return;
        }
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddrdz.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair praiseUserId = new BasicNameValuePair("dzyhid",
                Command.localUserData.getUid() + "");
        BasicNameValuePair praiseToUserId = new BasicNameValuePair("bdzyhid",
                userId + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramId);
        params.add(praiseUserId);
        params.add(praiseToUserId);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
                                    Util.toastJsonError(context);
                                }
                                break;
                            case 2:
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    /**
     * 给频道进行投诉
     *
     * @param type 投诉类型
     */
    private void complainChannel(int type) {
        // The complaint type comes from the menu: abuse 1, pornographic 2, false publicity 3.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdjb.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair paramUserId = new BasicNameValuePair("userid",
                Command.localUserData.getUid() + "");
        BasicNameValuePair paramType = new BasicNameValuePair("jblx", type
                + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramId);
        params.add(paramUserId);
        params.add(paramType);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(context, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
                                    Util.toastJsonError(context);
                                }
                                break;
                            case 2:
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    /**
     * 给用户进行投诉
     *
     * @param complainUserId 被投诉用户的id
     * @param type           投诉类型
     */
    private void complainUser(final int complainUserId, final int type) {
        // Same complaint types as complainChannel, plus the reported user's id.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pddrjb.php";
        if (talkOP.getRoomData() == null) {
            return;
        }
        BasicNameValuePair paramId = new BasicNameValuePair("pdid",
                talkOP.getRoomData().getRoomId() + "");
        BasicNameValuePair complainUser = new BasicNameValuePair("jbyhid",
                Command.localUserData.getUid() + "");
        BasicNameValuePair complainUserBe = new BasicNameValuePair(
                "bjbyhid", complainUserId + "");
        BasicNameValuePair complainType = new BasicNameValuePair("jblx", type
                + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(paramId);
        params.add(complainUser);
        params.add(complainUserBe);
        params.add(complainType);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(context, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String msg = strJson.get("msg").toString();
                                    showToast(msg);
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
                                    Util.toastJsonError(context);
                                }
                                break;
                            case 2:
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    /**
     * 获取频道介绍
     */
    private void getChannelInfo(int channelId) {
        // A successful response sends the channel data to code 14; otherwise the server message is
        // toasted.
        String url = ConfigInfo.BASEURL_VOICE + "/api/pd/pdxxxx.php";
        BasicNameValuePair param = new BasicNameValuePair("pdid", channelId + "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(param);
        final HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, params);
        httpPostAsync
                .setDataStateListener(new HttpPostAsync.PostDataStateListener() {
                    @Override
                    public void state(int state, String json) {
                        switch (state) {
                            case 0:
                                showToast(json);
                                break;
                            case 1:
                                try {
                                    com.alibaba.fastjson.JSONObject strJson = com.alibaba.fastjson.JSONObject
                                            .parseObject(json);
                                    String state0 = strJson.getString("state");
                                    if (state0.equals("true")) {
                                        String data = strJson.get("data")
                                                .toString();
                                        Message msg = new Message();
                                        msg.what = 14;
                                        msg.obj = data;
                                        handler.sendMessage(msg);
                                    } else {
                                        String msg = strJson.get("msg")
                                                .toString();
                                        showToast(msg);
                                    }
                                    httpList.remove(httpPostAsync);
                                } catch (Exception e) {
                                    Util.toastJsonError(context);
                                }
                                break;
                            case 2:
                                httpList.remove(httpPostAsync);
                                break;
                        }
                    }
                });
        AsyncTaskUtils.executeOnExecutor(httpPostAsync);
        // 加入请求队列
        httpList.add(httpPostAsync);
    }


    private AnimationSet getNewAnimationSet() {
        AnimationSet seSet = new AnimationSet(true);
        // Each ring grows to 1.36× around its centre while fading from 1.0 to 0.1. Both parts
        // repeat forever over 3 × 400 = 1200 ms, until clearAnimation stops them.
        ScaleAnimation sAnimation = new ScaleAnimation(1.0f, 1.36f, 1.0f,
                1.36f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sAnimation.setDuration(ANIMATIONEACHOFFSET * 3);

        sAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation aAnimation = new AlphaAnimation(1.0f, 0.1f);
        aAnimation.setRepeatCount(-1);
        seSet.setDuration(ANIMATIONEACHOFFSET * 3);
        seSet.addAnimation(sAnimation);
        seSet.addAnimation(aAnimation);
        return seSet;
    }

	private void showWaveAnimation(final int index) {
		if (index < 0 || index >= iv_talk_ripple.length) {
			return; // 调戏麦位的什么情况?
		}
		// Ring 0 starts now, ring 1 after 400 ms and ring 2 after 800 ms. Each delayed start
		// checks the flag, so a cancel inside those 800 ms keeps the later rings from starting.
		iv_talk_ripple_show[index] = 1;
		iv_talk_ripple[index][0].startAnimation(aniSet1);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (iv_talk_ripple_show[index] == 1) // 若延时后还是打开状态，才执行第2轮播放
					iv_talk_ripple[index][1].startAnimation(aniSet2);
			}
		}, ANIMATIONEACHOFFSET);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (iv_talk_ripple_show[index] == 1) // 若延时后还是打开状态，才执行第3轮播放
					iv_talk_ripple[index][2].startAnimation(aniSet3);
			}
		}, ANIMATIONEACHOFFSET * 2);
	}


	private void cancalWaveAnimation(int index) {
		if (index < 0 || index >= iv_talk_ripple.length) {
			return; // 调戏麦位的什么情况?
		}
		// Clearing the flag first stops any ring start that is still pending.
		iv_talk_ripple_show[index] = 0;
		stopWaveAnimation(iv_talk_ripple[index][0], 0);
		stopWaveAnimation(iv_talk_ripple[index][1], 0);
		stopWaveAnimation(iv_talk_ripple[index][2], 0);
	}


	private void stopWaveAnimation(final ImageView iv, final int index) {
		// Index counts attempts: a failing clearAnimation is retried every 100 ms, for at most
		// five attempts.
		if (index >= 5)
			return;
		try {
			iv.clearAnimation();
		} catch (Exception e) {
			// 延时100毫秒，再停止，重试5次
			handler.postDelayed(new Runnable() { 
				@Override
				public void run() {
					stopWaveAnimation(iv, index + 1);
				}
			}, 100);
		}
	}


	/**
	 * Nulling the timer lets startTimer build a new one, since a cancelled Timer cannot take new
	 * tasks.
	 */
	private void closeTimer() {
        try {
            if (mTimer != null) {
            	Log.i("infos", "handler -->  3  "+"startTimer() 04  close ");
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
                L.d(TAG, "--->>>closeTimer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void startTimer(boolean isLiveRoom) {

        int delay;

        if (isLiveRoom) {
            // On a reattach the delay is TIME_OUT seconds minus the time since joining. Example:
            // TIME_OUT 60 and 45 s since join gives 15000 ms; 70 s gives -10000, so the follow is
            // sent at once and no task is scheduled.
            delay = (int) (com.dj.zigonglanternfestival.utils.ConfigInfo.TIME_OUT * 1000 - (System.currentTimeMillis() - Command.joinChannelTimeLong));
            if (delay < 0) {
                if (!TalkOP.getInstance(context).isAttention) {
                    AttentionChannelUtil.attentionChannel(true, context);
                }
                closeTimer();
            }
        } else {
            delay = com.dj.zigonglanternfestival.utils.ConfigInfo.TIME_OUT * 1000;
        }

        // Nothing is scheduled once the channel is followed or when the delay is not positive. The
        // Timer is created here if needed and reused otherwise.
        if (!TalkOP.getInstance(context).isAttention && delay > 0) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread: follows the channel, then stops the timer.
                    AttentionChannelUtil.attentionChannel(true, context);
                    closeTimer();
                }
            }, delay);

        }

    }


    /**
     * 频道公告和广告推荐
     */
    private void updateTopicAndGg() {
        // Topic and ads are reloaded together whenever the topic may have changed.
        getTopic();
        getGGByPdid(this, ConfigInfo.BASEURL_VOICE + "/api/pd/pdgg.php", "" + channelId);
    }

    /**
     * Marks this channel's messages read and cancels its notification. It opens the chat list when
     * the intent's jump type is "1", and the share dialog when the intent asked for it.
     */
    private void readAndJumpChatListActivity() {
        //标记频道消息为已读
        Utils.setChannelItemMessageClickIsOldMessageByChannelId("" + channelId, 2);

        //取消频道消息通知
        ReflectUtils.cancleChannelMessageNotify();

        try {
            if (msgGgList != null && msgGgList.getJump_type().equals("1")) {
                startChatListActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i("----> yb  isShowShare:" + isShowShare);
        if (isShowShare) {
            showConstomShareDialog(false);
        }
    }


    private void setMasterOrServiceViewData(RoomData roomData) {

        // Hosts and service users see the tools button and the manage link instead of the gift
        // button; ordinary users see the online count and no applicant dot.
        if (isMasterOrService(roomData)) {
            bt_talk_tool.setVisibility(View.VISIBLE);
            layout_gift.setVisibility(View.GONE);
            tv_manage.setVisibility(View.VISIBLE);
            isHideOnlinePerson = false;
            SharedPreferencesUtil.saveBoolean("show_online_person", false);
        } else {
            // 显示在线人数
            isHideOnlinePerson = true;
            SharedPreferencesUtil.saveBoolean("show_online_person", true);
            bt_talk_tool.setVisibility(View.GONE);
            layout_gift.setVisibility(View.VISIBLE);
            id_notify_rl.setVisibility(View.GONE);

            tv_manage.setVisibility(View.GONE);
        }

    }


    /**
     * Master status is read from TalkOP's current room, service status from the passed room.
     */
    private boolean isMasterOrService(RoomData roomData) {
        return (talkOP.getRoomData().getMaster() != null && talkOP.getRoomData().getMaster().contains(Command.localUserData
                .getUid())) || (roomData.getServiceUsers() != null && roomData.getServiceUsers().contains(Command
                .localUserData.getUid()));
    }

    /**
     * True only for map data of type "1", and never after onNewIntent has switched the auto-jump
     * off.
     */
    private boolean isAutoJumpMapActivity() {
        //selfDriving.getType() 为 "1" 时自动跳转地图页
        if (isAutoJumpMapActivity && selfDriving != null && !TextUtils.isEmpty(selfDriving.getType()) && selfDriving.getType().equals("1")) {
            return true;
        } else {
            return false;
        }
    }


    private void startMapChatActivity() {
        if (selfDriving != null) {
            // All extras of the current intent are forwarded to the map screen together with the
            // online-list flag.
            Intent intent = new Intent(this, UserMapActivity.class);
            intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    private void setTopicView(DywzpdxxMsg msg) {
        // Three outcomes: a topic with a title fills the text panel; an empty title shows an empty
        // panel and stops the ads; a failed state only hides the thumbnail.
        if (msg != null && msg.isState()) {
            // 文字展示
            if (msg.getData() != null && msg.getData().getTitle() != null && msg.getData().getTitle().length() > 0) {
                iv_topic.setVisibility(View.VISIBLE);

                ll_talk_content.setVisibility(View.VISIBLE);
                ll_talk_content.setOnClickListener(this);
                talkOP.voice_title = msg.getData().getTitle();
                ll_no_content_talk_to_take.setVisibility(View.GONE);
                judgeIsShowApostrophe(msg.getData().getTitle().length());
                tv_topic_title.setText(msg.getData().getTitle());
                tv_topic_content.setText(msg.getData().getContent());

                // During live streaming the topic panel stays hidden and cannot be tapped.
                if (isLive) {
                    ll_talk_content.setVisibility(View.INVISIBLE);
                    ll_talk_content.setOnClickListener(null);
                    Log.i("infos", "is isLive  ---> ");
                }

                ArrayList<GGList> gglists = msg.getList();
                if (mHeaderAdvertisementVerticalAnimatorHelper != null) {
                    String gglists_str = JSON.toJSONString(gglists);

                    if (gglists != null && !TextUtils.isEmpty(gglists_str)) {
                        // The ad animator restarts only when the serialized list differs from the
                        // last one, so repeated topic refreshes with the same ads do not restart
                        // it.
                        if (!gglists_str.equals(gglists_temp_str)) {
                            gglists_temp_str = gglists_str;
                                mHeaderAdvertisementVerticalAnimatorHelper.startAnimator(context, Command.localUserData.getUid(), id_vertical_advertisement_animator_father_ll, gglists);
                        }
                    }
                }
                // A room background replaces the topic thumbnail, so the media icons are skipped.
                if (!TextUtils.isEmpty(backgroud)) {
                    iv_topic.setVisibility(View.INVISIBLE);
                    iv_topic_tag.setVisibility(View.INVISIBLE);
                    ll_talk_content.setOnClickListener(null);
                    Log.i("infos", "is backgroud  ---> ");
                } else {

                // Icons are collected as pictures, then videos, then voices, and counts records
                // how many of each.
                UrlData[] pic = msg.getData().getPic();
                UrlData[] video = msg.getData().getVideo();
                UrlData[] voice = msg.getData().getVoice();
                int[] counts = new int[3];
                topic_url.clear();

                if (pic != null) {
                    counts[0] = pic.length;
                    for (UrlData urlData : pic) {
                        topic_url.add(urlData.getIcon());
                    }
                } else {
                    counts[0] = 0;
                }
                if (video != null) {
                    counts[1] = video.length;
                    for (UrlData urlData : video) {
                        topic_url.add(urlData.getIcon());
                        Log.e("url", "==" + urlData.getIcon());
                    }
                } else {
                    counts[1] = 0;
                }
                if (voice != null) {
                    counts[2] = voice.length;
                    for (UrlData urlData : voice) {
                        topic_url.add(urlData.getIcon());
                    }
                } else {
                    counts[2] = 0;
                }
                if (topic_url.size() >= 1) {
                    ll_talk_content.setOnClickListener(this);
                    iv_topic.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(topic_url.get(0), iv_topic, new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisc(false)
                            .displayer(new RoundedBitmapDisplayer(0))
                            .build());
                    // The play tag appears only for video-only topics. Example: 0 pictures and 2
                    // videos shows the video cover with the tag; 1 picture and 2 videos shows the
                    // picture without it.
                    if (counts[1] > 0 && counts[0] <= 0) {
                        //显示视频播放图标
                        iv_topic_tag.setVisibility(View.VISIBLE);
                        iv_topic_tag.setImageResource(R.drawable.vedio_play_icon);
                    } else {
                        iv_topic_tag.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_topic.setVisibility(View.INVISIBLE);
                    iv_topic_tag.setVisibility(View.INVISIBLE);
                    ll_talk_content.setOnClickListener(null);
                }
                }
            } else {
                if(mHeaderAdvertisementVerticalAnimatorHelper!=null) {
                    mHeaderAdvertisementVerticalAnimatorHelper.hideFatherView(id_vertical_advertisement_animator_father_ll);
                    mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
                }
                ll_talk_content.setVisibility(View.VISIBLE);
                //第一条分享为空时
                iv_topic.setVisibility(View.INVISIBLE);
                iv_topic_tag.setVisibility(View.INVISIBLE);
                ll_talk_content.setOnClickListener(null);
                ll_no_content_talk_to_take.setVisibility(View.GONE);
            }
        } else {
            setChannalViewShow();
        }
    }


	/**
	 * Hides the thumbnail and its tag and makes the panel untappable.
	 */
	private void setChannalViewShow() {
		iv_topic.setVisibility(View.INVISIBLE);
		iv_topic_tag.setVisibility(View.INVISIBLE);
		ll_talk_content.setOnClickListener(null);
	}


	private void requestRewardList() {
		// Reward list for this channel; the response goes to refreshReward.
		new RewardUtil().requestHttp(context, "" + channelId, null, "yypd", new RewardUtil.RequsetListener() {
			@Override
			public void onSuc(String out) {
				refreshReward(out);
			}
		});

	}

	
    /**
     * 刷新频道奖品List数据
     *
     * @param out
     */
    private void refreshReward(String out) {
        try {
            if (!TextUtils.isEmpty(out)) {
                // Rewards feed the reward grid; a pending request to show the reward layout is
                // honoured here once data exists.
                mRewardList = JSON.parseObject(out, RewardList.class);
                mRewards = mRewardList.getList();
                if (isShowRewardLayout) {
                    showRewardLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	private void deleteTalk(String kd,String channel) {
		String url = ConfigInfo.BASEURL_VOICE
				+ "/api/share_topic/share_cancel.php";
		final List<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("htid", kd));
		list.add(new BasicNameValuePair("channel_id", channel));
		final HttpPostFromServer httpPost = new HttpPostFromServer(context,
				url, false, list);
		httpPost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int wat, final String out) {
				switch (wat) {
				case 1:
					try {
						// The server message is toasted whenever present, and only a "true" state
						// triggers the topic reload (code 56).
						if (out != null) {
							JSONObject json = new JSONObject(out);
							String state = "";
							String stateMsg = "";
							if (!json.isNull("state"))
								state = json.getString("state");
							if (!json.isNull("msg")) {
								stateMsg = json.getString("msg");
								showToast(stateMsg);
							}
							if (state.equals("true")) {
								Message msg = new Message();
								msg.what = 56;
								msg.obj = stateMsg;
								handler.sendMessage(msg);
							}

						}
						httpList.remove(httpPost);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						httpList.remove(httpPost);
						ToastUtil.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(httpPost);
		httpList.add(httpPost);
	}

	/**
	 * 延时出列礼物数据集合  保证上一个item完整进入屏幕
	 */
	private void delayedPollGiveGiftMessage() {
		// 1300 ms between polls gives the previous banner item time to enter fully.
		handler.sendEmptyMessageDelayed(WHAT_CHECK_TOP_GIVE_GIFT_IS_ANIMATOR, 1300);
	}


	/**
	 * 出列礼物数据集合  并触发礼物动画刷新
	 */
	private void pollGiveGiftAndStartLeftAnimator() {
		//出列礼物数据集合  并触发礼物动画刷新
		if (ConfigInfo.isLeftAnimatorItemFullyComeOut) {
			// The flag lets only one banner item enter at a time. It is cleared here and set back
			// to true elsewhere; onStart sets it at every start.
			ConfigInfo.isLeftAnimatorItemFullyComeOut = false; //控制每次动画期间  只更新一个tab礼物
			// poll may return null when the queue is empty; the value goes to the helper
			// unchecked.
			GiveGift giveGift = RecordServerAllLeftAnimatorQueue.getInstance().pollGiveGiftByQueue();
			if (leftAnimatorHelper != null) {
				L.i(TAG, "--->>>prepareAnimatorHelper");
				leftAnimatorHelper.prepareAnimatorHelper(context, giveGift, give_gift_msg_view);
			}
		}
		//延时从新出列
		delayedPollGiveGiftMessage();

	}


	/**
	 * Hides the speak button, clears the danmaku, shows the loading dialog and reconnects; the
	 * join success path (code 10) redraws everything.
	 */
	private void refreshChannel() {
		setBannedState(8);
		mDanmakuView.cleanDeque();
		showDialog("正在频道刷新...");
		talkOP.refreshConnect();
		stopLive();
	}


	/**
	 * A VIP is any user whose vip_type parses to an integer above 0; null or non-numeric values
	 * count as non-VIP.
	 */
	private boolean isVipUser(UserData userData) {
		if (userData != null) {
			String vip_type = userData.getVip_type();
			L.i(TAG, "--->>>vp:" + vip_type);
			try {
				if (Integer.parseInt(vip_type) > 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	private void showOtherChannelDialog(final int position) {

		
		CommonDialogShowContentEntity commonDialogShowContentEntity = new CommonDialogShowContentEntity();
		commonDialogShowContentEntity.setTitleStr("选择频道");
		commonDialogShowContentEntity.setCommonMoreContentStr(null);
		commonDialogShowContentEntity.setContentStr(null);
		commonDialogShowContentEntity.setCheckBoxContentStr(null);
		new SelectOtherChannalDialog(context,
				commonDialogShowContentEntity, new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				// The chosen channel is read from SelectOtherChannalDialog's static
				// NORMAL_CHANNEL. The move goes ahead only when the seat still has a user and the
				// id is non-empty; otherwise a toast says the user already left the seat.
				OtherChannelEntity.OtherEntity otherEntity = SelectOtherChannalDialog.NORMAL_CHANNEL;
				if (talkOP.getRoomData() == null) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
					return;
				}
				if (talkOP.getRoomData().getSpeakers()[position].getUserData() != null && !TextUtils.isEmpty(otherEntity.getId())) {
					int channelId = Integer.parseInt(otherEntity.getId());
					seatUserId = talkOP.getRoomData().getSpeakers()[position].getUserData().getUid();
					TalkOP.getInstance(TalkActivity.this.context).moveUserToOther(seatUserId, channelId);
				}else {
					ToastUtil.makeText(context, "该用户已下麦!", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			@Override
			public void cancelClick() {

			}

		},list).show();
	}


	private void setItemCommonViewData(int position,SpeakSeat speakSeat){
		// A null seat clears that seat's traffic icon, nick, service badge and VIP view.
		ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(iv_talk_nick[position], speakSeat == null ? null : speakSeat.getUserData());
		//设置昵称
		setNick(tv_talk_nick[position], speakSeat);
        ChannalViewSetUtils.setPandaServiceOrMasterImageViewVisible(context, speakSeat == null ? null : speakSeat.getUserData(), id_panda_service[position], "TYPE_SHOW_BG_SOLID");
		VipViewUtils.setVipViewType(id_vip_view[position], speakSeat == null || speakSeat.getUserData() == null ?null : (speakSeat.getUserData().getVip_type()));
	}

	private void setNick(TextView tv_talk_nick, SpeakSeat speakSeat) {
		// A missing seat or user gives an empty nick.
		String nick = "";
		if(speakSeat != null && speakSeat.getUserData() != null ){
			nick= speakSeat.getUserData().getNick() ;
		}
		if(tv_talk_nick != null){//判空
			tv_talk_nick.setText(nick);
		}
	}

	private void setMasterImageViewVisible(int hide) {
        UserData masterUserData = null;
        try {
            // Seat 0's user decides the master badge; a missing room or seat gives null, and
            // ChannalViewSetUtils receives that null.
            masterUserData = TalkOP.getInstance(context).getRoomData().getSpeakers()[0].getUserData();
        } catch (Exception e) {
        }
        ChannalViewSetUtils.setPandaServiceOrMasterImageViewVisible(context, masterUserData, tv_master_title, "TYPE_SHOW_BG_SOLID");
    }


	private void judgeIsShowApostrophe(int topic_len) {
		// The threshold comes from a string resource. Example: a threshold of 12 and a
		// 15-character title shows the trailing mark.
		int standldLength = Integer.parseInt(getResources().getString(R.string.string_talk_channel_title_length));
		if(topic_len > standldLength) {
			tv_topic_end_tv.setVisibility(View.VISIBLE);
		} else {
			tv_topic_end_tv.setVisibility(View.GONE);
		}
	}


	private void setRoomBackgroud(RoomData data) {
		if (data.getBackground() == null)
			return;
		// A null background from the server keeps the current image. A changed value replaces it,
		// and an empty one hides the image view.
		if (backgroud != data.getBackground()) {
			backgroud = data.getBackground();
			if (TextUtils.isEmpty(backgroud)) {
				id_room_background_iv.setImageDrawable(null);
				id_room_background_iv.setVisibility(View.INVISIBLE);
			} else {
				id_room_background_iv.setImageDrawable(null);
				id_room_background_iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(backgroud, id_room_background_iv, ImageLoaderOptions.getNoLoadingImgOptions(context));
			}
		}
	}


	@Override
	public void onCallItemClick(int position) {
		// Items are matched by their label text against string resources, so the labels built in
		// showBottomPop must use the same resources. Positions past the list end are ignored.
		bv.dismissBottomView();
		String shardContent = ShardSDKUtil.getShareText(context);
		String shardTitle = ShardSDKUtil.getShareTitle(context);
		Log.i(TAG, "kxl lv_menu_list onItemClick position == " + position);
		if(position >= menus.size()){
			return;
		}
		final DialogEntity entity = menus.get(position);
		String content = entity.getContent();
		// Exit works even when not in the room; if live streaming is being pushed, the user
		// confirms first.
		if (content.equals(getResources().getString(R.string.exit))) {
			if (liveIsPushing()) {
				showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {

					@Override
					public void confirmClick() {
						exitRoom();
					}

					@Override
					public void cancelClick() {
					}
				}, "退出界面将关闭视频直播！");
			} else {
				exitRoom();
			}
		} else {
			// Every other item requires a joined room; otherwise a network toast is shown.
			if (inRoom) {
				if (content.equals(getResources().getString(R.string.down_mic))) {
					talkOP.setLeaveSeat(speakSeatId);
				} else if (content.equals(context.getResources().getString(R.string.join_other_channal))) {
					doPostTask(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.relieve_ban_seat))) {
					talkOP.relieveBanSeat(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.ban_seat))) {
					talkOP.banSeat(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.string_guests_position))) {
					talkOP.setGuests(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.string_cancle_guests_position))) {
					talkOP.cancleSetGuests(speakSeatId);
				}  else if (content.equals(getResources().getString(R.string.go_out))) {
					showKickOutDialog(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.relieve_ban_speak))) {
					talkOP.relieveBanSpeak(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.ban_speak))) {
					talkOP.banSpeak(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.request_other_talk))) {
					Intent localIntent = new Intent(this, RoomUserListActivity.class);
					localIntent.putExtra("isChoose", true);
					localIntent.putExtra("peakerId", speakSeatId);
					startActivityForResult(localIntent, 10);
				} else if (content.equals(getResources().getString(R.string.attention))) {
					attentionChannel(true);
				} else if (content.equals(getResources().getString(R.string.disattention))) {
					attentionChannel(false);
				} else if (content.equals(getResources().getString(R.string.praise))) {
					// Praise and complaints are locked while the adapter's join countdown is above
					// zero.
					if (bottomViewHelper.getAdapter().getCountDown() > 0) {
						showToast("加入频道" + Command.canPraiseTime + "s后才能点赞");
					} else {
						if (talkOP.getRoomData() != null) {
							// speakSeatId -1 means the channel menu, so the channel is praised
							// instead of a seat user.
							if (speakSeatId == -1) {
								praiseChannel();
							} else {
								praiseUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid());
							}
						}
					}
				} else if (content.equals(getResources().getString(R.string.abuse))) {
					if (talkOP.getRoomData() != null) {
						if (speakSeatId == -1) {
							complainChannel(1);
						} else {
							complainUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(), 1);
						}
					}
				} else if (content.equals(getResources().getString(R.string.pornographic))) {
					if (talkOP.getRoomData() != null) {
						if (speakSeatId == -1) {
							complainChannel(2);
						} else {
							complainUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(), 2);
						}
					}
				} else if (content.equals(getResources().getString(R.string.sham_publicity))) {
					if (talkOP.getRoomData() != null) {
						if (speakSeatId == -1) {
							complainChannel(3);
						} else {
							complainUser(talkOP.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(), 3);
						}
					}
				} else if (content.equals(getResources().getString(R.string.invite))) {
					showConstomShareDialog(false);
				} else if (content.equals(getResources().getString(R.string.invite_wechat_friend))) {// -- 邀请
					// 微信好友
					ShardSDKUtil.showShare(getApplicationContext(), null, ShardSDKUtil.getShareText(context), ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR,
							Wechat.NAME, null);
				} else if (content.equals(getResources().getString(R.string.friend_circle))) {// -- 朋友圈
					ShardSDKUtil.showShare(context, shardTitle, shardContent, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, WechatMoments.NAME,
							null);
				} else if (content.equals(getResources().getString(R.string.invite_qq_friend))) {// -- 邀请qq好友
					ShardSDKUtil.showShare(getApplicationContext(), null, ShardSDKUtil.getShareText(context), ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR,
							QQ.NAME, null);
				} else if (content.equals(getResources().getString(R.string.qq_zone))) {// -- qq空间
					ShardSDKUtil.getInstance().customShareQQAndQzon(context, shardTitle, shardContent, ShareConfig.IMAGE_URL_PDZCR, null,
							ShareConfig.WAP_LINK_PDZCR, QZone.NAME, null);
				} else if (content.equals(getResources().getString(R.string.microblog))) {// -- 微博
					ShardSDKUtil.showShare(context, shardTitle, shardContent, ShareConfig.IMAGE_URL_PDZCR, null, ShareConfig.WAP_LINK_PDZCR, SinaWeibo.NAME, null);
				} else if (content.equals(getResources().getString(R.string.complain))) {
					if (bottomViewHelper.getAdapter().getCountDown() > 0) {
						showToast("加入频道" + Command.canPraiseTime + "s后才能举报");
					} else {
						showBottomPop(speakSeatId, 7);
					}
				} else if (content.equals(getResources().getString(R.string.down_mic_self))) {
					talkOP.downTalk(speakSeatId);
					Log.i(TAG, " k_test speakSeatId == " + speakSeatId);
				} else if (content.equals(getResources().getString(R.string.channel_apply))) {
					startActivity(new Intent(this, ApplyUserListActivity.class));
				} else if (content.equals(getResources().getString(R.string.gift))) {
					showGiftView(lastclickSeat);
				} else if (content.equals(getResources().getString(R.string.materials))) {
					try {
						// The profile utility is found by class name and called by reflection with
						// the seat user's id and whether the local user is a host; any failure is
						// only logged.
						Class<?> personInfoUtilClass = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
						Method getPersonInfoMethod = personInfoUtilClass.getDeclaredMethod("getPersonInformationList",
								new Class[] { Context.class, String.class, boolean.class });
						getPersonInfoMethod.invoke(personInfoUtilClass,
								context,
								"" + talkOP
										.getRoomData().getSpeakers()[speakSeatId].getUserData().getUid(),
								talkOP
										.getRoomData().getMaster().contains(Command.localUserData.getUid()));
					} catch (Exception e) {
						e.printStackTrace();
						L.e("getPersonInformationList方法没找到！");
					}
				} else if (content.equals(getResources().getString(R.string.take_seat))) {
					talkOP.masterRequestTalk(speakSeatId);
				} else if (content.equals(getResources().getString(R.string.music))) {
					startActivity(new Intent(this, MusicListActivity.class));
				} else if (content.equals(getResources().getString(R.string.channel_setting))) {
					startActivity(new Intent(this, ChannelSettingActivity.class));
				} else if (content.equals(getResources().getString(R.string.input_barrage))) {
					final NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
					// Barrage input needs a nick and avatar; without them the profile dialog
					// offers to go to the profile page.
					if (util.judgeHeadAndNick()) {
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
						id_barrage_view.setVisibility(View.GONE);
						iv_talk[3].setOnClickListener(null);
					}
				}else if(content.equals(getResources().getString(R.string.string_delete_image))){
					ImageViewPriviewUtils.isSetChannalImageByMaster(this, TalkOP.getInstance(this).getChannelId()+"", "", true, null);
				}else if(content.equals(getResources().getString(R.string.string_update_image))){
					Intent mIntent = new Intent(context, PhotoSelectorActivity.class);
					mIntent.putExtra("key_max", 1);
					mIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
					mIntent.putExtra("btn_text", "发送");
					startActivityForResult(mIntent, 6);
				}else if(content.equals(getResources().getString(R.string.refresh_channel))){
					refreshChannel();
				}else if(content.equals(getResources().getString(R.string.string_delete_talk))){
					deleteTalk(dywzpdxxMsg.getData().getPage_widgetid(), TalkOP.getInstance(this).getChannelId() + "");
				}else if(!content.equals(getResources().getString(R.string.cancel))) {
					if (content.equals(getResources().getString(R.string.start_live))) {
						showOpenPhotoPopWindowOperation();
					} else if(content.equals(getResources().getString(R.string.invite_video))) {
						String toId = SharedPreferencesUtil.getString("WEIBO_PHONE");
						String nick = SharedPreferencesUtil.getString("WEIBO_USERNAME");
						InviteLive inviteLive = new InviteLive();
						inviteLive.setChannelId(channelId);
						inviteLive.setFromNick(nick);
						// The local uid is parsed from a stored preference string; the invitation
						// targets otherUid, set when the seat menu was built.
						inviteLive.setFromUid(Integer.parseInt(toId));
						inviteLive.setToUid(otherUid);
						TalkOP.getInstance(context).inviteOpenLive(inviteLive);
					} else if(content.equals(getResources().getString(R.string.stop_video))) {
						try {
							if (liveIsPushing()) {
								stopLive();
							} else {
								TalkOP.getInstance(context).stopOtherLive(otherUid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(content.equals(getResources().getString(R.string.talk_reward))) {
						L.d("infos", "selfIsMasterUpMaiAndOnePosition() ---> " + selfIsMasterUpMaiAndOnePosition());
						if (selfIsMasterUpMaiAndOnePosition()){
							showGiftAndRewardView();
						} else {
							ToastUtil.makeText(context, "主持麦上的主持人才能进行该操作", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				ToastUtil.makeText(this, "请检查网络！稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}


	protected void showConstomShareDialog(boolean isZt) {
		ShareNoCancleButtonDialogEntify entify = new ShareNoCancleButtonDialogEntify();
		entify.setTitleStr(context.getResources().getString(R.string.share_to));
		entify.setContext(context);
		// isZt picks the host share text and links; otherwise the user versions are used. Missing
		// share content skips the dialog entirely.
		if (isZt) {
			ShareContentEntity entity = AllShareContentUtils.getInstance().getJoin_room_master();
			if (entity == null) {
				return;
			}
			entify.setContentStr(entity.getDialogContent());
			entify.setShareTitle(entity.getShareTitle());
			entify.setShareContent(entity.getShareContent());
			entify.setShareImageUrl(ShareConfig.IMAGE_URL_PDZCR);
			entify.setShareWapLink(ShareConfig.WAP_LINK_PDZCR);
		} else {
			ShareContentEntity entity = AllShareContentUtils.getInstance().getJoin_room_user();
			if (entity == null) {
				return;
			}
			entify.setContentStr(entity.getDialogContent());
			entify.setShareTitle(entity.getShareTitle());
			entify.setShareContent(entity.getShareContent());
			entify.setShareImageUrl(ShareConfig.IMAGE_URL_PDTZ);
			entify.setShareWapLink(ShareConfig.WAP_LINK_PDTZ);
		}
		entify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

			@Override
			public void confirmClick() {

			}

			@Override
			public void cancelClick() {

			}
		});

		ShareNoCancleButtonDialogFactory shareNoCancleButtonDialogFactory = new ShareNoCancleButtonDialogFactory(entify);

		if (shareNoCancleButtonDialogFactory.createDialog() != null && shareNoCancleButtonDialogFactory.createDialog().isShowing()) {
			shareNoCancleButtonDialogFactory.createDialog().dismiss();
		}

		// The dialog is shown only if the activity is not finishing and the dialog is not already
		// showing.
		if (context != null && !((Activity) context).isFinishing()) {
			dialog = shareNoCancleButtonDialogFactory.createDialog();
			if (dialog != null && !dialog.isShowing())
				dialog.show();
		}

	}


	/**
	 * Detach the callback first so TalkOP sends nothing to the finishing screen, then leave the
	 * room on a background thread.
	 */
	private void exitRoom() {
		talkOP.setCallBack(null);
		finish();
		new Thread() {
			@Override
			public void run() {
				if (talkOP != null)
					talkOP.exitRoom();
			}
		}.start();
	}


	private boolean isSetOnDoubleClick() {
		// Double tap only toggles the view when a room background is set or a live stream is on.
		return !TextUtils.isEmpty(TalkOP.getInstance(context).getRoomData().getBackground()) || isLive;
	}


	public void scrollNextChannel(final boolean isUp) {
		// While live streaming is being pushed, switching channels needs confirmation.
		if (liveIsPushing()) {
			showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {

				@Override
				public void confirmClick() {
					jumpNextChannel(isUp);
				}

				@Override
				public void cancelClick() {
				}
			}, "切换频道将断开视频直播");
		} else {
			jumpNextChannel(isUp);
		}
	}


	private void jumpNextChannel(boolean isUp) {
		isHavaGGData = false;
		stopLive();
		String json = mPrefs.getString("SCROLL_CHANNEL_IDS", null);
		Log.i(TAG, "k_test scrollNextChannel json = " + json);
		// The stored id list is searched for TalkOP's current channel. If it is not found, nothing
		// happens beyond the stop already done.
		if (json != null && !json.equals("")) {
			try {
				List<String> listId = JSON.parseArray(json, String.class);
				Log.i(TAG, "k_test scrollNextChannel listId = " + listId);
				if (listId != null && listId.size() > 0) {
					Log.i(TAG, "k_test scrollNextChannel listId.size() = " + listId.size());
					Log.i(TAG, "k_test scrollNextChannel talkOP.getChannelId() = " + talkOP.getChannelId());
					// Example: ids ["5","8","9"] with current 8 go to 5 when isUp and to 9 when
					// not.
					int index = -1;
					for (int count = 0; count < listId.size(); count++) {
						String channelId = listId.get(count);
						Log.i(TAG, "k_test scrollNextChannel channelId = " + channelId);
						if (channelId != null) {
							if (channelId.equals(talkOP.getChannelId() + "")) {
								index = count;
								break;
							}
						}
					}
					if (index >= 0) {
						clearData(); // -- 清除数据
						resetData();
						int nextIndex = -1;
						int step = 1;

						if (isUp) {
							nextIndex = index - step;
						} else {
							nextIndex = index + step;
						}
						Log.i(TAG, "k_test scrollNextChannel index = " + nextIndex);
						// -- 移动开始，越界时循环到列表另一端
						if (nextIndex < 0) {
							// Moving past either end wraps around. From 5 with isUp, index -1 goes
							// to 9; from 9 going down, index 3 goes to 5.
							talkOP.moveToOther(getApplication(), Integer.valueOf(listId.get(listId.size() - 1)));
							return;
						}
						if (nextIndex >= listId.size()) {
							talkOP.moveToOther(getApplication(), Integer.valueOf(listId.get(0)));
							return;
						}
						talkOP.moveToOther(getApplication(), Integer.valueOf(listId.get(nextIndex)));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private void resetData() {
		selfDriving = null;
	}

	public void showKickOutDialog(final int speakId) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView, so the custom kick-out layout replaces the dialog's
		// default content.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.kick_out_dialog);
		TextView tv_title_text = (TextView) window.findViewById(R.id.tv_title_text);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		String nick = "用户";
		try {
			// If the seat or user is missing, the generic name stays.
			nick = talkOP.getRoomData().getSpeakers()[speakId].getUserData().getNick();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		tv_title_text.setText("你确定要将" + nick + "踢出频道吗?\n");

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				talkOP.kickOutBySeatId(speakId);
				dialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


	public void showExitDialog(Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog_talk);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		txtinfo.setText("你要退出频道吗？");
		// The confirm button only closes the screen and keeps the room joined; the cancel button
		// detaches the callback and leaves the room.
		btn_ok.setText("后台运行");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		btn_cancel.setText("退出频道");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				talkOP.setCallBack(null);
				finish();
				new Thread() {
					@Override
					public void run() {
						if (talkOP != null) {
							talkOP.exitRoom();
						}
					}
				}.start();
			}
		});
	}


	/**
	 * 显示dialog
	 *
	 */
	public void showDialog(String des) {
		// Routed through code 1 so any thread can show the loading dialog.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = des;
		handler.sendMessage(msg);
	}


	/**
	 * dimiss dialog
	 *
	 */
	public void dismissDialog() {
		// Dismissal waits 100 ms and goes through code 4, which also cancels a pending code 15.
		handler.sendEmptyMessageDelayed(4, 100);
	}


	/**
	 * 显示Toast
	 *
	 * @param message
	 */
	public void showToast(String message) {
		// Routed through code 2 so callbacks on background threads can show toasts.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = message;
		handler.sendMessage(msg);
	}


	/**
	 * 显示下拉菜单
	 */
	public void showBelowView(View v) {
		// Once built, the dropdown is only re-measured, re-shown and has its online-members row
		// toggled.
		if (blv != null) {
			// 初次测量
			View belowView = blv.getBelowView();
			// measure(0, 0) asks for the unconstrained size, which gives a usable width before the
			// popup has been laid out.
			belowView.measure(0, 0);
			int width = belowView.getMeasuredWidth(); // 务必要在初次测量后再用
			// x offset = anchor width - menu width + 10 dp. Example at 480 dpi: 480 × 10 / 160 =
			// 30 px, so a 100 px anchor and a 300 px menu give -170.
			blv.showBelowView(v, true, v.getWidth() - width
					+ context.getResources().getDisplayMetrics().densityDpi * 10 / 160, 0);

			if (isHideOnlinePerson) {
				blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.GONE);
			} else {
				blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.VISIBLE);
			}

			return;
		}

		blv = new BelowView(this, R.layout.belowview_layout);
		// First build: the anchor row only closes the menu, and the map, member and chat rows open
		// their screens.
		LinearLayout layout_talk = (LinearLayout) blv.getBelowView().findViewById(R.id.layout_talk);
		layout_talk.setBackgroundResource(R.drawable.belowview_button_selector_at);

		if (isHideOnlinePerson) {
			blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.GONE);
		} else {
			blv.getBelowView().findViewById(R.id.layout_user_list).setVisibility(View.VISIBLE);
		}

		layout_talk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blv.dismissBelowView();
			}
		});
		blv.getBelowView().findViewById(R.id.layout_user_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMapChatActivity();
				blv.dismissBelowView();
			}
		});
		blv.getBelowView().findViewById(R.id.layout_user_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalkActivity.this, RoomUserListActivity.class);
				intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
				startActivity(intent);
				blv.dismissBelowView();
			}
		});
		blv.getBelowView().findViewById(R.id.layout_message_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startChatListActivity();
				blv.dismissBelowView();
			}
		});
		// Server menu entries from the button control are added only on this first build, so later
		// changes to it do not appear until the screen is recreated.
		if ((talkOP.getButtonControl() != null) && (talkOP.getButtonControl().getChannelmenu() != null)
				&& (talkOP.getButtonControl().getChannelmenu().size() > 0)) {

			showSpaceView();
			for (final ChannelButtonBean bean : talkOP.getButtonControl().getChannelmenu()) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_below_layout, null);
				view.findViewById(R.id.layout_below_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseWebViewUtils.startBaseWebViewActivity(TalkActivity.this, bean.getUrl(),
								bean.getName(), false, null);
						blv.dismissBelowView();
					}
				});
				((TextView) view.findViewById(R.id.tv_below_item_title)).setText(bean.getName());
				ImageView iv = (ImageView) view.findViewById(R.id.iv_below_item_img);
				Util.setImage(iv, bean.getImg_up(), bean.getImg_down());

				((LinearLayout) blv.getBelowView()).addView(view);
			}
		}

		// 初次测量
		View belowView = blv.getBelowView();
		belowView.measure(0, 0);
		int width = belowView.getMeasuredWidth(); // 务必要在初次测量后再用
		blv.showBelowView(v, true, v.getWidth() - width
				+ context.getResources().getDisplayMetrics().densityDpi * 10 / 160, 0);
	}


	private void showSpaceView() {
		blv.getBelowView().findViewById(R.id.id_space_ll).setVisibility(View.VISIBLE);
	}


	private void startChatListActivity() {
		Intent intent = new Intent(TalkActivity.this, ChannelChatListActivity.class);
		intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
		startActivity(intent);

		KeyBoardUtils.closeKeybord(id_input_et, context);
	}


	@Override
	public void onClick(View v) {
		// 不在频道中的事件
		if (!inRoom) {
			// Before a join, only back and the channel menu react; seat taps do nothing.
			if (v.getId() == R.id.iv_back) { // 退出频道
				showPromptLiveStopDialogOperation();
			} else if (v.getId() == R.id.iv_menu_channel) { // 弹出频道列表
				showBottomPop(-1, 0);
			} else if (v.getId() == R.id.iv_talk_0) {
			} else if (v.getId() == R.id.iv_talk_1) {
			}
			return;
		}

		// 在频道中的事件
		if (v.getId() == R.id.iv_back) { // 退出频道
			showPromptLiveStopDialogOperation();
		} else if (v.getId() == R.id.iv_menu_channel) {
			showBottomPop(-1, 0);
		} else if (v.getId() == R.id.tv_manage) {
			startActivity(new Intent(TalkActivity.this, ManageChannelActivity.class));
		} else if (v.getId() == R.id.layout_play) { // 收听或窃听
			// 首先切换ui
			layout_play.setEnabled(false);
			// Toggling play changes the icon first and then TalkOP; the button is disabled during
			// the switch.
			if (talkOP.isPlay()) {
				changePlayUi(false);
				talkOP.setPlay(false);
			} else {
				changePlayUi(true);
				talkOP.setPlay(true);
			}
			layout_play.setEnabled(true);
		} else if (v.getId() == R.id.layout_more) { // 频道信息
			// A new grid popup is built on every tap, with the fixed items followed by the server
			// items.
			bottomViewMoreUtil = new BottomViewMoreUtil(context, getGridViewData(), layout_more,
					isHideOnlinePerson, selfDriving);
			if (bottomViewMoreUtil.isShow()) {
				bottomViewMoreUtil.closePopWindow();
			} else {
				bottomViewMoreUtil.showAtLocation(view_state_line);
			}
		} else if (v.getId() == R.id.layout_speak) { // 讲话
			// Speak toggles recording. Starting fails with a toast when the local user has no
			// seat.
			layout_speak.setEnabled(false);
			// 麦克风状态
			// 首先切换ui
			if (talkOP.isRecord()) {
				// 点击不说话，如果有麦先关闭麦
				talkOP.clickNoSpeack();
				changeSpeakUi(false);
			} else {
				if (talkOP.clickTakeSpeack()) {
					changeSpeakUi(true);
				} else {
					showToast("你没在麦上");
				}
			}

			layout_speak.setEnabled(true);
		} else if (v.getId() == R.id.layout_title) {
			// 标题点击不做处理
		} else if (v.getId() == R.id.iv_talk_0) { // 第1个麦克
			// Seat taps first ask for the RECORD_AUDIO permission, then continue in
			// judgeSeatHavePerson.
			requestPermission(0);
		} else if (v.getId() == R.id.iv_talk_1) { // 第2个麦克
			requestPermission(1);
		} else if (v.getId() == R.id.iv_talk_2) { // 第3个麦克
			requestPermission(2);
		} else if (v.getId() == R.id.iv_talk_3) { // 第4个麦克
			requestPermission(3);
		} else if (v.getId() == R.id.layout_gift) { // 礼物
			// The gift target is the first seated user who is a master and not a service user;
			// with none, a toast says the host is not on a seat.
			RoomData roomData = talkOP.getRoomData();
			SpeakSeat[] speakers = null;
			if (roomData != null && talkOP.getRoomData().getSpeakers() != null) {
				speakers = talkOP.getRoomData().getSpeakers();
			}
			SpeakSeat speakSeat = null;
			if (speakers != null) {
				for (int i = 0; i < speakers.length; i++) {
					if (talkOP.getRoomData() != null && speakers[i] != null && speakers[i].getUserData() != null
							&& !talkOP.getRoomData().getServiceUsers().contains(speakers[i].getUserData().getUid())) {
						if (talkOP.getRoomData().getMaster().contains(speakers[i].getUserData().getUid())) {
							speakSeat = speakers[i];
							break;
						}
					}
				}
				if (speakSeat == null) {
					showToast("主持人不在麦上");
				} else {
					showGiftView(speakSeat);
				}
			} else {
				showToast("主持人不在麦上");
			}
			L.i(TAG, "k_test speakers = " + speakers);
		} else if (v.getId() == R.id.layout_share) { // 分享
			showConstomShareDialog(false);

		} else if (v.getId() == R.id.bt_talk_tool) { // 弹出频道工具弹窗
			showBottomPop(-1, 9);
		} else if (v.getId() == R.id.ll_talk_content) {
			// The topic panel opens the topic page with its widget id, type "1" and the channel
			// name.
			if ((dywzpdxxMsg != null) && (dywzpdxxMsg.getData() != null)) {
				GGList ggList = new GGList();
				ggList.setHt_id(dywzpdxxMsg.getData().getPage_widgetid());
				ggList.setHt_type("1");
				ggList.setTitle(dywzpdxxMsg.getData().getPdmc());
				Utils.jumpActivity(TalkActivity.this, Command.localUserData.getUid()+"", ggList);
			}
		} else if (v.getId() == R.id.id_barrage_rl) { //弹出弹幕输入框

			L.i(TAG, " ----- >> id_barrage_rl  00");

			// Barrage needs a nick and avatar. With them, an is_official of "1" opens the input
			// after a 100 ms delay, any other non-empty value opens it at once, and an empty value
			// does nothing.
			NoNickOrHeadDialogUtil utilDialog = new NoNickOrHeadDialogUtil(context);
			boolean isNoHeadOrNick = utilDialog.judgeHeadAndNick();
			L.i(TAG, " ----- >> id_barrage_rl  11 " + isNoHeadOrNick); //true 说明没有昵称或者是头像
			if (isNoHeadOrNick) {
				utilDialog.showDialog();

				utilDialog.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
					@Override
					public void clickOK() {
					}
					@Override
					public void clickCancel() {
						//点击去设置
						Utils.startPersonInfoFragment((Activity) context);
					}
				});

			} else { //已经设置昵称或者是头像
				L.i(TAG, " ----- >> id_barrage_rl  22");
				String is_official = SharedPreferencesUtil.getString("is_official");
				L.i(TAG, " ----- >> id_barrage_rl  33  " + is_official);

				if (TextUtils.isEmpty(is_official)) {
					return;
				}

				if (is_official.equals("1")) { // 游客，不能发送弹幕，可能打赏
					L.i(TAG, " ----- >> id_barrage_rl  44");

					showRewardLayout();
					id_input_et.requestFocus();
					KeyBoardUtils.openKeybord(id_input_et, context);

				} else { // 默认非游客，可以发送弹幕
					L.i(TAG, " ----- >> id_barrage_rl  55");
					showInputLayout();
					id_input_et.requestFocus();
					KeyBoardUtils.openKeybord(id_input_et, context);
				}

			}

		} else if (v.getId() == R.id.id_cancle_ll) {  //取消按钮
			closeBottomView();
		} else if (v.getId() == R.id.id_send_tv) { //发送按钮
			String text = id_input_et.getText().toString().trim();
			long currentTime = System.currentTimeMillis();
			// One barrage per 3 seconds: the message is shown locally at the head of the danmaku,
			// sent with any mentions, and the input is cleared.
			if (currentTime - firstTime > 3000) {
				if (!TextUtils.isEmpty(text)) {
					//发送弹幕
					showDanmaku(text);
					//把消息发送到本地和服务端
					ChannelMessageInfo info = createChannelMessageInfo(text);

					talkOP.sendChannelMessage(info);
					id_input_et.getText().clear();
					//更新时间
					firstTime = currentTime;

					//主持人或客服显示频道工具按钮，隐藏礼物
					if (isMasterOrService(talkOP.getRoomData())) {
						bt_talk_tool.setVisibility(View.VISIBLE);
						layout_gift.setVisibility(View.GONE);
					}

				} else {
					ToastUtil.makeText(context, "请输入弹幕内容！", Toast.LENGTH_SHORT).show();
				}
			} else {
				//不做发送，给出提示
				long offset = Math.abs(((currentTime - firstTime) < 1000 ? 1000 : (currentTime - firstTime)) / 1000);
				// The wait shown is 3 minus elapsed whole seconds, counted as at least 1. Example:
				// 400 ms gives 2, 1500 ms gives 2, 2500 ms gives 1.
				ToastUtil.makeText(context, "发送弹幕消息过快，请" + (3 - offset) + "秒后重试！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.ic_right_iv) {
			//点击对话框
			Log.i("infos", "click  --->   startChatListActivity ");
			// The chat bubble opens the chat list screen.
			startChatListActivity();

		} else if (v.getId() == R.id.id_gz_tv) {
			//点击关注频道
			attentionChannel(true);
		}
	}


	private ChannelMessageInfo createChannelMessageInfo(String text) {
		int channelId = TalkOP.getInstance(context).getRoomData().getRoomId();
		// Type 0 is the plain channel message type, the same type that onNotifyChannelMessage
		// shows as danmaku.
		ChannelMessageInfo info = new ChannelMessageInfo(channelId, 0, text);
		//获取输入框中@的用户
		ArrayList uids = ChatListInputMentionHelper.getMentionUids(id_input_et);
		// Mentioned uids come from the spans in the input field; is_mention is set only when there
		// is at least one.
		if (uids != null && uids.size() > 0) {
			L.i(TAG, "--->>>uids:" + uids.toString());
			info.setMentionUsers(uids);
			info.setIs_mention(1);
		}
		return info;
	}


	private SpeakSeat[] comonGiveGift() {
		RoomData roomData = talkOP.getRoomData();
		SpeakSeat[] speakers = null;
		// Same host search as the gift tap in onClick; the speaker array is returned whether or
		// not a host was found.
		if (roomData != null && talkOP.getRoomData().getSpeakers() != null) {
			speakers = talkOP.getRoomData().getSpeakers();
		}
		SpeakSeat speakSeat = null;
		if (speakers != null) {
			for (int i = 0; i < speakers.length; i++) {
				if (talkOP.getRoomData() != null && speakers[i] != null && speakers[i].getUserData() != null
						&& !talkOP.getRoomData().getServiceUsers().contains(speakers[i].getUserData().getUid())) {
					if (talkOP.getRoomData().getMaster().contains(speakers[i].getUserData().getUid())) {
						speakSeat = speakers[i];
						break;
					}
				}
			}
			if (speakSeat == null) {
				showToast("主持人不在麦上");
				return speakers;
			} else {
				showGiftView(speakSeat);
				return speakers;
			}
		} else {
			showToast("主持人不在麦上");
			return speakers;
		}
	}


	/**
	 * 获取GridView上面的数据
	 *
	 * @return
	 */
	private List<TalkMorePopViewEntity> getGridViewData() {
		List<TalkMorePopViewEntity> list = new ArrayList<>();
		// Map chat and chat list are always present; online members only for hosts and service
		// users; the server items follow.
		list.add(new TalkMorePopViewEntity(null, "地图互聊", null, localMapImageUrl, null, null));
		if (!isHideOnlinePerson) {
			list.add(new TalkMorePopViewEntity(null, "在线成员", null, localOnLineImageUrl, null, null));
		}
		list.add(new TalkMorePopViewEntity(null, "图文互聊", null, localChatListImageUrl, null, null));
		if (mMoreList != null && mMoreList.size() > 0)
			list.addAll(mMoreList);
		return list;
	}


	/**
	 * Hides the barrage input, restores the seat-3 tap handler and closes the keyboard.
	 */
	private void closeBottomView() {
		id_input_view.setVisibility(View.GONE);
		id_barrage_view.setVisibility(View.VISIBLE);
		iv_talk[3].setOnClickListener(this);
		KeyBoardUtils.closeKeybord(id_input_et, context); //隐藏输入法
	}


	/**
	 * The seat-3 tap handler is removed while the input is open, and closeBottomView or
	 * hideInputView put it back.
	 */
	private void showInputLayout() {
		id_input_view.setVisibility(View.VISIBLE);
		more_grid_view.setVisibility(View.GONE);
		id_barrage_view.setVisibility(View.GONE);
		iv_talk[3].setOnClickListener(null);
	}


    private TalkReportAdapter getTalkReportAdapter() {
        // Built once, and only when rewards exist, so it stays null until refreshReward has data.
        if (mTalkReportAdapter == null) {
            if (mRewards != null && mRewards.size() > 0) {
                mTalkReportAdapter = new TalkReportAdapter(context, R.layout.item_reward, mRewards);
            }
        }
        return mTalkReportAdapter;
    }


    /**
     * 设置gridview的显示View
     */
    private void setGridViewAdapter() {
        TalkReportAdapter adapter = getTalkReportAdapter();
        mTalkReportAdapter = adapter;
        // The adapter is attached only the first time; the click listener is rebound on every
        // call.
        if (isSetGridViewAdapter) {
            more_grid_view.setAdapter(adapter);
            isSetGridViewAdapter = false;
        }
        more_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // A tap closes the input, marks the selected reward and opens the publish screen
                // for it.
                closeBottomView();
                Reward reward = (Reward) adapter.getItemAtPosition(position);
                String code = reward.getType();
                mTalkReportAdapter.setSelectedPosition(position);
                mTalkReportAdapter.notifyDataSetChangedNew();
                disposeItemClick(code, reward.getName());
            }
        });

    }


    private void judgeViewState() {
        id_input_view.setVisibility(View.GONE);
        more_grid_view.setVisibility(View.GONE);
    }


    private void disposeItemClick(String code, String name) {
        if (mRewardList != null && !TextUtils.isEmpty(mRewardList.getPageid())) {
            // Requires a page id. Reward type "200" publishes with flag "0" and any other type
            // with "1".
            if (!TextUtils.isEmpty(code) && code.equals("200")) {
                Util.jumpPublishTalkActivityFromChannal(mRewardList, name, context, "0");
            } else {
                Util.jumpPublishTalkActivityFromChannal(mRewardList, name, context, "1");
            }
        }
    }


    /**
     * 判断麦位有无人
     *
     * @param seatId 麦位
     */
    private void judgeSeatHavePerson(int seatId) {
        // A user without nick or avatar may still open the menu of an occupied seat; an empty or
        // missing seat shows the profile dialog instead.
        if (noHeadOrNick) {
            if (talkOP.getRoomData() != null) {
                SpeakSeat speakSeat = talkOP.getRoomData().getSpeakers()[seatId];
                if (speakSeat != null) {
                    if (speakSeat.getUserData() != null) {
                        requestTalkSeat(seatId);
                    } else {
                        show();
                    }
                } else {
                    show();
                }
            }
        } else {
            requestTalkSeat(seatId);
        }
    }


    /**
     * 使用Rxpermission请求RECORD_AUDIO
     */
    private void requestPermission(final int seatId) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Answering no to the rationale prompt asks for the permission again.
        PermissionUtils.requestPermission(rxPermissions, this, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onCloseDialog() {

            }

            @Override
            public void onGranted() {
                judgeSeatHavePerson(seatId);
            }

            @Override
            public void onClickAsker(boolean b) {
                if (!b) {
                    requestPermission(seatId);
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
    }


    /**
     * 将自己发送的消息添加到弹幕头部
     */
    private ChannelMessageInfo showDanmaku(String data) {
        String isVip = SharedPreferencesUtil.getString("VIP_TYPE");
        UserData userData = new UserData();
        userData.setAvatar(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
        userData.setVip_type(isVip);

        ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
        channelMessageInfo.setType(0);
        channelMessageInfo.setMessage(data);
        channelMessageInfo.setUserData(userData);
        // The local echo goes to the head of the danmaku, using the stored avatar and VIP type.
        mDanmakuView.addChannelMessageInfoToHead(channelMessageInfo);
        return channelMessageInfo;
    }


    private ChannelMessageInfo showSystemDanmaku() {
        ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
        // Type 7 with no user marks this as the system notice added after each join.
        channelMessageInfo.setType(7);
        channelMessageInfo.setMessage("【系统提示】示例出行官方倡导绿色直播，对直播内容进行24小时在线巡查哦！任何传播低俗、引诱、暴露等不良信息都将会被封停账号");
        channelMessageInfo.setUserData(null);
        mDanmakuView.addChannelMessageInfoToHead(channelMessageInfo);
        return channelMessageInfo;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 6 is the photo picker for the room background, 10 picks another user to
        // take a seat, and the publish-talk code handles its result 2. Otherwise USER_CLICK_OK is
        // the mention picker's result.
        if (requestCode == 6 && resultCode == PhotoSelectorActivity.RESULT_PHOTO) {
            selectPhotoResult(data);
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int otherUserId = data.getIntExtra("choose_uid", -1);
                    int oldSpeakerId = data.getIntExtra("speakerId", -1);
                    if (otherUserId != -1 && oldSpeakerId != -1) {
                        // Both ids must be present for the seat to be handed to the chosen user.
                        talkOP.requestOtherTalk(otherUserId, oldSpeakerId);
                    }
                }
            }
        } else if (requestCode == Util.TALKPANDA_TALK_REQUEST_CODE) {
            if (resultCode == 2) {
                if (data != null) {
                    JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
                }
            }
        } else if (resultCode == UserListActivity.USER_CLICK_OK) {
            // A picked mention user is read from the result extras and inserted into the input as
            // a mention.
            Bundle b = data.getExtras();//得到bundle
            UserData userData = (UserData) b.getSerializable("USER_DATA_CLICK_OK");
            ChatListInputMentionHelper.editTextAddFriendBySelectUserData(id_input_et, userData);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 换换背景图片
     **/
    private void selectPhotoResult(Intent data) {
        List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("PHOTORESULT");
        // Only the first selected photo is used as the new room background.
        if (photos == null || photos.isEmpty()) {
            ToastUtil.makeText(TalkActivity.this, "没有图片", Toast.LENGTH_LONG).show();
            return;
        }
        for (PhotoModel photo : photos) {
            String path = photo.getOriginalPath();
            String channalId = TalkOP.getInstance(context).getChannelId() + "";
            ImageViewPriviewUtils.isSetChannalImageByMaster(context, channalId, path, false, null);
            break;
        }
    }


    /**
     * 请求上麦序号
     */
    private void requestTalkSeat(int seatId) {
        // TalkOP returns the tapped seat, which is also kept for the gift item. Hosts and service
        // users get the management menus; everyone else gets the viewer or self menus.
        SpeakSeat speakSeat = talkOP.requestTalk(seatId, this);
        lastclickSeat = speakSeat;
        if (speakSeat != null && talkOP.getRoomData() != null && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()) || talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid()))) {
            L.d(TAG, "requestTalkSeat --- > seat.isBanSeat(): " + speakSeat.isBanSeat() + " ,seatId: " + seatId + " ,seat.isSetGuest(): " + speakSeat.isSetGuest());
            // A sealed seat that is not a guest seat opens the unseal menu (type 4).
            if (speakSeat.isBanSeat() && !speakSeat.isSetGuest()) {
                //禁麦且不是嘉宾位，弹 “解除禁麦位置”的弹框
                showBottomPop(seatId, 4);
            } else if (speakSeat.getUserData() != null) {
                // Own seat: type 6. Banned user: type 3. Host or service user on seat 0, seen by
                // someone who is not a service user: view-only type 5. Any other occupied seat:
                // full management type 1, which records the seat user's id.
                if (speakSeat.getUserData().getUid() == Command.localUserData.getUid()) {
                    //点击的是自己，弹“下麦”的弹框
                    showBottomPop(seatId, 6);
                } else if (speakSeat.isBanSpeak()) {
                    //禁言，弹 “解除禁言”的弹框
                    showBottomPop(seatId, 3);
                } else if (talkOP.getRoomData().getMaster().contains(speakSeat.getUserData().getUid()) || talkOP.getRoomData().getServiceUsers().contains(speakSeat.getUserData().getUid())) {
                    //点击的是主持人或客服的麦位
                    if (seatId == 0 && !talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid())) {
                        showBottomPop(seatId, 5);
                    } else {
                        showBottomPop(seatId, 1);
                        seatUserId = speakSeat.getUserData().getUid();
                    }
                } else {
                    showBottomPop(seatId, 1);
                    seatUserId = speakSeat.getUserData().getUid();
                }
            } else {
                //没人，弹上麦等选项框
                if (inRoom) {
                    //進入房間狀態
                    if (speakSeat.isSetGuest()) {
                        // An empty guest seat opens type 11 and any other empty seat type 2, but
                        // only while in the room.
                        showBottomPop(seatId, 11);
                    } else {
                        showBottomPop(seatId, 2);
                    }
                }
            }
        } else {
            // Ordinary users get the leave menu for their own seat and the view-only menu (type 5)
            // for any other seat, empty ones included.
            if (speakSeat != null) {
                //普通用戶
                if (speakSeat.getUserData() != null && speakSeat.getUserData().getUid() == Command.localUserData.getUid()) {
                    //点击的是自己，弹“下麦”的弹框
                    showBottomPop(seatId, 6);
                } else {
                    showBottomPop(seatId, 5);
                    seatUserId = Command.localUserData.getUid();
                }
            }
        }
    }


    private void showExportView(ArrayList<DialogEntity> list1) {
        // Only hosts may move a seat user to another channel.
        if (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())) {
            list1.add(new DialogEntity(getResources().getString(R.string.join_other_channal), false));
        }
    }


    /**
     * 显示 “解除禁言” bottompop
     */
    private void showRelieveBanSpeak(int speakSeatId, ArrayList<DialogEntity> list1) {
        boolean checkIsHavaTrafficService = ChannalViewSetUtils.checkIsHavaTrafficServiceByCurrentUserId(context, Command.localUserData.getUid());
        SpeakSeat speakSeat = talkOP.getRoomData().getSpeakers()[speakSeatId];
        // Hosts and users with traffic service rights may lift a ban, and the item is added only
        // when the seat is banned.
        if (speakSeat != null && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()) || checkIsHavaTrafficService)) {
            if (speakSeat.isBanSpeak()) {
                list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
            }
        }
    }


    /**
     * 按类型组装并弹出底部选项框
     */
    private void showBottomPop(int speakSeatId, int type) {
        L.i(TAG, "--->>>speakSeatId:" + speakSeatId + ",type:" + type);
        ArrayList<DialogEntity> list1 = new ArrayList<>();
        switch (type) {
            // Type 0 is the channel menu from the top right: invite, refresh, unfollow (only if
            // followed and isPass is false), praise, complain and exit.
            case 0:
                list1.add(new DialogEntity(getResources().getString(R.string.invite), false));
                list1.add(new DialogEntity(getResources().getString(R.string.refresh_channel), false));
                if (talkOP != null && !talkOP.isPass() && talkOP.isAttention) {
                    list1.add(new DialogEntity(getResources().getString(R.string.disattention), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.complain), false));
                list1.add(new DialogEntity(getResources().getString(R.string.exit), false));
                break;
            // Type 1 is the management menu for an occupied seat; seat 0 never offers a speaking
            // ban.
            case 1:
                list1.add(new DialogEntity(getResources().getString(R.string.gift), false));
                addInviteOpenLiveAndCloseLive(speakSeatId, list1);
                if (speakSeatId != 0) {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.complain), false));
                list1.add(new DialogEntity(getResources().getString(R.string.down_mic), false));
                list1.add(new DialogEntity(getResources().getString(R.string.go_out), false));
                list1.add(new DialogEntity(getResources().getString(R.string.materials), false));
                showExportView(list1);
                break;
            // Type 2 is for an empty seat: speaking ban or unban, take seat, put another user on
            // it, seal it or make it a guest seat.
            case 2:
                if (speakSeatId != -1 && talkOP.getRoomData() != null && talkOP.getRoomData().getSpeakers() != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId] != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
                list1.add(new DialogEntity(getResources().getString(R.string.request_other_talk), false));
                list1.add(new DialogEntity(getResources().getString(R.string.ban_seat), false));
                list1.add(new DialogEntity(getResources().getString(R.string.string_guests_position), false));
                break;
            // Type 3 is the same as type 1 for a banned user, with unban instead of ban and no
            // complaint item.
            case 3:
                list1.add(new DialogEntity(getResources().getString(R.string.gift), false));
                addInviteOpenLiveAndCloseLive(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.down_mic), false));
                list1.add(new DialogEntity(getResources().getString(R.string.go_out), false));
                list1.add(new DialogEntity(getResources().getString(R.string.materials), false));
                showExportView(list1);
                break;
            // Type 4 is for a sealed seat: optional unban, plus unseal.
            case 4:
                showRelieveBanSpeak(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_seat), false));
                break;
            // Type 5 is the view-only menu for someone else's seat.
            case 5:
                list1.add(new DialogEntity(getResources().getString(R.string.gift), false));
                addInviteOpenLiveAndCloseLive(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.praise), false));
                list1.add(new DialogEntity(getResources().getString(R.string.complain), false));
                list1.add(new DialogEntity(getResources().getString(R.string.materials), false));
                showExportView(list1);
                break;
            // Type 6 is the local user's own seat: optional unban, leave seat, live controls while
            // pushing, and invite.
            case 6:
                showRelieveBanSpeak(speakSeatId, list1);
                list1.add(new DialogEntity(getResources().getString(R.string.down_mic_self), false));
                if (liveIsPushing() && isAllowShowLiveView()) {
                    addPushLiveLists(list1);
                    addBeautyItem(list1);
                }
                list1.add(new DialogEntity(getResources().getString(R.string.invite), false));
                break;
            // Type 7 lists the complaint reasons that onCallItemClick maps to types 1 to 3.
            case 7:
                list1.add(new DialogEntity(getResources().getString(R.string.abuse), false));
                list1.add(new DialogEntity(getResources().getString(R.string.pornographic), false));
                list1.add(new DialogEntity(getResources().getString(R.string.sham_publicity), false));
                break;
            // Type 8 lists the share targets.
            case 8:
                list1.add(new DialogEntity(getResources().getString(R.string.invite_wechat_friend), false));
                list1.add(new DialogEntity(getResources().getString(R.string.friend_circle), false));
                list1.add(new DialogEntity(getResources().getString(R.string.invite_qq_friend), false));
                list1.add(new DialogEntity(getResources().getString(R.string.qq_zone), false));
                list1.add(new DialogEntity(getResources().getString(R.string.microblog), false));
                showExportView(list1);
                break;
            // Type 9 is the host tools menu: reward, applicants (dot when any), delete topic when
            // it is not pinned, delete background when one is set, music, start live, settings.
            case 9:
                showReward(list1);
                if (notNeedPass) {
                    list1.add(new DialogEntity(getResources().getString(R.string.channel_apply),
                            applys != null && applys.size() > 0));
                }
                if (dywzpdxxMsg != null && !TextUtils.isEmpty(dywzpdxxMsg.getIsTop())
                        && dywzpdxxMsg.getIsTop().equals("0")
                        && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())
                        || talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid()))) {
                    list1.add(new DialogEntity(getResources().getString(R.string.string_delete_talk), false));
                }
                if (!TextUtils.isEmpty(backgroud)) {
                    list1.add(new DialogEntity(getResources().getString(R.string.string_delete_image), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.music), false));
                if (selfIsMasterUpMai() && isAllowShowLiveView()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.start_live), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.channel_setting), false));
                break;
            // Type 10 is for a guest seat: leave or take it, ban or unban, and cancel the guest
            // seat.
            case 10:
                if (lastclickSeat != null && lastclickSeat.getUserData() != null
                        && lastclickSeat.getUserData().getUid() == Command.localUserData.getUid()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.down_mic_self), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
                }
                if (speakSeatId != -1 && talkOP.getRoomData() != null && talkOP.getRoomData().getSpeakers() != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId] != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.string_cancle_guests_position), false));
                break;
            // Type 11 is for an empty guest seat: ban or unban, take seat, and cancel the guest
            // seat.
            case 11:
                if (speakSeatId != -1 && talkOP.getRoomData() != null && talkOP.getRoomData().getSpeakers() != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId] != null
                        && talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()) {
                    list1.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
                } else {
                    list1.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
                }
                list1.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
                list1.add(new DialogEntity(getResources().getString(R.string.string_cancle_guests_position), false));
                break;
            // Unknown types show nothing.
            default:
                return;
        }
        initBottomView(speakSeatId, list1);
    }


    private void showReward(ArrayList<DialogEntity> list1) {
        // Rewarding is offered only to hosts.
        if (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())) {
            list1.add(new DialogEntity(getResources().getString(R.string.talk_reward), false));
        }
    }


    /**
     * 主持人可邀请麦上用户开视频或关闭其视频
     */
    private void addInviteOpenLiveAndCloseLive(int speakSeatId, ArrayList<DialogEntity> list1) {
        // Only hosts, and only when live is allowed, see the video items. The seat's uid is stored
        // in otherUid, then either stop-video or invite-video is added.
        if (isMaster(Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE"))) && isAllowShowLiveView()) {
            try {
                otherUid = TalkOP.getInstance(context).getRoomData().getSpeakers()[speakSeatId].getUserData().getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPushingByUserId(otherUid)) {
                addPushLiveLists(list1);
            } else {
                list1.add(new DialogEntity(getResources().getString(R.string.invite_video), false));
            }
        }
    }


    private void addPushLiveLists(ArrayList<DialogEntity> list1) {
        list1.add(new DialogEntity(getResources().getString(R.string.stop_video), false));
    }


    private void addBeautyItem(ArrayList<DialogEntity> list1) {
        list1.add(new DialogEntity(getResources().getString(R.string.beauty_video), false));
    }


    /**
     * 通过handler发送消息更新说话状态的UI
     */
    private void changeSpeakUi(boolean flag) {
        Message m = new Message();
        // Speak-state changes go through code 13 so they can be called from any thread.
        m.what = 13;
        m.obj = flag;
        handler.sendMessage(m);
    }


	private void changePlayUi(boolean isopen){
		// true shows the open speaker in orange, false the closed one in grey.
		if(isopen){
			iv_play.setImageResource(R.drawable.channel_talk_play_open_bg);
			tv_play.setTextColor(Color.parseColor("#f07023"));
		}else {
			iv_play.setImageResource(R.drawable.channel_talk_play_closed_bg);
			tv_play.setTextColor(Color.parseColor("#9e9e9e"));
		}

	}



	public void setSpeakSeat(SpeakSeat speakers[]){
		boolean  ishavelocalUid = false;
		// A null speaker array resets all four seats to empty placeholders, with seat 0 getting
		// the host background.
		if (speakers==null) {
			for (int i = 0; i < iv_talk.length; i++) {
				ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
				setItemCommonViewData(i, null);
				cancalWaveAnimation(i);
				if(i==0){
					setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
					setMasterImageViewVisible(View.INVISIBLE);
				}else {
					setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
				}
				iv_gift[i].setTag("");
				iv_gift[i].setVisibility(View.INVISIBLE);
			}
		}else {
			int length = iv_talk.length;
			for (int i = 0; i < length; i++) {
				Log.i(TAG, "speakers["+i+"] = " + (speakers.length > i ? speakers[i] : null));
				// An array shorter than four, or a null entry, makes that seat empty.
				if (!(speakers.length > i) || speakers[i] == null) {
					iv_gift[i].setTag("");
					iv_gift[i].setVisibility(View.INVISIBLE);
					iv_talk_no_speak[i].setVisibility(View.GONE);
					cancalWaveAnimation(i);
					setItemCommonViewData(i, null);
					ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
					if(i==0){
						setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
						setMasterImageViewVisible(View.INVISIBLE);
					}else {
						setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
					}

				}else {
					// Seated users get avatar, gift and labels. Empty seats get the guest, sealed
					// or default placeholder and lose their labels.
					if (speakers[i].getUserData() !=null) {
						if(speakers[i].getUserData().getUid()==Command.localUserData.getUid()
								){
							ishavelocalUid = true;
						}
						setUserDataOperation(speakers[i], i);
					}else {
						if(speakers[i].isSetGuest()){
							ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
							setIv_talkImage(iv_talk[i], R.drawable.ic_guests_position);
							setItemCommonViewData(i, null);
						}else if(speakers[i].isBanSeat()){
							ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
							setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_seal_bg);
							setItemCommonViewData(i, null);
						}else {
							setItemCommonViewData(i, null);
							cancalWaveAnimation(i);
							ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
							if(i==0){
								setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
							}else {
								setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
							}
						}
					}

					// The no-speak icon follows the ban flag whether or not the seat has a user.
					if (speakers[i].isBanSpeak()) {
						iv_talk_no_speak[i].setVisibility(View.VISIBLE);
					} else {
						iv_talk_no_speak[i].setVisibility(View.GONE);
					}
				}
				setLiveViewVisible(speakers, i);
			}
			// The speak button is visible only when the local user holds one of the seats.
			if(ishavelocalUid){
				setBannedState(View.VISIBLE);
			}else {
				setBannedState(View.GONE);
			}
		}
	}


	private void setUserDataOperation(SpeakSeat speaker,int i) {
		setItemImageViewData(iv_talk[i], speaker.getUserData().getAvatar());
		setGiftViewData(speaker, i);
		// Labels are refreshed only when the nick is non-empty, so a user without a nick keeps the
		// previous labels.
		if (!TextUtils.isEmpty(speaker.getUserData().getNick())) {
			setItemCommonViewData(i, speaker);
		}
		if (i == 0) {
			setMasterImageViewVisible(View.VISIBLE);
		}
	}



	private void setGiftViewData(SpeakSeat speaker,int i){
		// The gift icon's tag holds the picture address, or an empty string when hidden; other
		// parts of the screen clear it the same way.
		if(speaker.getUserData().getGift()!=null){
			GiftImageLoaderUtil.getInstance(context).displayImage(speaker.getUserData().getGift().getPic_url(), iv_gift[i]);
			iv_gift[i].setTag(speaker.getUserData().getGift().getPic_url());
			iv_gift[i].setVisibility(View.VISIBLE);
		}else {	
			iv_gift[i].setTag("");
			iv_gift[i].setVisibility(View.INVISIBLE);
		}
	}


	private void setLiveViewVisible(SpeakSeat speakers[], int i) {
		// The live marker shows on the seat whose user is the room's live uid. With no live info,
		// or a uid of 0, it stays -1, so no seat is marked.
		if (speakers.length > i && speakers[i] != null && speakers[i].getUserData() != null) {
			int uid=-1;
			try{
				if(TalkOP.getInstance(context).getRoomData()!=null
						&&TalkOP.getInstance(context).getRoomData().getLiveInfo()!=null
						&&TalkOP.getInstance(context).getRoomData().getLiveInfo().getUid()!=0){
					uid=TalkOP.getInstance(context).getRoomData().getLiveInfo().getUid();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			if (speakers[i].getUserData().getUid() == uid) {
				setLiveViewVisibleByPosition(i, View.VISIBLE);
			} else {
				setLiveViewVisibleByPosition(i, View.GONE);
			}
		} else {
			setLiveViewVisibleByPosition(i, View.GONE);
		}
	}


	public void setIv_talkImage(ImageView iv_talk, int drawable_id) {
		// The tag caches the last resource id as a string, so the same placeholder is not set
		// twice. It also makes setItemImageViewData's URL check fail, which makes a later avatar
		// load again.
		if (!(iv_talk.getTag()!=null && iv_talk.getTag().equals(""+drawable_id))) {
			iv_talk.setImageResource(drawable_id);
		}
		iv_talk.setTag(""+drawable_id);
	}


	public  void setItemImageViewData(final ImageView imageView, final String url) {
		if(iv_talkLoadListener==null){
			iv_talkLoadListener = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


				}

				@Override
				public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
					view.setTag(imageUrl);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			};
		}
		// The listener writes the URL into the tag when loading completes, so repeated redraws
		// with the same avatar are skipped; a failed load leaves the tag unchanged, so it is tried
		// again.
		if (imageView.getTag()==null || !imageView.getTag().equals(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, options, iv_talkLoadListener);	
		}
	}


	/*** 麦序环节结束 ***/


	public void changeUI(RoomData roomData) {
		// Full redraw through code 3, safe to call from callbacks.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = roomData;
		handler.sendMessage(msg);
	}


	/**
	 *
	 * 讨论：某个人加上麦序或下麦序
	 * @param isTake 是否加入或下麦，true 加入，false下去。
	 */
	public void changeSpeakSeatUI(boolean isTake, SpeakSeat speakSeat) {
		Log.i(TAG,"isTake == "+ isTake+" speakSeat = "+speakSeat);
		// true sends code 5 (seat taken) and false sends code 9 (seat left).
		if (isTake) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = speakSeat;
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 9;
			msg.obj = speakSeat;
			handler.sendMessage(msg);

		}
	}


	/**
	 *
	 * @Title: changeBanSeatUI
	 * @Description: 封麦
	 */
	public void changeBanSeatUI(SpeakSeat speakSeat) {
		// Sealing changes go to code 17, which redraws only the placeholder.
		Message msg = new Message();
		msg.what = 17;
		msg.obj = speakSeat;
		handler.sendMessage(msg);
	}


	/**
	 *
	 * @Title: changeBanSpeakUI
	 * @Description: 禁言
	 */
	public void changeBanSpeakUI(SpeakSeat speakSeat) {
		// Ban changes go to code 18, which toggles the no-speak icon and the ripple.
		Message msg = new Message();
		msg.what = 18;
		msg.obj = speakSeat;
		handler.sendMessage(msg);
	}


	/**
	 * true means a join (code 7) and false an exit (code 8).
	 */
	public void changeForJoinUI(boolean ishasUserData,UserData userData) {
		if (ishasUserData) {
			Message msg = new Message();
			msg.what = 7;
			msg.obj = userData;
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 8;
			msg.obj = userData;
			handler.sendMessage(msg);
		}
	}


	public void banSpeak(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ids outside 0 to 3 are ignored. Otherwise speaking is switched off, the icon
				// shown and the speak button disabled.
				if (id >= 0 && id < iv_talk_no_speak.length) {
					changeSpeakUi(false);
					iv_talk_no_speak[id].setVisibility(View.VISIBLE);
					layout_speak.setEnabled(false);
				}
			}
		});

	}


	public void relieveBanSpeak(SpeakSeat speakSeat) {
		// Acts only on the local user's seat: the speak state follows TalkOP's recording flag and
		// the button becomes usable again.
		if (speakSeat != null && speakSeat.getUserData()!=null && speakSeat.getUserData().getUid() == Command.localUserData.getUid()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(talkOP.isRecord()){
						changeSpeakUi(true);
					}else {
						changeSpeakUi(false);
					}
					layout_speak.setEnabled(true);
				}
			});
		}
	}


	@Override
	protected void onStart() {
		// Let the gift banner accept one item, resume callbacks, redraw the seats from TalkOP and
		// restart the banner poll loop; the loop stops in onStop.
		ConfigInfo.isLeftAnimatorItemFullyComeOut=true;
		isStop=false;
		super.onStart();
		mDanmakuView.show();
		if(talkOP!=null&&talkOP.getRoomData()!=null){
			setSpeakSeat(talkOP.getRoomData().getSpeakers());
		}
		delayedPollGiveGiftMessage();
		L.i(TAG, "--->>>onStart");
		//如果广告数据为空就不播放广告
		if(mHeaderAdvertisementVerticalAnimatorHelper!=null&&!TextUtils.isEmpty(gglists_temp_str)){
			// Ads are restarted from the JSON kept in gglists_temp_str; nothing happens when it is
			// empty.
			ArrayList<GGList> temp=(ArrayList<GGList>) JSON.parseArray(gglists_temp_str, GGList.class);
			mHeaderAdvertisementVerticalAnimatorHelper.startAnimator(context, Command.localUserData.getUid(), id_vertical_advertisement_animator_father_ll,
					temp);
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Sets the stopped flag, stops the ad animator, removes every pending handler message (the
		// poll loop, arrow, blink and banner timers included) and clears the queued effects.
		isStop=true;
		if(mHeaderAdvertisementVerticalAnimatorHelper!=null){
			mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
		}
		removeMessage();
		clearData();

		if(livePresenter!=null){
			livePresenter.onStop();
		}
		L.i(TAG, "--->>>onStop");
	}


	private void sendCMDCloseLive() {
		LiveInfo liveInfo = new LiveInfo();
		// The uid is parsed from a stored preference string and sent to TalkOP as a live-close
		// command.
		liveInfo.setUid(Integer.parseInt(SharedPreferencesUtil.getString("PREF_USER_ID")));
		TalkOP.getInstance(context).closeLive(liveInfo);
	}


	private void clearData() {
		// Used on stop and on channel switch: empties danmaku, the falling-gift queue and the
		// banner queue, stops the live presenter and drops the VIP animator and grid popup.
		mDanmakuView.cleanDeque();
		setBannedState(View.GONE);
		if(talkOP!=null){
			talkOP.querue.clear();
		}
		leftAnimatorHelper.stopLeftAnimatorHelper();
		RecordServerAllLeftAnimatorQueue.getInstance().clear();
		if(livePresenter!=null){
			livePresenter.onStop();
		}
		if(vipJoinRoomAnimUtil!=null){
			vipJoinRoomAnimUtil.cancleAnimator();
			vipJoinRoomAnimUtil.destoery();
			vipJoinRoomAnimUtil=null;
		}
		bottomViewMoreUtil=null;

	}


	public void onEventMainThread(AttentionStateEventType event){
		L.i(TAG,"--->>>onEventMainThread");
		changeGzViewState();
	}


	/**
	 * 改变我是已关注还是未关注的ui。
	 */
	private void changeGzViewState() {
		L.i(TAG,"--->>>TalkOP.getInstance(context).isAttention:"+TalkOP.getInstance(context).isAttention);
		// Not followed shows the follow button. Followed hides it and cancels the pending
		// auto-follow.
		if(!TalkOP.getInstance(context).isAttention){
			id_gz_tv.setVisibility(View.VISIBLE);
		}else {
			id_gz_tv.setVisibility(View.GONE);
			closeTimer();
		}

	}


	@Override
	protected void onDestroy() {
		// Releases everything registered in onCreate: the phone receiver, EventBus, outstanding
		// requests and TalkOP's callback. The auto-follow timer is also closed and the live
		// presenter destroyed.
		super.onDestroy();
		mDanmakuView.clear();
		if(this.progressDialog!=null&&this.progressDialog.isShowing()){
			this.progressDialog.dismiss();						
		}
		unregisterReceiver(phoneReceiver);
		destoryHttpRequest();
		if(vipJoinRoomAnimUtil!=null){
			vipJoinRoomAnimUtil.cancleAnimator();
			vipJoinRoomAnimUtil.destoery();
			vipJoinRoomAnimUtil=null;
		}
		EventBus.getDefault().unregister(this);
		TalkOP.getInstance(this).setCallBack(null);
		if(fa!=null){
			fa.cleanAllAnimator();
		}
		stopLive();
		closeTimer();
		//整个活动关闭就不轮询
		if(livePresenter!=null){
			livePresenter.onDestory();
		}
	}


	private void removeMessage() {
		// Passing null removes every callback and message, whatever its code.
		handler.removeCallbacksAndMessages(null);
	}


	private void show() {
		// Shows the profile dialog only when the user lacks a nick or avatar; its cancel button
		// opens the profile page.
		if(noHeadOrNick){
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
		}
	}


	private void setBannedState(int visible) {
		L.i(TAG, "--->>>setBannedState visible:"+visible);
		// Despite the name, this sets the speak button's visibility; callers pass View constants,
		// 8 being View.GONE.
		layout_speak.setVisibility(visible);
	}


	private void DownAnimUtil(final GiveGift downAnimState){
		L.i(TAG, "--->>>downAnimOperation3");
		// The recipient's seat index comes from the seat's own id. When the recipient holds no
		// seat, -1 makes the animation run without a target icon.
		if(talkOP.getRoomData()==null)return;
		int speak_num_temp=-1;
		for (int i = 0; i < talkOP.getRoomData().getSpeakers().length; i++) {
			SpeakSeat speaker=talkOP.getRoomData().getSpeakers()[i];
			if(speaker!=null&&speaker.getUserData()!=null){
				if(speaker.getUserData().getUid()==downAnimState.getTo_uid()){
					speak_num_temp=speaker.getId();
					Log.i("anim", "anim-==getId == "+speak_num_temp+" i == "+i);
					break;
				}
			}
		}
		final int speak_num=speak_num_temp;
		// The layout params are built on the first gift and reused afterwards.
		if(lp1==null){
			lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		}
		final LinearLayout fl = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.image_item, null);
		// The animation starts only after the gift image has loaded, so failed loads never
		// animate. Whether the queue advances then depends on FlowerAnim's end callback, which is
		// never created.
		GiftImageLoaderUtil.getInstance(context).displayImage(
				downAnimState.getGift_url(), (ImageView) fl
				.findViewById(R.id.image_src), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						fa = new FlowerAnim(fl,speak_num==-1?null:iv_gift[speak_num], contextView,
								new AnimListener() {
									@Override
									public void onAnimationEnd(View animView) {
										L.i(TAG, "--->>>downAnimOperation4");
										getGiveGiftAndRestartDownAnim();
									}
								});
						// Gifts worth at least ConfigInfo.MaxIntegral points get the long
						// animation.
						if(downAnimState.getGift().getIntegral()>=ConfigInfo.MaxIntegral){
							fa.setLong_time(true);
						}else {
							fa.setLong_time(false);
						}
						fa.setAddAnimViewLp(lp1);
						fa.startAnim(downAnimState.getGift_num());
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});

	}

	/**
	 * 礼物下落动画操作方法
	 */
	private void downAnimOperation(GiveGift downAnimState){
		L.i(TAG, "--->>>downAnimOperation1");
		// Only one falling animation runs at a time; others wait in TalkOP's shared queue, locked
		// on that queue.
		if (canExecutionDownAnim) {
			canExecutionDownAnim=false;
			DownAnimUtil(downAnimState);
		}else {
			synchronized (TalkOP.getInstance(context).querue) {
				TalkOP.getInstance(context).querue.add(downAnimState);
				L.i(TAG, "--->>>downAnimOperation2");
			}
		}
	}

	/**
	 * 继续执行等待开始的礼物下落动画
	 */
	private void getGiveGiftAndRestartDownAnim() {
		synchronized (TalkOP.getInstance(context).querue) {
			// Each finished animation starts the next queued gift; the free flag comes back only
			// when the queue is empty.
			if (!TalkOP.getInstance(context).querue.isEmpty()) {
				DownAnimUtil((GiveGift) TalkOP.getInstance(context).querue.remove());
			}else {
				canExecutionDownAnim=true;
			}
		}
	}



	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		L.i(TAG, "--->>>custom startActivityForResult");
		// While live streaming is being pushed, every activity launch needs confirmation. The
		// three-argument overload is called so that this override is not entered again.
		if(liveIsPushing()){
			showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
					try {
						TalkActivity.this.startActivityForResult(intent,requestCode, null);
					}catch (Exception e1){
						e1.printStackTrace();
					}
				}

				@Override
				public void cancelClick() {

				}
			},"切换界面将继续直播！");
		}else {
			try {
				startActivityForResult(intent,requestCode, null);
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
	}

	
	class onDoubleClick implements View.OnTouchListener {  
	    /**
	     * Touch handler for the channel area. ACTION_DOWN counts taps for the double tap,
	     * ACTION_UP checks for a vertical swipe; returning false leaves the scroll view's own
	     * handling in place.
	     */
	    int count = 0;  
	    long firClickTime = 0;  
	    long secClickTime = 0;  
		float y = 0;
		float x = 0;

	    @Override  
	    public boolean onTouch(View v, MotionEvent event) {
   			Log.i(TAG, "event == "+event.getAction());
	    	try {
				if(MotionEvent.ACTION_DOWN == event.getAction()){
	   				y = event.getY();
					x = event.getX();
	   				
			    	// Two taps within 1000 ms toggle the immersive view; a gap longer than that
			    	// restarts the count. Example: taps at 0 and 600 ms toggle, taps at 0 and 1400
			    	// ms count as a new first tap.
			    	if(isSetOnDoubleClick()){  
			            /** 
			             * 两次点击间隔需小于1000ms 
			             */  
			            if (System.currentTimeMillis() - firClickTime > 1000) {
			                count = 0;  
			            	firClickTime = 0;
			            	secClickTime = 0;
			            }  
			            count++;  
			            if (count == 1) {  
			                firClickTime = System.currentTimeMillis();
			                
			    			setLivePopWindowViewHide();
			            } else if (count == 2) {  
			                secClickTime = System.currentTimeMillis();  
			                if (secClickTime - firClickTime < 1000) {

				    			// Immersive mode fades the channel layout and the live area out in
				    			// 50 ms and makes the parent intercept touches, which also blocks
				    			// swipes; the second double tap reverses it.
				    			if(!isShowChannalImage){
				    				id_father_ll.setIsIntercept(true);
				    			   	ObjectAnimator.ofFloat(id_father_ll, "alpha", 1f, 0f).setDuration(50).start();
				    			   	ObjectAnimator.ofFloat(id_live_sv, "alpha", 1f, 0f).setDuration(50).start();
				    			}else{
				    				id_father_ll.setIsIntercept(false);
				    			   	ObjectAnimator.ofFloat(id_father_ll, "alpha", 0f, 1f).setDuration(50).start();
				    			   	ObjectAnimator.ofFloat(id_live_sv, "alpha", 0f, 1f).setDuration(50).start();
				    			}

				    			isShowChannalImage = isShowChannalImage?false:true;
			            	}
	
			    			count = 0;
			    			firClickTime = 0;
			                secClickTime = 0;
	
			            }  
			        }  
				}else if(MotionEvent.ACTION_UP == event.getAction()){
	
                	boolean isIntercept = id_father_ll.getIsIntercept();

       				// A vertical move larger than the horizontal one and over 100 px changes
       				// channel. Down moves to the next id in the stored list and up to the previous
       				// one, unless immersive mode is intercepting.
       				if(Math.abs(event.getY()-y) > Math.abs(event.getX()-x)){
       					if(event.getY()-y > 100){
       						showDialog("正在进入频道...");
       						Log.i(TAG, "string == 下滑");
       						if(!isIntercept){
       							scrollNextChannel(false);
       						}
       					}else if(y-event.getY() > 100){
       						Log.i(TAG, "string == 上滑");
       						if(!isIntercept){
       							showDialog("正在进入频道...");
       							scrollNextChannel(true);
       						}
       					}
       				}            
				}
			} catch (Exception e) {
				e.printStackTrace();
			 }
	        return false;  
	    }  
	}


	private void setFrontCamera(boolean isFrontCamera){
		try {
			// Any failure is printed and ignored, including a missing presenter.
			livePresenter.getLivePublisherPresenter().setFrontCamera(isFrontCamera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private boolean isMaster(int uid){
		boolean isMaster = false;
		try {
			// A missing room or master list counts as not master.
			isMaster = TalkOP.getInstance(context).getRoomData().getMaster().contains(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMaster;
	}


	private void setSelfUpMaiAwardView(SpeakSeat selfCurrentSpeakSeat){
	}


	private boolean selfIsMasterUpMai(){
		boolean selfIsMasterUpMai = false;
		SpeakSeat selfCurrentSpeakSeat = getAlreadyInChannalSelfCurrentSpeakSeat();
		if(selfCurrentSpeakSeat != null){
			// Checks whether the local user's seat belongs to a master.
			selfIsMasterUpMai = isMaster(selfCurrentSpeakSeat.getUserData().getUid());
		}else{
			L.i(TAG, "--->>>selfCurrentSpeakSeat1 NULL");
		}
		return selfIsMasterUpMai;
	}


	private boolean selfIsMasterUpMaiAndOnePosition(){
		boolean selfIsMasterUpMaiAndOnePosition = false;
		try {
            SpeakSeat speakSet = TalkOP.getInstance(context).getRoomData().getSpeakers()[0];
			// True only when seat 0 holds the local user, whose uid is parsed from a stored
			// preference string; a parse or null failure gives false.
			if(speakSet != null && Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE")) == speakSet.getUserData().getUid()){//主播在麦上
				selfIsMasterUpMaiAndOnePosition = true;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfIsMasterUpMaiAndOnePosition;
	}


	private boolean isUpMai(){
		boolean isUpMai = false;
		SpeakSeat selfCurrentSpeakSeat = getAlreadyInChannalSelfCurrentSpeakSeat();
		if(selfCurrentSpeakSeat != null){
			isUpMai = true;
		}else{
			L.i(TAG, "--->>>isUpMai NULL");
		}
		return isUpMai;
	}


	private SpeakSeat getAlreadyInChannalSelfCurrentSpeakSeat(){
		try {
			SpeakSeat[] speakers = TalkOP.getInstance(context).getRoomData().getSpeakers();
			if(speakers != null){
				for(SpeakSeat speakSeat : speakers){
					// The first seat whose user uid equals the stored local uid; null if none or
					// on any failure.
					if(speakSeat != null && speakSeat.getUserData() != null && speakSeat.getUserData().getUid() == Integer.parseInt(SharedPreferencesUtil.getString("WEIBO_PHONE"))){
						return speakSeat;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	private void saveMyChannelState(){
	}


	private void changeGGListView(int visibility){
		id_ht_gg_vg.setVisibility(visibility);
	}


	private void changeTalkView(int visibility){
		ll_talk_content.setVisibility(visibility);

		// Leaves immersive mode: touches pass through again and both areas fade back in over 50
		// ms.
		id_father_ll.setIsIntercept(false);
	   	ObjectAnimator.ofFloat(id_father_ll, "alpha", 0f, 1f).setDuration(50).start();
	   	ObjectAnimator.ofFloat(id_live_sv, "alpha", 0f, 1f).setDuration(50).start();
	}


	private void getPushLiveUrl(){
		if(liveDataEntity != null){
			pushUrl = liveDataEntity.getPush_url();
		}
	}


	private void getPlayLiveUrl(){
		if(liveDataEntity != null){
			ArrayList<String> playUrlList = liveDataEntity.getPlay_url();
			// A play address is taken only when the server returns exactly three, and then the
			// first is used.
			if(playUrlList != null && playUrlList.size() == 3){
				playUrl = playUrlList.get(0);
			}
		}
	}

	
	@Override
	public void startActivity(Intent intent)
	{
		L.i(TAG, "--->>>custom startActivity");
		// Plain launches are routed into startActivityForResult so they get the same live-stream
		// confirmation; Android treats a request code of -1 like startActivity.
		this.startActivityForResult(intent, -1);
	}


	private void setLivePopWindowViewHide(){
		findViewById(R.id.layoutFaceBeauty).setVisibility(View.GONE);
		findViewById(R.id.layoutCacheStrategy).setVisibility(View.GONE);
	}

	private void restartShowOpenPhotoPopWindow(){
	    // State 1 means the invitation popup was left open earlier, so it is opened again; its
	    // dismiss listener sets the state to 2.
	    if(TalkOP.getInstance(context).inviteLive != null){
	    	if(TalkOP.getInstance(context).inviteLive.getIsClickLiveDialog() == 1){
				inviteOpenLiveOperation();
	    	}
	    }
	}


	@Override
	public void onLive(int viewId, int positon) {
		// Position 2 goes straight to the live action. Any other position requires the user to be
		// on a seat and no stream to be pushing or playing.
		if(positon == 2){
			liveOperation(viewId);
		}else{
			if(isUpMai()){
				if(liveIsPushing() || liveIsPlaying()){
					ToastUtil.makeText(context, "来晚一步，邀请视频已开启", Toast.LENGTH_SHORT).show();
				}else {
					liveOperation(viewId);
				}
			}else{
				ToastUtil.makeText(context, "你不在麦上", Toast.LENGTH_SHORT).show();
			}
		}
	}


	private void liveOperation(int viewId){
        liveState = viewId;
		// 1 selects the front camera and 2 the back camera, starting a stream. If one is already
		// pushing, either value only flips the camera. Example: pushing with the front camera and
		// choosing 1 switches to the back one.
		if(viewId == 1){
			if(liveIsPushing()){
				switchCamera();
			}else{
				mFrontCamera = true;
				startLive(pushUrl, playUrl, Command.localUserData.getUid());
			}
		}else if(viewId == 2){
			if(liveIsPushing()){
				switchCamera();
			}else{
				mFrontCamera = false;
				startLive(pushUrl, playUrl, Command.localUserData.getUid());
			}
		}else{
			stopLive();
		}
	}


	private void switchCamera(){
		// Flips the stored camera choice and applies it to the publisher.
		mFrontCamera = !mFrontCamera;
		setFrontCamera(mFrontCamera);
	}


	private void startLive(String pushUrl, String playUrl, int uid){
	}


	private void stopLive(){
	}


	private boolean liveIsPushing(){
		// False when there is no presenter or publisher.
		if(livePresenter != null) {
			LivePublisherPresenter livePublisherPresenter = livePresenter.getLivePublisherPresenter();
			if(livePublisherPresenter != null) {
				boolean isPushing = livePublisherPresenter.isPushing();
				L.i(TAG, "--->>>liveIsPushing isPushing:" + isPushing);
				return isPushing;
			}
		}

		return false;
	}


	private boolean liveIsPlaying(){
		if(livePresenter != null) {
			LivePlayPresenter livePlayPresenter = livePresenter.getLivePlayPresenter();
			if(livePlayPresenter != null) {
				boolean isPlaying = livePlayPresenter.isPlaying();
				L.i(TAG, "--->>>liveIsPlaying isPlaying:" + isPlaying);
				return isPlaying;
			}
		}

		return false;
	}


	private void showPromptLiveStopDialog(AbsCommonDialog.AbsCommonDialogClick aClick, String content)
	{
		CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
		commonDialogEntity.setContext(this);
		commonDialogEntity.setContentStr(content);
		commonDialogEntity.setaClick(aClick);

		// Two-button confirmation dialog; the given click handler receives the choice.
		new CommonDialogFactory(commonDialogEntity).createDialog("取消", "确定").show();
	}

	private void getServerLiveUrl(boolean isShowDialog, final int liveInvitePerson){
		String url = ZiGongConfig.BASEURL_VOICE + "/api/qlive/get_live_url.php";
		List<BasicNameValuePair> paramV = new ArrayList<BasicNameValuePair>();
		// liveInvitePerson is passed through to the popup: 2 when started from the tools menu, 1
		// for an invitation. A "true" state loads both addresses before the popup opens.
		paramV.add(new BasicNameValuePair("channelid", channelId+""));
		paramV.add(new BasicNameValuePair("userid", SharedPreferencesUtil.getString("WEIBO_PHONE")));
		final HttpPostFromServer livePost = new HttpPostFromServer(context, url, isShowDialog, paramV);
		livePost.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int httpState, String response) {
				if(httpState == 1) {
					try{
						liveDataEntity = JSON.parseObject(response, LiveDataEntity.class);
						if(liveDataEntity.getState().equals("true")){
							getPlayLiveUrl();
							getPushLiveUrl();

							showLiveDialog(liveInvitePerson);
						}else{
							ToastUtil.makeText(context, liveDataEntity.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					httpList.remove(livePost);
				}
			}
		});

		AsyncTaskUtils.executeOnExecutor(livePost);
		httpList.add(livePost);
	}


	private void showLiveDialog(int liveInvitePerson){
		// The popup reports choices back through onLive. Its dismiss marks a pending invitation as
		// handled (2) so onResume does not reopen it.
		openPhotoPopWindow = new OpenPhotoPopWindow(context, id_father_ll, liveState, isHideOnlinePerson, liveInvitePerson);
		openPhotoPopWindow.setOnLiveOpenPopWindowListener(this);
		openPhotoPopWindow.setLiveView(liveState);
		Log.i("infos", "liveState:--->    "+liveState);
		openPhotoPopWindow.showAtLocation();
		openPhotoPopWindow.setOnDismissListener(new OpenPhotoPopWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(TalkOP.getInstance(context).inviteLive != null){
					TalkOP.getInstance(context).inviteLive.setIsClickLiveDialog(2);
					L.i(TAG, "--->>>showLiveDialog onDismiss isClickLiveDialog:"+TalkOP.getInstance(context).inviteLive.getIsClickLiveDialog());
	            }
			}
		});
	}


	private void showOpenPhotoPopWindowOperation(){
		// Not pushing and not playing fetches addresses first. Playing refuses with a toast.
		// Already pushing reopens the popup directly.
		if(!liveIsPushing()){
			if(!liveIsPlaying()){
				getServerLiveUrl(true, 2);
			}else{
				ToastUtil.makeText(context, "暂不支持多人直播，请将当前视频关闭", Toast.LENGTH_SHORT).show();
			}
		}else{
			showLiveDialog(2);
		}
	}


	private void setLiveViewVisibleByPosition(int position, int visibility){
		// Shows or hides the live marker of the seat at this index.
		id_video_live_view[position].setVisibility(visibility);
	}

	
	private boolean isPushingByUserId(int userId){
		try {
			// True only when the given uid is the current live uid and a stream is playing; a
			// missing live info is caught and gives false.
			if(userId == currentLiveInfo.getUid() && liveIsPlaying()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	private boolean isAllowShowLiveView(){
		boolean isCanLive = false;
		try {
			isCanLive = false;
			L.i(TAG, "--->>>isAllowShowLiveView isCanLive:"+isCanLive);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanLive;
	}


	private void joinChannalSuccessStartPlayLive(){
		L.i(TAG, "--->>>joinChannalSuccessStartPlayLive");
		LiveInfo liveInfo = null;
		try {
			// The room's live info is stored even when null, and play starts only when info
			// exists.
			liveInfo = TalkOP.getInstance(context).getRoomData().getLiveInfo();
			currentLiveInfo = liveInfo;
			L.i(TAG, "--->>>liveInfo:"+liveInfo.getLiveUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(liveInfo != null){
			playUrl = liveInfo.getLiveUrl();
			startLive(null, playUrl, liveInfo.getUid());
		}
	}


	private void reStartPlayLive(){
		// Called from onCreate to resume any live stream the room already has.
		joinChannalSuccessStartPlayLive();
	}


	private void inviteOpenLiveOperation(){
		liveState = 0;
		// An invitation fetches addresses (showing no progress dialog) only when nothing is
		// playing.
		if(!liveIsPlaying())
		{
			getServerLiveUrl(false, 1);
		}
	}


	public void onEventMainThread(LiveInfo liveInfo) {
		try {
			currentLiveInfo = liveInfo;
			playUrl = liveInfo.getLiveUrl();
			if(liveInfo != null) {
				L.i(TAG, "--->>>onEventMainThread liveInfo.getState():" + liveInfo.getState());
				// States: 1 starts playing, 2 and 4 stop, 3 handles an invitation.
				if (liveInfo.getState() == 1) {
					startLive(null, playUrl, liveInfo.getUid());
				}else if(liveInfo.getState() == 2){
					stopLive();
				}else if(liveInfo.getState() == 3){

					inviteOpenLiveOperation();
				}else if(liveInfo.getState() == 4){
					stopLive();
				}
			}
			L.i(TAG, "--->>>onEventMainThread LiveInfo:"+playUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void onEventMainThread(LiveState liveState) {
		boolean openLiveState = liveState.isOpenLiveState();
		int position = liveState.getPosition();
		L.i(TAG, "--->>>openLiveState:"+openLiveState +",position:"+position);
		// Negative positions are ignored; otherwise the seat's live marker follows the open flag.
		if(position >= 0) {
			if (openLiveState) {
				setLiveViewVisibleByPosition(position, View.VISIBLE);
			} else {
				setLiveViewVisibleByPosition(position, View.GONE);
			}
		}
	}


	public void onEventMainThread(ButtonControl buttonControl) {
		if(buttonControl != null) {
			TalkOP.getInstance(context).getRoomData().setButtonControl(buttonControl);
			// When live is no longer allowed, the open menu closes and streaming stops.
			if(!buttonControl.isCanLive()){
				if(bv != null) {
					bv.dismissBottomView();
				}
				stopLive();
			}
		}
	}


	private void showPromptLiveStopDialogOperation(){
		// Leaving while live streaming is being pushed needs confirmation.
		if(liveIsPushing()){
			showPromptLiveStopDialog(new AbsCommonDialog.AbsCommonDialogClick() {

				@Override
				public void confirmClick() {
					jumpLastActivity();
				}
				@Override
				public void cancelClick() {

				}
			}, "退出界面将关闭视频直播！");
		}else{
			jumpLastActivity();
		}
	}


	private void jumpLastActivity(){
		// Closes the screen without calling exitRoom, so TalkOP keeps the room, and a later launch
		// for the same channel takes initData's reattach branch.
		finish();
		hideInputView();
	}
}
