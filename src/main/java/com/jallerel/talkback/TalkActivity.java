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

public class TalkActivity extends BaseTalkActivity implements View.OnClickListener ,OpenPhotoPopWindow.OnLiveOpenPopWindowListener,BVRecylcerAdapter.CallItemClickListener{

	/**
	 * Public key shared with callers, so both sides must use the same text.
	 */
	public static final String VIDEO_TALK_INFO = "VIDEO_TALK_INFO";
	/**
	 * Private key, used only inside this class.
	 */
	private static final String OTHER_CHANNEL_LIST="otherChannleList";
	private Context context;
	private static final String MORE_ITEM_QUESTION = "more_item_question";
	/**
	 * Public preference or extra key. Renaming it breaks values already stored under the old name.
	 */
	public static final String SAVE_ROOM_NAME = "room_name";
	/**
	 * Public key like the one above; changing it drops any cached value stored under it.
	 */
	public static final String GIFT_NUMBER_CACHE = "gift_number_cache";
	/**
	 * Public key like the ones above; its value must match wherever it is read.
	 */
	public static final String SHOW_ONLINE_PERSON = "show_online_person";
	/**
	 * Public message text kept in escaped form. Edit it only as escaped characters, so the file
	 * encoding cannot corrupt it.
	 */
	public static final String NOTIFY_BACK_GROUND_LIVE_MSG = "\u5207\u6362\u754c\u9762\u5c06\u7ee7\u7eed\u76f4\u64ad\uff01";
	public static final String NOTIFY_CLOSE_LIVE_MSG = "\u9000\u51fa\u754c\u9762\u5c06\u5173\u95ed\u89c6\u9891\u76f4\u64ad\uff01";
	public static final String SELF_DRIVING_DATA_KEY = "SELF_DRIVING_DATA_KEY";
	/**
	 * A message code kept in a range of its own so it does not clash with other codes; being
	 * public, other classes may send or match it.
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
	 * The per-seat arrays below all have length 4 and are read by the same seat index, so a seat
	 * index must be 0 to 3 in every one of them. Changing the seat count means resizing all of
	 * them together.
	 */
	private ImageView[] iv_talk = new ImageView[4];
	private ImageView[] iv_gift = new ImageView[4];
	private ImageView[] iv_talk_no_speak = new ImageView[4];
	/**
	 * The second dimension gives each of the four seats three ripple image views, so the first
	 * index must stay in step with the other per-seat arrays.
	 */
	private ImageView[][] iv_talk_ripple = new ImageView[4][3];
	/**
	 * Holds one int per seat, sized to match the four-seat arrays above.
	 */
	private int[] iv_talk_ripple_show = new int[4];
	private TextView[] tv_talk_nick = new TextView[4];
	private ImageView[] iv_talk_nick = new ImageView[4];
	private ImageView[] id_panda_service = new ImageView[4];
	private ImageView[] id_vip_view = new ImageView[4];
	private View[] id_video_live_view = new View[4];
	private boolean inRoom = false;
	private LinearLayout ll_vip_join_anim_layout;
	private VipJoinRoomAnimUtil vipJoinRoomAnimUtil;
	/**
	 * Starts true, so the first check sees the grid adapter as still to be set.
	 */
	private boolean isSetGridViewAdapter = true;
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
	/**
	 * A window in milliseconds, compared against the timestamp kept in firstTime. With 1000, a
	 * second press within one second of the first falls inside it.
	 */
	private static final int DOUBLE_CLICK_TIME = 1000;
	/**
	 * Zero means no earlier press has been recorded, so the first press can never fall inside the
	 * double-click window.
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
	 * A spacing value for animations. Steps that multiply it by an index move apart in 400 steps,
	 * for example index 2 gives 800.
	 */
	private int ANIMATIONEACHOFFSET = 400;
	private int speakSeatId;
	private boolean isPass = false;
	/**
	 * Static, so the value is shared by every instance of this activity and lasts after one
	 * instance finishes, until it is assigned again.
	 */
	private static String channelPassword;
	/**
	 * Static like the password above, so it is shared across instances rather than held per
	 * activity.
	 */
	private static boolean notNeedPass;
	private int seatUserId;
	DisplayImageOptions options;
	/**
	 * Starts at -1, before any channel has been assigned.
	 */
	private int channelId = -1;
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
	 * Starts true, so the collapse animation is allowed until something turns it off.
	 */
	private boolean canExecutionDownAnim = true;// 可执行加载收起
	private LivePresenter livePresenter = null;
	/**
	 * Starts as an empty string, not null, so it can be compared or used before any data arrives.
	 */
	private String gglists_temp_str = "";
	private ArrayList<GGList> on = new ArrayList<GGList>();
	private boolean isLive = false;
	/**
	 * Starts true, so the front camera is the default choice.
	 */
	private boolean mFrontCamera = true;
	private int liveState = 0;
	private LiveDataEntity liveDataEntity = null;

	private SelfDriving selfDriving = null;
	private ImageLoadingListener iv_talkLoadListener;
	/**
	 * Starts true, so the automatic map jump is on by default.
	 */
	private boolean isAutoJumpMapActivity = true;
	String url;
	private LinearLayout fll;
	private LinearLayout give_gift_msg_view;
	private View bt_talk_tool;
	private ArrayList<HttpPostFromServer> httpList = new ArrayList<HttpPostFromServer>();
	private LinearLayout id_tv_room_name_ll;
	private boolean isHavaGGData = false;
	private RelativeLayout.LayoutParams lp1;
	private View id_barrage_view;
	private View id_barrage_rl;
	private View id_notify_rl;
	private boolean isShowShare = false;
	private ImageView id_room_background_iv;
	private ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
	private View id_live_sv;
	/**
	 * Starts true, so online persons are hidden by default until something changes it.
	 */
	boolean isHideOnlinePerson=true;
	private MyInterceptRelativeLayout id_father_ll;
	
	/**
	 * Hex 0x3C equals decimal 60. Being public, it may be matched by other code, so its value
	 * should not change on its own.
	 */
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
	 * Starts as an empty string, not null, so it can be read before a value is set.
	 */
	private String backgroud = "";
}
