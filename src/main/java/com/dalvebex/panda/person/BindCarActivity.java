/*
 * Lets a signed-in user bind a vehicle to the account, or change one already bound, through a
 * two-step SMS check against the backend. The "op" extra picks the mode. With "add", CheckPhone
 * runs first, then a confirm dialog, then GetYZM, which obtains a step_key and starts a 120-second
 * countdown; add() then submits the code. Any other value runs GetEditYZM and then UpdateCar. Both
 * save paths append the car to the shared Value.BindcarInfo list, store that list as JSON under
 * WEIBO_BindcarInfo in the "Panda_DATA" preferences, start PushMesssageService and close the
 * screen. Server replies arrive through listeners that share the jsonString field, and step_key
 * links each code request to the later save.
 */
package com.dalvebex.panda.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.helper.PlateMap;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.SpinnerAdapter;
import com.dalvebex.panda.entity.PersonCarInfo;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.utils.AsyncJson;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.Tools;
import com.dalvebex.panda.utils.Value;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener handles the registered clicks; opString decides whether the send and save buttons
 * run the bind flow or the edit flow.
 */
public class BindCarActivity extends BaseThemeActivity implements View.OnClickListener {
	private SharedPreferences spre;
	/**
	 * Both save paths write through this editor, and commit() stores the values synchronously
	 * before the screen finishes.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * 车型ID
	 */
	private String cay_type_int;
	/**
	 * 绑定车辆
	 */
	private Button btn_save;
	/**
	 * 用户名，密码
	 */
	private String phone, password;
	/**
	 * 获取手机号验证码，修改信息
	 */
	private Button btn_send;
	/**
	 * 应用布局上下文的引用
	 */
	private Context mContext;
	/**
	 * The class name, used both as the analytics page name in onResume/onPause and as the log tag.
	 */
	private String TAG = getClass().getName();
	/**
	 * 验证码信息，车架信息，车辆信息
	 */
	private EditText mYZM, mCarCode, mCarNumber, mProvince;
	/**
	 * 车辆类型
	 */
	private EditText mCarType;
	/**
	 * 车辆类型列表
	 */
	private String[] hpzl = null;
	/**
	 * 返回数据
	 */
	private JSONObject jsonString;
	// 步骤码
	private String step_key;
	/**
	 * Server "msg" text saved by CheckPhone; the two-argument MyAlertDialog shows it when the
	 * check state is not "true".
	 */
	private String msg;
	// 短信验证码的后台地址
	private String yzmurl = Config.BASEURL + "/panda_api_new/phone_code_bind_car.php";
	/**
	 * First step of the bind flow: checks the car and returns the phone the SMS would go to, which
	 * the confirm dialog shows before any code is sent.
	 */
	private String check_yzmurl = Config.BASEURL + "/panda_api_new/check_car_phone.php";

