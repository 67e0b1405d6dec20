/*
 * Handles the last step of signing up for the phone number passed in the launching intent. It
 * requests a verification code, shows a countdown on the send button and checks the password
 * fields as the user types. It then submits the registration with a hashed password and stored
 * location, logs in, and shows a dialog that opens the main sliding screen. Countdown state lives
 * in static fields (Config.yzmTimeZc, Config.Phone_ZC, ZCYZMThread.isStop), and ticks arrive by
 * broadcast. A code request goes through Utils.GetYZM; on success, uiHandler stops the old
 * countdown, disables the button, starts a new countdown thread and registers the tick receiver,
 * in that order.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.slidingmean.fragment.NearbyFragment;
import com.dalvebex.panda.slidingmean.fragment.PersonInfoFragment;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.sms.SMSObserver;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.Utils;
import com.dalvebex.panda.utils.ZCYZMThread;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

//注册
public class RegisterUserActivity_new extends BaseThemeActivity implements View.OnClickListener {
		private ImageButton quit_car_acceptance_form;
	private TextView tv_register,tv_register_phone,tv_registor_send_yzm;
	private EditText et_registor_login_pwd;
	private EditText et_registor_sure_pwd;
	private TextView tv_register_commit;
	private EditText et_registor_yzm_text;
	/**
	 * Latest password text, written on the UI thread by the password watcher and read by the
	 * confirm-field watcher's background thread.
	 */
	private String newPwd;
	private CharSequence newPwdChar;
	private AlertDialog dialog;
	private Context mContext;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	/**
	 * Set to "loginSuccess" once the post-login dialog is shown; onKeyDown checks it to send the
	 * back key to the main screen.
	 */
	private String flag; 
	private Intent intent;
	private boolean isRegister = false;//是否已经注册了广播
	private String TAG = getClass().getName();
	private LoadingButton btn_register;
	private String phone;
	private SMSObserver s;
	private String sendyzm;
	private String url = Config.BASEURL + "/api30/yh/zc2.php";
	private String yzmurl = Config.BASEURL + "/panda_api_new/phone_code.php";
	private int mTime = 60;
	
	private MyBroadcastReceiver receiver;
	private HttpGetFromServer hpGetFromServer,hpGetFromServer2;
	
	private String sex;
	private String birth;
	private String nicheng;
	private String yqm;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	}
	/**
	 * Disables the send button as soon as a request succeeds, before the first countdown tick
	 * arrives.
	 */
	private void setGetYZMView(){
		tv_registor_send_yzm.setClickable(false);
		tv_registor_send_yzm.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancle_noclick_bg));
	}
	/**
	 * Records the number in Config.Phone_ZC so a later instance of this activity can tell whether
	 * a running countdown belongs to the same number.
	 */
	private void startYZMThread(){
		Config.Phone_ZC = phone;
		yzmThread = new ZCYZMThread(this);
		yzmThread.start();
	}
	/**
	 * Unregisters any earlier receiver first, so repeated successful requests leave only one
	 * receiver getting ticks.
	 */
	private void registerYZMReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.com.traffic.panda.utils.YZMThread.yzm.zc");
		if(isRegister && receiver != null){
			unregisterReceiver(receiver);
		}
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);
		isRegister = true;
	}
	
	private ZCYZMThread yzmThread;
	/**
	 * "0" means the countdown is over: the label and click are restored; any other value, e.g.
	 * "45", gives "45秒后重新获取" and keeps the button disabled. The background is then picked by
	 * reading the label back, so only the finished state gets the clickable selector.
	 */
	private void setShowView(String text){
		if("0".equals(text)){
			tv_registor_send_yzm.setText("发送验证码");
			tv_registor_send_yzm.setClickable(true);
		}else{
			tv_registor_send_yzm.setText(text + "秒后重新获取");
			tv_registor_send_yzm.setClickable(false);
		}
		if("发送验证码".equals(tv_registor_send_yzm.getText().toString())){
			tv_registor_send_yzm.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector2));
		}else{
			tv_registor_send_yzm.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancle_noclick_bg));
		}
	}
	/**
	 * yqm comes from the "yaoqingma" extra and is sent with the registration only when non-empty.
	 */
	private void getIntentData(){
		phone = getIntent().getStringExtra("number");
		yqm = getIntent().getStringExtra("yaoqingma");
	}
	/**
	 * 广播，接受yzm
	 *
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Bundle.getInt gives 0 for a missing key, which setShowView treats as a finished
			// countdown.
			int time = intent.getExtras().getInt(Config.VALUE_YZM_ZC);
			setShowView(time+"");
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		init();
		
		//开始启动线程获取验证码
		if(Config.yzmTimeZc == 60){//如果是一分钟，说明还没开始计数过，那么就自动发送验证码到服务器端
			Utils.GetYZM(this,phone, yzmurl, uiHandler,"");
		}else{//说明计数过，如果手机号已经不是上次计数的手机号了，要重新发送
			// True only when an earlier countdown recorded a number and it differs from this one;
			// an empty Phone_ZC with a count other than 60 goes to the resume branch.
			boolean flag = !TextUtils.isEmpty(Config.Phone_ZC)&&!Config.Phone_ZC.equals(phone);
			if(flag){
				Utils.GetYZM(this,phone, yzmurl, uiHandler,"");
			}else{
				// Shows the remaining seconds and reattaches a receiver to the countdown still
				// running.
				setShowView(Config.yzmTimeZc + "");
				registerYZMReceiver();
			}
		}
		
		//注册监听短信的内容观测者
		Util.regisetSmsIntercept(mContext, et_registor_yzm_text);
		// Registered so that MyStack.destoryAllActivity, called from the post-login dialog, can
		// finish this activity along with the others.
		MyStack.put(RegisterUserActivity_new.class.getSimpleName(), this);
	}
	/**
	 * Raises the shared stop flag, then sleeps Config.YZM_SEND_DELAYED on the calling thread, the
	 * UI thread when reached from uiHandler, so a running countdown thread can see the flag before
	 * the next one starts.
	 */
	private void stopThread(){
		ZCYZMThread.isStop = true;
		try {
			Thread.sleep(Config.YZM_SEND_DELAYED);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Passed to every Utils.GetYZM call; only Config.YZM_SEND_SUCCESS is acted on, and other
	 * message codes are ignored.
	 */
	public Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == Config.YZM_SEND_SUCCESS){//验证码已请求，开始倒计时
				stopThread();
				setGetYZMView();
				startYZMThread();
				registerYZMReceiver();
			}
		}
	};
	
	/**
	 * getIntentData runs first so phone is set before onCreate sends the first code request.
	 */
	private void init() {
		getIntentData();
		intent = new Intent();
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		tv_register_commit = (TextView) findViewById(R.id.tv_register_commit);
		tv_registor_send_yzm = (TextView) findViewById(R.id.tv_registor_send_yzm);
		tv_register_phone = (TextView) findViewById(R.id.tv_register_phone);
		et_registor_login_pwd = (EditText) findViewById(R.id.et_registor_login_pwd);
		et_registor_sure_pwd = (EditText) findViewById(R.id.et_registor_sure_pwd);
		et_registor_yzm_text = (EditText) findViewById(R.id.et_registor_yzm_text);
		tv_register = (TextView) findViewById(R.id.tv_register);
		quit_car_acceptance_form.setOnClickListener(this);
		tv_register_commit.setOnClickListener(this);
		tv_registor_send_yzm.setOnClickListener(this);
		mContext = this;
		mPrefs = getSharedPreferences("Panda_DATA",Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();	
		// The label shows the same "number" extra; RegisterUser and login read the phone from this
		// label, not from the phone field.
		tv_register_phone.setText(getIntent().getStringExtra("number"));
		setTextChangeListener();
	}
	/**
	 * Each keystroke starts a thread that waits 500 ms and posts a code to handler: 1 shows too
	 * short, 2 hides the hint, 4 shows a mismatch. Typing "abc" gives length 3, so 1 is posted;
	 * clearing the field posts 2.
	 */
	private void setTextChangeListener(){
		et_registor_login_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence text, int arg1, int arg2,
					int arg3) {
				newPwd = text.toString();
				newPwdChar = text;
				// Several threads may be pending at once; handler applies their messages in
				// arrival order, so the last one wins.
				new Thread(){
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							if(text.length() < 6){
								if(text.length() == 0){
									Message msg = Message.obtain();
									msg.what = 2;
									handler.sendMessage(msg);
								}else{
									Message msg = Message.obtain();
									msg.what = 1;
									handler.sendMessage(msg);
								}
							}else{
								Message msg = Message.obtain();
								msg.what = 2;
								handler.sendMessage(msg);
							}
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_registor_sure_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(final CharSequence text, int arg1, int arg2,
					int arg3) {
				
				// Judges against the last password text rather than this field first. With a
				// non-empty password under 6 characters it posts 1. With 6 or more it posts 2 for
				// an empty confirm field, 4 when the texts differ ("abcdef" vs "abcdeg"), and 2
				// when they match. With an empty password nothing is posted.
				new Thread(){
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							if(!TextUtils.isEmpty(newPwdChar)){
								if(newPwdChar.length() == 0){
									Message msg = Message.obtain();
									msg.what = 2;
									handler.sendMessage(msg);
								} else if(newPwdChar.length() > 0 && newPwdChar.length() < 6){
									Message msg = Message.obtain();
									msg.what = 1;
									handler.sendMessage(msg);
								}else if(newPwdChar.length() >= 6){
									if(text.length() == 0){
										Message msg = Message.obtain();
										msg.what = 2;
										handler.sendMessage(msg);
									}else if(!newPwdChar.toString().equals(text.toString())){
										Message msg = Message.obtain();
										msg.what = 4;
										handler.sendMessage(msg);
									}else{
										Message msg = Message.obtain();
										msg.what = 2;
										handler.sendMessage(msg);
									}
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Runs on the main thread, so the background checks above can only change tv_register through
	 * it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_register.setVisibility(View.VISIBLE);
				tv_register.setText("您的密码长度不够");
				break;
			case 2:
				tv_register.setVisibility(View.GONE);
				break;
			case 4:
				tv_register.setVisibility(View.VISIBLE);
				tv_register.setText("两次输入的密码不一致");

				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
			finish();
			break;
		case R.id.tv_register_commit:
			RegisterUser();
			break;
		// Re-requests a code through the same path as onCreate; success restarts the countdown
		// through uiHandler.
		case R.id.tv_registor_send_yzm:
			Utils.GetYZM(this, phone, yzmurl, uiHandler,"");
			break;
		default:
			break;
		}
	}
	private JSONObject jsonString;
	
	
	/**
	 * Checks in order: phone, code, password, password length of at least 6, confirm field and
	 * match. The first failing check shows a toast and nothing is sent. Inputs are trimmed, so "
	 * abc123 " counts as "abc123".
	 */
	private void RegisterUser(){
		String phone = tv_register_phone.getText().toString().trim();
		String pwd = et_registor_login_pwd.getText().toString().trim();
		String surePwd = et_registor_sure_pwd.getText().toString().trim();
		String yzm = et_registor_yzm_text.getText().toString().trim();
		if("".equals(phone)){
			ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if("".equals(yzm)){
			ToastUtil.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else if("".equals(pwd)){
			ToastUtil.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if(pwd.length() < 6){
			ToastUtil.makeText(mContext, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
		} else if("".equals(surePwd)){
			ToastUtil.makeText(mContext, "请再次输入密码", Toast.LENGTH_SHORT).show();
		} else if(!surePwd.equals(pwd)){
			ToastUtil.makeText(mContext, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			 // login hashes the password the same way, so both requests send the same value.
			 pwd = SHA256.Encrypt(pwd,null);
			List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
			valuePairs.add(new BasicNameValuePair("phone", phone));
			valuePairs.add(new BasicNameValuePair("pass", pwd));
			valuePairs.add(new BasicNameValuePair("code", yzm));
			valuePairs.add(new BasicNameValuePair("areaid", "3"));
			// Location values come from stored preferences and default to empty strings.
			String JD = SharedPreferencesUtil.getString("longitude", "");
			valuePairs.add(new BasicNameValuePair("JD", JD));
			String WD = SharedPreferencesUtil.getString("latitude", "");
			valuePairs.add(new BasicNameValuePair("WD", WD));
			String addr = SharedPreferencesUtil.getString("desc","");
			valuePairs.add(new BasicNameValuePair("address", addr));
			// Parts are joined with commas even when empty, e.g. only province "P" gives "P,,".
			String quyu=SharedPreferencesUtil.getString("province","")+","+
					SharedPreferencesUtil.getString("city","")+","+SharedPreferencesUtil.getString("district","");
			valuePairs.add(new BasicNameValuePair("region", quyu));
			valuePairs.add(new BasicNameValuePair("source", "0"));
			if(!TextUtils.isEmpty(yqm)){
				valuePairs.add(new BasicNameValuePair("yqm", yqm));
			}
			// In the listener, type 0 parses the result into jsonString and type 1 reads it, so
			// type 0 must arrive first or jsonString is unset.
			hpGetFromServer2 = new HttpGetFromServer(mContext, url, "正在注册...", true, valuePairs);
			hpGetFromServer2.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int type, String result) {
					switch (type) {
					case 0:
						try {
							jsonString = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							// A "false" state only shows the server message; any other state also
							// stores uid under "WEIBO_PHONE" in the "Panda_DATA" preferences and
							// logs in.
							if ("false".equals(jsonString.get("state"))) {
								ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								mEditor.putString("WEIBO_PHONE", jsonString.get("uid").toString());
								mEditor.commit();
								login();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			});
			hpGetFromServer2.execute();
			
		}
		
	}
	/**
	 * Reads and hashes the fields again rather than reusing RegisterUser's values. On success the
	 * dialog is shown only if the activity is not finishing; failure is ignored.
	 */
	private void login() {
		String phone = tv_register_phone.getText().toString().trim();
		String pwd = et_registor_login_pwd.getText().toString().trim();
		pwd = SHA256.Encrypt(pwd,null);
		if ("".equals(phone)) {
			ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd)) {
			ToastUtil.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			LoginUtil.login(mContext, phone, pwd,new LoginUtil.LoginBackListener() {
				
				@Override
				public void suc() {
					if(mContext!=null&&!((Activity)mContext).isFinishing())MyAlertDialog();
				}
				
				@Override
				public void faild(LoginUtil.FAILD_TYPE failType, String msg) {
					
				}
			});
		}
		
	}
	
	/**
	 * Non-cancelable dialog with three exits, all reusing the intent field. tv_ok opens
	 * PersonInfoFragment and clears every activity in MyStack. btn_ok opens NearbyFragment.
	 * btn_cancel opens the main screen with CLEAR_TOP and no fragment key.
	 */
	public void MyAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		flag = "loginSuccess";
		Window window = dialog.getWindow();
		window.setContentView(R.layout.eixt_dialog2);

		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo2);
		TextView txt = (TextView) window.findViewById(R.id.txt2);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok2);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel2);
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok2);
		txt.setText("温馨提示");
		txtinfo.setText("这是您第一次登录“熊猫驾信”,请先在个人中心设置您的相关信息,否则部分功能无法正常使用!");
		btn_ok.setText("设置");
		btn_cancel.setText("取消");
		tv_ok.setText("知道了");
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				intent.setClass(mContext, SlidingMeanActivity.class);
				intent.putExtra("jump_fragment_key", PersonInfoFragment.class.getCanonicalName());
				startActivity(intent);
				finish();
				MyStack.destoryAllActivity();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				intent.setClass(mContext, SlidingMeanActivity.class);
				intent.putExtra("jump_fragment_key", NearbyFragment.class.getCanonicalName());
				startActivity(intent);
				finish();
				
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(mContext, SlidingMeanActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back press (repeat count 0) after the dialog is shown is redirected;
			// otherwise normal back handling runs.
			if(flag!=null&& flag.equals("loginSuccess")){
				dialog.dismiss();
				intent.setClass(mContext, SlidingMeanActivity.class);
				startActivity(intent);
				finish();
				return true;
			}
		} 
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Releases the SMS observer and the tick receiver, then dismisses request dialogs;
		// unregistering is wrapped because the system throws if the receiver is not registered.
		super.onDestroy();
		//反注册短信的内容被观察者
		Util.unRegisetSmsIntercept(mContext);
		if(receiver != null && isRegister){
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		destoryAnsycTask();
	}
	
	/**
	 * Dismisses the loading dialog of whichever request objects have been created.
	 */
	private void destoryAnsycTask(){
		if(hpGetFromServer != null){
			hpGetFromServer.destoryDialog();
		}
		if(hpGetFromServer2 != null){
			hpGetFromServer2.destoryDialog();
		}
	}
}
