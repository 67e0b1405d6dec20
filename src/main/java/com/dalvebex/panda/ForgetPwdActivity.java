/*
 * Resets a forgotten password by phone number: the send button asks the server for a verification
 * code, and the save button submits the phone, the code and the hashed new password. Both requests
 * go through HttpGetFromServer with a listener that parses the JSON reply and treats a "state" of
 * "false" as failure, showing its "msg". After a code request succeeds, a background thread counts
 * down and posts each remaining second to uiHandler, which relabels the send button and re-enables
 * it at the end. After a reset succeeds, the login screen opens and this one closes.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvebex.panda.utils.HttpGetFromServer;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.Value;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	private String TAG="ForgetPwdActivity";
	private Context mContext;
	private EditText txt_phone;
	private EditText txt_pwd;
	private EditText txt_confirmpwd;
	private EditText txt_yzm;
	private Button btn_send;
	private Button btn_save;
	private ImageButton quit_car_acceptance_form;
	/**
	 * Shared by both listeners; holds the most recently parsed reply.
	 */
	private JSONObject jsonString;
	private String url=Value.baseurl+"/panda_api_new/"+"forget_password.php";
	private String yzmurl=Value.baseurl+"/panda_api_new/"+"phone_code_forget_password.php";
	private Intent intent;
	 /**
	  * Seconds left in the countdown. The worker thread decrements it and uiHandler sets it back
	  * to 119. It starts at 119 because the button already shows 120 before the first tick.
	  */
	 private int mTime = 119;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		txt_yzm=(EditText)findViewById(R.id.txt_yzm);
		txt_confirmpwd=(EditText)findViewById(R.id.txt_confirmpwd);
		txt_phone=(EditText)findViewById(R.id.txt_phone);
		txt_pwd=(EditText)findViewById(R.id.txt_pwd);
		quit_car_acceptance_form=(ImageButton)findViewById(R.id.quit_car_acceptance_form);
		btn_save=(Button)findViewById(R.id.btn_save);
		btn_send=(Button)findViewById(R.id.btn_send);
		quit_car_acceptance_form.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		intent=new Intent();
		mContext = this;
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.quit_car_acceptance_form:
			this.finish();
			break;
		case R.id.btn_send:
			GetYZM();
			break;
			
		case R.id.btn_save:
			ForgetPWD();
			break;

		}
	}
		
	private void GetYZM(){
		String phone=txt_phone.getText().toString().trim();
		// The text is trimmed first, so a phone made only of spaces counts as empty.
		if("".equals(phone)){
			Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			List<BasicNameValuePair> parm=new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phone_param=new BasicNameValuePair("phone" , phone);
			parm.add(phone_param);		
			String urlString=yzmurl;
			Log.e(TAG, "urlString====="+urlString);
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext, urlString, "验证码获取中...", parm);
			hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {	
				@Override
				public void state(int state, String json) {
					switch (state) {
					// Only state 1 is handled; any other state from the request leaves the screen
					// unchanged.
					case 1:
						try {
							jsonString=new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON leaves jsonString as it was and skips
							// every UI change.
							break;
						}
						Log.e(TAG, "jsonString====="+jsonString);
						try {
							// Only a string value "false" counts as failure; any other value takes
							// the success branch, and a missing "state" or "msg" throws and is
							// caught below.
							if("false".equals(jsonString.get("state"))){
								Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							}else{
								btn_send.setText("120秒");
								btn_send.setEnabled(false);
								// Call this only after the button is disabled, so a second
								// countdown thread cannot start while one runs.
								ResetBtn();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			});
			hpGetFromServer.execute();		 
		}					
	}

	private void ForgetPWD() {
		String phone=txt_phone.getText().toString().trim();		
		// Both entries are hashed before validation; emptiness is checked on the raw text, and the
		// mismatch check below compares the two hashes.
		String pwd=SHA256.Encrypt(txt_pwd.getText().toString().trim(), null);
		String confirmpwd=SHA256.Encrypt(txt_confirmpwd.getText().toString().trim(), null);
		String yzm=txt_yzm.getText().toString().trim();	
		if("".equals(phone)){
			Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(txt_pwd.getText().toString().trim())){
			Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(txt_confirmpwd.getText().toString().trim())){
			Toast.makeText(mContext, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(yzm)){
			Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		}else if(!pwd.equals(confirmpwd)){
			Toast.makeText(mContext, "两次输入的密码不一样，请重新输入！", Toast.LENGTH_SHORT).show();
		}else{
			List<BasicNameValuePair> parm=new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phone_param=new BasicNameValuePair("phone" , phone);
			BasicNameValuePair pwd_param=new BasicNameValuePair("new_pass" , pwd);
			BasicNameValuePair yzm_param=new BasicNameValuePair("code" , yzm);
			parm.add(phone_param);
			parm.add(pwd_param);
			parm.add(yzm_param);
			String urlString=url;
			Log.e(TAG, "urlString====="+urlString);
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext, urlString, "密码修改中...", parm);
			hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {	
				@Override
				public void state(int state, String json) {
					switch (state) {
					case 1:
						try {
							jsonString=new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
						Log.e(TAG, "jsonString====="+jsonString);
						try {
							if("false".equals(jsonString.get("state"))){
								Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							}else{
								// Reuses the Intent created in onCreate.
								intent.setClass(mContext,
										LoginPanDaActivity.class);
								startActivity(intent);
								ForgetPwdActivity.this.finish();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			});
			hpGetFromServer.execute();
		 
		}
	}
	/**
	 * 验证码按钮倒计时
	 */
	private void ResetBtn() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Each pass sleeps one second, posts mTime and then decrements it, so the posted
				// values run 119, 118 … 1. After 1 is posted, mTime becomes 0 and the loop ends.
				do {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = new StringBuilder().append(mTime).toString();
					// Widgets are changed only through uiHandler. It is created as a field during
					// construction on the main thread, so its messages run there.
					uiHandler.sendMessage(msg);
					mTime--;
					Log.e(TAG, "mTime==="+mTime);
				} while (mTime > 0);
			}
		}.start();
	}
	//发送验证码的按钮变值
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// "1" is the last value the countdown posts. The button is restored and mTime is
				// reset so the next countdown again starts from 119.
				if("1".equals(msg.obj.toString())){
					btn_send.setText("发送验证码");
					btn_send
							.setEnabled(true);
					mTime=119;
				}else{
					btn_send.setText(new StringBuilder().append(msg.obj.toString()).append("秒")
							.toString());
				}
				break;
			}
		}
	};
	
}