	// 获取车辆修改验证码的后台地址
	private String edityzmurl = Config.BASEURL + "/panda_api_new/phone_code_change_bind_car.php";
	// 修改车辆的后台地址
	private String updateurl = Config.BASEURL + "/panda_api_new/change_bind_car.php";
	// 绑定车辆的后台地址
	private String bindeurl = Config.BASEURL + "/panda_api_new/bind_car.php";
	/**
	 * Car being edited, taken from the "car" extra; its plate is sent as oldlpnum and is the plate
	 * delOldCar removes.
	 */
	private PersonCarInfo pci;
	/**
	 * Only the exact value "add" selects the bind flow; anything else, including null, selects the
	 * edit flow.
	 */
	private String opString;
	/**
	 * Kept in fields so that destroyAsyncTask can close their progress dialogs.
	 */
	private HttpGetFromServer hpGetFromServer1;
	private HttpGetFromServer hpGetFromServer12;
	/**
	 * Seconds left in the resend countdown. The button first shows 120, the worker thread then
	 * posts 119 down to 1, and the handler sets this back to 119 when 1 arrives, so the next
	 * countdown starts over.
	 */
	private int mTime = 119;
	/**
	 * Number the code was sent to, filled from the "phone" field of a check or code reply; the
	 * edit notice dialog masks and shows it.
	 */
	private String msgphoneString = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_car);
		mContext = BindCarActivity.this;
		initView();
		Bundle extras = getIntent().getExtras();
		opString = extras.getString("op");
		// Car type list for the picker. StringToNum and NumToString split each entry, so an entry
		// must hold a two-character code, one character at index 2 that is dropped, and then the
		// name.
		hpzl = getResources().getStringArray(R.array.cartype);
	}

	private void initView() {
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_save = (Button) findViewById(R.id.btn_save);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		findViewById(R.id.quit_car_acceptance_form).setOnClickListener(this);
		findViewById(R.id.province_onclick).setOnClickListener(this);
		findViewById(R.id.linearcartype).setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		mCarType = (EditText) findViewById(R.id.txt_cartype);
		mProvince = (EditText) findViewById(R.id.txt_carnumber);
		mCarNumber = (EditText) findViewById(R.id.txt_jphm);
		mCarCode = (EditText) findViewById(R.id.txt_cjh);
		mYZM = (EditText) findViewById(R.id.txt_yzm);
		mCarType.setOnClickListener(this);
		// 获得实例对象
		spre = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		mEditor = spre.edit();
		// A transformation method changes only what is displayed, not the stored text, which is
		// why every reader of this field calls toUpperCase itself.
		mCarNumber.setTransformationMethod(new InputLowerToUpper()); // 小写转大写
		// 获得实例对象
		phone = spre.getString("WEIBO_PHONE", "");
		// Credentials saved at login; every request sends them as phone and pass, and they are
		// empty strings if nothing was stored.
		password = spre.getString("WEIBO_PASSWORD", "");
		// Initial type code comes from whatever text the type field starts with; the picker and
		// the edit extra overwrite it later.
		cay_type_int = new PlateMap().getKey(mCarType.getText().toString().trim());
		mCarCode.setTransformationMethod(new InputLowerToUpper()); // 小写转大写
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟 **/
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Edit mode passes the car as the "car" extra. Its fields are written into the inputs on
		// the first resume only, so what the user typed is kept after returning from another
		// screen. pci is used by UpdateCar, GetEditYZM and delOldCar, so those need this extra.
		if (pci == null && getIntent().getExtras().containsKey("car")) {
			pci = (PersonCarInfo) getIntent().getExtras().getSerializable("car");
			mCarNumber.setText(pci.getClhp());
			mCarCode.setText(pci.getCjh());
			// The stored type is a code. PlateMap turns it into the name shown, while cay_type_int
			// keeps the code for requests.
			mCarType.setText(new PlateMap().getValue(pci.getCllx()));
			cay_type_int = pci.getCllx();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟 **/
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quit_car_acceptance_form:
				finish();
				break;
			case R.id.quit_penalty_decision_p:
				finish();
				break;
			case R.id.linearcartype:
				spinner(hpzl, mCarType);
				break;
			case R.id.btn_send:
				// In bind mode the phone check comes first; the SMS is only requested after the
				// user confirms in the result dialog.
				if ("add".equals(opString))
					CheckPhone();
				else {
					GetEditYZM();
				}
				break;
			case R.id.btn_save:
				// Save submits the code the user received together with the step_key returned by
				// the earlier code request.
				if ("add".equals(opString)) {
					add();
				} else {
					UpdateCar();
				}
				break;

		}
	}

	/**
	 * 绑定车辆，先判断输入值的正确性，然后向服务器发送数据，返回成功或失败。
	 **/
	private void add() {
		// The checks run in the order code, frame number, plate; the first empty field shows a
		// toast and returns, so nothing is sent.
		String carCode = mCarCode.getText().toString().trim();// 车架号
		String carNumber = mCarNumber.getText().toString().trim().toUpperCase();// 车辆号牌
		String yzm = mYZM.getText().toString().trim(); // 验证码
		// 提示
		if ("".equals(yzm)) {
			ToastUtil.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(carCode)) {
			ToastUtil.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(carNumber)) {
			ToastUtil.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		// 参数传递
		StringBuffer req_urlSb = new StringBuffer();
		req_urlSb.append(bindeurl);
		final String cjh = carCode;
		final String clhp = carNumber;
		// Only the code, step_key and credentials are posted. The car details went out with the
		// code request, and step_key stays null if no code request succeeded on this screen.
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		nvps.add(new BasicNameValuePair("code", yzm));
		nvps.add(new BasicNameValuePair("step_key", step_key));
		nvps.add(new BasicNameValuePair("phone", phone));
		nvps.add(new BasicNameValuePair("pass", password));
		String urlString = req_urlSb.toString();
		Log.e("step_key", "step_key====" + step_key);
		Log.e("url", "url====" + urlString);
		// 调用异步加载绑车方法
		AsyncJson asyncJson = new AsyncJson(this, true, urlString, nvps);
		asyncJson.setResult(new AsyncJson.Result() {

			@Override
			public void result(String json) {
				Log.e("json", "json====" + json);
				// A null reply ends the callback without any message to the user.
				if (json == null)
					return;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					// The state is compared as the string "true". Any other value shows the server
					// msg as a toast and leaves the screen open for another try.
					if ("true".equals(jsonObject.getString("state"))) {
						PersonCarInfo carInfo = new PersonCarInfo();
						carInfo.setCllx(cay_type_int);
						// The saved plate is the trimmed, upper-cased carNumber that was checked.
						carInfo.setClhp(clhp);
						carInfo.setCjh(cjh);
						// Appends to the app-wide list and then writes the whole list, so the
						// stored copy matches the in-memory one.
						Value.BindcarInfo.add(carInfo);
						// 保存数据
						mEditor.putString("WEIBO_BindcarInfo", JSON.toJSONString(Value.BindcarInfo));
						mEditor.putInt("WEIBO_PERMISSIONS", 2);
						mEditor.commit();
						ToastUtil.makeText(BindCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						Intent mIntent = new Intent();
						mIntent.setClass(mContext, AddCarActivity.class);
						startActivity(mIntent);
						Intent mIntentService = new Intent(mContext, PushMesssageService.class);
						mIntentService.putExtra("getInfo", true);
						// Android 8.0 and later require startForegroundService for this start;
						// older versions use startService.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							BindCarActivity.this.startForegroundService(mIntentService);
						} else {
							BindCarActivity.this.startService(mIntentService);
						}
						BindCarActivity.this.finish();
					} else {
						ToastUtil.makeText(BindCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		asyncJson.execute();
		return;
	}

	/**
	 * Shows the type list in a custom dialog. Picking an entry stores its code in cay_type_int and
	 * writes its name into tView, so the code sent and the text shown come from the same entry.
	 */
	private void spinner(final String[] item, final TextView tView) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);
		ListView listView = (ListView) window.findViewById(R.id.list);
		SpinnerAdapter mAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style, item);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For an entry "ab-xyz", the code becomes "ab" and the text shown becomes "xyz".
				cay_type_int = StringToNum(item[position]);
				tView.setText(NumToString(item[position]));
				dialog.dismiss();
			}

		});
	}

	private void CheckPhone() {
		// 获得验证码
		String registerName = mYZM.getText().toString().trim();
		// 获得车架号
		String cjh = mCarCode.getText().toString().trim();
		// The plate is upper-cased here because the display transformation leaves the typed text
		// unchanged.
		String jphm = mCarNumber.getText().toString().trim().toUpperCase();
		// 判断车架号是否为空
		if ("".equals(cjh)) {
			ToastUtil.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			// 判断简要号码是否为空
		} else if ("".equals(jphm)) {
			ToastUtil.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// 拼接链接地址
			StringBuffer req_urlSb = new StringBuffer();
			req_urlSb.append(check_yzmurl);
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("phone", phone));
			nvps.add(new BasicNameValuePair("pass", password));
			nvps.add(new BasicNameValuePair("vehicle_type", cay_type_int));
			nvps.add(new BasicNameValuePair("lpnum", jphm));
			nvps.add(new BasicNameValuePair("frame_number", cjh));
			String urlString = req_urlSb.toString();
			Log.e(TAG, "urlString=====" + urlString);
			// 调用检查车辆手机号异步类
			hpGetFromServer1 = new HttpGetFromServer(mContext, urlString, "数据获取中...", nvps);
			// Case 0 parses the reply into the shared jsonString field, and case 1 reads that
			// field, so case 1 relies on case 0 having run first for the same request.
			hpGetFromServer1.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int code, String state) {
					switch (code) {
						case 0: {
							try {
								jsonString = new JSONObject(state);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.e(TAG, "jsonString=====" + jsonString);
							break;

						}
						case 1: {
							try {
								// The state and msg go to the dialog, which decides whether an SMS
								// may be requested; a missing key or an unparsed reply ends in the
								// catch.
								String msgphone = (String) jsonString.get("state");
								msg = jsonString.get("msg").toString();
								MyAlertDialog(msgphone, jsonString);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}

					}
				}
			});
			hpGetFromServer1.execute();
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void GetYZM() {
		// 获得验证码
		String registerName = mYZM.getText().toString().trim();
		// 获得车架号
		String cjh = mCarCode.getText().toString().trim();
		String jphm = mCarNumber.getText().toString().trim().toUpperCase();
		// 判断车架号是否为空
		if ("".equals(cjh)) {
			ToastUtil.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			// 判断简要号码是否为空
		} else if ("".equals(jphm)) {
			ToastUtil.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// 拼接链接地址
			StringBuffer req_urlSb = new StringBuffer();
			// Posts the same parameters as the check, this time to the send-code endpoint.
			req_urlSb.append(yzmurl);
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("phone", phone));
			nvps.add(new BasicNameValuePair("pass", password));
			nvps.add(new BasicNameValuePair("vehicle_type", cay_type_int));
			nvps.add(new BasicNameValuePair("lpnum", jphm));
			nvps.add(new BasicNameValuePair("frame_number", cjh));
			String urlString = req_urlSb.toString();
			Log.e(TAG, "urlString=====" + urlString);
			// 调用获取短信验证码异步类
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext, urlString, "验证码获取中...", nvps);
			hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int code, String state) {
					switch (code) {
						case 0: {
							try {
								jsonString = new JSONObject(state);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.e(TAG, "jsonString=====" + jsonString);
							break;

						}
						case 1: {
							try {
								// A "false" state shows the message and leaves the button enabled.
								// Otherwise the countdown starts, and step_key and phone are saved
								// for add() and the dialogs.
								if ("false".equals(jsonString.get("state"))) {
									ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
											.show();
								} else {
									// The label shows 120 at once; the thread's first message, one
									// second later, shows 119.
									btn_send.setText("120秒");
									btn_send.setEnabled(false);
									ResetBtn();
									step_key = jsonString.get("step_key").toString();
									msgphoneString = jsonString.get("phone").toString();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}

					}
				}
			});
			hpGetFromServer.execute();
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may change
	 * btn_send.
	 */
	public Handler uiHandler = new Handler() {// 声明一个Handler对象用于UI更新
		public void handleMessage(android.os.Message msg) { // 处理倒计时线程发来的消息
			super.handleMessage(msg);
			if (msg.what == 1) { // 表示消息队列中包含我们需要的消息对象，可以根据what的值来区别是否是我们需要的消息
				// The countdown value arrives as text. "1" is the last value; it restores the
				// button instead of showing "1秒".
				if ("1".equals(msg.obj.toString())) {
					btn_send.setText("发送验证码");
					btn_send.setEnabled(true);
					mTime = 119;
				} else {
					btn_send.setText(msg.obj.toString() + "秒"); // 获取传过来的消息对象中的信息并显示
				}
			}
		}
	};

	/**
	 * A worker thread posts the current mTime once a second and then decrements it until it
	 * reaches 0. Starting from 119, it posts 119, 118, …, 1, which is 119 messages.
	 */
	private void ResetBtn() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				do {
					try {
						// Sleeping before the first post keeps the 120 label on screen for a full
						// second.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// what is set to 1 because the handler ignores messages with any other value.
					Message m = new Message();
					m.what = 1; // 给消息对象附加信息，以便我们区别是那条线程传过来的消息
					m.obj = mTime + ""; // 把一个对象作为消息对象的附加信息传递过去
					uiHandler.sendMessage(m); // 发送消息通知主线程更新UI
					mTime--;
					Log.e(TAG, "mTime===" + mTime);
				} while (mTime > 0);
			}
		}.start();

	}

	/**
	 * 修改车辆
	 */
	private void UpdateCar() {
		// The checks run in the order code, frame number, plate; the first empty field shows a
		// toast and nothing is posted.
		String yzm = mYZM.getText().toString().trim();
		final String cjh = mCarCode.getText().toString().trim();
		final String clhp = mCarNumber.getText().toString().trim().toUpperCase();
		if ("".equals(yzm)) {
			ToastUtil.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(cjh)) {
			ToastUtil.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(clhp)) {
			ToastUtil.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// 拼接链接地址
			StringBuffer req_urlSb = new StringBuffer();
			req_urlSb.append(updateurl);
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("code", yzm));
			nvps.add(new BasicNameValuePair("step_key", step_key));
			// The old plate from pci names the car being replaced; the new plate, type and frame
			// number were sent with the edit code request.
			nvps.add(new BasicNameValuePair("oldlpnum", pci.getClhp()));
			nvps.add(new BasicNameValuePair("phone", phone));
			nvps.add(new BasicNameValuePair("pass", password));
			String urlString = req_urlSb.toString();
			Log.e(TAG, "urlString=====" + urlString);
			HttpGetFromServer postFromServer = new HttpGetFromServer(mContext, urlString, "正在提交...", nvps);
			postFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int code, String state) {
					switch (code) {
						case 0: {
							try {
								jsonString = new JSONObject(state);
							} catch (JSONException e) {
								e.printStackTrace();
								// null marks an unreadable reply; case 1 then stops without
								// showing anything.
								jsonString = null;
							}
							Log.e(TAG, "jsonString=====" + jsonString);
							break;

						}
						case 1: {
							if (jsonString == null)
								break;
							try {
								if ("false".equals(jsonString.get("state"))) {
									ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
											.show();
								} else {
									PersonCarInfo mPersonCarInfo = new PersonCarInfo();
									// The entry matching the old plate is removed before the
									// edited car is appended, and the whole list is then written
									// back.
									delOldCar();
									mPersonCarInfo.setCjh(cjh);
									mPersonCarInfo.setClhp(clhp);
									mPersonCarInfo.setCllx(cay_type_int);
									Value.BindcarInfo.add(mPersonCarInfo);
									mEditor.putString("WEIBO_BindcarInfo", JSON.toJSONString(Value.BindcarInfo));
									mEditor.commit();
									Intent mPushService = new Intent(mContext, PushMesssageService.class);
									mPushService.putExtra("getInfo", true);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										BindCarActivity.this.startForegroundService(mPushService);
									} else {
										BindCarActivity.this.startService(mPushService);
									}
									ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
											.show();
									finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}

					}
				}
			});
			postFromServer.execute();
		}
	}

	/**
	 * Removes entries from the shared list whose plate equals pci's plate; it is called only from
	 * UpdateCar's success branch.
	 */
	private void delOldCar() {
		for (int i = 0; i < Value.BindcarInfo.size(); ++i) {
			if (Value.BindcarInfo.get(i).getClhp().equals(pci.getClhp())) {
				Value.BindcarInfo.remove(i);
			}
		}
	}

	/**
	 * 获取修改验证码
	 */
	private void GetEditYZM() {
		// 获得验证码
		String registerName = mYZM.getText().toString().trim();
		// 获得车架号
		String cjh = mCarCode.getText().toString().trim();
		// 新车辆的简要号码
		String jphm = mCarNumber.getText().toString().trim().toUpperCase();

		// 判断车架号是否为空
		if ("".equals(cjh)) {
			ToastUtil.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
		}
		// 新的简要号码是否为空
		else if ("".equals(jphm)) {
			ToastUtil.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
		}
		else {

			// 拼接链接地址
			StringBuffer req_urlSb = new StringBuffer();
			req_urlSb.append(edityzmurl);
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("phone", phone));
			nvps.add(new BasicNameValuePair("pass", password));
			// Sends the old plate from pci and the new plate typed in, together with the type code
			// and frame number.
			nvps.add(new BasicNameValuePair("oldlpnum", pci.getClhp()));
			nvps.add(new BasicNameValuePair("vehicle_type", cay_type_int));
			nvps.add(new BasicNameValuePair("newlpnum", jphm));
			nvps.add(new BasicNameValuePair("frame_number", cjh));
			String urlString = req_urlSb.toString();
			Log.e(TAG, "urlString=====" + urlString);
			// 调用获取短信验证码异步类
			hpGetFromServer12 = new HttpGetFromServer(mContext, urlString, "验证码获取中...", nvps);
			hpGetFromServer12.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int code, String state) {
					switch (code) {
						case 0: {
							try {
								jsonString = new JSONObject(state);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.e(TAG, "jsonString=====" + jsonString);
							break;

						}
						case 1: {
							try {
								// Works like GetYZM, except that success also opens the notice
								// dialog with the masked number.
								if ("false".equals(jsonString.get("state"))) {
									ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
											.show();
								} else {
									btn_send.setText("120秒");
									btn_send.setEnabled(false);
									ResetBtn();
									step_key = jsonString.get("step_key").toString();
									msgphoneString = jsonString.get("phone").toString();
									MyAlertDialog();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}

					}
				}
			});
			hpGetFromServer12.execute();
		}
	}

	/**
	 * Builds the dialog for the check result. The OK button's label doubles as its action flag:
	 * only the label "发送" leads on to GetYZM.
	 */
	public void MyAlertDialog(String msgphone, JSONObject jsonString2) throws Exception {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// The dialog cannot be cancelled, so it closes only through its buttons.
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.pop_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		SpannableStringBuilder style;
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Log.d(TAG, "--->msg:" + msg + "--->mstate:" + msgphone);

		// With state "true": an empty phone or one that Tools.checkPhone rejects gives a notice
		// with OK only, and a valid phone gives a masked prompt with Send and Cancel.
		if (msgphone.equals("true")) {
			msgphoneString = jsonString2.get("phone").toString();
			if (msgphoneString.isEmpty()) {
				txtinfo.setText(getResources().getString(R.string.bind_car_phone_number_is_empty));
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");
			} else if (!Tools.checkPhone(msgphoneString)) {
				txtinfo.setText(getResources().getString(R.string.bind_car_phone_number_have_error));
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");
			} else {
				String text1 = getResources().getString(R.string.bind_car_phone_number_success_tv1);
				String text2 = getResources().getString(R.string.bind_car_phone_number_success_tv2);

				StringBuffer tvtext = new StringBuffer();
				tvtext.append(text1);
				tvtext.append(
						msgphoneString.substring(0, 4) + "****" + msgphoneString.substring(8, msgphoneString.length()));
				tvtext.append(text2);
				style = new SpannableStringBuilder(tvtext.toString());
				// The span starts after text1 and ends before text2, so only the masked number is
				// shown in red.
				style.setSpan(new ForegroundColorSpan(Color.RED), text1.length(),
						tvtext.toString().length() - text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtinfo.setText(style);
				btn_ok.setText("发送");
				btn_cancel.setVisibility(View.VISIBLE);
				btn_cancel.setText("取消");
			}
		} else {
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText("确定");
			txtinfo.setText(msg);
		}

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				// The click compares the label text, so changing the "发送" label in one place and
				// not the other stops the code request.
				if (btn_ok.getText().equals("发送")) {
					GetYZM();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

	}

	/**
	 * Notice shown after an edit code was sent: it displays the masked number and offers only an
	 * OK button.
	 */
	public void MyAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.pop_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		SpannableStringBuilder style;
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		String cellphone = msgphoneString;
		StringBuffer text = new StringBuffer();
		text.append("系统已将验证码发送至");
		cellphone = cellphone.substring(0, 4) + "****" + cellphone.substring(8, cellphone.length());
		text.append(cellphone);
		text.append("，请核对该号码是否为您现在使用的手机号码，否则请到车管所办理联系方式变更业务。");

		style = new SpannableStringBuilder(text.toString());
		// 10 is the length of the leading sentence and 39 the length of the trailing sentence, so
		// the red span covers just the masked number.
		style.setSpan(new ForegroundColorSpan(Color.RED), 10, text.toString().length() - 39,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtinfo.setText(style);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
	}

	/*
	 * 取出车辆类型名称
	 */
	public String NumToString(String numString) {
		// Drops the first three characters, so "ab-xyz" gives "xyz"; null or empty input gives "",
		// and non-empty input must be at least three characters long.
		String str = "";
		if (numString != null && !"".equals(numString)) {
			str = numString.substring(3, numString.length());
		}

		return str;
	}

	/*
	 * 取出车辆类型编号
	 */
	public String StringToNum(String str) {
		// Keeps the first two characters as the type code; null or empty input gives "", and
		// non-empty input must be at least two characters long.
		String NumString = "";
		if (str != null && !"".equals(str)) {
			NumString = str.substring(0, 2);
		}

		return NumString;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialogs of the requests kept in fields, so they do not outlive the
		// activity window.
		destroyAsyncTask();
	}

	private void destroyAsyncTask() {

		if (hpGetFromServer1 != null)
			hpGetFromServer1.destoryDialog();
		if (hpGetFromServer12 != null)
			hpGetFromServer12.destoryDialog();
	}
}
