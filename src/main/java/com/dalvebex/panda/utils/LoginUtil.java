/*
 * Logs a user in and caches the server's login reply on the device. A public login call first
 * fetches a random value, then loginHttps builds a request body with a hashed password, an MD5 of
 * the device key plus that random value, and push-service ids, and posts it over HTTPS. The
 * request reports back through numbered states. State 0 persists the reply: it records the login
 * type and third id, then parseLoginData writes dozens of fields into SharedPreferences and static
 * fields. State 1 tells the caller's LoginBackListener whether login succeeded. vivoIsHide later
 * reads back one of the stored flags.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.jump.SlidingMeanConfig;
import com.dj.zigonglanternfestival.utils.AES;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.chat.LoginChat;
import com.dalvebex.panda.entity.PersonCarInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; every login path goes through GetRandomNumberUtils first, so loginHttps
 * never runs without a fresh random value.
 */
public class LoginUtil {
	private static final String TAG=LoginUtil.class.getSimpleName();
	/**
	 * The reason passed to LoginBackListener.faild. name_null means both the phone and the third
	 * id were empty; net_error means the random-value fetch failed or the request reported state
	 * 2; login_faild means the server answered state "false" or the reply could not be parsed.
	 */
	public enum FAILD_TYPE {
		name_null, net_error, login_faild
	}

	/**
	 * Phone/password login. It forwards empty strings as loginType and third_id, so the phone must
	 * be non-empty or loginHttps reports name_null.
	 */
	public static void login(final Context context, final String phone,
			final String password, final LoginBackListener loginBackListener) {
		// The random value must be fetched before the request body can be signed. The string
		// passed to suc becomes the random argument of loginHttps.
		GetRandomNumberUtils.GetRandomNumberCall(context, new GetRandomNumberUtils.CallBackListener() {

			@Override
			public void suc(String data) {
				L.i("","--->>>onCreate loginHttps!");
				loginHttps(context, phone, password, data,"" ,"" , loginBackListener);
			}

			@Override
			public void faild(String data) {
				// The listener is null-checked only on this path. A failed fetch never reaches
				// loginHttps.
				if(loginBackListener!=null)
					loginBackListener.faild(FAILD_TYPE.net_error, "");
			}
		});
	}


	/**
	 * Same flow as the plain overload, but it carries a login type and third-party id. This lets a
	 * third-party login succeed with an empty phone, as long as third_id is set.
	 */
	public static void login(final Context context, final String phone,
							 final String password, final LoginBackListener loginBackListener,final String loginType,final String third_id) {
		GetRandomNumberUtils.GetRandomNumberCall(context, new GetRandomNumberUtils.CallBackListener() {

			@Override
			public void suc(String data) {
				L.i("","--->>>onCreate loginHttps!");
				loginHttps(context, phone, password, data, loginType, third_id, loginBackListener);
			}

			@Override
			public void faild(String data) {
				if(loginBackListener!=null)
					loginBackListener.faild(FAILD_TYPE.net_error, "");
			}
		});
	}

	/**
	 * Builds the signed body and sends it. The parsed reply is split between state 0, which
	 * persists it, and state 1, which notifies the listener.
	 */
	private static void loginHttps(final Context context, final String phone,
                                   final String password,String random, final String loginType,
								   final String third_id, final LoginBackListener loginBackListener) {
		// TextUtils.isEmpty treats null and "" alike. Login is refused only when neither
		// identifier is present, and the listener is called directly here.
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(third_id)) {
			loginBackListener.faild(FAILD_TYPE.name_null, "");
			return;
		}
		String url = Utils.loginurlhttps;

		String djkey = com.dj.zigonglanternfestival.utils.Utils.getDjkey();

		// Must run before the getString reads below, which read the push ids saved in earlier
		// sessions.
		SharedPreferencesUtil.initialize(context);

		String baidu_uid = SharedPreferencesUtil.getString("baidu_uid");
		String JPUSH_UID = SharedPreferencesUtil.getString("JPUSH_UID");
		String MOB_JPUSH_UID = SharedPreferencesUtil.getString("MOB_JPUSH_UID");
		String UMENG_JPUSH_UID = SharedPreferencesUtil.getString("UMENG_JPUSH_UID");
		String GE_TUI_PUSH_UID = SharedPreferencesUtil.getString("GE_TUI_PUSH_UID");

