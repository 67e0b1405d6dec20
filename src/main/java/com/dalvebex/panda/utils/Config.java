/*
 * Holds the app's shared constants and a few pieces of process-wide mutable state. The constants
 * are preference keys, intent and broadcast action strings, message and list type codes, handler
 * `what` codes, endpoint URLs and activity class names. URLs are joined onto the `ZiGongConfig`
 * base URLs, and activity names are read from class literals, once when the class initialises.
 * Non-final statics such as `isLogin`, the verification countdowns and the foreground flags act as
 * global variables that any code can read or overwrite. `ExitUtil` resets the login flag on
 * logout.
 */
package com.dalvebex.panda.utils;

import com.jallerel.talkback.ChannelChatListActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dalvebex.panda.ChannelDynamicContentActivity;
import com.dalvebex.panda.RecommendActivity;
import com.dalvebex.panda.RewardMsgActiviaty;
import com.dalvebex.panda.SystenMsgActiviaty;
import com.dalvebex.panda.TrafficManagementNotifyActivity;
import com.dalvebex.panda.chat.activity.SingleChatOneActivity;
import com.dalvebex.panda.selfpunishment.MyBreachActivity;
import com.dalvebex.panda.selfpunishment.NewOneStepOutcome;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;

public class Config {

	/**
	 * In-memory login flag, kept alongside the stored value under `ISLOGIN`. `ExitUtil.cleanData`
	 * sets both to false together, so changing only one of them lets the two disagree.
	 */
	public static boolean isLogin = false;
	public static int WIN_WIDTH = 0;
	public static boolean MESSAGE_IS_OPEN = true;
	/**
	 * These codes are mutable longs starting at 0. Being static, they last only as long as the
	 * process.
	 */
	public static long REGISTER_CODE = 0;
	public static long ONE_STEP_NEXT_CODE = 0;
	public static long SECOND_CODE = 0;
	public static long RESET_PWD_CODE = 0 ;
	public static long CAR_OBTAIN_CODE = 0;
	public static long DRIVER_OBTAIN_CODE = 0;

	public static String IGNORE = "ignore";
	
	public static final String APP_NAME = "Panda";

	/**
	 * Unlike the neighbouring keys this one is not final, so any code can reassign it at runtime.
	 */
	public static String PREFERENCES = "remember";
	/**
	 * Preference key for the stored login flag. Logout writes false under it.
	 */
	public static final String ISLOGIN = "login";
	// 记住用户名
	public static final String USERNAME = "username";
	// 记住密码
	public static final String PASSWORD = "password";
	public static final String LAUNCHER_AJAX_SETTING = "launcher_ajax_setting";
	public static final int LIMIT_DATA = 10;
	public static final int OFFSET_DATA = 10;

	/**
	 * baidu推送id
	 */
	public static final String BAIDU_UID = "baidu_uid";
	/**
	 * Storage keys for each push service's device id. Changing a value renames the key, and ids
	 * saved under the old key would no longer be read.
	 */
	public static final String GE_TUI_PUSH_UID = "GE_TUI_PUSH_UID";
	public static final String JPUSH_UID = "JPUSH_UID";
	public static final String MOB_JPUSH_UID = "MOB_JPUSH_UID";

	public static final String UMENG_JPUSH_UID = "UMENG_JPUSH_UID";


	public static final String USER_ID = "user_id";
	public static final int SHOW_MESSAGE_NUM = 20;//这是最多可以显示的消息数量。
	public static final String UID_TEST_01 = "18000001";
	public static final String UID_TEST_02 = "18000005";
	public static final String UID_TEST_03 = "18000010";
	public static final int UID_XIAOMI = 21416229;
	public static final int UID_TRAFFIC = 10001;
	public static final int UID_TEAM = 10000202;

	public static final int UID_MOVE_CAR = 1010;

	public static final String MAIN_NAVIGATION_ANIMATOR_DATA = "main_navigation_animator_data";
	
	/**
	 * gg1广告位数据获取是否成功
	 */
	public static final String GG1_TTDZ_IS_LOADING_FINISH = "gg1_ttdz_is_loading_finish";

	/**
	 * gg2广告位数据获取是否成功
	 */
	public static final String GG2_TTDZ_IS_LOADING_FINISH = "gg2_ttdz_is_loading_finish";

