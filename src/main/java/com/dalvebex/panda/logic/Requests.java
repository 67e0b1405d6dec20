/*
 * Static entry points that build the parameter sets for the road-condition endpoints and start one
 * FHttpRequest per call, each tagged with a Task id so the given Refresh can tell results apart.
 * Report submissions build AjaxParams, add the stored phone and password, and go through
 * requestPost(AjaxParams) to the same sb2.php endpoint; list, like and comment calls build a
 * HashMap and go through requestGet. Every request adds the app version name and device "1". Only
 * the road-condition list request is kept in the static field, so it is the only one
 * cancleRoadConditions can stop.
 */
package com.dalvebex.panda.logic;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.StringUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class Requests {

	/**
	 * Holds the latest road-list request only; the other methods use local variables of the same
	 * name.
	 */
	private static FHttpRequest fHttpRequest ;

	/**
	 * 上报路况接口
	 * 
	 * @param uuid
	 *            用户的imei唯一标识码
	 * @param lklx
	 *            路况类型
	 * @param latitude
	 *            lat 纬度
	 * @param longitude
	 *            lng 经度
	 */
	public static void requestSubmitRoad(Context context, Refresh refresh, String uuid,
			int lklx, double latitude, double longitude, boolean submitPhoto,String yypdid) {
		AjaxParams params = new AjaxParams();
		context.getSharedPreferences("Panda_DATA",Context.MODE_PRIVATE);
		// Both values are read on every call, so a change of the stored login takes effect on the
		// next submission.
		String name = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
				// 使用FinalHttp
		params.put("phone", name);
		params.put("pass", pass);
		params.put("Uuid", uuid);
		params.put("Lklx", "" + lklx);
		// Latitude is passed first; the text format of the pair is left to
		// StringUtil.getFomartedStrLngLat.
		params.put("GPS", StringUtil.getFomartedStrLngLat(latitude, longitude));
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");
		
		// yypdid is sent only when it is non-empty and not "0": null, "" and "0" all omit the
		// field, while "12" is sent.
		if(!TextUtils.isEmpty(yypdid)&&!yypdid.equals("0")){
			params.put("yypdid", yypdid);
		}
		
		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_SUBMITROADCONDITION, ZiGongConfig.BASEURL+"api/lksb/sb2.php", null,
				context);
		fHttpRequest.requestPost(params);
	}

	/**
	 * 实景评价
	 */
	public static void requestSubmitRoadConditionByYYPD(Context context,
			Refresh refresh, String uuid, int lklx, double latitude,
			double longitude, String video_url 
			,String second_video_url
			, String yypdid) {
		AjaxParams params = new AjaxParams();
		String name = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		params.put("phone", name);
		params.put("pass", pass);
		params.put("Uuid", AndroidUtil.getDeviceId(context));
		params.put("Lklx", "" + lklx);
		params.put("GPS", StringUtil.getFomartedStrLngLat(latitude, longitude));

			try {
				String _video_url = null;
				// Two video URLs are joined with a pipe, so "a.mp4" and "b.mp4" give
				// "a.mp4|b.mp4"; an empty or null second URL sends just the first.
				if(!TextUtils.isEmpty(second_video_url)){
					_video_url = video_url+"|"+second_video_url;
				}else{
					_video_url = video_url;
				}
				params.put("video_url", _video_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Unlike requestSubmitRoad, yypdid is sent here whatever its value.
		params.put("yypdid", yypdid);
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_SUBMITROADCONDITION, ZiGongConfig.BASEURL+"api/lksb/sb2.php", null,
				context);
		fHttpRequest.requestPost(params);
	}

	public static void requestSubmitRoadCondition(Context context,
			Refresh refresh, int lklx, String fileUrl,String second_url) {
		AjaxParams params = new AjaxParams();
		context.getSharedPreferences("Panda_DATA",
				Context.MODE_PRIVATE);
		String name = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		// 使用FinalHttp
		params.put("phone", name);
		params.put("pass", pass);
		params.put("Uuid", AndroidUtil.getDeviceId(context));
		params.put("Lklx", "" + lklx);
		// Position comes from the stored latitude and longitude rather than from arguments, so it
		// reflects whatever was last saved.
		params.put(
				"GPS",
				StringUtil
						.getFomartedStrLngLat(
								SharedPreferencesUtil.getDouble("latitude"),
								SharedPreferencesUtil.getDouble("longitude")));
		
			try {
				// The two URLs are joined unconditionally; string concatenation turns a null
				// second_url into the text "null" after the pipe.
				params.put("video_url", fileUrl+"|"+second_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_SUBMITROADCONDITION, ZiGongConfig.BASEURL+"api/lksb/sb2.php", null,
				context);
		fHttpRequest.requestPost(params);
	}
	public static void requestSubmitRoadCondition(Context context,
			Refresh refresh, String uuid, int lklx, double latitude,
			double longitude, boolean submitPhoto, String fileUrl) {
		AjaxParams params = new AjaxParams();
		context.getSharedPreferences("Panda_DATA",
				Context.MODE_PRIVATE);
		String name = SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
		// 使用FinalHttp
		params.put("phone", name);
		params.put("pass", pass);
		params.put("Uuid", uuid);
		params.put("Lklx", "" + lklx);
		params.put("GPS", StringUtil.getFomartedStrLngLat(latitude, longitude));

		// file_url is added only when submitPhoto is true; otherwise the report carries no file
		// field.
		if (submitPhoto) {
			try {
				params.put("file_url", fileUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_SUBMITROADCONDITION, ZiGongConfig.BASEURL+"api/lksb/sb2.php", null,
				context);
		fHttpRequest.requestPost(params);
	}

	/**
	 * 路况列表接口
	 */
	public static synchronized void requestListRoadConditions(Refresh refresh, double latitude, double longitude,
					Context context) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("GPS", StringUtil.getFomartedStrLngLat(latitude, longitude));
		// GPS1 uses the stored coordinates, falling back to 30.67 and 104.07 when none are saved;
		// a stored value that is not a number makes Double.parseDouble throw before any request
		// starts.
		params.put("GPS1", StringUtil.getFomartedStrLngLat(Double.parseDouble(SharedPreferencesUtil.getString("latitude","30.67")), Double.parseDouble(SharedPreferencesUtil.getString("longitude","104.07"))));
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");
		// Both this method and cancleRoadConditions are synchronized on the class, so a cancel
		// cannot interleave with replacing the static request.
		fHttpRequest = new FHttpRequest(refresh, Task.TASK_LISTROADCONDITION, ZiGongConfig.BASEURL+"api/lksb/lklist.php", params, context);
		fHttpRequest.requestGet();
		L.d("", "--->>>requestListRoadConditions2");
	}
	
	/**
	 * Cancels only the last list request and does nothing if none was made; report, like and
	 * comment requests cannot be cancelled here.
	 */
	public static synchronized void cancleRoadConditions(){
		if(fHttpRequest !=null ){
			fHttpRequest.cancle();
		}
	}

	/**
	 * 路况点赞
	 * 
	 * @param lkid
	 *            路况 id
	 */
	public static void requestSupportCondition(Refresh refresh, int lkid, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Lkid stays an Integer in the map and becomes text only when FHttpRequest stringifies the
		// values.
		params.put("Lkid", lkid);
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");
		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_SUPPORTCONDITION, ZiGongConfig.BASEURL+"api/lksb/dz.php", params,
				context);
		fHttpRequest.requestGet();
	}

	/**
	 * 提交评论
	 * 
	 * @param uuid
	 *            用户id
	 * @param lkid
	 *            路况id
	 * @param content
	 *            评论内容
	 */
	public static void requestCommitComment(Refresh refresh, String uuid, int lkid,
			String content, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Keys are sent exactly as written, so this call uses UUID where the report calls use
		// Uuid.
		params.put("UUID", uuid);
		params.put("Lkid", lkid);
		// The comment text goes out as given, and the same map comes back to onRefresh, so the
		// listener can see what was sent.
		params.put("Plnr", content);
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");
		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_COMMITCOMMENT, ZiGongConfig.BASEURL+"api/lksb/pltj.php", params,
				context);
		fHttpRequest.requestGet();
	}

	/**
	 * 评论列表
	 * 
	 * @param lkid
	 *            路况id
	 */
	public static void requestListComment(Refresh refresh, int lkid, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Lkid", lkid);
		params.put("version", Utils.getVerName(context));
		params.put("device", "1");

		FHttpRequest fHttpRequest = new FHttpRequest(refresh, Task.TASK_LISTCOMMENT, ZiGongConfig.BASEURL+"api/lksb/pllb.php", params,
				context);
		fHttpRequest.requestGet();
	}

}
