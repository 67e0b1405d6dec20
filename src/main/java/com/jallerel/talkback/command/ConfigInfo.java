/*
 * Collects shared keys and settings: preference entry names, location field names, relative API
 * paths, broadcast action names and user-facing HTTP error texts. Most members are constants, but
 * isDebug, BASEURL, BASEURL_VOICE, CONNECT_IP, PORT and MaxIntegral are mutable statics that any
 * code can reassign at runtime.
 */
package com.jallerel.talkback.command;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

public class ConfigInfo
{
	


	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String DISTRICT = "district";

	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String BAIDU_UID = "baidu_uid";
	public static final String DESC = "desc";

	public static final String myPackage = "com.jallerel.talkback";

	public static final String SCROLL_CHANNEL_IDS = "SCROLL_CHANNEL_IDS";
	
	
	/**
	 * Name of the preference store; the PREF_ values below are entry names inside it, so changing
	 * any of these strings changes which stored entry is addressed.
	 */
	public static final String USER_PREFERENCES = "Panda_DATA";
	
	public static final String PREF_PHONE = "WEIBO_PHONE";
	public static final String PREF_PASSWORD = "WEIBO_PASSWORD";
	public static final String PREF_INVITE_CODE = "WEIBO_INVITE_CODE";
	
	public static final String PREF_SEX = "CHANNEL_SEX";
	public static final String PREF_AGE = "CHANNEL_AGE";
	public static final String PREF_UID = "CHANNEL_UID";
	public static final String PREF_USERNAME = "CHANNEL_USERNAME";
	public static final String PREF_HEADICON = "CHANNEL_HEADICON";
	public static final String PREF_SIGNATURE = "CHANNEL_SIGNATURE";
	
	public static final String PREF_FIRST = "CHANNEL_FIRST";
	
	public static final String ISLOGIN="login";
	
	//标记是否调试模式
	public static boolean isDebug = true;
	public static final String SD = "sd";
	
	/**
	 * Copied from ZiGongConfig once, when this class initializes; a later reassignment of the
	 * ZiGongConfig field is not seen here, and a reassignment here does not reach ZiGongConfig.
	 */
	public static String BASEURL = ZiGongConfig.BASEURL;
	public static String BASEURL_VOICE = ZiGongConfig.BASEURL_VOICE;
	 
	 /**
	  * The chat host is also a one-time copy, but PORT is a separate literal, so host and port
	  * have to be changed together to point at another server.
	  */
	 public static String CONNECT_IP = ZiGongConfig.chat_ip;
	 public static int  PORT =9815;
	 
	 public static int MaxIntegral = 100;//最大积分

	public static boolean isLeftAnimatorItemFullyComeOut = true;//标记麦序动画是否已经完全出来
	/**
	 * Relative endpoint paths that each begin with a slash and carry no host part; a full URL
	 * needs a base address in front.
	 */
	public static final String url_get_scroll_channel = "/api/pd/channel_slide_list.php";
	public static final String url_channel_old_msg = "/api/pd/pdlsltwzjl.php";//频道历史文字记录
	public static final String url_change_channel_data = "/api/pd/updatepd.php";//修改频道资料
	
	public static final String url_pdgg = "/api/pd/pdgg.php";//频道的历史公告
	
	public static final String url_isShowOldMsgBt = "/api/pd/sfxslsjl2.php";//判断是否需要显示历史文字记录
	
	/**
	 * Broadcast action strings, each the myPackage value followed by a dot and a lowercase name;
	 * every value is distinct, and a sender and receiver match only on the identical string.
	 */
	public static final class BROADCAST_TYPE
	{
		public static final String RECIEVE_CHANNEL_MSG = "com.jallerel.talkback.recieve_channel_msg";
		
		public static final String UPDATA_CHANNEL_MSG_LIST = "com.jallerel.talkback.updata_channel_msg_list";
		
		public static final String INPUT_CONTENT_SUC = "com.jallerel.talkback.input_content_suc";
		
		public static final String DELETE_CONTENT_SUC = "com.jallerel.talkback.delete_content_suc";
		
		public static final String DELETE_CONTENT_FAIL = "com.jallerel.talkback.delete_content_fail";
		
		public static final String DELETE_CHANNEL_CONTENT = "com.jallerel.talkback.delete_channel_content";
		
		public static final String KICK_OUT_USER_SUC = "com.jallerel.talkback.kick_out_user_suc";

		public static final String RECIEVE_CHANNEL_MUSIC_CHANGE = "com.jallerel.talkback.recieve_channel_music_change";
		
		public static final String RECIEVE_CHANNEL_MUSIC_PLAY_CALL = "com.jallerel.talkback.recieve_channel_music_play_call";
		
		public static final String RECIEVE_CHANNEL_MUSIC_STOP_CALL = "com.jallerel.talkback.recieve_channel_music_stop_call";
		
		public static final String NOTIFY_SB_EXIT_ROOM = "com.jallerel.talkback.notify_sb_exit_room";
		
		public static final String NOTIFY_SB_JOIN_ROOM = "com.jallerel.talkback.notify_sb_join_room";
		
		public static final String NOTIFY_GIVE_GIFT = "com.jallerel.talkback.notify_give_gift";
		
		public static final String NOTIFY_GIVE_GIFT_SUC = "com.jallerel.talkback.notify_give_gift_suc";
		
		public static final String NOTIFY_GIVE_GIFT_FAILED = "com.jallerel.talkback.notify_give_gift_failed";

		public static final String NOTIFY_FLUSH_INTEGAL = "com.jallerel.talkback.notify_flush_integal";

		public static final String NOTIFY_GIFT_LIST = "com.jallerel.talkback.notify_gift_list";

		public static final String ROOM_USER_LOCATION = "com.jallerel.talkback.room_user_location";

		public static final String NOTIFY_USER_OUT_ROOM = "com.jallerel.talkback.notify_user_out_room";

		public static final String ROOM_LIST_DATA = "com.jallerel.talkback.room_list_data";
		
		
	}
	
	/**
	 * Texts shown to users when a request fails; HTTP_ERROR_CODE_404 is the string "404", not a
	 * number, so compare it as text.
	 */
	public static final class HTTPRETURN
	{


		public static final String HTTPERROR = "未获到数据！";

		public static final String HTTP_ERROR_DOMAIN = "域名";
		public static final String HTTP_ERROR_CODE_404 = "404";
		public static final String HTTP_ERROR_401 = "用户名或密码错误?";
		public static final String HTTP_ERROR_400 = "暂时没有消息!";
		public static final String HTTP_ERROR_MSG_DEL = "消息已经被删?";

		public static final String COMMHTTPERRORS = "网络异常,在设置中切换其他网络试试!";
	}

}
