package com.dalvebex.panda.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.vise.bledemo.activity.DeviceScanActivity;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;

/**
 * 设备设置：蓝牙交通设备，以及本机的定位、通知和应用权限设置。
 */
public class DeviceSetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_set);

		hideToolButton();
		setTitle("设备设置");

		findViewById(R.id.id_device_bluetooth_rl).setOnClickListener(this);
		findViewById(R.id.id_device_location_rl).setOnClickListener(this);
		findViewById(R.id.id_device_notify_rl).setOnClickListener(this);
		findViewById(R.id.id_device_permission_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.id_device_bluetooth_rl: //蓝牙设备
				startActivity(new Intent(context, DeviceScanActivity.class));
				break;
			case R.id.id_device_location_rl: //定位服务
				startSystemSetting(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				break;
			case R.id.id_device_notify_rl: //通知
				Intent notify;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					notify = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					notify.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
				} else {
					notify = appDetails();
				}
				startSystemSetting(notify);
				break;
			case R.id.id_device_permission_rl: //应用权限
				startSystemSetting(appDetails());
				break;
		}
	}

	private Intent appDetails() {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
	}

	/**
	 * A device without the screen falls back to the system settings.
	 */
	private void startSystemSetting(Intent intent) {
		try {
			startActivity(intent);
		} catch (Exception e) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}
}
