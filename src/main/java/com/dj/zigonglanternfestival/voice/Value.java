/*
 * Shared constants and mutable globals: millisecond intervals, broadcast action and preference
 * names, external-storage paths, and two enums whose inline numbers match their ordinals. It also
 * offers small helpers: null-to-empty conversion, caching the screen size, a bounded random int,
 * and reading the app version. Many fields are non-final statics, so any code that assigns them
 * changes the value for every reader.
 */
package com.dj.zigonglanternfestival.voice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.di.common_lib.ExternalStorageDirectoryUtil;

/**
 * 常量
 *
 */
public class Value {
	/**
	 * Mutable globals with no initial value; they read null until some caller assigns them.
	 */
	public static  String Pfid;
	public static  String wstitle;
	/**
	 * 5 × 60 × 1000 = 300000 ms, five minutes.
	 */
	public static final long MESSAGE_SUB_TIME = 5 * 60 * 1000;
	/**
	 * 30 × 1000 = 30000 ms, thirty seconds.
	 */
	public static final long SEND_LOCATION_TIME = 30 * 1000;
	public static String TAG = "Value";

	/**
	 * 60 × 1000 = 60000 ms, one minute.
	 */
	public static final long GET_FIXDE_CHANNEL_DELAYED=60*1000;
	public static final int NO_FRIEND_INFOS = 1001;
	public final static String MSG_CHANGE = "com.dalvebex.panda.service.PushMesssageService.msg_change";
	public final static String CHAT_MSG_RECIEVER = "com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever";
	public static int ALL_FRIENDS = 0;
	public static int REQUEST_FRIENDS = 1;
	public final static String USER_PREFERENCES = "WEIBO_USER_PREFERENCES";
	public final static String USER_FRIENDS = "user_friends";
	public static String FILE_PATH = "";
	/**
	 * Storage paths are built once when the class initialises, from the base directory string at
	 * that moment. Later changes to that base do not reach these fields. Each directory path ends
	 * in "/" so a file name can be appended directly.
	 */
	public static String VOICE_DIR = ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr
			+ "/panda/voice/";
	public static String  TEMP_FILE_DIR=ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/panda/temp_file/";
	public static String THUMB_VIDEO = "thumb.mp4";
	public static String THUMB_VOICE = "thumb.aac";
	public static String PHOTO_TEMP=ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/panda/pic/photo_temp.jpg";
	public static String  UPLOAD_PIC_MORE=ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/panda/pic/uppic_temp";
	public static String UPLOAD_PIC_Temp=ExternalStorageDirectoryUtil.ExternalStorageDirectoryStr + "/panda/pic/uppic_temp.jpg";
	public static final String BROADCAST_PLAY = "BroadCastServiceMediaPlayerPlay";
    public static String THUMB_PIC="thumb.jpg";
    public static String PREFERENCES = "remember";
	public static String LISTENMODE = "listenmode";
    public static int CALLBACK_CREATE_LETTER=3;
	public static int CALLBACK_MUCVIDEO=4;
    /**
     * Four-character separator string shared by any code that joins or splits on it.
     */
    public static String delimiter = "@@@@";
	public static boolean connectionWifiLock = true;
	public static boolean connectionWakeLock = false;
	/**
	 * Session starts as the string "0"; `SessionId` starts null.
	 */
	public static String session = "0";
	public static String SessionId;
	public static int callOnCount =0;
	public static int wsid =0;
	public static int banben =5;
	public static boolean  bAddItem=false;
	public static boolean bChooseCity = false;
	public static int di_info =0;
	public static int vi_info =0;
	public static int dl_expires=0;
	/**
	 * The numbered comments equal each constant's `ordinal()`, so any code that maps ints to
	 * screens relies on this order. Reordering or inserting entries shifts every later number.
	 */
	public enum SCREEN_TYPE {
		ABOUT_T,/* 0 */
		AV_QUEUE_T,/* 1 */
		CHAT_T,/* 2 */
		CHAT_QUEUE_T,/* 3 */
		CODECS_T,/* 4 */
		CONTACTS_T,/* 5 */
		DIALER_T,/* 6 */
		FILETRANSFER_QUEUE_T,/* 7 */
		FILETRANSFER_VIEW_T,/* 8 */
		HOME_T,/* 9 */
		IDENTITY_T,/* 10 */
		INTERCEPT_CALL_T,/* 11 */
		GENERAL_T,/* 12 */
		MESSAGING_T,/* 13 */
		NATT_T,/* 14 */
		NETWORK_T,/* 15 */
		PRESENCE_T,/* 16 */
		QOS_T,/* 17 */
		SETTINGS_T,/* 18 */
		SECURITY_T,/* 19 */
		SPLASH_T,/* 20 */
		TAB_CONTACTS,/* 21 */
		TAB_HISTORY_T,/* 22 */
		TAB_INFO_T,/* 23 */
		TAB_ONLINE,/* 24 */
		TAB_MESSAGES_T,/* 25 */
		AV_T,/* 26 */
		FRIEND_T,/* 27 */
		ADD_FRIEND_T, /*28*/
		REQUEST_FRIEND_T,/* 29*/
		FRIEND_DETAIL,/* 30*/
		CHAT_REC,/* 31*/
		CHAT_VIDEO_PLAY,/* 32*/
		CHAT_VIDEO_VIEW,/* 33*/
		CHAT_PIC_VIEW,/* 34*/
		CHAT_PIC_OPE,/* 35*/
		CHAT_FILE_SEL,/* 36*/
		MUC_CHAT,/* 37*/
		SETTING_S,/* 38*/
		PoliceGPSLocation_T  /* 39*/
		
	}

