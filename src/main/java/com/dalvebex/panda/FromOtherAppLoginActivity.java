/*
 * Signs in with credentials handed over by another app. The launching intent's extras supply
 * phone, password, a target activity class name and a serialized DriverOutcome. login posts phone
 * and password to the login endpoint. On a "true" state it replaces Value.BindcarInfo, saves the
 * profile into the "Panda_DATA" preferences, opens either the target activity or MainActivity, and
 * starts PushMesssageService. A failure reply or a network failure shows a toast, and every
 * handled outcome finishes this screen, which only shows a loading animation.
 */
package com.dalvebex.panda;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvebex.panda.entity.DriverOutcome;
import com.dalvebex.panda.entity.PersonCarInfo;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Value;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FromOtherAppLoginActivity extends AjaxBaseActivity {

	/**
	 * Fully qualified class name from the caller; it may be null, and then MainActivity is opened
	 * instead.
	 */
	private String toActivity;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	private Animation mAnim;
	/**
	 * Passed on unchanged to the target activity only.
	 */
	private DriverOutcome pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.from_other_app_layout);
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		mEditor = mPrefs.edit();

		mAnim = AnimationUtils.loadAnimation(this,
				R.anim.loading_auth);
		String name = "";
		String password = "";
		// 接收其他app的登录信息
		Bundle bundle = getIntent().getExtras();
		// With no extras, name and password stay empty, and the check below shows a toast and
		// finishes.
		if (bundle != null) {
			name = bundle.getString("phone");
			password = bundle.getString("password");
			toActivity = bundle.getString("to_activity");
			pay = (DriverOutcome)bundle.getSerializable("pay");
		}
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
			login(name,password);
		} else {
			Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void initView() {
		super.initView();
		// Hides the base activity's navigation bar, since this screen only shows progress.
		this.findViewById(R.id.navigation).setVisibility(View.GONE);
	}

	private void login(final String name, final String password) {

		String url = Value.baseurl + "/panda_api_new/" + "login.php";

		AjaxParams params = new AjaxParams();
		params.put("phone", name);
		params.put("pass", password);

		post(url, params, new AjaxCallBack<Object>() {

					@Override
					public void onStart() {

						super.onStart();

						// The progress_load view animates until the reply or failure callback
						// cancels it.
						FromOtherAppLoginActivity.this.findViewById(
								R.id.progress_load).setAnimation(mAnim);

						mAnim.start();
					}

					@Override
					public void onSuccess(Object t) {

						mAnim.cancel();
						// With a null reply, none of the steps below run.
						if (t != null) {
							try {
								JSONObject jsonString = new JSONObject(
										t.toString());

								if ("true".equals(jsonString.getString("state"))) {
									Value.BindcarInfo.clear();
									Gson gson = new Gson();
									// Gson builds a new list from the bind_car array, so the clear
									// on the line above only affects the old list.
									Value.BindcarInfo=gson.fromJson(jsonString.get("bind_car").toString(), new TypeToken<ArrayList<PersonCarInfo>>(){}.getType());
									mEditor.putString("WEIBO_USERNAME",
											jsonString.get("nicheng")
													.toString());
									mEditor.putString("WEIBO_PHONE", name);
									mEditor.putString("WEIBO_EMAIL",
											jsonString.get("youxiang")
													.toString());
									mEditor.putString("WEIBO_HEADICON",
											jsonString.get("touxiang")
													.toString());
									mEditor.putString("WEIBO_JSZH",
											jsonString.get("jszh").toString());

									mEditor.putString("WEIBO_DABH",
											jsonString.get("dabh").toString());

									mEditor.putString("WEIBO_NAME",
											jsonString.get("xinming").toString());
									mEditor.putString("WEIBO_PASSWORD", password);
									// Any missing key, or a vip_endtime that is not an int, throws
									// a JSONException. The catch below then skips the commit, the
									// navigation and finish.
									mEditor.putInt("VIP_SURPLUS",
											jsonString.getInt("vip_endtime"));
									mEditor.putString("DRIVER_PHONE",
											jsonString.get("jsrsjhm").toString());
									mEditor.putBoolean("login", true);
									// The cast needs permissions to be a JSON integer; any other
									// type throws a ClassCastException, which is caught below.
									mEditor.putInt("WEIBO_PERMISSIONS", (Integer)jsonString.get("permissions"));
									mEditor.putString("WEIBO_BindcarInfo", jsonString.get("bind_car").toString());
									SharedPreferencesUtil.saveString("phone",name);
									// commit writes every value above synchronously, before the
									// next activity is started and can read them.
									mEditor.commit();
									
									Intent intent = new Intent();
									// The caller's target is used only when it names an exported
									// activity of this package; otherwise MainActivity opens.
									if (toActivity == null || !isExportedActivity(toActivity)) {
										intent.setClassName(FromOtherAppLoginActivity.this,
												"com.dalvebex.panda.MainActivity");
									} else {
										// The fromapp flag and pay are added only for the caller's
										// target.
										intent.putExtra("fromapp", true);
										intent.putExtra("pay", pay);
										intent.setClassName(FromOtherAppLoginActivity.this,
												toActivity);
									}
									
									startActivity(intent);
									
									// 启动长连接service
									Intent intentService = new Intent(
											FromOtherAppLoginActivity.this,
											PushMesssageService.class);
									// If the service is already running, the getInfo extra is
									// added so the intent it receives through startService asks it
									// to fetch info.
									if (isServiceRunning(
											FromOtherAppLoginActivity.this,
											"com.dalvebex.panda.service.PushMesssageService")) {
										com.dalvebex.panda.util.Log
												.i("intentService........com.==================");
										intentService.putExtra("getInfo", true);
									}
									startService(intentService);
								} else {
									// 登录失败
									Toast.makeText(FromOtherAppLoginActivity.this,
											jsonString.get("msg").toString(),
											Toast.LENGTH_SHORT).show();
								}
								// Finishes after both a "true" and any other state, so this screen
								// never stays behind the next one.
								FromOtherAppLoginActivity.this.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(t);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure cancels the animation, shows the library's message and
						// closes the screen.
						super.onFailure(t, errorNo, strMsg);

						mAnim.cancel();

						Toast.makeText(FromOtherAppLoginActivity.this, strMsg,
								Toast.LENGTH_SHORT).show();

						FromOtherAppLoginActivity.this.finish();
					}
				});

	}

	@Override
	public void onReload(View v) {

	}

	/**
	 * Looks up the class within this app's package. An unknown class name returns false rather
	 * than throwing.
	 */
	private boolean isExportedActivity(String className) {
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(
					new ComponentName(this, className), 0);
			return info.exported;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns true when one of the running services, up to 30 listed by the system, has exactly
	 * the given class name.
	 */
	public boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		// An empty service list returns false straight away.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}

}
