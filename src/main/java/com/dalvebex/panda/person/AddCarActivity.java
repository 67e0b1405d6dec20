/*
 * Shows the user's bound cars in a list, opens BindCarActivity to add one, and deletes a car
 * through a server request after a confirmation dialog. The list lives in the shared static
 * BindcarInfo, which onResume reloads from the "WEIBO_BindcarInfo" preference when it is empty and
 * then wraps in a new adapter. A successful delete removes the matching plate from BindcarInfo,
 * writes the list back to preferences, starts PushMesssageService with "getInfo", and calls
 * onResume to redraw. onPause and onResume also report page time to MobclickAgent.
 */
package com.dalvebex.panda.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.adapter.AddCarItemAdapter;
import com.dalvebex.panda.entity.PersonCarInfo;
import com.dalvebex.panda.service.PushMesssageService;
import com.dalvebex.panda.utils.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import static com.dalvebex.panda.utils.Value.BindcarInfo;
import android.widget.Toast;

public class AddCarActivity extends BaseThemeActivity implements
		OnClickListener {

	/**
	 * The runtime class name serves as the log tag and as the page name for MobclickAgent, so
	 * onPageStart and onPageEnd use the same key.
	 */
	private String TAG = getClass().getName();

	private Context mContext;

	private Intent intent;
	
	private AddCarItemAdapter carItemAdapter;
	
	private PersonCarInfo pci;
	
	private HttpGetFromServer hpGetFromServer1;
	
	private JSONObject jsonString;
	
	/**
	 * DelCar posts lpnum, phone and pass to this endpoint.
	 */
	private String delurl=Config.BASEURL+"/panda_api_new/delete_car.php";
	
	private SharedPreferences mPrefs;

	private SharedPreferences.Editor mEditor;
	
	private ListView listcar;

	private Button btn_add;

	private ImageButton quit_car_acceptance_form;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car);

		listcar = (ListView) findViewById(R.id.listcar);

		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		quit_car_acceptance_form.setOnClickListener(this);
		btn_add.setOnClickListener(this);


		mContext = this;
		// "Panda_DATA" holds the phone, the password and the car list as JSON, and mEditor is the
		// single editor used for writes.
		mPrefs = getSharedPreferences("Panda_DATA",MODE_PRIVATE);
		mEditor = mPrefs.edit();

		
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			intent = new Intent();
			// Returning from BindCarActivity triggers onResume, which rebuilds the list.
			intent.putExtra("op", "add");
			intent.setClass(mContext, BindCarActivity.class);
			startActivity(intent);
			break;
		case R.id.quit_car_acceptance_form:
		// Both quit buttons simply close this screen.
		case R.id.quit_penalty_decision_p:
			finish();
			break;

		default:
			break;
		}
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this); // 统计时长
		// The list is reloaded only when the in-memory list is empty, so a filled list is never
		// overwritten, and a null parse result leaves BindcarInfo unchanged.
		if (BindcarInfo.size() == 0) {
			List<PersonCarInfo> savedCars = JSON.parseArray(mPrefs.getString("WEIBO_BindcarInfo", ""), PersonCarInfo.class);
			if (savedCars != null) {
				BindcarInfo = (ArrayList<PersonCarInfo>) savedCars;
			}
		}
		// A fresh adapter is built on every resume so changes from BindCarActivity or a delete
		// appear.
		carItemAdapter = new AddCarItemAdapter(mContext,BindcarInfo);
		listcar.setAdapter(carItemAdapter);

	}
	/**
	 * 自定义dialog对话框
	 */
	public void MyAlertDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog can't be cancelled, so it closes only through OK or cancel. The custom
		// exit_dialog layout is set on the window after show().
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		txtinfo.setText("您确定删除这条记录吗？");
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// OK dismisses the dialog before the request starts.
				DelCar();

			}
		});

		// 关闭alert对话框架
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void DelCar() {
		List<BasicNameValuePair> paramsurl = new ArrayList<BasicNameValuePair>();
		// The plate comes from pci, and the credentials come from preferences, defaulting to an
		// empty string.
		paramsurl.add(new BasicNameValuePair("lpnum", pci.getClhp()));// 车牌号
		paramsurl.add(new BasicNameValuePair("phone",
				mPrefs.getString("WEIBO_PHONE", "")));
		paramsurl.add(new BasicNameValuePair("pass",
				mPrefs.getString("WEIBO_PASSWORD", "")));
		String urlstring = delurl;
		Log.e(TAG, "urlString=====" + urlstring);
		hpGetFromServer1 = new HttpGetFromServer(mContext, urlstring,
				"正在提交...", paramsurl);

		hpGetFromServer1.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int succeed, String date) {
				try {
					// State 0 passes the response body, which is parsed into the field jsonString.
					// State 1 then reads that field, so it depends on state 0 having run first.
					switch (succeed) {
					case 0:
						try {
							jsonString = new JSONObject(date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e(TAG, "jsonString=====" + jsonString);
						break;
					case 1:
						try {
							// The server signals failure with the string "false" in "state". Only
							// its msg is shown, and the list is left unchanged.
							if ("false".equals(jsonString.get("state"))) {// 删除失败
								ToastUtil.makeText(mContext,
										jsonString.get("msg").toString(),
										Toast.LENGTH_SHORT).show();
								break;
							}
							// The order is: remove locally, persist the trimmed list, tell the
							// service to refetch, show the message, then redraw.
							delOldCar();
							// 重新刷新车辆信息
							mEditor.putString("WEIBO_BindcarInfo",
									JSON.toJSONString(BindcarInfo));
							mEditor.commit();
							Intent intent = new Intent(mContext,
									PushMesssageService.class);
							intent.putExtra("getInfo", true);
							// From API 26 the service is started with startForegroundService
							// instead of startService.
							if (android.os.Build.VERSION.SDK_INT >= 26) {
								mContext.startForegroundService(intent);
							} else {
								mContext.startService(intent);
							}
							ToastUtil.makeText(mContext,
									jsonString.get("msg").toString(),
									Toast.LENGTH_SHORT).show();
							// onResume rebuilds the adapter from the trimmed list and also sends
							// another MobclickAgent page start.
							onResume();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (Exception e) {
					// Any other failure in the callback shows the generic load-failed message.
					e.printStackTrace();
					ToastUtil.makeText(AddCarActivity.this,
							getResources().getString(R.string.app_load_data_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		hpGetFromServer1.execute();
	}
	
	/**
	 * 删除原来绑定的车辆
	 */
	private void delOldCar() {
		// Only the first entry whose plate equals pci's is removed, and the loop stops at once.
		// For example, with [A,B,C] and plate B, i=1 matches and the list becomes [A,C].
		for (int i = 0; i < BindcarInfo.size(); i++) {
			if (BindcarInfo.get(i).getClhp().equals(pci.getClhp())) {// 删除原来车牌号
				BindcarInfo.remove(i);
				carItemAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}

	/**
	 * If a delete was ever started, its progress dialog is closed so it doesn't outlive the
	 * activity.
	 */
	private void destroyAsyncTask(){
		if(hpGetFromServer1 != null){
			hpGetFromServer1.destoryDialog();
		}
	}

	
}