		// The device key concatenated with the server's random value. For example, djkey "k" and
		// random "42" give "k42", which is MD5-hashed into singlekey. A different random value
		// yields a different singlekey for the same device.
		String singlekey = djkey + random;

		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("panda_phone", phone);
		// The plain password is never sent; see getFullPassword for how phone, password and djkey
		// are combined before hashing.
		bodyMap.put("panda_pass", getFullPassword(context, phone, password, djkey));
		bodyMap.put("djkey", djkey);
		bodyMap.put("uuid", AndroidUtil.getDeviceId(context));
		bodyMap.put("singlekey", Tools.getMD5(singlekey));
		bodyMap.put("device", "1");
		bodyMap.put("id_type", "1");
		bodyMap.put("version", Utils.getVerName(context));

		bodyMap.put("push_id", baidu_uid);
		bodyMap.put("jpush_id", JPUSH_UID);
		bodyMap.put("mob_id", MOB_JPUSH_UID);
		bodyMap.put("umeng_id", UMENG_JPUSH_UID);
		bodyMap.put("getui_id", GE_TUI_PUSH_UID);

		// Sent on every login, as empty strings for the plain overload.
		bodyMap.put("loginType", loginType);
		bodyMap.put("third_id", third_id);

		L.i("HttpsPostFromServer", "k_test loginHttps ");

