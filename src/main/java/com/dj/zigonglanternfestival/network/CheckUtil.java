/*
 * Builds and cleans the common request parameters carried by the app's HTTP calls, in three
 * parallel forms: a query string, a list of name-value pairs and a map. The
 * addDjkeyAndAddOtherMark and addToken overloads fill in only the keys that are missing.
 * removePhoneAndPass strips phone and pass only when both appear. dealFormatHttp chains these
 * steps in the order remove, add token, add the other marks. The list and map forms change the
 * collection they are given and return it, creating one when it is null. interceptHttpResult
 * inspects a JSON response and, on a login-expired code, logs the user out through reflection,
 * opens the login screen and shows the server's message.
 */
package com.dj.zigonglanternfestival.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.SystemUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;

public class CheckUtil
{
	private static final String TAG = CheckUtil.class.getSimpleName();

	/**
	 * Preference keys whose stored values addHttpUtilsParameter appends as version_code and
	 * version_name.
	 */
	public static final String VERSION_CODE_KEY = "VERSION_CODE_KEY";
	public static final String VERSION_NAME_KEY = "VERSION_NAME_KEY";
	public static String addDjkeyAndAddOtherMark(Context context, String url)
	{
		// Only djkey is tested together with its '=' sign; the checks below match the bare word.
		if (url != null && !url.contains("djkey="))
		{
			if (!url.contains("?"))
			{
				url += "?djkey=" + Utils.getDjkey();
			} else
			{
				url += "&djkey=" + Utils.getDjkey();
			}
		}

		if (!url.contains("device"))
		{
			if (!url.contains("?"))
			{
				url += "?device=" + 1;
			} else
			{
				url += "&device=" + 1;
			}
		}

		if (!url.contains("id_type"))
		{
			if (!url.contains("?"))
			{
				url += "?id_type=" + 1;
			} else
			{
				url += "&id_type=" + 1;
			}
		}

		if (!url.contains("version"))
		{
			if (!url.contains("?"))
			{
				url += "?version=" + Utils.getVerName(context);
			} else
			{
				url += "&version=" + Utils.getVerName(context);
			}
		}

		if (!url.contains("uuid"))
		{
			if (!url.contains("?"))
			{
				url += "?uuid=" + AndroidUtil.getDeviceId(context);
			} else
			{
				url += "&uuid=" + AndroidUtil.getDeviceId(context);
			}
		}

		if (!url.contains("city"))
		{
			if (!url.contains("?"))
			{
				url += "?city=" + SharedPreferencesUtil.getString("city_code");
			} else
			{
				url += "&city=" + SharedPreferencesUtil.getString("city_code");
			}
		}

		if (!url.contains("model"))
		{
			if (!url.contains("?"))
			{
				// Only the model is URL-encoded here; every other value is appended unencoded.
				url += "?model=" + URLEncoder.encode(SystemUtil.getSystemModel());
			} else
			{
				url += "&model=" + URLEncoder.encode(SystemUtil.getSystemModel());
			}
		}

		if (!url.contains("channelId"))
		{
			// The channel id is resolved only when it is needed, since resolving it reads package
			// meta-data.
			String channelIdStr = getChannelIdStr(context);
			if (!url.contains("?"))
			{
				url += "?channelId=" + channelIdStr;
			} else
			{
				url += "&channelId=" + channelIdStr;
			}
		}

		return url;
	}

