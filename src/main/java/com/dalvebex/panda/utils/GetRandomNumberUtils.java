/*
 * Fetches a per-device random number from the server and requests SMS verification codes, each by
 * posting a form through HttpsPostFromServer and handling its listener callbacks. Every request
 * carries the device id as uuid and the value of Utils.getDjkey() as djkey. Each listener keeps
 * the parsed reply in its own jsonString field: case 0x000 parses the raw body and case 0x001
 * reads that object, so the flow works only when 0x000 is delivered before 0x001. Results reach
 * the caller either as a Handler message or through a listener interface.
 */
package com.dalvebex.panda.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRandomNumberUtils{

	protected static final String TAG = GetRandomNumberUtils.class.getSimpleName();
	public static final String RANDOM_NUMBER = "randomNumber";
	/**
	 * Built once when the class loads from Config.BASEURL_HTTPS and reused by both random-number
	 * methods.
	 */
	private static String getRandomUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/get_rand.php";
	/**
	 * Message.what value that GetRandomNumber sends on success, with the random number as a String
	 * in msg.obj; handlers should switch on this constant.
	 */
	public static final int GET_RANDOM_NUMBER_SUCCUSS = 0x74;

	/**
	 * 获得唯一随机数
	 */
	public static void GetRandomNumber(final Context mContext, final Handler uiHandler){
		// Posts uuid and djkey to the get_rand endpoint and, when the reply's state is the string
		// "true", sends uiHandler a message carrying randnum. Other outcomes show a toast or only
		// print a stack trace, and the handler then receives nothing. Any exception while building
		// the request is printed and swallowed here.
		try {
			final String deviceId = AndroidUtil.getDeviceId(mContext);
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("uuid", deviceId);
			bodyMap.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
			HttpsPostFromServer postForRandomNumber = new HttpsPostFromServer(false, mContext, getRandomUrl,
					bodyMap, true, "加载中...");
			postForRandomNumber.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
				// Shared by the two switch cases of this one request; it stays null if parsing
				// fails.
				private JSONObject jsonString = null;

				@Override
				public void state(int resultCode, String returnString) {
					switch (resultCode) {
					case 0x000:
						try {
							// A body that is not valid JSON throws JSONException, which is only
							// printed and leaves jsonString null.
							jsonString = new JSONObject(returnString);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 0x001:
						try {
							// If parsing failed in 0x000, jsonString is null; a null is caught by
							// the generic handler and shown
							// as a load-failure toast.
							if("true".equals(jsonString.get("state"))) {
								// Reached only when state is the string "true"; a JSON boolean
								// true does not match. A missing randnum throws JSONException,
								// which is printed, and no message is sent.
								String randomNumber = jsonString.getString("randnum");
								Message msg = new Message();
								msg.obj=randomNumber;
								msg.what= GetRandomNumberUtils.GET_RANDOM_NUMBER_SUCCUSS;
								// The message is queued on the handler's looper, so the handler
								// runs on its own thread after this callback returns.
								uiHandler.sendMessage(msg);
							} else {
								ToastUtil
										.makeText(mContext, R.string.app_network_error,
												Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			});
			// Only starts the request; the result arrives later through the listener above, so
			// this method returns before any message is sent.
			postForRandomNumber.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得唯一随机数
	 */
	public static void GetRandomNumberCall(final Context mContext, final CallBackListener backListener){
		// Same request as GetRandomNumber, but it reports through backListener: suc gets randnum
		// when state is the string "true", and faild gets the raw reply otherwise or on result
		// code 0x002, each failure also showing a network-error toast. It passes false and an
		// empty string where GetRandomNumber passes true and a loading text, and it starts the
		// task through AsyncTaskUtils.executeOnExecutor instead of execute().
		try {
			final String deviceId = AndroidUtil.getDeviceId(mContext);
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("uuid", deviceId);
			bodyMap.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
			HttpsPostFromServer postForRandomNumber = new HttpsPostFromServer(false, mContext, getRandomUrl, bodyMap, false, "");
			postForRandomNumber.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
				private JSONObject jsonString = null;

				@Override
				public void state(int resultCode, String returnString) {
					switch (resultCode) {
					case 0x000:
						try {
							// An empty body leaves jsonString null, so 0x001 ends in the
							// load-failure toast.
							if(!TextUtils.isEmpty(returnString)){
								jsonString = new JSONObject(returnString);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 0x001:
						try {
							if("true".equals(jsonString.get("state"))) {
								String randomNumber = jsonString.getString("randnum");
								if(backListener!=null){
									backListener.suc(randomNumber);
								}

							} else {
								// faild receives the whole raw reply string, not a parsed field.
								backListener.faild(returnString);
								ToastUtil
										.makeText(mContext, R.string.app_network_error,
												Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
					// Code 0x002 does not touch jsonString; it forwards returnString to faild and
					// shows the network-error toast.
					case 0x002:
						try {
							backListener.faild(returnString);
							ToastUtil
									.makeText(mContext, R.string.app_network_error,
											Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			});
			AsyncTaskUtils.executeOnExecutor(postForRandomNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取随机数的回调接口
	public interface CallBackListener {
		/**
		 * Callbacks of GetRandomNumberCall: suc gets the randnum string, faild gets the raw server
		 * reply.
		 */
		void faild(String resultString);
		void suc(String randomNumber);
	}

	/**
	 * 获取验证码
	 * */
	public static void GetYZM(final Context mContext, String phone,final String salt, final Handler uiHandler,
							  final GetYZMListener listener , String urlString) {
		// Requests a verification code for phone. An empty phone shows a toast and sends uiHandler
		// what 1 with obj "1" without any request, the same message sent when the server's state
		// is "false". Otherwise the request is signed and listener.suc() runs when the server
		// accepts.
		final String deviceId = AndroidUtil.getDeviceId(mContext);

		if ("".equals(phone)) {
			ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			Message msg = uiHandler.obtainMessage(1);
			msg.obj = "1";
			uiHandler.sendMessage(msg);
			return;
		}

		Map<String, String> bodyMap = new HashMap<String, String>();
		// singlekey is the MD5 of phone, device id and salt joined in that order; for phone "123",
		// device id "abc" and salt "s" the hashed input is "123abcs".
		String singlekey = phone + deviceId + salt;

		bodyMap.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
		bodyMap.put("uuid", deviceId);
		bodyMap.put("panda_phone", phone);
		bodyMap.put("singlekey", Tools.getMD5(singlekey));
		Log.e(TAG, "urlString=====" +urlString);
		HttpsPostFromServer postForVerCode = new HttpsPostFromServer(false,
				mContext, urlString, bodyMap);
		postForVerCode.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
			private JSONObject jsonString = null;

			@Override
			public void state(int resultCode, String returnString) {

				switch (resultCode) {
					case 0x000:
						try {
							jsonString = new JSONObject(returnString);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						Log.e(TAG, "jsonString====="+jsonString);
						break;
					case 0x001:
						try {
							// The server's msg text is shown before state is examined, so it
							// appears on both success and failure.
							ToastUtil.makeText(mContext, jsonString.get("msg")
									.toString(), Toast.LENGTH_SHORT).show();
							// Only the string "false" counts as failure; every other state value
							// leads to listener.suc().
							if ("false".equals(jsonString.get("state"))) {// 验证码申请失败
								Message msg = uiHandler.obtainMessage(1);
								msg.obj = "1";
								uiHandler.sendMessage(msg);
								return;
							} else {// 验证码申请成功
								if(listener!=null){
									listener.suc();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		});
		postForVerCode.execute();

	}

	/**
	 * Called by GetYZM and GetYZMByUpdatePhone only when the server did not report state "false".
	 */
	public interface GetYZMListener{
		void suc();
	}

	/**
	 * Variant for changing the bound phone: the current phone, read from SharedPreferences key
	 * WEIBO_USER_PHONE, goes in panda_phone and into the signature, while the new phone goes in
	 * set_phone. The empty check applies to the new phone only, and reply handling matches GetYZM.
	 */
	public static void GetYZMByUpdatePhone(final Context mContext, String phone, final String salt, final Handler uiHandler,
	                                       final GetYZMListener listener , String urlString) {
		String userPhone = com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.getString("WEIBO_USER_PHONE");
		final String deviceId = AndroidUtil.getDeviceId(mContext);

		if ("".equals(phone)) {
			ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			Message msg = uiHandler.obtainMessage(1);
			msg.obj = "1";
			uiHandler.sendMessage(msg);
			return;
		}
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Signed with the stored phone, not the new one: stored "111", device "abc" and salt "s"
		// hash "111abcs" whatever phone holds.
		String singlekey = userPhone + deviceId + salt;

		bodyMap.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
		bodyMap.put("uuid", deviceId);
		bodyMap.put("panda_phone", userPhone);
		bodyMap.put("set_phone",phone);
		bodyMap.put("singlekey", Tools.getMD5(singlekey));
		// Logs only the key names of the body, not their values.
		Log.e(TAG, "--->>>GetYZMByUpdatePhone：" +urlString+ ",bodyMap：" + JSON.toJSONString(bodyMap.keySet()));
		HttpsPostFromServer postForVerCode = new HttpsPostFromServer(false,
				mContext, urlString, bodyMap);
		postForVerCode.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
			private JSONObject jsonString = null;

			@Override
			public void state(int resultCode, String returnString) {

				switch (resultCode) {
					case 0x000:
						try {
							jsonString = new JSONObject(returnString);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						Log.e(TAG, "--->>>GetYZMByUpdatePhone："+"ret:"+jsonString);
						break;
					case 0x001:
						try {
							ToastUtil.makeText(mContext, jsonString.get("msg")
									.toString(), Toast.LENGTH_SHORT).show();
							if ("false".equals(jsonString.get("state"))) {// 验证码申请失败
								Message msg = uiHandler.obtainMessage(1);
								msg.obj = "1";
								uiHandler.sendMessage(msg);
								return;
							} else {// 验证码申请成功
								if(listener!=null){
									listener.suc();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastUtil.makeText(mContext,
									mContext.getResources().getString(R.string.app_load_data_fail),
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		});
		postForVerCode.execute();

	}
}