		L.i(TAG,"---> push ids: jpush_id:"+JPUSH_UID+",mob_id:"+MOB_JPUSH_UID+",umeng_id:"+UMENG_JPUSH_UID+",push_id:"+baidu_uid);
		HttpsPostFromServer hpfs = new HttpsPostFromServer(false, context, url, bodyMap);
		// The listener is registered before the task is executed at the end of this method, so no
		// state callback can arrive without it.
		hpfs.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int num, String data) {
				switch (num) {
				case 0:
					try {
						JSONObject jsonObject = new JSONObject(data);

						// Only the string value "false" in state counts as failure; any other
						// value takes the save path. A missing state key makes get throw
						// JSONException, which is only printed, so nothing is stored.
						if (!"false".equals(jsonObject.get("state"))) {
							// The login type and third id are saved before the reply fields. The
							// plain overload stores empty strings here, replacing any earlier
							// third-party values.
							SharedPreferencesUtil.saveString("PREF_LOGIN_TYPE", loginType);
							SharedPreferencesUtil.saveString("PREF_THIRD_ID", third_id);
							parseLoginData(jsonObject,context);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					try {
						try {
							JSONObject jsonObject = new JSONObject(data);
							// The same "false" string test as state 0 decides between failure and
							// success. A false state forwards the server's msg text to the caller.
							if ("false".equals(jsonObject.get("state"))) {
								loginBackListener.faild(FAILD_TYPE.login_faild, jsonObject.get("msg").toString());
							} else {
								// The push server is started before suc(), so the listener runs
								// after push start-up has been requested.
								Utils.startPushServer(context, "1");
								loginBackListener.suc();
							}

						} catch (JSONException e) {
							loginBackListener.faild(FAILD_TYPE.login_faild, "");

							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					try {
						// Reports net_error and also shows a network toast; if either call throws,
						// the generic load-failure toast is shown instead.
						loginBackListener.faild(FAILD_TYPE.net_error, "");
						ToastUtil.makeText(context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
					} catch (Exception e1) {
						e1.printStackTrace();
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});
		// Starts the request; everything after this happens in the state callback above.
		AsyncTaskUtils.executeOnExecutor(hpfs);
	}

	/**
	 * Hashes phone, password and djkey joined with no separator. For example, "a", "b" and "k" are
	 * hashed as "abk", so the same password gives a different hash for another phone or device
	 * key.
	 */
	private static String getFullPassword(Context context, String userName, String password, String djkey) {
		
		return SHA256.Encrypt(userName + password + djkey, null);
	}

	/**
	 * 解密 auto_sign 得到聊天密码并重新登录聊天
	 * @param jsonObject
	 */
	private static void loginChatOperation(JSONObject jsonObject,Context context)
			throws JSONException {
		// Stays "" when the reply has no uid, and relogin below is then called with an empty uid.
		String uid = "";
		if( !jsonObject.isNull("uid")){
			uid = jsonObject.get("uid").toString();

			L.i(TAG,"--->>>loginChatOperation uid:"+uid);
		}
		// Chat relogin happens only when auto_sign is present. If decryption throws,
		// WEIBO_PASSWORD is not updated and no relogin is attempted.
		if( !jsonObject.isNull("auto_sign")) {
			String auto_sign = jsonObject.get("auto_sign").toString();
			try {
				// Decrypts with a fixed key built into the code. The result is stored before
				// relogin, so the password is kept even if relogin itself does nothing.
				String pwd = AES.Decrypt(auto_sign, "YOUR_AES_KEY_16B");
				L.i(TAG,"--->>>loginChatOperation uid:"+uid);
				SharedPreferencesUtil.saveString("WEIBO_PASSWORD",pwd);
				new LoginChat().relogin(context,uid,pwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从json中解析出配置数据保存下来
	 * @param jsonObject
	 * @param context
     */
	public static void parseLoginData(JSONObject jsonObject, final Context context) {
		// Each field is handled in its own try block, so a missing or malformed field only skips
		// that field. A field that is absent or JSON null leaves its previously stored value
		// untouched unless noted otherwise.
		try {
			L.i(TAG,"--->>>parseLoginData  start:"+new Date());
			// Chat relogin runs first, before any profile field is saved.
			loginChatOperation(jsonObject,context);
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("yypd")){
			SharedPreferencesUtil.saveString("WEIBO_YYPD", jsonObject.get("yypd").toString());}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("sjhm")){
			SharedPreferencesUtil.saveString("WEIBO_USER_PHONE", jsonObject.get("sjhm").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try{
			// Unlike most fields, an absent or null slidingmeanconfig is not skipped.
			// saveMeanConfig receives "", which replaces any earlier config.
			String slidingmeanconfig_data="";
			if(!jsonObject.isNull("slidingmeanconfig")){
				slidingmeanconfig_data=jsonObject.getString("slidingmeanconfig");
		}
			SlidingMeanConfig.saveMeanConfig(slidingmeanconfig_data);
			L.i(TAG,"--->>>slidingmeanconfig:"+slidingmeanconfig_data);
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			// The uid is written under two keys, WEIBO_PHONE and PREF_USER_ID, and both get the
			// same string.
			if (!jsonObject.isNull("uid")){
				SharedPreferencesUtil.saveString("WEIBO_PHONE", jsonObject.get("uid").toString());
				SharedPreferencesUtil.saveString("PREF_USER_ID", jsonObject.get("uid").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("ysyyqyjh")){
				SharedPreferencesUtil.saveString("pref_ysyyqryjh", jsonObject.get("ysyyqyjh").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("jgyw_wap")){
				SharedPreferencesUtil.saveString("PREF_RGZN_WAP", jsonObject.get("jgyw_wap").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("zcly")){
				SharedPreferencesUtil.saveString("WEIBO_ZCLY", jsonObject.get("zcly").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("nicheng")){
				SharedPreferencesUtil.saveString("WEIBO_USERNAME", jsonObject.get("nicheng").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("touxiang")){
				SharedPreferencesUtil.saveString("WEIBO_HEADICON", jsonObject.get("touxiang").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("youxiang")){
				SharedPreferencesUtil.saveString("WEIBO_EMAIL", jsonObject.get("youxiang").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("jszh")){
				SharedPreferencesUtil.saveString("WEIBO_JSZH", jsonObject.get("jszh").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("dabh")){
				SharedPreferencesUtil.saveString("WEIBO_DABH", jsonObject.get("dabh").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("jsrsjhm")){
				SharedPreferencesUtil.saveString("DRIVER_PHONE", jsonObject.get("jsrsjhm").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("xinming")){
				SharedPreferencesUtil.saveString("WEIBO_NAME", jsonObject.get("xinming").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("sex")){
				SharedPreferencesUtil.saveString("WEIBO_SEX", jsonObject.get("sex").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("sr")){
				SharedPreferencesUtil.saveString("WEIBO_AGE", jsonObject.get("sr").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("signature")){
				SharedPreferencesUtil.saveString("WEIBO_SIGNATURE", jsonObject.get("signature").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try { 
			if (!jsonObject.isNull("vip_endtime")){
				// getInt accepts a number or a numeric string, so "30" is stored as 30. A
				// non-numeric value throws, and VIP_SURPLUS keeps its old value.
				SharedPreferencesUtil.saveInt("VIP_SURPLUS", jsonObject.getInt("vip_endtime"));
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			// The raw JSON is saved first, then the shared list is cleared and replaced. If
			// parseArray throws after the clear, the stored JSON is new but the list held before
			// the clear is left empty.
			if (!jsonObject.isNull("bind_car")){
				SharedPreferencesUtil.saveString("WEIBO_BindcarInfo", jsonObject.get("bind_car").toString());
				// Clearing empties the old list object itself, so code still holding that
				// reference sees it empty. The field is then pointed at the newly parsed list.
				Value.BindcarInfo.clear();
                Value.BindcarInfo = (ArrayList<PersonCarInfo>) JSON.parseArray(jsonObject.get("bind_car").toString(), PersonCarInfo.class);
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}try {
			if (!jsonObject.isNull("permissions")){
				// The cast succeeds only when the parsed value is an Integer. A permissions value
				// sent as a string, such as "3", throws ClassCastException and is logged below.
				SharedPreferencesUtil.saveInt("WEIBO_PERMISSIONS", (Integer) jsonObject.get("permissions"));
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("yqm")){
				SharedPreferencesUtil.saveString("WEIBO_INVITE_CODE", jsonObject.get("yqm").toString());
			}
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			// The login flag and Config.isLogin are set on every call, whatever fields the reply
			// contained. This makes any caller of parseLoginData mark the user as logged in.
			SharedPreferencesUtil.saveBoolean("login", true);
			Config.isLogin = true;
		}catch (Exception e){
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("token")) {
				SharedPreferencesUtil.saveString("WEIBO_TOKEN", jsonObject.get("token").toString());
			}
		} catch (Exception e) {
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("sfqzgbyssz")) {
				SharedPreferencesUtil.saveString("sfqzgbyssz", jsonObject.get("sfqzgbyssz").toString());
			}
		} catch (Exception e) {
			L.e(TAG,"登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("wzcxsftz")) {
				SharedPreferencesUtil.saveString("wzcxsftz", jsonObject.get("wzcxsftz").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("sftcyssz")) {
				SharedPreferencesUtil.saveString("sftcyssz", jsonObject.get("sftcyssz").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("wzxs")) {
				SharedPreferencesUtil.saveString("user_positon_show", jsonObject.get("wzxs").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("user_szkg")) {
				// getJSONObject throws if user_szkg is not an object, so none of its three
				// sub-keys are saved. Each sub-key is otherwise saved only when present and
				// non-null.
				JSONObject user_privacy = jsonObject.getJSONObject("user_szkg");
				if(!user_privacy.isNull("bcyclsj"))
					SharedPreferencesUtil.saveString("USER_PRIVACY_BCYCLSJ", user_privacy.get("bcyclsj").toString());
				if (!user_privacy.isNull("szdxtx"))
					SharedPreferencesUtil.saveString("USER_PRIVACY_SZDXTX", user_privacy.get("szdxtx").toString());
				if (!user_privacy.isNull("bczjsbjg"))
					SharedPreferencesUtil.saveString("USER_PRIVACY_BCZJSBJG", user_privacy.get("bczjsbjg").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("jgywapp")) {
				SharedPreferencesUtil.saveString("PREF_JGYWAPP", jsonObject.get("jgywapp").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("jgywapp_new")) {
				SharedPreferencesUtil.saveString("PREF_JGYWAPP_NEW", jsonObject.get("jgywapp_new").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		try {
			if (!jsonObject.isNull("ckwztp")) {
				SharedPreferencesUtil.saveString("PREF_CKWZTP", jsonObject.get("ckwztp").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("qbapp")) {
				SharedPreferencesUtil.saveString("WEIBO_QBAPP", jsonObject.get("qbapp").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("user_type")) {
				SharedPreferencesUtil.saveString("USER_TYPE", jsonObject.get("user_type").toString());
				L.i(TAG,"isShow==   user_type" + SharedPreferencesUtil.getString("USER_TYPE"));
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("locationMinTime")) {
				SharedPreferencesUtil.saveString("LOCATIONMINTIME", jsonObject.get("locationMinTime").toString());
				// These location values go to both SharedPreferencesUtil classes, so readers of
				// either store see the same number.
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("LOCATIONMINTIME", jsonObject.get("locationMinTime").toString());
				L.i(TAG, "---> yb location: locationMinTime:"+jsonObject.get("locationMinTime").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("locationMaxTime")) {
				SharedPreferencesUtil.saveString("LOCATIONMAXTIME", jsonObject.get("locationMaxTime").toString());
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("LOCATIONMAXTIME", jsonObject.get("locationMaxTime").toString());
				L.i(TAG, "---> yb location: locationMaxTime:"+jsonObject.get("locationMaxTime").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("upDataTime")) {
				SharedPreferencesUtil.saveString("UPDATATIME", jsonObject.get("upDataTime").toString());
				L.i(TAG, "---> yb location: upDataTime:"+jsonObject.get("upDataTime").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("maxSpeed")) {
				SharedPreferencesUtil.saveString("MAXSPEED", jsonObject.get("maxSpeed").toString());
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("MAXSPEED", jsonObject.get("maxSpeed").toString());
				L.i(TAG, "---> yb location: maxSpeed:"+jsonObject.get("maxSpeed").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("BLETitle")) {
				SharedPreferencesUtil.saveString("PREF_BLETITLE", jsonObject.get("BLETitle").toString());
				L.i(TAG,"isShow==   BLETitle" + SharedPreferencesUtil.getString("PREF_BLETITLE"));
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("BLEInstruction")) {
				SharedPreferencesUtil.saveString("PREF_BLEINSTRUCTION", jsonObject.get("BLEInstruction").toString());
				L.i(TAG,"isShow==   BLEInstruction" + SharedPreferencesUtil.getString("PREF_BLEINSTRUCTION"));
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("BLEWapurl")) {
				SharedPreferencesUtil.saveString("PREF_BLEWAPURL", jsonObject.get("BLEWapurl").toString());
				L.i(TAG,"isShow==   BLEWapurl" + SharedPreferencesUtil.getString("PREF_BLEWAPURL"));
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("referer_json")) {
				// Trimmed before saving, so surrounding whitespace from the server is not stored.
				String referer_json = jsonObject.get("referer_json").toString().trim();
				SharedPreferencesUtil.saveString("PREF_REFERER_MAP", referer_json);
				L.i(TAG,"isShow==   referer_json:" + referer_json);
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("alipay_json")) {
				String pref_alipay_json = jsonObject.get("alipay_json").toString().trim();
				SharedPreferencesUtil.saveString("PREF_ALIPAY_MAP", pref_alipay_json);
				L.i(TAG,"isShow==   alipay_json:" + pref_alipay_json);
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("sfxsrz")) {
				// The value must be exactly "1" to pass true. For example, "0", "true" or 1.5 all
				// pass false.
				L.setIsShowLog(jsonObject.get("sfxsrz").toString().equals("1"));
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("user_type")) {
				SharedPreferencesUtil.saveString("USER_TYPE", jsonObject.get("user_type").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("vip_type")) {
				SharedPreferencesUtil.saveString("VIP_TYPE", jsonObject.get("vip_type").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("open_face_recognition")) {
				SharedPreferencesUtil.saveString("open_face_recognition", jsonObject.get("open_face_recognition").toString());
				Log.i("infos", "open_face_recognition  --->  " + SharedPreferencesUtil.getString("open_face_recognition"));
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("car_family")) {
				SharedPreferencesUtil.saveString("car_family", jsonObject.get("car_family").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");

			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("car_family_style")) {
				SharedPreferencesUtil.saveString("car_family_style", jsonObject.get("car_family_style").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("car_family_style_content_0")) {
				SharedPreferencesUtil.saveString("car_family_style_content_0", jsonObject.get("car_family_style_content_0").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("car_family_style_content_1")) {
				SharedPreferencesUtil.saveString("car_family_style_content_1", jsonObject.get("car_family_style_content_1").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// 全部分享内容
		try {
			if (!jsonObject.isNull("all_share_content")) {
				SharedPreferencesUtil.saveString("all_share_content", jsonObject.get("all_share_content").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("artificial_intelligence")) {
				SharedPreferencesUtil.saveString("ARTIFICIAL_INTELLILGECE", jsonObject.get("artificial_intelligence").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// 支付宝的h5内容
		try {
			if (!jsonObject.isNull("zfb_html_content")) {
				SharedPreferencesUtil.saveString("zfb_html_content", jsonObject.get("zfb_html_content").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// 服务页面数据
		try {
			if (!jsonObject.isNull("user_list")) {
				// This and the following list and switch fields go to the
				// com.dj.zigonglanternfestival.utils store, not the local SharedPreferencesUtil.
				// They must be read back through that same class.
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("service_fragment_json", jsonObject.get("user_list").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

        try {
            if (!jsonObject.isNull("user_list_circle")) {
                com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("circle_fragment_json", jsonObject.get("user_list_circle").toString());
            }
        } catch (Exception e) {
            L.e(TAG, "登录返回数据解析错误");
            e.printStackTrace();
        }
        try {
            if (!jsonObject.isNull("user_list_circle_other")) {
                com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("circle_fragment_other_json", jsonObject.get("user_list_circle_other").toString());
            }
        } catch (Exception e) {
            L.e(TAG, "登录返回数据解析错误");
            e.printStackTrace();
        }
		try {
			if (!jsonObject.isNull("other_list")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("service_fragment_other_json", jsonObject.get("other_list").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("find_add_button")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("SERVICE_FRAGMENT_FIND_ADD_BUTTON", jsonObject.get("find_add_button").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("switches_ggzs")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("SWITCHES_GGZS", jsonObject.get("switches_ggzs").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			// Unlike other fields, an absent or null url_alert_list removes the stored key. A list
			// from a previous login therefore does not survive into this one.
			if (!jsonObject.isNull("url_alert_list")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("WAP_CLOSE_ALERT_LIST_JSON", jsonObject.get("url_alert_list").toString());
			} else {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.removeByKey("WAP_CLOSE_ALERT_LIST_JSON");
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("intelligent_helper_url")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("INTELLIGENT_HELPER_URL", jsonObject.get("intelligent_helper_url").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("bind_dialog_content")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("BIND_DIALOG_CONTENT", jsonObject.get("bind_dialog_content").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("bind_dialog_submit")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("BIND_DIALOG_SUBMIT", jsonObject.get("bind_dialog_submit").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("scan_parse_fail_jump_wap_url")) {
				com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.saveString("PREF_FIX_WAP", jsonObject.get("scan_parse_fail_jump_wap_url").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}
		try {
			if (!jsonObject.isNull("wfdj_url")) {
				SharedPreferencesUtil.saveString("PREF_WFDJ", jsonObject.get("wfdj_url").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		try {
			if (!jsonObject.isNull("wfdj_url")) {
				SharedPreferencesUtil.saveString("PREF_WFDJ", jsonObject.get("wfdj_url").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// weex_click_count
		try {
			if (!jsonObject.isNull("weex_click_count")) {
				SharedPreferencesUtil.saveString("PREF_WEEX_CLICK_COUNT", jsonObject.get("weex_click_count").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// weex_page_count
		try {
			if (!jsonObject.isNull("weex_page_count")) {
				SharedPreferencesUtil.saveString("PREF_WEEX_PAGE_COUNT", jsonObject.get("weex_page_count").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// show_num
		try {
			if (!jsonObject.isNull("show_num")) {
				SharedPreferencesUtil.saveString("PREF_SHOW_NUM", jsonObject.get("show_num").toString());
			}
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 other_login_base_url
		try {
			// From here on there is no isNull guard. A missing key makes getString throw, which is
			// logged as a parse error, and the old stored value is kept.
			String other_login_base_url = jsonObject.getString("other_login_base_url");
			SharedPreferencesUtil.saveString("PREF_OTHER_LOGIN_BASE_URL", other_login_base_url);
			L.i(TAG,"--->>>other_login_base_url:"+other_login_base_url);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// 登录状态返回了 gg_time
		try {
			String gg_time = jsonObject.getString("gg_time");
			SharedPreferencesUtil.saveString("GG_TIME", jsonObject.get("gg_time").toString());
			L.i(TAG,"--->>>gg_time:"+gg_time);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 is_first
		try {
			String is_first = jsonObject.getString("is_first");
			SharedPreferencesUtil.saveString("IS_FIRST", jsonObject.get("is_first").toString());
			L.i(TAG,"--->>>is_first:"+is_first);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// 登录状态返回了 m_default
		try {
			String m_default = jsonObject.getString("m_default");
			SharedPreferencesUtil.saveString("M_DEFAULT", jsonObject.get("m_default").toString());
			L.i(TAG,"--->>>m_default:"+m_default);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 w_default
		try {
			String w_default = jsonObject.getString("w_default");
			SharedPreferencesUtil.saveString("W_DEFAULT", jsonObject.get("w_default").toString());
			L.i(TAG,"--->>>w_default:"+w_default);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 has_set_tx
		try {
			String has_set_tx = jsonObject.getString("has_set_tx");
			SharedPreferencesUtil.saveString("HAS_SET_TX", jsonObject.get("has_set_tx").toString());
			L.i(TAG,"--->>>has_set_tx:"+has_set_tx);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 set_tx
		try {
			String set_tx = jsonObject.getString("set_tx");
			SharedPreferencesUtil.saveString("SET_TX", jsonObject.get("set_tx").toString());
			L.i(TAG,"--->>>set_tx:"+set_tx);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 set_tx_dt
		try {
			String set_tx_dt = jsonObject.getString("set_tx_dt");
			SharedPreferencesUtil.saveString("SET_TX_DT", jsonObject.get("set_tx_dt").toString());
			L.i(TAG,"--->>>set_tx_dt:"+set_tx_dt);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}


		// 登录状态返回了 text_style
		try {
			String text_style = jsonObject.getString("text_style");
			// Stored under the key TEXT_STYYE; readers must use that exact spelling.
			SharedPreferencesUtil.saveString("TEXT_STYYE", text_style);
			L.i(TAG,"--->>>text_style:"+text_style);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

		// 登录状态返回了 is_anr_vivo
		try {
			// The value that vivoIsHide reads back later.
			String is_anr_vivo = jsonObject.getString("is_anr_vivo");
			SharedPreferencesUtil.saveString("IS_ANR_VIVO", is_anr_vivo);
			L.i(TAG,"--->>>is_anr_vivo:"+is_anr_vivo);
		} catch (Exception e) {
			L.e(TAG, "登录返回数据解析错误");
			e.printStackTrace();
		}

	}

	/**
	 * Callback for the login result. Except for login_faild with a server message, msg is always
	 * "". suc() is called only from state 1 after a non-"false" state.
	 */
	public interface LoginBackListener {
		public void faild(FAILD_TYPE faild_type, String msg);

		public void suc();
	}

	/**
	 * Returns true only when IS_ANR_VIVO was stored as exactly "1". An empty or missing value, or
	 * one such as "0", gives false.
	 */
	public static boolean vivoIsHide(){
		String is_anr_vivo = SharedPreferencesUtil.getString("IS_ANR_VIVO");
		L.i(TAG,"--->>>vivoIsHide vivo:"+is_anr_vivo);
		return !(TextUtils.isEmpty(is_anr_vivo)||!is_anr_vivo.equals("1"));
	}
}