	public static final String GGFW_BAIDU_ID = "ggfw_baidu_id";
	public static final String SPECIAL_TITLE = "special_title";
	public static final String JUMP_TOAST_ACTIVITY_NAME = "jump_toast_activity_name";
	public static final String JUMP_NEXT_ACTIVITY = "nextActivity";
	public static final String JUMP_RELOGIN_STR = "reLoginStr";
	/**
	 * 是否是熊猫类中调用
	 * */
	public static String IS_PANDA_CLASS = "classname";

	/** 广告位默认参数 */
	public static final int GG_DEFAULT_WIDTH = 120;
	public static final int GG_DEFAULT_HEIGHT = 60;
	public static final String GG_DEFAULT_TITLE = "话题";
	public static final String GG_FGF = "==========";//分隔符
	public static final String GG_JSON = "gg_json";

	/**
	 * These are copied from `ZiGongConfig` when `Config` initialises. Keep them above the fields
	 * that concatenate them, because a qualified forward reference such as `Config.BASEURL`
	 * compiles but could read null before its initialiser has run.
	 */
	public static final String BASEURL_HTTPS = ZiGongConfig.BASEURL_HTTPS;
    public static final String BASEURL = ZiGongConfig.BASEURL;
	public static final String BASEURL_VOICE = ZiGongConfig.BASEURL_VOICE;
	/**聊天连接地址*/
	public static final String chat_ip = ZiGongConfig.chat_ip;

	/**
	 * Evaluates to 300000, which is five minutes when read as milliseconds.
	 */
	public static final int SERVICE_SLEEP_TIME = 5 * 60 * 1000;
	public static final boolean IS_SHOW_DIALOG = false;
	/**
	 * The file name is appended with no leading slash, while the collect URLs below add one, so
	 * the final address depends on how `BASEURL` ends.
	 */
	public static final String XM_USER_AGREEMENT_URL = Config.BASEURL + "xm_agreement.html";
	public static final String XM_PRIVACY_POLICY_URL = Config.BASEURL + "xm_privacy.html";

	public static final String DECRYPT_KEY = "YOUR_DECRYPT_KEY";

	public static final String WD = "wd";
	public static final String GZ_HUATI = "huati";
	public static final String GZ_VOICE = "voice";
	public static final String NO_DISTURB = "no_disturb_kg";
	public static final String SERVER_PHONE = "02800000000";//客服电话
	public static final String QD_SJ = "qd_sj";//签到时间的key

	/** 类型：0 熊猫普通活动；  1：熊猫广告；  2：路况播报；  3：交管指令；  4：交警信息提醒；  5:违章神报告 ;  6：服务器通道盒子；  100：特定类似的系统消息 */
	public static final int TYPE_PANDA_MESSAGE = 0;
	/**
	 * The Javadoc above gives meanings for 0–6 and 100. Code 101 is not covered there.
	 */
	public static final int TYPE_ZIGONG_MESSAGE = 1;
	public static final int TYPE_ROAD_MESSAGE = 2;
	public static final int TYPE_TRAFFIC_COMMOND_MESSAGE = 3;
	public static final int TYPE_TRAFFIC_POLICE_NITIFY = 4;
	public static final int TYPE_VIOLATION_TO_REPORT = 5;
	public static final int TYPE_SERVER_CHANNEL = 6;
	public static final int TYPE_SPECIAL_MESSAGE = 100;
	public static final int TYPE_MESSAGE_SUBSCRIPTION = 101;

	/** 消息接收广播 */
	public static final String TYPE_RECEIVER_XXZX = "type_receiver_xxzx";
	/**
	 * Each broadcast action string is paired with a handler `what` code: `XXZX` with 1, `JGYW`
	 * with 2, the traffic-business message with 7, and all-messages with 0.
	 */
	public static final int HANDLER_TYPE_RECEIVER_XXZX = 1;

	public static final String TYPE_RECEIVER_JGYW = "type_receiver_jgyw";
	public static final int HANDLER_TYPE_RECEIVER_JGYW = 2;

	public static final String TYPE_RECEIVER_CHANGE_TRAFFIC_BUSINESS = "type_receiver_change_traffic_business";
	public static final String TYPE_RECEIVER_CHANGE_MESSAGW_CENTER = "type_receiver_change_messagw_center";
	public static final int HANDLER_TYPE_RECEIVER_JGYW_MESSAGWE = 7;

