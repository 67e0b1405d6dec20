/*
 * Edits the channel name. Its flow matches the description screen, but it uses the room data's
 * name field and sends it as the mc parameter. The input box is prefilled from the shared room
 * data, capped at LENGTH_MAX characters with a live count, and submitted from the commit row. A
 * true reply stores the name in the room data and closes the screen; anything else leaves it open
 * with a toast.
 */
package com.jallerel.talkback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.ToastDialog;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;

import java.net.URLEncoder;

//频道名称
public class ChannelSettingTitleActivity extends BaseActivity {
	ImageView iv_back;
	RelativeLayout rl_commit;
	TextView tv_length;
	
	EditText et_context;
	
	/**
	 * Set in onCreate before initView, which passes it to toasts and the loading dialog.
	 */
	Context context;
	/**
	 * The channel name is limited to 20 characters. The limit is enforced in afterTextChanged
	 * below.
	 */
	int LENGTH_MAX=20; 
    int length=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_channel_setting_title);
		initView();
	}
	 private void initView(){
		 iv_back=(ImageView) findViewById(R.id.iv_back);
		 iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 rl_commit=(RelativeLayout) findViewById(R.id.rl_commit);
		 rl_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upData();
			}
		});
		 tv_length=(TextView) findViewById(R.id.tv_length);
		 et_context=(EditText) findViewById(R.id.et_context);
		 // The room data must exist when this screen opens. The prefill happens before the watcher
		 // is attached, so the count is set by hand here.
		 if(!TextUtils.isEmpty(TalkOP.getInstance(context).roomData.getName())){
			  et_context.setText(TalkOP.getInstance(context).roomData.getName());
			  tv_length.setText(et_context.getText().length()+"");
		 }
		 et_context.addTextChangedListener(new TextWatcher() {
			   //输入框输入的字符变化时
			   
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
				   
			   }
			   
			   // The length check runs in afterTextChanged on the edited text. Anything beyond
			   // LENGTH_MAX is cut and a toast is shown.
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			                //s为改变之前的原内容
			}
			   
			   // Trimming re-enters this method with exactly LENGTH_MAX characters, so the nested
			   // call only refreshes the count. For example, pasting 25 characters keeps the first
			   // 20 and shows 20.
			   public void afterTextChanged(Editable s) { 
				   if(s.length() > LENGTH_MAX){  
			                //超出LENGTH_MAX后，删除多出的内容
			                s.delete(LENGTH_MAX, s.length());
				   			Toast.makeText(context, "输入长度超过最大限制", Toast.LENGTH_SHORT).show();
				   }
				   tv_length.setText(s.length()+"");
				   
				   
			   } 
			   });
	 }
	 
	 private void upData(){
		 final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "设置频道名称中...");//loading动画
		 dialog.show();
		 // mc carries the URL-encoded name, so spaces and ampersands stay inside that single query
		 // parameter.
		 String http = ConfigInfo.BASEURL_VOICE+"/api/pd/updatepd.php?token=" + ConcreteUrlInterceptStrategy.getToken()+"&pdid="+TalkOP.getInstance(getApplicationContext()).getChannelId()
				 +"&mc="+URLEncoder.encode(et_context.getText().toString());
		 HttpGetFromServer httpGetFromServer = new HttpGetFromServer(this, http, null);
		 httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			 @Override
			 public void state(int state, String json) {
				 // State 1 is parsed as a reply and state 2 is treated as a failure; other states
				 // and an empty body do nothing.
				 if (state == 1) {
					 if (!TextUtils.isEmpty(json)) {
						 try {
							 final JSONObject jsonObject = JSON.parseObject(json);
							 String State = jsonObject.getString("state");
							 // Only the exact string true is a success.
							 if(State.equals("true")){
								 // The new name is stored in the shared room data first, so the
								 // settings screen shows it when this one finishes.
								 TalkOP.getInstance(getApplicationContext()).roomData.setName(et_context.getText().toString());
								 runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 //修改成功
										 if (dialog != null && dialog.isShowing()) {
											 dialog.dismiss();
											 finish();
										 }
										 
									 }
								 });
							 }else{
								 // A rejected update keeps the screen open and shows the server's
								 // msg text.
								 runOnUiThread(new Runnable() {
									 @Override
									 public void run() {
										 //修改失败
										 if (dialog != null && dialog.isShowing()) {
											 //修改失败
											 dialog.dismiss();
										 }
										 ToastDialog.Toast(context, jsonObject.getString("msg"));
									 }
								 });
							 }
							 
						 } catch (Exception e) {
							 // Unparsable replies end here with the generic failure toast.
							 runOnUiThread(new Runnable() {
								 @Override
								 public void run() {
									 if (dialog != null && dialog.isShowing()) {
										 //修改失败
										 dialog.dismiss();
									 }
									 ToastDialog.Toast(context, "频道名称更改未成功!");
								 }
							 });
						 }
					 }
				 } else if (state == 2) {
					 runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
							 if (dialog != null && dialog.isShowing()) {
								 dialog.dismiss();
							 }
							 ToastDialog.Toast(context, "频道名称更改未成功!");
						 }
					 });
				 }
			 }
		 });
		 // The request starts only here, after its listener has been attached.
		 AsyncTaskUtils.executeOnExecutor(httpGetFromServer);
		 
	 }
}