	/**
	 * Adds each missing common parameter to the pair list in place, matching names exactly and
	 * skipping null entries, so an existing pair keeps its value. A null list is replaced by a new
	 * one, which the caller receives through the return value. Example: a list holding only
	 * djkey=abc keeps that pair and gains device=1, id_type=1, version, city, model, uuid and
	 * channelId, in that order.
	 */
	public static List<BasicNameValuePair> addDjkeyAndAddOtherMark(Context context, List<BasicNameValuePair> list)
	{
		if (list == null)
		{
			list = new ArrayList<BasicNameValuePair>();
		}

		if (!isHaveFieldDjkey(list))
		{
			list.add(new BasicNameValuePair("djkey", Utils.getDjkey()));
		}

		if (!isHaveFieldDevice(list))
		{
			list.add(new BasicNameValuePair("device", "" + 1));
		}

		if (!isHaveFieldIdType(list))
		{
			list.add(new BasicNameValuePair("id_type", "" + 1));
		}

		if (!isHaveFieldVersion(list))
		{
			list.add(new BasicNameValuePair("version", Utils.getVerName(context)));
		}

		if (!isHaveFieldCity(list))
		{
			list.add(new BasicNameValuePair("city", SharedPreferencesUtil.getString("city_code")));
		}

		if (!isHaveFieldModel(list))
		{
			list.add(new BasicNameValuePair("model", URLEncoder.encode(SystemUtil.getSystemModel())));
		}

		if (!isHaveFieldUuid(list))
		{
			list.add(new BasicNameValuePair("uuid", AndroidUtil.getDeviceId(context)));
		}

		if (!isHaveFielChannelId(list))
		{
			String channelIdStr = getChannelIdStr(context);
			list.add(new BasicNameValuePair("channelId", channelIdStr));
		}

		isHaveFieldDevice(list);

		return list;
	}

	/**
	 * Map form of the same fill-in: containsKey decides presence, so a key that is already mapped,
	 * even to null, is left untouched. A null map is replaced by a new HashMap, which is returned.
	 */
	public static Map<String, String> addDjkeyAndAddOtherMark(Context context, Map<String, String> map)
	{
		if (map == null)
		{
			map = new HashMap<String, String>();
		}

		if (!map.containsKey("djkey"))
		{
			map.put("djkey", Utils.getDjkey());
		}

		if (!map.containsKey("device"))
		{
			map.put("device", "" + 1);
		}

		if (!map.containsKey("id_type"))
		{
			map.put("id_type", "" + 1);
		}

		if (!map.containsKey("version"))
		{
			map.put("version", Utils.getVerName(context));
		}

		if (!map.containsKey("uuid"))
		{
			map.put("uuid", AndroidUtil.getDeviceId(context));
		}

		if (!map.containsKey("city"))
		{
			map.put("city", SharedPreferencesUtil.getString("city_code"));
		}

		if (!map.containsKey("model"))
		{
			map.put("model", URLEncoder.encode(SystemUtil.getSystemModel()));
		}

		if (!map.containsKey("channelId"))
		{
			map.put("channelId", getChannelIdStr(context));
		}

		return map;
	}

	/**
	 * 从meta-data读取渠道号 QD_CHANNEL_ID，默认 1000
	 */
	public static String getChannelIdStr(Context context)
	{
		// Fallback channel id, returned when the meta-data entry is missing or empty or the
		// package lookup fails.
		String channelIdStr = "1000";
		try
		{
			ApplicationInfo appInfo = null;
			appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data values can be numbers or strings, so the value is read as an Object and
			// turned into text; a channel declared as 2001 yields "2001".
			Object object = appInfo.metaData != null ? appInfo.metaData.get("QD_CHANNEL_ID") : null;
			if (object != null && !TextUtils.isEmpty(object.toString()))
			{
				channelIdStr = object.toString();
			}
			L.i(TAG, "--->>>getChannelIdStr channelIdStr:" + channelIdStr);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			L.i(TAG, "--->>>getChannelIdStr exception");
		}
		return channelIdStr;
	}
	/**
	 * 
	 * @param map
	 * @param decodeDjkey
	 * @return
	 */
	public static Map<String, String> addCommonParameter(Map<String, String> map, String decodeDjkey)
	{
		if (map == null)
		{
			map = new HashMap<String, String>();
		}
		// 获取token
		String token = SharedPreferencesUtil.getString("WEIBO_TOKEN");

		// 本地时间戳
		String tokenTs = TimeUtil.getStringFormatByMill(System.currentTimeMillis());

		// The signature is the MD5 of the stored token, a fixed salt literal, the formatted local
		// timestamp and the caller's decoded djkey, concatenated in that order. The receiver has
		// to rebuild the same string, so changing the order or the timestamp format changes every
		// signature.
		String token_sign1 = token + "SIGN_SALT_PLACEHOLDER" + tokenTs + decodeDjkey;

		String token_sign2 = Utils.getMD5(token_sign1);
		L.i(TAG, "--->>token_sign2:" + token_sign2);

		// put overwrites any token, token_ts or token_sign already in the map, unlike the fill-in
		// methods above.
		map.put("token", token);
		map.put("token_ts", tokenTs);
		map.put("token_sign", token_sign2);

		return map;
	}