	public static final String CHANNEL_DYNAMIC = "动态消息";
	public static final String PANDA_SYSTEM = "系统消息";
	public static final String REWARD_SYSTEM = "悬赏提示";
	public static final String YW_MESSAGE = "业务消息";
	public static final String TJ_MESSAGE = "推荐消息";
	/**
	 * This action is not final, unlike the other receiver actions, so it can be reassigned at
	 * runtime.
	 */
	public static String TYPE_RECEIVER_ALL_MESSAGWE = "type_receiver_all_messagwe";
	public static final String TRAFFIC_MANAGER_NOTIFY = "交管信息提醒";
	public static final int HANDLER_TYPE_RECEIVER_ALL_MESSAGWE = 0;
	public static final String BIND_CAR_OR_DRIVER_RECEIVER = "com.jallerel.traffic.bind.car.or.driver.receiver";

	/** 邀请码key */
	public static String YQR_YJH = "yqr_yjh";

	/** 通知栏点击事件栏目发生变化 */
	public static String NOTIFY_MESSAGE_IS_CLICK = "notify_message_is_click";
	public static String NOTIFY_TRAFFIC_BUSINESS_IS_CLICK = "notify_traffic_business_is_click";
	public static String NOTIFY_FRIENDS_MESSAGE_IS_CLICK = "notify_friends_message_is_click";
	/**
	 * Names are taken from class literals rather than typed out, so renaming or moving an activity
	 * updates the string automatically. Each referenced class must exist for `Config` to
	 * initialise.
	 */
	public static final String NOTIFY_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY = TrafficManagementNotifyActivity.class.getCanonicalName();
	public static final String NOTIFY_RECEIVER_CHANNEL_DYNAMIC_ACTIVITY = ChannelDynamicContentActivity.class.getCanonicalName();
	public static final String NOTIFY_RECEIVER_SYSTEN_MESSAGE_ACTIVIATY = SystenMsgActiviaty.class.getCanonicalName();
	public static final String NOTIFY_RECEIVER_TJ_MESSAGE_ACTIVIATY = RecommendActivity.class.getCanonicalName();
	public static final String NOTIFY_RECEIVER_REWARD_MESSAGE_ACTIVIATY = RewardMsgActiviaty.class.getCanonicalName();
	public static final String NOTIFY_RECEIVER_CHANNEL_CHAT_ACTIVITY = SlidingMeanActivity.class.getCanonicalName();
	public static final String CLASS_RECEIVER_CHANNEL_CHAT_LIST_ACTIVITY = ChannelChatListActivity.class.getCanonicalName();

	/**
	 * A hard-coded string, not derived from a class literal, so it does not follow any rename.
	 */
	public static final String VALUE_GGFW_COM_DORNEDEX_TRAFFIC_PERSON_MESSAGECENTERACTIVITY = "value.com.dornedex.traffic.person.MessageCenterActivity";

	/**
	 * 车主消息
	 */
	public static final int TYPE_COLLECT_CAR_ILLEGAL = 20;
	/**
	 * Each `...TRAFFIC` variant is its base code plus one: 20→21, 10→11, 30→31 and 50→51.
	 * `TYPE_TRANSACTION` (40) has no pair.
	 */
	public static final int TYPE_COLLECT_CAR_ILLEGAL_TRAFFIC = 21;
	public static final int TYPE_BIND_CAR_ILLEGAL = 10;
	public static final int TYPE_BIND_CAR_ILLEGAL_TRAFFIC = 11;
	public static final int TYPE_BIND_DRIVING_PERMIT_ILLEGAL = 30;
	public static final int TYPE_BIND_DRIVING_PERMIT_ILLEGAL_TRAFFIC = 31;
	public static final int TYPE_TRANSACTION = 40;
	public static final int TYPE_QUERY_CAR_ILLEGAL_PANDA = 50;
	public static final int TYPE_QUERY_CAR_ILLEGAL_TRAFFIC = 51;

	public static final String TYPE_HMD_LIST = "type_hmd_list";

