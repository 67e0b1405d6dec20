/*
 * Collects static helpers used across the app. At class load it resolves the app variant name and
 * builds fixed cache paths under external storage. Its methods read and write login, location and
 * navigation settings in SharedPreferences, format distances, and open a screen chosen by a
 * channel's template number. The appName value ("Panda" or "TrafficCommon") decides which
 * preferences file is read and what jedgePandaOrTraffic returns. savePosition and saveNaviConfig
 * write the Panda_DATA keys that getSharedPreferencesMap later reads, and JumpToActivity calls
 * savePosition before opening some screens.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.ChannelListActivity;
import com.dj.zigonglanternfestival.RadioActivity;
import com.dj.zigonglanternfestival.RongchengTransportationManagerEActivity;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.custom.FileWriteRead;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.Constant;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import com.jallerel.traffic.punish.utils.AppFactory;

public class Util {
	private final static String TAG = "Util";
	
	/**
	 * Holds the variant name set by the first static block. Every variant branch in this class
	 * compares against it.
	 */
	public static String appName = "";
	
	// 工程名
	public static String projectFolder;
	// 缓存目录
	public static String CacheFolder;
	
	public static String newsContentFolder;
	public static String newsColumnFolder;
	public static String newsChannelFolder;
	
	//图片缓存
	public static String UPLOAD_PIC_TEMP;
	public static String UPLOAD_PIC_PATH;

	//保存文本信息
	public static String newsContentFilePath;
	public static String newsColumnFilePath;
	public static String newsChannelFilePath;
	
	static{
		// Static blocks run in textual order at class load, so appName is known before any method
		// runs.
		appName = AppFactory.getAppName("APPName");
		Log.d(TAG, "appName:"+appName);
	}

	static{
		projectFolder = "panda_traffic";
		CacheFolder = "cache";

		newsContentFolder = "newsContent";
		newsColumnFolder = "news_column";
		newsChannelFolder = "news_channel";

		// With external root R, this yields R/panda_traffic/cache/temp/up_pic_temp.jpg, and
		// UPLOAD_PIC_PATH is its parent folder R/panda_traffic/cache/temp/.
		UPLOAD_PIC_TEMP = Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder + "/temp/up_pic_temp.jpg";
		UPLOAD_PIC_PATH = Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder + "/temp/";

		newsContentFilePath = Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder + "/"
				+ newsContentFolder;
		newsColumnFilePath = Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder + "/"
				+ newsColumnFolder;
		newsChannelFilePath = Environment.getExternalStorageDirectory() + "/" + projectFolder + "/" + CacheFolder + "/"
				+ newsChannelFolder;
	}
	
	/**
	 * 
	 * Description: 写文件到SD卡
	 */
	public static boolean writeFile(String fileContent, String folder, String fileName) {
		// Returns whatever FileWriteRead reports for the write to folder/fileName.
		FileWriteRead fileWriteRead = new FileWriteRead(folder, fileName);
		return fileWriteRead.writeFileSdcard(fileContent);
	}
	
	/**
	 * 
	 * Description: 从SD卡读文件
	 */
	public static String readFile(String folder, String fileName) {
		FileWriteRead fileWriteRead = new FileWriteRead(folder, fileName);
		return fileWriteRead.readFileSdcard();
	}
	
	/**
	 * 获取设备的分辨率
	 */
	public static void getDisplayMetrics(Activity activity){
		// Only the pixel width is kept, and it is stored globally in Constant.WIN_WIDTH rather
		// than returned.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Constant.WIN_WIDTH = metric.widthPixels;
	}
	
	/**
	 * Always returns all ten keys. Any field not read for the current variant stays "", and login
	 * stays "false".
	 */
	public static HashMap<String,String> getSharedPreferencesMap(Context context){
		HashMap<String,String> map = new HashMap<String,String>();
		String userName="";
		String passWord="";
		String nicheng="";
		String touxiang="";
		String latitude="";
		String longitude="";
		String GAOSU_SETING="";
		String YUNDU_SETING="";
		String SHOUFEI_SETING="";
		boolean login=false;
		if(appName != null){
			if(appName.equals("Panda")){
				// For the Panda variant a null context is skipped, and every field keeps its empty
				// default.
				if(context != null){
					SharedPreferences mSharedPreferences = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
					userName = mSharedPreferences.getString("WEIBO_PHONE", "");
					passWord = mSharedPreferences.getString("WEIBO_PASSWORD", "");
					latitude = mSharedPreferences.getString("latitude", "");
					longitude = mSharedPreferences.getString("longitude", "");
					GAOSU_SETING = mSharedPreferences.getString("GAOSU_SETING", "");
					YUNDU_SETING = mSharedPreferences.getString("YUNDU_SETING", "");
					SHOUFEI_SETING = mSharedPreferences.getString("SHOUFEI_SETING", "");
					nicheng=mSharedPreferences.getString("WEIBO_USERNAME", "");
					// Falls back to the stored phone number when no nickname exists and masks its
					// middle. For example, "13812345678" becomes "1381" + "****" + "5678", keeping
					// characters 0–3 and from index 8 onward.
					if(nicheng==null||nicheng.equals("")){
						nicheng=mSharedPreferences.getString("WEIBO_USER_PHONE", "");
						Log.d(TAG, "nicheng:"+nicheng);
						if(nicheng.length()>0){
							nicheng=nicheng.substring(0,4)+"****"+nicheng.substring(8,nicheng.length());
						}
					}
					touxiang=mSharedPreferences.getString("WEIBO_HEADICON", "");
					login=mSharedPreferences.getBoolean("login", false);
				}
			}else if(appName.equals("TrafficCommon")){
				// The TrafficCommon variant reads a different preferences file and fills only
				// userName and passWord.
				SharedPreferences mSharedPreferences =  context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
				userName = mSharedPreferences.getString("WEIBO_PHONE", "");
				passWord = mSharedPreferences.getString("WEIBO_PASSWORD", "");
			}
		}
		Log.d(TAG, "userName:"+userName);
		// 不在日志中输出密码明文
		Log.d(TAG, "passWord:"+(TextUtils.isEmpty(passWord) ? "" : "******"));
		map.put("userName", userName);
		map.put("passWord", passWord);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("GAOSU_SETING", GAOSU_SETING);
		map.put("YUNDU_SETING", YUNDU_SETING);
		map.put("SHOUFEI_SETING", SHOUFEI_SETING);
		map.put("nicheng", nicheng);
		map.put("touxiang", touxiang);
		// The boolean is stored as the string "true" or "false" because the map only holds
		// strings.
		map.put("login", login+"");
		return map;
	}
	
	/**
	 * Writes the same Panda_DATA keys that getSharedPreferencesMap reads. commit() writes
	 * synchronously before returning.
	 */
	public static void saveNaviConfig(Context mContext,String GAOSU_SETING,String SHOUFEI_SETING,String YUNDU_SETING){
		SharedPreferences sp = mContext.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("GAOSU_SETING", GAOSU_SETING);
		editor.putString("SHOUFEI_SETING", SHOUFEI_SETING);
		editor.putString("YUNDU_SETING", YUNDU_SETING);
		editor.commit();
	}
	
	/**
	 * Coordinates are stored as strings, so 104.5 is saved as "104.5". They are read back as
	 * strings too.
	 */
	public static void savePosition(Context mContext,double lat,double lon){
		SharedPreferences sp = mContext.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("longitude", lon+"");
		editor.putString("latitude", lat+"");
		editor.commit();
	}
	
	public static boolean isGpsEnable(Context context){
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

	public static void openGps(Context context){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 找不到定位设置页时改为打开系统设置
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
	}
	
	/**
	 * 将距离米转为公里表示
	 */
	public static String distanceChange(String disStr) {
		String dis = "";
		if (!TextUtils.isEmpty(disStr)) {
			float distance = Float.parseFloat(disStr);
			if (distance >= 1000) {
				double dis2 = distance / 1000.0;
				DecimalFormat dfs=new DecimalFormat( "#.#");
				dis =  dfs.format((float)dis2)+"km";//保留一位小数
			} else {
				dis = distance + "m";
			}
			
		} else {
			dis = "0m";
		}
		return dis;
	}
	
	public static void setTextStyle(TextView tv,String text,int drawableId,int textColor){
		tv.setText(text);
		tv.setBackgroundResource(drawableId);
		tv.setTextColor(textColor);
	}
	
	public static void JumpToActivity(Context mContext,ChannelInfo channelInfo,boolean isLocation, 
			double latitude,double longitude,ArrayList<GroupChannelInfo> infos){
		// The template string must be numeric, or parseInt throws. The value picks the target
		// screen below.
		int template = Integer.parseInt(channelInfo.getTemplate());
		if(template == 5){
			// Template 5 plays only the first list entry's address and shows a toast when it is
			// empty.
			if(channelInfo.getList().get(0).getAddress() != null && !channelInfo.getList().get(0).getAddress().equals("")){
				Intent intent = new Intent();
				intent.setClass(mContext, VideoViewActivity.class);
				intent.putExtra("address",channelInfo.getList().get(0).getAddress());
				mContext.startActivity(intent);
			}else{
				ToastUtil.makeText(mContext, "暂无相关内容", Toast.LENGTH_SHORT).show();
			}
		}else if(template == 6){
			// When isLocation is false, the given coordinates are saved to Panda_DATA before the
			// screen opens.
			if(!isLocation){
				savePosition(mContext,latitude, longitude);
			}
	        Intent k=new Intent();	
			k.setClass(mContext, RadioActivity.class);
			k.putExtra("title", channelInfo.getTitle());
			k.putExtra("data", channelInfo.getList());
			k.putExtra("cityid", channelInfo.getCityid());
			k.putExtra("template", channelInfo.getTemplate());
			mContext.startActivity(k);
		}else if(template == 7){
			Intent intent = new Intent();
			intent.setClass(mContext, RongchengTransportationManagerEActivity.class);
			intent.putExtra("channelInfo", channelInfo);
			mContext.startActivity(intent);
		}else if (template == 10) {
			commonJumpTalkActivity(mContext, channelInfo.getPageid(), channelInfo.getTitle());
        }else if (template == 98) {
			// Templates 98 and 99 both open the channel's wap_url; only 99 passes true for
			// jumpToWeiXin.
			startBaseWebView(mContext, channelInfo, false);
		}else if (template == 99) {
			System.out.println("Template =="+template);
			startBaseWebView(mContext, channelInfo, true);
		}else{
			if(!isLocation){
				savePosition(mContext,latitude, longitude);
			}
			System.out.println("Template =="+template);
			Intent intent = new Intent();
			intent.setClass(mContext, ChannelListActivity.class);
			intent.putExtra("title", channelInfo.getTitle());
			intent.putExtra("data", channelInfo.getList());
			// In this default branch, cityid comes from the first group in infos, so infos must be
			// non-empty; template 6 uses the channel's own cityid.
			intent.putExtra("cityid", infos.get(0).getCityid());
			intent.putExtra("template", channelInfo.getTemplate());
			intent.putExtra("channelInfo", channelInfo);
			mContext.startActivity(intent);
		}
	}

	private static void commonJumpTalkActivity(Context mContext,String htid,String title) {
		jumpTalkActivityFromPersonInformation(mContext,htid,title,false);
	}

	public static void jumpTalkActivityFromPersonInformation(Context mContext,String htid, String title,boolean isCommentClick) {
		// Wraps the topic id and title in a GGList with ht_type "3" and lets Utils.jumpActivity
		// choose the screen.
		GGList ggList = new GGList();
		ggList.setHt_type("3");
		ggList.setHt_id(htid);
		ggList.setTitle(title);
		Utils.jumpActivity(mContext, "", ggList);
	}

	private static void startBaseWebView(Context mContext,ChannelInfo channelInfo,boolean jumpToWeiXin){
		BaseWebViewUtils.startBaseWebViewActivity(mContext,channelInfo.getWap_url(), channelInfo.getTitle(), jumpToWeiXin, null);
	}

	/**
	 * The key is the stored phone, or a random 0–99 number when none is saved, followed by "_" and
	 * the current epoch milliseconds, such as "42_" plus the time.
	 */
	public static String getSmallVideoKey(){
		return SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100)) + "_" + System.currentTimeMillis();
	}

	/**
	 * Returns true only when appName is exactly "Panda"; "TrafficCommon" and every other value
	 * return false.
	 */
	public static boolean jedgePandaOrTraffic(){
		if (appName.equals("Panda")) {
			return true;
		}else if(appName.equals("TrafficCommon")){
			return false;
		}
		return false;
	}

}