	/**
	 * Computes the same salted MD5 as addCommonParameter, but the timestamp is the caller's long
	 * written in decimal rather than the formatted current time, so the caller must send that same
	 * value alongside the signature.
	 */
	public static String getTokenSign(String decodeDjkey, long token_ts)
	{
		String token_sign2 = "";
		// 获取token
		String token = SharedPreferencesUtil.getString("WEIBO_TOKEN");

		String token_sign1 = token + "SIGN_SALT_PLACEHOLDER" + token_ts + decodeDjkey;

		token_sign2 = Utils.getMD5(token_sign1);

		return token_sign2;
	}

	/**
	 * Adds token only when the literal "token=" is absent; a null URL is returned as null.
	 */
	public static String addToken(Context context, String url)
	{
		if (url != null && !url.contains("token="))
		{
			if (!url.contains("?"))
			{
				url += "?token=" + Utils.getToken(context);
			} else
			{
				url += "&token=" + Utils.getToken(context);
			}
		}

		return url;
	}

	/**
	 * Returns as soon as any non-null pair is named token, leaving the list untouched; otherwise
	 * it appends one token pair.
	 */
	public static List<BasicNameValuePair> addToken(Context context, List<BasicNameValuePair> list)
	{
		if (list == null)
		{
			list = new ArrayList<BasicNameValuePair>();
		}

		for (BasicNameValuePair item : list)
		{
			if (item != null && item.getName().equals("token"))
			{
				return list;
			}
		}

		list.add(new BasicNameValuePair("token", Utils.getToken(context)));

		return list;
	}

	public static Map<String, String> addToken(Context context, Map<String, String> map)
	{
		if (map == null)
		{
			map = new HashMap<String, String>();
		}

		if (!map.containsKey("token"))
		{
			map.put("token", Utils.getToken(context));
		}

		return map;
	}