	/**
	 * Paths are joined onto `BASEURL` once, at class initialisation. These fields are not final,
	 * so any code can repoint them at runtime.
	 */
	public static String DELETE_COLLECT_URL = Config.BASEURL + "/user_api/api1/collect_delete.php";
	public static String RESTORE_COLLECT_URL = Config.BASEURL + "/user_api/api1/collect_recover.php";
	public static String ADD_COLLECT_URL = Config.BASEURL + "/user_api/api1/collect_add.php";
	public static String COLLECT_LIST_URL = Config.BASEURL + "/user_api/api1/collect_list.php";
	public static String ALL_COLLECT_CAR_ILLEGAL_URL = Config.BASEURL + "/user_api/api1/collect_all_illegal_list.php";
	public static String SINGER_COLLECT_CAR_ILLEGAL_URL = Config.BASEURL + "/user_api/api1/collect_car_illegal_list.php";
	public static String QYCX_URL = "http://query.example";
	/**
	 * Complete request URLs with fixed query parameters. Unlike the entries above, they do not
	 * follow `BASEURL`.
	 */
	public static String collectListUrl = "http://192.168.0.211:9003/user_api/api1/collect_list.php?phone=10000002&pass=PASSWORD_HASH_PLACEHOLDER";
	public static String allCarIllegalurl = "http://192.168.0.211:9003/user_api/api1/collect_all_illegal_list.php?phone=10000002&pass=PASSWORD_HASH_PLACEHOLDER";
	public static String singerCarIllegalurl = "http://192.168.0.211:9003/user_api/api1/collect_car_illegal_list.php?phone=10000002&pass=PASSWORD_HASH_PLACEHOLDER&hpzl=02&hphm=ab1234";


	/**
	 * Class names read from literals, like the notify targets above, but left reassignable.
	 */
	public static String MY_BREACH_ACTIVITY = MyBreachActivity.class.getCanonicalName();
	public static String NEW_ONE_STEP_OUT_COME = NewOneStepOutcome.class.getCanonicalName();
	public static String WEBURL = "webUrl";

	/** 好友消息 */
	public static final String CUSTOM_FRIENDS_MESSAGE_ACTIVITY = SingleChatOneActivity.class.getCanonicalName();
	public static final int FRIENDS_AGREE = 1002;
	public static final int FRIENDS_REJECT = 1003;
	public static final int INVITEORADD = 1004;
	public static final String FRIENDS_INVITE = "好友验证";

	/**
	 * Foreground flag for the chat screen. Other code is expected to set and clear it, and a stale
	 * true persists until reset.
	 */
	public static boolean CHATACTIVTYFLAG = false;//聊天界面是否处于前台

	/** 地图上用户车辆图标的宽高 */
	public static final int MAP_USER_CAR_WIDTH = 35;
	public static final int MAP_USER_CAR_HEIGHT = 24;
	public static final int MAP_USER_SMALL_CAR_WIDTH = 25;
	public static final int MAP_USER_SMALL_CAR_HEIGHT = 17;

	/**
	 * Four consecutive handler codes, 0x1000 to 0x1003.
	 */
	public static final int WEBNET = 0x1000;
	public static final int UPDATEVERIFYWORD = 0x1001;
	public static final int VERIFY = 0x1002;
	public static final int LOCATION = 0x1003;

	public static final int HANDLER_MESSAGE_WHAT_UPDATE_USER_LOCATION = 10086;

	public static final int INITDATAWHAT_DELAYED = 0x64;// 刷新页面时的延时时间
	public static final int MOVE_TIME = 300;// 滑动的速度
	public static final int ANIMTOR_DELETE_TIME = 5000;
	public static final long DURETION_SHOW_JF_ANIMATOR = 500L;

	/** 接收信息的handler*/
	public static boolean MESSAGEFRAGMENTFLAG = false;//消息是否处于前台
	/**
	 * Handler codes repeat across groups in this class. For example, 1001 is both
	 * `RECEIVE_MESSAGE` and `YZM_SEND_SUCCESS`, and 1002–1004 overlap `FRIENDS_*`/`INVITEORADD`. A
	 * code is only unambiguous within the handler that uses it.
	 */
	public static final int RECEIVE_MESSAGE = 1001;
	public static final String PUSH_MSG = "push_msg"; //推送的消息
	public static final String PUSH_MSG_DATA = "pushMsg";
	public static final String PUSH_MESSAGE = "message";
	public static final String CANCHE_GG1 = "canche_gg1";
	public static final String CANCHE_GG2 = "canche_gg2";
	public static final String CANCHE_GG3 = "canche_gg3";
	public static final String CANCHE_GG4 = "canche_gg4";
	/**
	 * These keys store how many items to show, separate from the cached data keys above them.
	 */
	public static final String CANCHE_GG2_COUNT = "canche_gg2_count";//要显示广告的数量
	public static final String CANCHE_GG3_COUNT = "canche_gg3_count";
	public static final String CANCHE_GG4_COUNT = "canche_gg4_count";
	public static final String KEY_GGFW = "key_ggfw";
	public static final String KEY_SEARCH_DATA = "key_search_data";


