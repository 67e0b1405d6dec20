/*
 * Exposes native features to Weex scripts through one dispatcher, action, plus two dedicated entry
 * points for location and a code request. Each call parses the JSON body and reads its "type".
 * When a "data" field is present, the body is replaced by that field's Base64-decoded content. The
 * result and the script's callback then go to a helper built for that call. The record helper is
 * the only state kept across calls on a module instance. Any failure is printed and swallowed, so
 * the script receives no callback for it.
 */
package com.dj.zigonglanternfestival.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dj.zigonglanternfestival.utils.Base64;
import com.dj.zigonglanternfestival.utils.ContactsUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.WeexRefershActivityStack;
import com.dj.zigonglanternfestival.weex.helper.WeexTaskManager;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPBlueToothHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPChooseLocalImgHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPForwardHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPLocationHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPRecordHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPServiceHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPShareHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPVedioHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPVerifyTokenHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPWXPayHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexPlayMusicHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WeexShakeHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WexxLDPPayHelper;
import com.dj.zigonglanternfestival.weex.module.helper.WexxLDPUpYunUploadImgHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

public class WXAction extends WXModule {
	private static final String TAG = WXAction.class.getSimpleName();

	public static final String CALL_STATE_FAIL = "3";
	public static final String CALL_STATE_SUCCESS = "1";

	public static final String TYPE_GETLOCATION = "getLocation";
	public static final String TYPE_SHARE = "share";
	public static final String TYPE_ALIPAY = "alipay";
	public static final String TYPE_WXPAY = "wxpay";

	public static final String TYPE_STARTRECORD = "startRecord";
	public static final String TYPE_FINISHRECORD = "finishRecord";