	/**
	 * 同时含有手机号和密码时去除这两个参数
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String removePhoneAndPass(Context context, String url)
	{
		// Stripping happens only when both phone= and pass= appear; a URL with just one of them is
		// returned as is. Example: "h/a?phone=1&x=2&pass=3" becomes "h/a?x=2".
		if (url != null && url.contains("phone=") && url.contains("pass="))
		{
			StringBuffer urlBuffer = new StringBuffer();

			// Only the text between the first and second '?' is rebuilt; anything after a second
			// '?' is dropped.
			String[] spilte = url.split("\\?");
			if (spilte.length >= 2)
			{
				urlBuffer.append(spilte[0]);

				urlBuffer.append("?");

				// 去掉包含到手机号和密码的字段
				String childSpilt[] = spilte[1].split("&");
				for (int k = 0; k < childSpilt.length; k++)
				{
					if (childSpilt[k] != null && !childSpilt[k].contains("phone=") && !childSpilt[k].contains("pass="))
					{
						urlBuffer.append(childSpilt[k]);
						urlBuffer.append("&");
					}

				}

				// Removes the trailing '&'. When every parameter was stripped, it removes the '?'
				// itself, so "h/a?phone=1&pass=2" becomes "h/a".
				urlBuffer.deleteCharAt(urlBuffer.length() - 1);
			} else if (spilte.length == 1)
			{
				// With no '?', or nothing after it, split yields a single part and only that base
				// is kept.
				urlBuffer.append(spilte[0]);
			}
			url = urlBuffer.toString();
		}

		return url;
	}

	public static List<BasicNameValuePair> removePhoneAndPass(Context context, List<BasicNameValuePair> list)
	{
		if (list == null)
		{
			return list;
		}

		ArrayList<BasicNameValuePair> removeList = new ArrayList<BasicNameValuePair>();

		for (BasicNameValuePair item : list)
		{
			if (item != null && (item.getName().equals("phone") || item.getName().equals("pass")))
			{
				removeList.add(item);
			}
		}

		// Pairs are removed only when exactly two pairs named phone or pass are found, so two
		// phone pairs with no pass also qualify. A lone phone, a lone pass, or three or more
		// matches leave the list unchanged. removeAll then deletes every element equal to a
		// collected one.
		if (removeList.size() == 2)
		{
			list.removeAll(removeList);
		}

		return list;
	}

	public static Map<String, String> removePhoneAndPass(Context context, Map<String, String> map)
	{
		if (map == null)
		{
			return map;
		}

		// Both keys must be present before either is removed.
		if (map.containsKey("phone") && map.containsKey("pass"))
		{
			map.remove("phone");
			map.remove("pass");
		}

		return map;
	}

	/**
	 * 补齐djkey、token等公共参数
	 * 
	 * @param context
	 * @param url
	 * @param dealType
	 * 			0:再次去除手机号和密码后补齐 1:再次补齐
	 * @return
	 */
	public static String dealFormatHttp(Context context, String url, int dealType)
	{
		// The first pass always strips phone and pass, then adds token, then the other marks.
		// dealType 0 runs that whole chain again on the result, 1 only re-adds token and marks,
		// and any other value keeps the first pass.
		String addDjkeyAndAddOtherMark = addDjkeyAndAddOtherMark(context, addToken(context, removePhoneAndPass(context, url)));

		if (dealType == 0)
		{
			addDjkeyAndAddOtherMark = addDjkeyAndAddOtherMark(context, addToken(context, removePhoneAndPass(context, addDjkeyAndAddOtherMark)));
		} else if (dealType == 1)
		{
			addDjkeyAndAddOtherMark = addDjkeyAndAddOtherMark(context, addToken(context, addDjkeyAndAddOtherMark));
		}

		return addDjkeyAndAddOtherMark;
	}

	/**
	 * 
	 * @param context
	 * @param list
	 * @param dealType
	 *      0:去除手机号和密码后补齐参数 1:直接补齐参数 其他：不处理
	 * @return
	 */
	public static List<BasicNameValuePair> dealFormatHttp(Context context, List<BasicNameValuePair> list, int dealType)
	{
		// Unlike the URL form, no step runs unless dealType is 0 or 1; any other value returns the
		// list untouched. Token is added before the other marks, so it sits ahead of them in the
		// list.
		if (dealType == 0)
		{
			list = addDjkeyAndAddOtherMark(context, addToken(context, removePhoneAndPass(context, list)));

		} else if (dealType == 1)
		{
			list = addDjkeyAndAddOtherMark(context, addToken(context, list));
		}

		return list;
	}

	public static Map<String, String> dealFormatHttp(Context context, Map<String, String> map, int dealType)
	{
		// Same dispatch as the list form; any other dealType returns the map as given, which may
		// be null.
		if (dealType == 0)
		{
			map = addDjkeyAndAddOtherMark(context, addToken(context, removePhoneAndPass(context, map)));

		} else if (dealType == 1)
		{
			map = addDjkeyAndAddOtherMark(context, addToken(context, map));
		}

		return map;
	}