	public static final String JL_XMB_ALL = "jl_xmb_all";//所有的熊猫币记录
	public static final String JL_XMB_SR = "jl_xmb_sr";//所有的获得的熊猫币记录
	public static final String JL_XMB_ZC = "jl_xmb_zc";//所有的支出的熊猫币记录
	public static final String JL_JF_ALL = "jl_jf_all";//所有的积分记录
	public static final String JL_JF_SR = "jl_jf_sr";//所有的获得的积分记录
	public static final String JL_JF_ZC = "jl_jf_zc";//所有的支出的积分记录

	/**传过来的标识 */
	public static final String XMBSZJL_OR_JFSZJL = "xmbszjl_or_jfszjl";


	/**
	 * Record filters are strings ("0", "1", "-1"), not ints, so they must be compared as text.
	 */
	public static final String LX_JL_ALL = "0";//所有的积分记录
	public static final String LX_JL_SR = "1";//所有的获得的积分记录
	public static final String LX_JL_ZC = "-1";//所有的支出的积分记录
	/**
	 * List type codes are strings. Together with the gift types "12"–"14" they run from "8" to
	 * "14".
	 */
	public static final String TYPE_MY_VIOCE_CHANNAL_LIST = "9";//我的频道列表
	public static final String TYPE_VIOCE_CHANNAL_LIST = "8";//标签频道列表
	public static final String TYPE_MY_GZ_TALK_CHANNAL_LIST = "10";
	public static final String TYPE_MY_GZ_VOICE_CHANNAL_LIST = "11";//我关注的语音频道列表
	
	
	
	public static final String TITEL_SZJL_XMB = "熊猫币收支记录";//熊猫币收支记录
	public static final String TITEL_SZJL_JF = "积分收支明细";//积分收支明细
	
	
	/**
	 * Task kinds are the strings "2" (daily) and "1" (one-time), kept separate from the status
	 * codes below that reuse "1" and "2".
	 */
	public static final String TYPE_MRRW = "2";//每日任务
	public static final String TYPE_YCXRW = "1";//一次性任务
	/**
	 * 任务状态：   0：待参与；1：领取积分；2：已领取 * */
	public static final String RWZT_DWC = "0";//未参与
	public static final String RWZT_LQJF = "1";//领取积分
	public static final String RWZT_JFYLQ = "2";//积分已领取 

	public static final String TYPE_LW_SD = "12";//收到的礼物
	public static final String TYPE_LW_SC = "13";//送出的礼物
	public static final String TYPE_MY_LW_SC = "14";//我送出的礼物

	public static final String LW_ID = "lw_id";
	public static final String LW_NAME_SD_OR_SC = "lw_name_sd_or_sc";
	public static final String LW_SD = "收到的礼物";
	public static final String LW_SC = "送出的礼物";

	public static final String CHANNEL_ID = "Panda";


	/**
	 * Fixed port number; it is not derived from `chat_ip`.
	 */
	public final static int SOCKET_PORT = 9811;


	public static final int YZM_SEND_DELAYED = 0x4B0;//验证码发送的延时时间

	/**
	 * A pair of adjacent codes for a request's outcome. Handlers tell success from failure by
	 * comparing against these exact values.
	 */
	public static final int HTTP_SUCCESSED = 0x3E9;
	public static final int HTTP_FAIL = 0x3EA;


	/**
	 * Load-finish codes 10–13 are separate from the list refresh types 0–3 below, even though both
	 * describe list loading.
	 */
	public static final int REFRESH_DATA_FINISH = 11;//刷新
	public static final int LOAD_DATA_FINISH = 10;//加载更多
	public static final int CACHE_LOAD = 12;
	public static final int NO_DATE = 13;//无数据

	/** 列表刷新类型 */
	public static final int TYPE_LIST_DOWN_REFERSH = 0;
	public static final int TYPE_LIST_LOAD_MORE_DATA_FINISH = 1;
	public static final int TYPE_LIST_FIRST_REFRESH = 2;
	public static final int TYPE_LIST_NO_DATA = 3;


	public static final String TYPE_PHB = "type_phb";
	/*
	 * 查看时间的常量
	 */
	public static final int M_TIME = 60;

