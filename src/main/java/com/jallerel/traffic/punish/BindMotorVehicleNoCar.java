/*
 * Shows the vehicle binding screen from activity_bind_motor_vehicle_no_car under the title 绑定机动车,
 * with one click handler attached to btn_send_short.
 */
package com.jallerel.traffic.punish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallerel.traffic.punish.view.manager.BaseActivity;

import java.util.ArrayList;

public class BindMotorVehicleNoCar extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initThisView and registerListener, because their findViewById calls search
		// the content set here.
		setContentView();
		initData();
		initThisView();
		registerListener();
	}

	private void setContentView() {
		LayoutInflater flater = LayoutInflater.from(this);
		RelativeLayout activity_main = (RelativeLayout) flater.inflate(R.layout.activity_bind_motor_vehicle_no_car, null);
		LinearLayout relativeLayout = (LinearLayout) activity_main.findViewById(R.id.relative2);
		setContentView(activity_main);
	}

	private void initData() {
	};

	private void initThisView() {
		EditText txt_drivelicense = (EditText) findViewById(R.id.txt_drivelicense);
	}

	private void registerListener() {
		Button comitBtn = (Button) findViewById(R.id.btn_send_short);
		comitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();

				// Builds ten strings from i times 1000000, giving "0" up to "9000000"; the largest
				// product fits easily in an int.
				for (int i = 0; i < 10; i++) {
					list.add(String.valueOf(1000000 * i));
				}
			}
		});
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定机动车");
	}

}
