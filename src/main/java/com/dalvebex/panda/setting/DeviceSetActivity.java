/*
 * Settings screen with one row: tapping it opens the Bluetooth DeviceScanActivity, and the screen
 * keeps no state of its own.
 */
package com.dalvebex.panda.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vise.bledemo.activity.DeviceScanActivity;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;

/**
 * 设备设置：蓝牙交通设备。
 */
public class DeviceSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_set);

		hideToolButton();
		setTitle("设备设置");

		findViewById(R.id.id_device_bluetooth_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the Bluetooth row is registered in onCreate, so any other id falls through the
		// switch untouched.
		switch (view.getId()) {
			case R.id.id_device_bluetooth_rl: //蓝牙设备
				startActivity(new Intent(context, DeviceScanActivity.class));
				break;
		}
	}
}