	/**
	 * Collection and processing states are string flags, "1" for on/done and "0" for off/pending.
	 */
	public static final String COLLECTON = "1";
	public static final String COLLECTOFF = "0";

	public static final String HAVE_PROCESSED = "1";
	public static final String NO_PROCESSED = "0";
	/** 绑定車輛屬性 */
	public static final String FILENUM = "filenumber";	//档案编号
	public static final String PLATETYPEID = "plate_type_id";	//号牌种类
	public static final String LICENSEPLATE = "license_plate";//號碼
	public static final String CHASSISNUMBER = "chassis_number";//底盘号
	public static final String GZ_KEY = "gz_key";
	public static final String DRIVER_FILE = "driver_file";
	public static final String DRIVER_ILLEGAL = "driver_illegal";

	/**
	 * 车辆违章参数
	 */
	public static final String CAR_ILLEGAL_QUERY_KEY = "car_illegal_query_key";
	public static final String CAR_ILLEGAL_QUERY_VALUE = "car_illegal_query_value";


	/***
	 * 熊猫币或者积分兑换路径
	 * */
	public static final String JD = "jd";
	public static final String ZJF = "zjf";

	/** 安装包更新文件名 */
	public static final String UPDATE_APKNAME = "Panda.apk";
	public static final String UPDATE_APKNAME_DIFF = "Panda_Diff.patch";
	public static final String UPDATE_SAVENAME = "Panda.apk";

	public static final String UpdatePwdACTION = "com.dalvebex.panda.action.updatePwd";

	//语音频道取消关注接口
	public static final String YYPD_QXGZ = Config.BASEURL_VOICE+ "/api/pd/pdqxgz.php";


	/**
	 * 验证码 使用的常量
	 * */
	public static final String ACTION_SEND_YZM_ZH = "receiver.com.traffic.panda.utils.YZMThread.yzm.zh";
	public static final String ACTION_SEND_YZM_GHSJ = "receiver.com.traffic.panda.utils.YZMThread.yzm.ghsj";
	public static final String ACTION_SEND_ZC = "receiver.com.traffic.panda.utils.YZMThread.yzm.zc";
	/**
	 * handler  中  验证码  短信       的网络访问
	 * */
	public static final int YZM_SEND_SUCCESS=1001;
	public static final int YZM_SEND_FAIL=1002;
	public static final int YZM_SEND_SUCCESSING=1003;//等待短信验证码 接入数据
	/**
	 * 找回密码中 验证码 的倒计时，存在很多页面可能会访问到，所以这里暂定独按钮上参数，不适用传参方式跳到新页面
	 * 设置，这里还是设置成固定，不使用变量形式 
	 * */
	public static String VALUE_YZM_ZH="value_yzm_zh";//找回密码
	/**
	 * Each flow has its own countdown seconds, starting at 60, and its own phone number, so the
	 * three timers do not interfere. Being static, a value set by one screen is seen by every
	 * screen in the process until it is reset.
	 */
	public static int yzmTimeZhmm=60;//找回密码
	public static String Phone_ZHMM="";

	public static String VALUE_YZM_GHSJ="value_yzm_ghsj";//更换手机
	public static int yzmTimeGhsj=60;//更换手机
	public static String Phone_GHSJ="";

	public static String VALUE_YZM_ZC="value_yzm_zc";//注册计时
	public static int yzmTimeZc=60;//注册
	public static String Phone_ZC="";


	/**
	 * Uses the HTTPS base URL, unlike most other endpoints in this class.
	 */
	public static  final String GH_PHONR_YZM_URL=Config.BASEURL_HTTPS+"/login/panda_api_new1/phone_code_change_phone.php";
	public static final String URL_YSHMD=Config.BASEURL+"/api30/yh/hmd.php";
	public static final String URL_BZ=Config.BASEURL+"/wap/sl/bz.php";

	/**
	 * Default coordinates are kept as strings, not doubles.
	 */
	public static final String DEFAULT_LATITUDE="30.67";

	public static final String DEFAULT_LONGITUDE="104.06";
	/**
	 *  语音频道的状态选择
	 * */
	public static int CHANNEL_STATE_SELECT_OPSITION=0;
	public static String MY_MONEY_PLAY_LIST="my_money_play_list";

	/**
	 * Visibility flag that other code sets. It starts false on each process start.
	 */
	public static boolean isNewMessageCenterFragmentVisible = false;

}