	public static final String TYPE_WAPFORWARD = "wapForward";
	public static final String	TYPE_SERVICECHAT = "serviceChat";
	public static final String TYPE_UPYUNUPLOADIMG = "upyunUploadImg";
	public static final String TYPE_SELECTIMAGE = "selectImage";
	public static final String TYPE_WAPVERIFYTOKEN = "wapVerifyToken";
	public static final String TYPE_BLUE_TOOTH = "bluetooth";
	public static final String TYPE_CALL_PHONE = "wapCallPhone";
	public static final String TYPE_GETCONTACTSLIST = "getContactsList";
	public static final String TYPE_SAVE_IMAGE = "saveImage";
	public static final String TYPE_REFRESH = "refresh";
	public static final String TYPE_VEDIO = "video";
	public static final String TYPE_CLOSE = "close";
	public static final String TYPE_CLOSE_CURRENT = "closeCurrent";
	public static final String TYPE_JUMPALITRADE = "jumpAliTrade";
	public static final String TYPE_WEEX_SHAKE = "weex_shake";
	public static final String TYPE_WEEX_START_PLAY_BACKGROUND_MUSIC = "weex_start_play_background_music";
	public static final String TYPE_WEEX_STOP_MUSIC = "weex_stop_background_music";

	
	/**
	 * Kept on the module so that finishRecord reaches the same helper that handled startRecord;
	 * every other helper is created fresh for each call.
	 */
	private WeexLDPRecordHelper recordHelper;
	/**
	 * Main entry point for script requests; a type that matches no branch ends the call silently
	 * without invoking the callback.
	 */
	@JSMethod(uiThread = true)
	public void action(String body,JSCallback callback){
		try{


			JSONObject jsonObject = new JSONObject(body);
			L.i(TAG, "--->>>jsonObject1:"+jsonObject.toString());
			// Type is read before decoding because getDecodeStr may replace the whole object with
			// the payload, which need not carry a type field; a missing type throws JSONException
			// and ends the call.
			String type = jsonObject.getString("type");
			
			// For example, {"type":"share","data":"<Base64 of {\"title\":...}>"} leaves the helper
			// holding only the decoded inner object, not the type.
			jsonObject = getDecodeStr(jsonObject);
			if(type.equals(TYPE_SELECTIMAGE)){
				WeexLDPChooseLocalImgHelper weexCloudHelper = new WeexLDPChooseLocalImgHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_GETLOCATION)){
				WeexLDPLocationHelper weexCloudHelper = new WeexLDPLocationHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_SHARE)){
				WeexLDPShareHelper weexCloudHelper = new WeexLDPShareHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_ALIPAY)){
				WexxLDPPayHelper weexCloudHelper = new WexxLDPPayHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_WXPAY)){
				WeexLDPWXPayHelper weexCloudHelper = new WeexLDPWXPayHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_STARTRECORD) || type.equals(TYPE_FINISHRECORD)){

				L.i(TAG, "--->>>recordHelper:"+recordHelper);
				if(recordHelper == null){
					recordHelper = new WeexLDPRecordHelper();
				}
				// init runs on every call so the helper uses the latest context and callback; the
				// boolean passed next tells start from finish.
				recordHelper.init(mWXSDKInstance.getContext(), callback);
				recordHelper.action(jsonObject,type.equals(TYPE_STARTRECORD));
				
			}else if(type.equals(TYPE_WAPFORWARD)){
				WeexLDPForwardHelper weexCloudHelper = new WeexLDPForwardHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_SERVICECHAT)){
				WeexLDPServiceHelper weexCloudHelper = new WeexLDPServiceHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_UPYUNUPLOADIMG)){
				WexxLDPUpYunUploadImgHelper weexCloudHelper = new WexxLDPUpYunUploadImgHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if (type.equals(TYPE_WAPVERIFYTOKEN)){
				WeexLDPVerifyTokenHelper weexVerifyTokenHelper = new WeexLDPVerifyTokenHelper(mWXSDKInstance.getContext(),callback);
				weexVerifyTokenHelper.action(jsonObject);
			}else if (type.equals(TYPE_BLUE_TOOTH)){
				WeexLDPBlueToothHelper weexLDPBlueToothHelper = new WeexLDPBlueToothHelper(mWXSDKInstance.getContext(),callback);
				weexLDPBlueToothHelper.action(jsonObject);
			}else if(type.equals(TYPE_CALL_PHONE)){
				String phone = jsonObject.getString("phone");
				call(mWXSDKInstance.getContext(),phone);
			}else if(type.equals(TYPE_REFRESH)){
		        String url = jsonObject.getString("url");
		        WeexRefershActivityStack.refershActivity(url);
		    }else if(type.equals(TYPE_SAVE_IMAGE)){
				String imgUrl = jsonObject.getString("img_url");
				ImageViewPriviewUtils.saveImageToGalleryByImageUrl(mWXSDKInstance.getContext(),imgUrl);
			}else if(type.equals(TYPE_VEDIO)){
				WeexLDPVedioHelper weexCloudHelper = new WeexLDPVedioHelper(mWXSDKInstance.getContext(), callback);
				weexCloudHelper.action(jsonObject);
			}else if(type.equals(TYPE_CLOSE)){
				// Finishes every tracked activity in the caller's task; the cast needs the
				// instance context to be an Activity, and otherwise the ClassCastException lands
				// in the catch below.
				WeexTaskManager.getInstance().closeTaskActivitys(((Activity)mWXSDKInstance.getContext()).getTaskId());
			}else if(type.equals(TYPE_CLOSE_CURRENT)){
				// With ht_id, the matching page is finished through WeexRefershActivityStack;
				// without it, the activity hosting this instance finishes.
				if(!jsonObject.isNull("ht_id")){
					final String htId = jsonObject.getString("ht_id");
					WeexRefershActivityStack.finishActivity(htId);
				}else{
					((Activity)mWXSDKInstance.getContext()).finish();
				}
			}else if(type.equals(TYPE_JUMPALITRADE)){
				// Receives the raw body string, not the decoded object, so any Base64 "data" field
				// reaches it still encoded.
				ReflectUtils.jumpAlibc(((Activity)mWXSDKInstance.getContext()),body);
			}else if(type.equals(TYPE_WEEX_SHAKE)){
				String milliseconds= jsonObject.getString("weex_shake_milliseconds");
				WeexShakeHelper.startShake(mWXSDKInstance.getContext(), milliseconds);
			}else if (type.equals(TYPE_WEEX_START_PLAY_BACKGROUND_MUSIC)){
				 WeexPlayMusicHelper.startPlay(mWXSDKInstance.getContext(),jsonObject);
			}else if (type.equals(TYPE_WEEX_STOP_MUSIC)){
				WeexPlayMusicHelper.stopPlay();
			}else if(type.equals(TYPE_GETCONTACTSLIST)){
				getContactsList(callback);
			}
		}catch(Exception e){
			// Parse errors, missing fields and helper failures all end here, and nothing is
			// reported back to the script.
			e.printStackTrace();
		}
	}


	/**
	 * Puts all contacts under a "list" key in a fastjson object and sends it as a string; with a
	 * null callback the list is built but never delivered.
	 */
	private void getContactsList(JSCallback callback) {
		try {
			com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
			obj.put("list",new ContactsUtils(mWXSDKInstance.getContext()).getAllContacts(mWXSDKInstance.getContext()));
			if(callback!=null) {
				callback.invoke(obj.toString());
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * Same parsing and decoding as the getLocation branch of action, exposed as its own script
	 * method.
	 */
	@JSMethod(uiThread = true)
	public void action_getLocation(String body,JSCallback callback) {
		L.i(TAG, "--->>>action_getLocation ");
		try{
			JSONObject jsonObject = new JSONObject(body);
			L.i(TAG, "--->>>action_getLocation jsonObject1:"+jsonObject.toString());
			jsonObject = getDecodeStr(jsonObject);
			WeexLDPLocationHelper weexCloudHelper = new WeexLDPLocationHelper(mWXSDKInstance.getContext(), callback);
			weexCloudHelper.action(jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses and decodes like action's wapForward path, but calls the forward helper's action_code
	 * method instead of action.
	 */
	@JSMethod(uiThread = true)
	public void action_code(String body,JSCallback callback) {
		L.i(TAG, "--->>>action_code ");
		try{
			JSONObject jsonObject = new JSONObject(body);
			L.i(TAG, "--->>>action_code jsonObject1:"+jsonObject.toString());
			jsonObject = getDecodeStr(jsonObject);
			WeexLDPForwardHelper helper = new WeexLDPForwardHelper(mWXSDKInstance.getContext(), callback);
			helper.action_code(jsonObject);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a new object parsed from the Base64-decoded "data" string; the input comes back
	 * unchanged when "data" is absent or null, or when decoding or parsing fails.
	 */
	private JSONObject getDecodeStr(JSONObject jsonObject){
		try{
			if(!jsonObject.isNull("data")){
				String datastr = jsonObject.getString("data").toString();
				datastr = new String(Base64.decode(datastr));
				return new JSONObject(datastr);
			}
		}catch(Exception e ){
			e.printStackTrace();
		}
		return jsonObject;
	}

    /**
     * Opens the dialer with the number filled in rather than placing the call;
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
     */
    private static   void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
}
