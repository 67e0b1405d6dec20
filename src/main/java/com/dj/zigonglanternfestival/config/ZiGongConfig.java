/*
 * Holds the app's server addresses and shared settings as static fields. The base addresses start
 * as built-in defaults, can all be redirected at class load by the panda.server system property,
 * and BASEURL and BASEURL_VOICE can be changed later through the setters. Any constant in another
 * class built from them keeps the value it saw when that class loaded. The remaining fields are
 * fixed cache prefixes, string keys, request codes and process-wide holders for ad and reward
 * data.
 */
package com.dj.zigonglanternfestival.config;

import com.dj.zigonglanternfestival.info.AdConfigInfo;
import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;
import com.dj.zigonglanternfestival.utils.Log;

import java.util.ArrayList;

/**
 * 本类存放路径相关的配置信息
 */
public class ZiGongConfig {


	/**
	 * Both are false unless set elsewhere at run time.
	 */
	public static boolean IS_TEST_HTTP_TOAST;

	public static boolean IS_TEST;

	public static final boolean IS_CHANGE_GUIDANCE_PAGE = false;

	public static final boolean IS_NEW_SERVER_CHANNEAL = true;

	public static String chat_ip = "voice.lantern-app.example";

	public static String BASEURL = "http://www.lantern-app.example/";

	public static String BASEURL_HTTPS = "https://secure.lantern-app.example/";

	public static String BASEURL_VOICE = "http://voice.lantern-app.example/";

	public static String BLE_READ_URL = "http://203.0.113.10:8690/BluetoothManagement/readblecmd";

	public static String BLE_WRITE_URL = "http://203.0.113.10:8690/BluetoothManagement/getblecmd";

	/**
	 * 图片上传路径
	 */
	public static String BASEURL_UP_CLOUD = "http://img.lantern-app.example/";

	static {
		// 设置 panda.server (如 http://127.0.0.1:8080/) 时, 所有服务器地址指向这台机器上的服务
		String server = System.getProperty("panda.server");
		if (server != null) {
			// The chained assignment points all four base addresses at the same server value.
			BASEURL = BASEURL_HTTPS = BASEURL_VOICE = BASEURL_UP_CLOUD = server;
			// Keeps only the host part of the property, since chat_ip holds a bare host name with
			// no scheme or path.
			chat_ip = android.net.Uri.parse(server).getHost();
			// The path is appended directly, so the property value needs a trailing slash to form
			// a valid path.
			BLE_READ_URL = server + "BluetoothManagement/readblecmd";
			BLE_WRITE_URL = server + "BluetoothManagement/getblecmd";
		}
	}

	/**
	 * Only BASEURL changes; BASEURL_HTTPS, BASEURL_UP_CLOUD and any URLs already built from
	 * BASEURL keep their old values.
	 */
	public static void setBASEURL(String BASEURL_OLD) {
		BASEURL = BASEURL_OLD;
		Log.i("ZiGongConfig", "setBASEURL==" + BASEURL_OLD);
	}

	/**
	 * Changes only BASEURL_VOICE; chat_ip is left as it was.
	 */
	public static void setBASEURL_Voice(String baseUrlVoice) {
		BASEURL_VOICE = baseUrlVoice;
		Log.i("ZiGongConfig", "setBASEURL==" + baseUrlVoice);
	}
	
	/**
	 * Null until assigned elsewhere; these are shared across the whole process.
	 */
	public static ArrayList<AdConfigInfo> adConfigs;

	public static RewardJsonDataEntity rewardJsonDataEntity;

	/**
	 * 我的消息的缓存前缀
	 */
	public static final String CACHE_MY_TALK = "4";

	/**
	 * 发布消息的缓存前缀
	 */
	public static final String CACHE_PUBLISH_TALK = "5";

	/**
	 * 回复我的缓存前缀
	 */
	public static final String CACHE_REPLY_TALK = "6";

	/**
	 * 点赞我的缓存前缀
	 */
	public static final String CACHE_PRAISE_TALK = "7";

	/**
	 * 压缩图片(bitmap)最终的大小(用于头像上传)
	 */
	public static final int BITMAP_SIZE = 20;

	/**
	 * 压缩地图的小车大小(用于保存) 单位是像素
	 */
	public static final int MAP_CAR_WIDTH = 40;

	public static final String JSWXAPPID = "YOUR_WECHAT_APP_ID";

	public static final String TYPE_SHOW_STORY_FRAGMENT = "type_show_story_fragment";

	public static final String WAP_STYLE_WEIXIN = "wap_style_weixin";
	/**
	 * 如果是微信 是否显示底部
	 */
	public static final String WAP_SHOWBOTTOM = "showBottom";
	/**
	 * Key names passed between screens to set the web page style, title, address and the activity
	 * to return to.
	 */
	public static final String WAP_STYLE = "wap_style";
	public static final String WAP_TITLE = "title";
	public static final String WAP_URL = "url";
	public static final String WAP_BACK_ACTIVITY = "backActivity";

	public static final String REPORT_PATH = "report_path";
	public static final String RESULT_PHOTO = "result_photo";
	public static final String RESULT_VIDIO = "result_vidio";
	public static final String RESULT_TYPE = "result_type";
	public static final String RESULT_PATH = "result_path";
	public static final String NATIVE_VIDEO_PATH = "native_video_path";
	/**
	 * Request and result codes; keeping them distinct stops results from different screens being
	 * mistaken for one another.
	 */
	public static final int REQUESTCODE_TAKEPIC = 162;
	public static final int REQUESTCODE_PREPIC = 163;
	public static final int RESULT_TAKEPICAGAIN = 177;

	public static final String TYPE_ILLEGAL_IMAGE_SHOW = "TYPE_ILLEGAL_IMAGE_SHOW";

	public static final int JS_WX_PAY_SUPPORTED_SDK_INT = 570425345;

	public static final String PUBLISH_TALK_REWARD_TYPE_TITLE = "发布提问";

	/**
	 * Defaults to false and is mutable state shared across the whole process.
	 */
	public static boolean isWAP;

	public static final String LUKUANGCUOSHI = "路况信息";
	public static final String JIAOGUANCUOSHI = "交管措施";

}
