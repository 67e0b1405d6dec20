/*
 * Room password screen where one button either checks a typed password or, when the field is
 * blank, submits a blank password and turns off join requests. Each submit method posts the room
 * id from TalkOP's room data, plus its own field, to a path under ConfigInfo.BASEURL_VOICE through
 * HttpPostAsync. Every response goes to a listener that dismisses the progress dialog and then
 * toasts either the raw data for state 0 or a message parsed from JSON for state 1. If parsing
 * fails, it shows the JSON error toast.
 */
package com.jallerel.talkback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.async.HttpPostAsync;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 密码管理界面
 */
public class PasswordManageActivity extends BaseActivity implements View.OnClickListener {
	
	private Button bt_enter;
	private EditText et_enter_password;
	private CheckBox cb_request_able;
	private String TAG="PasswordManageActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwrd_manage);
		setFinishView(findViewById(R.id.navigation_back));
		initView();
	}

	private void initView() {
		bt_enter = (Button) findViewById(R.id.bt_enter);
		cb_request_able = (CheckBox) findViewById(R.id.cb_request_able);
		et_enter_password = (EditText) findViewById(R.id.et_enter_password);
		bt_enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_enter:
			// After trim() the text is never null, so only emptiness picks the branch; a field
			// holding only spaces counts as blank.
			String password = et_enter_password.getText().toString().trim();
			// A blank field fires two separate requests, each opening its own progress dialog and
			// reporting its own toast.
			if (password == null || password.equals("")) {
				//  发送消息修改密码
				submitChangePass(password);
				//  发送消息确定是否可被申请
				submitOpenRequest(false);
			} else {
				//  发送消息验证房间密码
				submitVerifyPass(password);
			}
			break;
		default:
			break;
		}
	}

	
	//  发送消息确定是否可被申请
	private void submitOpenRequest(boolean isAble) {
		showProgressDialog("正在提交数据");
		List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
		String url = ConfigInfo.BASEURL_VOICE + "/api/pd/xgpdsqjr.php";
		// Appending "" turns the room id into the String that BasicNameValuePair takes.
		BasicNameValuePair pd = new BasicNameValuePair("pdid", TalkOP.getInstance(this).getRoomData().getRoomId()+"");
		// Sent as sqjr: true becomes "1" and false becomes "0"; the click handler in this class
		// passes only false.
		String string=isAble?"1":"0";
		BasicNameValuePair sq = new BasicNameValuePair("sqjr", string);
		values.add(pd);
		values.add(sq);
		HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, values);
		httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
			
			@Override
			public void state(int state, String data) {
				// The dialog is dismissed before the state checks, so every outcome clears it; a
				// state other than 0 or 1 clears it and shows nothing.
				dismissProgressDialog();
				if (state == 0) {
					showToast(data);
				} else if(state == 1){
					try {
						JSONObject info = JSONObject.parseObject(data);
						showToast(info.get("msg").toString());
					} catch (Exception e) {
						Util.toastJsonError(context);
					}
				}
			}
		});
		httpPostAsync.execute();
		
	}

	//  发送消息修改密码
	private void submitChangePass(String password) {
		showProgressDialog("正在提交数据");
		// Callers pass trimmed text, but a null is turned into "" so the mm field is always sent.
		if (password == null) {
			password = "";
		}
		List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
		String url = ConfigInfo.BASEURL_VOICE + "/api/pd/xgpdmm.php";
		BasicNameValuePair pd = new BasicNameValuePair("pdid", TalkOP.getInstance(this).getRoomData().getRoomId()+"");
		BasicNameValuePair mm = new BasicNameValuePair("mm", password);
		values.add(pd);
		values.add(mm);
		HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, values);
		httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
			
			@Override
			public void state(int state, String data) {
				dismissProgressDialog();
				if (state == 0) {
					showToast(data);
				} else if(state == 1){
					try {
						JSONObject info = JSONObject.parseObject(data);
						showToast(info.get("msg").toString());
					} catch (Exception e) {
						Util.toastJsonError(context);
					}
				}
			}
		});
		httpPostAsync.execute();
	}

	//  发送消息验证房间密码
	private void submitVerifyPass(String password) {
		showProgressDialog("正在提交数据");
		// Same null guard as submitChangePass, so the mm field always carries a string.
		if (password == null) {
			password = "";
		}
		List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
		String url = ConfigInfo.BASEURL_VOICE + "/api/pd/yzpdmm.php";
		BasicNameValuePair pd = new BasicNameValuePair("pdid", TalkOP.getInstance(this).getRoomData().getRoomId()+"");
		BasicNameValuePair mm = new BasicNameValuePair("mm", password);
		values.add(pd);
		values.add(mm);
		HttpPostAsync httpPostAsync = new HttpPostAsync(this, url, values);
		httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {
			
			@Override
			public void state(int state, String data) {
				dismissProgressDialog();
				if (state == 0) {
					showToast(data);
				} else if(state == 1){
					try {
						JSONObject info = JSONObject.parseObject(data);
						// A true state means the password matched, and the user is told to pay a
						// change fee; false shows the server's msg. A missing state or msg key
						// ends in the exception branch and the JSON error toast.
						if (info.getBoolean("state")) {
							showToast("请支付修改费用");
						} else {
							dismissProgressDialog();
							showToast(info.get("msg").toString());
						}
					} catch (Exception e) {
						Util.toastJsonError(context);
					}
				}
			}
		});
		httpPostAsync.execute();
	}
	
}