	/**
	 * Same rule as `SCREEN_TYPE`: the comments give ordinals 0–33, and the order must be kept for
	 * any int mapping to hold.
	 */
	public enum RECIEVER_TYPE {
		NEW_FRIEND,/* 0 */
		NEW_FRIENDS_REQUEST,/* 1 */
		NEW_FRIENDS_RECEIVER,/* 2 */
		DELETE_NEW_FRIEND_REQUEST,/* 3 */
		REQUEST_FRIEND_TIMEOUT,/* 4 */
		REPEAT_REQUEST_FRIEND,/* 5 */
		FRIEND_AGREE,/* 6 */
		REJECT_FRIEND,/* 7 */
		REJECT_FRIEND_SUC, /* 8 */
		AGREE_FRIEND_SUC,/* 9 */
		REQUEST_FRIEND_SUC,/* 10 */
		QUERY_FRIEND,/* 11 */
		DELETE_FRIEND_SUC,/* 12 */
		CREATE_GROUP_SUC,/* 13 */
		AREAD_FRIEND,/* 14 */
		REMOVE_GROUP_USER_SUC,/* 15 */
		REMOVE_GROUP_USER_FAIL,/* 16 */
		OTHER_REMOVE_YOU,/* 17 */
		CHANNEL_LIST_CHANGE,/*18*/
		JOIN_GROUP_SUC,/*19*/
		GET_GROUP_INFO,/*20*/
		EXIT_GROUP_SUC,/*21*/
		EXIT_GROUP_FAIL,/*22*/
		ADD_GROUP_USER_SUC,/*23*/
		ADD_GROUP_USER_FAIL,/*24*/
		OTHER_JOIN_GROUP,/*25*/
		OTHER_EXIT_GROUP,/*26*/
		REPORT_RETURN,/*27*/
		RECIEVE_MESSAGE,/*28*/
		FRIEND_HOLD_MIC,/*29*/
		FRIEND_FREE_MIC,/*30*/
		CHANNEL_NUM_CHANGE,/*31*/
		SEND_MSG_FAIL_NO_FRIEND,/*32*/
		SEND_PERSSION_FAILED/*33*/
	}


	
	public static final class COMM {
		public static String FIELD_POSITION = "field_position";	
		public static String SEND_TYPE = "send_type";	
	}
	
	/**
	 * Returns "" for null and otherwise casts to String, so passing any non-String object throws
	 * `ClassCastException`.
	 */
	public static String replaceNull(Object s) {

		if (s == null) {
			return "";
		}
		return (String) s;
	}
	/**
	 * Holds 480×800 until `setScreen` overwrites it with the real display size.
	 */
	public static class Screen {
		public static int width=480;
		public static int height=800;
	}
	
	/**
	 * Copies the default display's pixel width and height into `Screen`. Code reading `Screen`
	 * before this call sees the 480×800 defaults.
	 */
	public static void setScreen(WindowManager w) {
		DisplayMetrics dm = new DisplayMetrics();
		w.getDefaultDisplay().getMetrics(dm);
		Screen.width = dm.widthPixels;
		Screen.height = dm.heightPixels;
	}

	/**
	 * `Math.random()` gives [0,1); scaling yields [min,max), and rounding makes the result
	 * inclusive of both ends, but the ends are half as likely. For example, min=1 and max=3:
	 * values in [1,1.5) give 1 (¼), [1.5,2.5) give 2 (½), [2.5,3) give 3 (¼).
	 */
	public static int Random(int min, int max) {
		return (int) Math.round(Math.random() * (max - min) + min);  
	}
	/**
	 * Returns -1 if the package lookup throws `NameNotFoundException`.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	/**
	 * Returns "" if the package lookup throws `NameNotFoundException`.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}
}