	/**
	 * 
	 * @param context
	 * @param result
	 * @return true 表示拦截
	 */
	public static boolean interceptHttpResult(Context context, String result)
	{
		Log.i("CheckUtil", "k_test json == " + result);

		// Stays false unless the login-expired response is recognised. Parse failures, including
		// text that is not a JSON object, are logged and also return false.
		boolean intercepted = false;
		if (result != null)
		{
			try
			{
				JSONObject json = JSONObject.parseObject(result);

				String state = json.getString("state");
				String code = json.getString("code");
				String msg = json.getString("msg");
				// Login expiry is signalled by code "-1000" together with state "false"; the
				// logout runs before the login screen is opened.
				if (code != null && code.equals("-1000") && state != null && state.equals("false"))
				{
					exitLogin(context);

					gotologin(context);
					intercepted = true;
					// The toast is shown on the main thread, as this runs on the request's
					// background thread.
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							ToastUtil.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (Exception e)
			{
				L.e("CheckUtil", "k_test json error json == " + result);
				e.printStackTrace();
			}
		}

		return intercepted;
	}

	/**
	 * Opens the login activity, loaded by class name so this class needs no compile-time reference
	 * to it. FLAG_ACTIVITY_NEW_TASK is required because the context may be an application context
	 * rather than an activity. Any failure, such as the class being absent, is only logged.
	 */
	private static void gotologin(Context context)
	{
		try
		{
			Class<?> loginClass = Class.forName("com.dalvebex.panda.LoginPanDaAccountActivity");
			Intent loginIntent = new Intent(context, loginClass);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(loginIntent);
		} catch (Exception e)
		{
			L.e("CheckUtil", "k_test gotologin error e == " + e);
		}
	}

	/**
	 * Calls a static exitLogin(Context) found by reflection. invoke ignores its first argument for
	 * a static method, so passing the Method object there works only while exitLogin stays static.
	 * Failures are logged and swallowed.
	 */
	private static void exitLogin(Context context)
	{
		try
		{
			Class<?> exitLoginClass = Class.forName("com.dalvebex.panda.utils.ExitUtil");
			Method method = exitLoginClass.getDeclaredMethod("exitLogin", Context.class);
			method.invoke(method, context);
		} catch (Exception e)
		{
			L.e("CheckUtil", "k_test exitLogin error e == " + e);
		}

	}

	/**
	 * Builds a titled message dialog whose click handlers do nothing, and gives its window
	 * TYPE_TOAST before showing it.
	 */
	private static void showDialog(Context context, String msg)
	{
		NoCancleButtonDialogEntify dataEntity = new NoCancleButtonDialogEntify();
		dataEntity.setTitleStr("提示");
		dataEntity.setContext(context);
		dataEntity.setContentStr(msg);

		dataEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick()
		{
			@Override
			public void cancelClick()
			{
			}

			@Override
			public void confirmClick()
			{
			}
		});
		// 不消失dialog
		Dialog dialog = new NoCancleButtonDialogFactory(dataEntity).createDialog();
		dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
		dialog.show();
	}

	/**
	 * Each isHaveField helper scans for an exact, case-sensitive name match and skips null
	 * entries; an empty list yields false.
	 */
	private static boolean isHaveFieldDjkey(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("djkey"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFieldDevice(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("device"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFieldIdType(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("id_type"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFieldVersion(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("version"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFieldCity(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("city"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFieldModel(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("model"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFieldUuid(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("uuid"))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean isHaveFielChannelId(List<BasicNameValuePair> list)
	{
		for (BasicNameValuePair basicNameValuePair : list)
		{
			if (basicNameValuePair != null && basicNameValuePair.getName().equals("channelId"))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * 增加版本名和版本号
	 */
	public static String addHttpUtilsParameter(String urls)
	{
		// Both values come from preferences and are URL-encoded. The checks are substring tests,
		// as in addDjkeyAndAddOtherMark, so on a URL without '?' version_name takes the '?' and
		// version_code is joined with '&'.
		String version_name = SharedPreferencesUtil.getString(VERSION_NAME_KEY);
		String version_code = SharedPreferencesUtil.getString(VERSION_CODE_KEY);
		if (!urls.contains("version_name"))
		{
			if (!urls.contains("?"))
			{
				urls += "?version_name=" + URLEncoder.encode(version_name);
			}
			else
			{
				urls += "&version_name=" + URLEncoder.encode(version_name);
			}
		}

		if (!urls.contains("version_code"))
		{
			if (!urls.contains("?"))
			{
				urls += "?version_code=" + URLEncoder.encode(version_code);
			}
			else
			{
				urls += "&version_code=" + URLEncoder.encode(version_code);
			}
		}
		return urls;
	}
}
