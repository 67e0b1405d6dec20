/*
 * Lets the user bind a vehicle whose details arrive as intent extras, with a checkbox row showing
 * sfzmhm and a code step that is hidden when skip_captcha is "1". The send button opens a
 * CommonDialog to choose a phone, then calls Send_YZM with mHandler. Message 1 chains to 2, which
 * stops any earlier BindCarYZMThread, starts a new one and registers MyBroadcastReceiver; its
 * broadcasts drive the button countdown through setShowView. The bind button calls BindCar with
 * the same handler, and message 3 saves the results and returns to MainActivity. isFirst mirrors
 * the checkbox and decides whether a warning dialog comes before binding.
 */
package com.jallerel.traffic.punish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.bind.BindCar;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.punish.utils.BindCarYZMThread;
import com.jallerel.traffic.punish.utils.SelfConfig;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.jallerel.traffic.sendyzm.Send_YZM;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BindMotorVehicleNoBindDrivingLicenceActivity extends BaseActivity {

	private String TAG = getClass().getName();
	private Button sendBtn;
	private EditText txt_yzm_short;
	private String phone;
	/**
	 * Starts as "1" and is rewritten on each confirm of the phone dialog: "2" when the chosen
	 * entry equals sjhm_jsz, "1" otherwise.
	 */
	private String send_type = "1";
	private String skip_captcha;
	private MyBroadcastReceiver receiver;
	private BindCarYZMThread yzmThread;
	private int SEND_YZM_COUNT = 120;
	private boolean isRegister = false;
	private String car_num;
	private String car_type;
	private String sfzmhm;
	private CheckBox isCheck;
	private String sjhm;
	private String sjhm_jsz;
	private String step_key;
	/**
	 * The activity is constructed on the main thread, so this Handler runs its messages on the UI
	 * thread; it is handed to Send_YZM and BindCar, and what values 1, 2 and 3 make up the send
	 * and bind flow.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.i(TAG, "msg==1");
				ToastUtil.makeText(BindMotorVehicleNoBindDrivingLicenceActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				// Chains straight to message 2, so the countdown setup also runs after this toast.
				mHandler.sendEmptyMessage(2);
			} else if (msg.what == 2) {
				L.d(TAG, "--->>>phone:" + phone);
				// stopThread runs first so the previous timer is flagged to stop before a new one
				// starts; it blocks this thread for 1.2 seconds.
				stopThread();
				setGetYZMView();
				startYZMThread();
				registerYZMReceiver();
			} else if (msg.what == 3) {
				Log.i(TAG, "msg==3");
				ToastUtil.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(BindMotorVehicleNoBindDrivingLicenceActivity.this, MainActivity.class);
				// CLEAR_TOP drops any activities above an existing MainActivity in the task, so
				// Back does not lead back to this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				// finish() only schedules destruction, so the fields are still readable here; the
				// sfzmhm value is saved only when the row's checkbox is ticked.
				Util.saveCarInfoToSharedPreferences(context, car_num);
				if (isCheck.isChecked()) {
					Util.saveDrivingLienseInfoToSharedPreferences(context, sfzmhm);
				}
			}
		}

	};
	/**
	 * Takes the seconds as text: "0" restores the send label and re-enables the button, and any
	 * other value, such as "45", shows "45秒" and blocks clicks.
	 */
	private void setShowView(String time) {
		if ("0".equals(time)) {
			sendBtn.setText("发送验证码");
			sendBtn.setClickable(true);
		} else {
			sendBtn.setText(time + "秒");
			sendBtn.setClickable(false);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must come first because setContentView reads car_num, sfzmhm and skip_captcha;
		// initThisView needs the content set, and the SMS intercept needs the txt_yzm_short it
		// finds.
		initData();
		setContentView();
		initThisView();
		Util.regisetSmsIntercept(context, txt_yzm_short);
		registerListener();
		setYzm();
	}

	private void setYzm() {
		// yzmTimeBindCar is static and outlives this instance; any value other than 60, for
		// example 30, shows "30秒" and registers the receiver again so that later broadcasts keep
		// updating the button.
		if (SelfConfig.yzmTimeBindCar != 60) {
			setShowView(SelfConfig.yzmTimeBindCar + "");
			registerYZMReceiver();
		}
	}

	private void setContentView() {
		LayoutInflater flater = LayoutInflater.from(this);
		final RelativeLayout activity_main = (RelativeLayout) flater.inflate(R.layout.activity_bind_motor_vehicle_no_bind_driving_licence, null);
		final LinearLayout relativeLayout = (LinearLayout) activity_main.findViewById(R.id.relative2);
		final EditText txt_drivelicense = (EditText) activity_main.findViewById(R.id.txt_drivelicense);
		txt_drivelicense.setText("川" + car_num);

		SynchBindDriver(flater, activity_main, relativeLayout);
		setContentView(activity_main);
	}

	private void SynchBindDriver(LayoutInflater flater, final RelativeLayout activity_main,
			LinearLayout relativeLayout) {
		LinearLayout linearLayout1 = (LinearLayout) flater.inflate(R.layout.bind_car_item, null);
		LinearLayout linearLayout = (LinearLayout) linearLayout1.findViewById(R.id.linear3);
		// The row is detached from its inflated parent because a View that already has a parent
		// cannot be added elsewhere, and addView below would throw.
		linearLayout1.removeView(linearLayout);
		TextView carNo = (TextView) linearLayout.findViewById(R.id.car_no);
		TextView carType = (TextView) linearLayout.findViewById(R.id.car_type);
		isCheck = (CheckBox) linearLayout.findViewById(R.id.checkBox1);
		carNo.setText(sfzmhm);
		carType.setVisibility(View.GONE);
		// isFirst starts true, so the row is ticked at first.
		isCheck.setChecked(isFirst);
		// Clicking the row toggles the box; setChecked also fires the change listener below, which
		// writes the same value to isFirst again.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCheck.setChecked(!isCheck.isChecked());
				isFirst = isCheck.isChecked();
			}
		});
		// With skip_captcha "1", the code entry area relative3 is hidden.
		if (skip_captcha != null && skip_captcha.equals("1")) {
			LinearLayout relative3 = (LinearLayout) activity_main.findViewById(R.id.relative3);
			relative3.setVisibility(View.GONE);
		}
		isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isFirst = isChecked;
			}
		});
		relativeLayout.addView(linearLayout);
	}

	private void initData() {
		// Every field here is an intent extra that may be null; later code compares skip_captcha
		// with "1" and checks sjhm and sjhm_jsz for null or empty.
		skip_captcha = getIntent().getStringExtra("skip_captcha");
		car_num = getIntent().getStringExtra("car_num");
		car_type = getIntent().getStringExtra("car_type");
		sfzmhm = getIntent().getStringExtra("sfzmhm");
		sjhm = getIntent().getStringExtra("sjhm");
		sjhm_jsz = getIntent().getStringExtra("sjhm_jsz");
		step_key = getIntent().getStringExtra("step_key");
		Log.e(TAG, "handleMessage_skip_captcha=====" + skip_captcha);
		Log.e(TAG, "handleMessage_car_num=====" + car_num);
		Log.e(TAG, "handleMessage_car_type=====" + car_type);
		Log.e(TAG, "handleMessage_sfzmhm=====" + sfzmhm);
		Log.e(TAG, "handleMessage_sjhm=====" + sjhm);
		Log.e(TAG, "handleMessage_step_key=====" + step_key);
	}

	private void initThisView() {
		EditText txt_drivelicense = (EditText) findViewById(R.id.txt_drivelicense);
		// These lookups come after setContentView, since findViewById searches the current
		// content.
		sendBtn = (Button) findViewById(R.id.btn_send_short);
		txt_yzm_short = (EditText) findViewById(R.id.txt_yzm_short);
	}
	private boolean isFirst=true;

	private void registerListener() {
		SubmitButton comitBtn = (SubmitButton) findViewById(R.id.btn_save);
		comitBtn.setText("绑定");
		comitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This empty check runs before the skip_captcha branch, but is skipped when the
				// code area is hidden, so no code is needed to submit in that case.
				if (!"1".equals(skip_captcha) && TextUtils.isEmpty(txt_yzm_short.getText().toString())) {
					ToastUtil.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				// When isFirst is true the bind request goes out at once; otherwise a warning
				// dialog must be confirmed first.
				if(isFirst){
					BindCar bindCar = new BindCar(BindMotorVehicleNoBindDrivingLicenceActivity.this, mHandler);
					String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_car.php";

					// skip_captcha 为 "1" 时不提交验证码
					if (skip_captcha != null && skip_captcha.equals("1")) {
						if (isCheck.isChecked()) {
							// The last argument is "1" when the row's checkbox is ticked and "0"
							// otherwise; in skip mode no code is sent.
							bindCar.bindCar(null, step_key, null, url, "1");
						} else {
							bindCar.bindCar(null, step_key, null, url, "0");
						}
					} else {
						String yzm = txt_yzm_short.getText().toString();

						if (yzm == null || (yzm != null && yzm.equals(""))) {
							ToastUtil.makeText(BindMotorVehicleNoBindDrivingLicenceActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
							return;
						}

						if (isCheck.isChecked()) {
							bindCar.bindCar(yzm, step_key, null, url, "1");
						} else {
							bindCar.bindCar(yzm, step_key, null, url, "0");
						}
					}
			
				}else{
					
					CommonDialogEntity entity = new CommonDialogEntity();
					entity.setTitleStr("温馨提示");
					entity.setContentStr("未同步绑定车主驾驶证，将无法进行网上自助处罚");
					entity.setContext(context);
					entity.setNoStr("取消");
					entity.setYesStr("继续绑定");
					// Both buttons set isFirst back to true while the checkbox stays unticked, so
					// the next press binds at once with flag "0" and shows no dialog.
					entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

						@Override
						public void confirmClick() {
							String yzm = txt_yzm_short.getText().toString();
							// The box is unticked on this path, so bindCar sends flag "0", with
							// the code or with null.
							if(!TextUtils.isEmpty(yzm)){ 
								bindCar(yzm);
								
							}else{
								bindCar(null);
							}
							isFirst=true;
						}

						@Override
						public void cancelClick() {
							isFirst=true;
						}
					});
					CommonDialogFactory factory = new CommonDialogFactory(entity);
					factory.createDialog().show();
			
			
				}
			}
		});
		// This local shadows the sendBtn field but finds the same view by id.
		Button sendBtn = (Button) findViewById(R.id.btn_send_short);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without sjhm, only an information dialog with an OK button is shown and nothing
				// is sent.
				if (null == sjhm || (null != sjhm && sjhm.equals(""))) {
					Log.i(TAG, "sjhm==null");
					new CommonDialog(BindMotorVehicleNoBindDrivingLicenceActivity.this, "您的机动车尚未登记联系人电话，请到车管所进行联系方式备案", CommonDialog.OK,
							new CommonDialog.CommonDialogClick() {
								@Override
								public void cancelClick() {

								}

								@Override
								public void confirmClick() {
								}
							}).show();
				} else {
					final ArrayList<CarInfo> myCarList = new ArrayList<CarInfo>();
					CarInfo myCarInfo = new CarInfo();
					myCarInfo.setCar_phone(sjhm);
					myCarList.add(myCarInfo);
					// sjhm_jsz is offered as a second entry only when the box is ticked, it is
					// non-empty and it differs from sjhm, so the same number is never listed
					// twice.
					if (isCheck.isChecked() && sjhm_jsz != null && !sjhm_jsz.equals("") && !sjhm_jsz.equals(sjhm)) {
						CarInfo myCarInfo1 = new CarInfo();
						myCarInfo1.setCar_phone(sjhm_jsz);
						myCarList.add(myCarInfo1);
					}

					new CommonDialog(BindMotorVehicleNoBindDrivingLicenceActivity.this, "确认在车管所备案的手机号", myCarList, CommonDialog.OKCANCLE,
							new CommonDialog.CommonDialogClick() {
								@Override
								public void cancelClick() {
								}

								@Override
								public void confirmClick() {
									Send_YZM sendYzm = new Send_YZM(BindMotorVehicleNoBindDrivingLicenceActivity.this, mHandler);
									String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/phone_code_bind_car.php";
									// phone always takes sjhm_jsz, whichever entry was chosen;
									// startYZMThread later copies it into
									// SelfConfig.Phone_Bind_Driving.
									phone = sjhm_jsz;
									// Example: with sjhm "A" and sjhm_jsz "B", choosing index 1
									// gives send_type "2"; choosing "A", or having a null
									// sjhm_jsz, gives "1". The static CommonDialog.selectedIndex
									// is read at confirm time.
									if (myCarList.get(CommonDialog.selectedIndex).getCar_phone().equals(sjhm_jsz))
										send_type = "2";
									else
										send_type = "1";
									for (CarInfo c : myCarList) {
										Log.d("", "--->>>c.getCar_phone:" + c.getCar_phone() + ",sjhm_jsz:" + sjhm_jsz);
									}
									sendYzm.SendYZM(null, null, step_key, send_type, url);
								}
							}).show();
				}
			}
		});
	}

	/**
	 * Used by the warning dialog: an empty code becomes null, and the last argument is "1" or "0"
	 * according to the checkbox.
	 */
	private void bindCar(String yzm) {
		BindCar bindCar = new BindCar(BindMotorVehicleNoBindDrivingLicenceActivity.this, mHandler);
		String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_car.php";
		if(isCheck.isChecked()){
			if(!TextUtils.isEmpty(yzm)){
				bindCar.bindCar(yzm, step_key, null, url, "1");
			}else{
				bindCar.bindCar(null, step_key, null, url, "1");
			}
		}else{
			if(!TextUtils.isEmpty(yzm)){
				bindCar.bindCar(yzm, step_key, null, url,"0");
			}else{
				bindCar.bindCar(null, step_key, null,url ,"0");
			}
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定机动车");
	}

	// 接收验证码倒计时广播，更新发送按钮
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Bundle.getInt returns 0 when the key is absent, and setShowView treats 0 as the end
			// of the countdown and re-enables the button.
			int yzmTime = intent.getExtras().getInt(SelfConfig.VALUE_YZM_BIND_CAR);
			setShowView(yzmTime + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the SMS intercept that onCreate registered.
		Util.unRegisetSmsIntercept(context);
		// isRegister is never reset and registerYZMReceiver can run more than once; each run
		// unregisters the earlier receiver, so only the last one is left to unregister here, and the
		// try block absorbs the error if it was already removed.
		if (receiver != null && isRegister) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止计时线程
	 */
	private void stopThread() {
		// isStop is a static flag shared by every BindCarYZMThread and is not tied to yzmThread;
		// the sleep then holds the calling thread for 1200 ms.
		BindCarYZMThread.isStop = true;
		try {
			Thread.sleep(1200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置获取验证码的页面
	 */
	private void setGetYZMView() {
		// Only blocks clicks; the label is left to setShowView.
		sendBtn.setClickable(false);
	}

	/**
	 * 启动计时验证码线程
	 */
	private void startYZMThread() {
		SelfConfig.Phone_Bind_Driving = phone;
		yzmThread = new BindCarYZMThread(BindMotorVehicleNoBindDrivingLicenceActivity.this);
		yzmThread.start();
	}

	/**
	 * 注册验证码广播接收者
	 */
	private void registerYZMReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach the receiver, and onReceive runs on the main
		// thread, so it can update the button directly.
		filter.addAction("receiver.com.jallerel.traffic.punish.bind.motor.vehicle.no.bind.driving.licence.activity");
		// Any earlier registration is removed first, so repeated runs of message 2 leave exactly
		// one receiver registered.
		if (isRegister && receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);
		isRegister = true;
	}

}
