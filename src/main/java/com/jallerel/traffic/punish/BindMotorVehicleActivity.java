/*
 * Lets the user tick which of the vehicles passed in through the launching intent should be bound,
 * then submits only the ticked ones. onCreate reads the intent extras, then builds one checkable
 * row per vehicle, then wires the bind button. On click the ticked entries are copied, turned into
 * JSON and handed to BindCar with step_key and mHandler. A message whose what is 3 shows success,
 * returns to MainActivity and saves the JSON.
 */
package com.jallerel.traffic.punish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.bind.BindCar;
import com.jallerel.traffic.info.NoBindCarInfo;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import android.widget.Toast;

public class BindMotorVehicleActivity extends BaseActivity {

	private String TAG = this.getClass().getName();

	/**
	 * Filled from the "no_bind_car" extra and may be null. Row listeners change each entry's check
	 * flag, and the bind click reads it.
	 */
	private ArrayList<NoBindCarInfo> noBindCarList;

	private String step_key;

	/**
	 * Holds the JSON of the last submitted selection so the handler can save it once binding
	 * succeeds.
	 */
	private String car_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the row loop reads noBindCarList.
		initData();
		setContentView();
		initThisView();
		registerListener();
	}

	/**
	 * 动态创建布局文件
	 */
	private void setContentView() {
		LayoutInflater inflater = LayoutInflater.from(BindMotorVehicleActivity.this);
		RelativeLayout mainInRelativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_bind_motor_vehicle, null);
		LinearLayout carlayout = (LinearLayout) mainInRelativeLayout.findViewById(R.id.relative2);

		if (noBindCarList != null) {
			for (int i = 0; i < noBindCarList.size(); i++) {
				LinearLayout mainInLinear = (LinearLayout) inflater.inflate(R.layout.bind_car_item,
						null);
				LinearLayout linearlayout = (LinearLayout) mainInLinear.findViewById(R.id.linear3);
				// The row is detached from its inflated parent because Android rejects adding a
				// view that already has a parent to carlayout.
				mainInLinear.removeView(linearlayout);
				TextView car_no = (TextView) linearlayout.findViewById(R.id.car_no);
				TextView car_type = (TextView) linearlayout.findViewById(R.id.car_type);
				final CheckBox isCheck = (CheckBox) linearlayout.findViewById(R.id.checkBox1);
				// The shown number is a fixed prefix plus car_num, but only car_num is stored and
				// sent.
				car_no.setText("川" + noBindCarList.get(i).getCar_num());
				car_type.setVisibility(View.GONE);
				// A final copy of i, so each row's listeners update their own entry rather than
				// the loop's last index.
				final int pos = i;
				linearlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggling the box also fires its change listener, so the flag is set
						// twice to the same value.
						isCheck.setChecked(!isCheck.isChecked());
						noBindCarList.get(pos).setCheck(isCheck.isChecked());
					}
				});
				isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						noBindCarList.get(pos).setCheck(isChecked);
					}
				});
				carlayout.addView(linearlayout);
			}

		}
		setContentView(mainInRelativeLayout);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		noBindCarList = (ArrayList<NoBindCarInfo>) intent.getSerializableExtra("no_bind_car");
		step_key = intent.getStringExtra("step_key");
	}

	/**
	 * 初始化界面
	 */
	private void initThisView() {
		EditText txt_drivelicense = (EditText) findViewById(R.id.txt_drivelicense);
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		SubmitButton next = (SubmitButton) findViewById(R.id.dl_bind_car_next);
		next.setText("绑定");
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doWhenClickBindBtn();
			}
		});
	}

	/**
	 * 响应点击绑定按钮的事件
	 */
	private void doWhenClickBindBtn() {
		ArrayList<NoBindCarInfo> bindCarList = new ArrayList<NoBindCarInfo>();
		if (noBindCarList != null && noBindCarList.size() > 0) {
			for (NoBindCarInfo noBindCar : noBindCarList) {
				if (noBindCar.isCheck()) {
					// Fresh objects get only the number and type, so the check flag is not copied
					// into the request.
					NoBindCarInfo nbc = new NoBindCarInfo();
					nbc.setCar_num(noBindCar.getCar_num());
					nbc.setCar_type(noBindCar.getCar_type());
					bindCarList.add(nbc);
				}
			}
		}
		if (bindCarList.size() > 0) {
			car_info = JSON.toJSONString(bindCarList);
			Log.i(TAG, "car_info==" + car_info);

			BindCar bindCar = new BindCar(BindMotorVehicleActivity.this, mHandler);
			bindCar.bindCar(
					null,
					step_key,
					car_info,
					SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_cars.php",
					null);
		} else {
			// Reached when the list is null, empty or has nothing ticked, and no request is sent.
			ToastUtil.makeText(BindMotorVehicleActivity.this, "请选择绑定的车辆", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定机动车");
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what equal to 3 is acted on, and every other message is ignored.
			if (msg.what == 3) {
				Log.i(TAG, "msg==3");
				// 更新界面
				ToastUtil.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(BindMotorVehicleActivity.this, MainActivity.class);
				// CLEAR_TOP removes activities above an existing MainActivity instead of stacking
				// a new copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				// finish() does not end this method, so the save still runs after the activity
				// starts closing.
				Util.saveCarInfoToSharedPreferences(context, car_info);
			}

		}

	};
}
