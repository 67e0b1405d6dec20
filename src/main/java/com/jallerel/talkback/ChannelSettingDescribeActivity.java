/*
 * Edits the channel description. initView fills an input box from the shared room data, holds its
 * length to LENGTH_MAX characters and keeps a live character count. upData sends the text to the
 * channel update endpoint. A true state reply writes the text back into the room data and closes
 * the screen, so the settings screen shows it on resume. Other replies show the server message,
 * and failures show a toast.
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

//频道描述
public class ChannelSettingDescribeActivity extends BaseActivity {
	/**
	 * Bound in initView; rl_commit starts the upload and tv_length shows the current character
	 * count.
	 */
	ImageView iv_back;
	RelativeLayout rl_commit;
	TextView tv_length;
	
	EditText et_context;
	
	/**
	 * Set in onCreate before initView, which hands it to toasts and the loading dialog.
	 */
	Context context;
	/**
	 * The description is limited to 20 characters. The limit is enforced in afterTextChanged
	 * below.
	 */
	int LENGTH_MAX=20; 
    int length=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// context has to be set before initView runs.
		context=this;
		setContentView(R.layout.activity_channel_setting_desrcibe);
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
		 // The room data is read directly here, so it has to be present when this screen opens.
		 // setText runs before the watcher is added, so the watcher does not fire for it and the
		 // count is set by hand on the next line.
		 if(!TextUtils.isEmpty(TalkOP.getInstance(context).roomData.getInfo())){
			  et_context.setText(TalkOP.getInstance(context).roomData.getInfo());
			  tv_length.setText(et_context.getText().length()+"");
		 }
		 // The watcher is the only code that enforces the limit after the box has been prefilled.
		 et_context.addTextChangedListener(new TextWatcher() {
			   //输入框输入的字符变化时
			   
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
				   
			   }
			   
			   // The check in afterTextChanged sees the text after the edit. Anything beyond LENGTH_MAX is
			   // cut from the Editable and a toast is shown. For example, 23 characters become 20.
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			}
			   
			   // Deleting from the Editable fires this watcher again. That nested call sees
			   // exactly LENGTH_MAX characters, so it neither trims nor toasts, and only updates
			   // the count. This means one toast is shown for each oversized edit.
			   public void afterTextChanged(Editable s) { 
				   if(s.length() > LENGTH_MAX){  
			               //超出LENGTH_MAX后，删除多出的内容
			                s.delete(LENGTH_MAX, s.length());
				   			Toast.makeText(context, "输入长度超过最大限制", Toast.LENGTH_SHORT).show();
				   }
				   // The count is updated after any trim, so it never shows more than LENGTH_MAX
				   // once an edit has been made.
				   tv_length.setText(s.length()+"");
				   
				   
			   } 
			   });
	 }
	 private void upData(){
		 // The loading dialog is shown until a reply or a failure closes it.
		 final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "设置描述中...");//loading动画
	        dialog.show();
	        // ms carries the description text, URL-encoded so that spaces, ampersands and
	        // non-ASCII characters stay inside the one query parameter.
	        String http = ConfigInfo.BASEURL_VOICE+"/api/pd/updatepd.php?token=" + ConcreteUrlInterceptStrategy.getToken()+"&pdid="+TalkOP.getInstance(getApplicationContext()).getChannelId()
	        		+"&ms="+URLEncoder.encode(et_context.getText().toString());
	        // The request runs only once executeOnExecutor is called at the end of this method,
	        // after its listener is attached.
	        HttpGetFromServer httpGetFromServer = new HttpGetFromServer(ChannelSettingDescribeActivity.this, http, null);
	        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
	            @Override
	            public void state(int state, String json) {
	                // State 1 carries a reply to parse and state 2 is a failed request; other
	                // states and an empty body are ignored.
	                if (state == 1) {
	                    if (!TextUtils.isEmpty(json)) {
	                        try {
	                            final JSONObject jsonObject = JSON.parseObject(json);
	                            String State = jsonObject.getString("state");
	                            // Success needs the reply's state field to be the exact string
	                            // true.
	                            if(State.equals("true")){
	                            	// The shared room data is updated before the screen closes, so
	                            	// the settings screen's onResume shows the new text.
	                            	TalkOP.getInstance(getApplicationContext()).roomData.setInfo(et_context.getText().toString());
	                            	
	                            	// Closing the dialog and finishing are posted through
	                            	// runOnUiThread so that they run on the main thread.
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
	                            	// A rejected update leaves the screen open and shows the
	                            	// server's msg text.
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
	                            // A reply that fastjson cannot parse ends here with a generic
	                            // failure toast, and the screen stays open.
	                            runOnUiThread(new Runnable() {
	                                @Override
	                                public void run() {
	                                    if (dialog != null && dialog.isShowing()) {
	                                    	//修改失败
	                                        dialog.dismiss();
	                                    }
	                                    ToastDialog.Toast(context, "频道描述更改未成功!");
	                                }
	                            });
	                        }
	                    }
	                } else if (state == 2) {
	                	// A failed request gets the same dialog handling and toast as a parse
	                	// failure.
	                	runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                ToastDialog.Toast(context, "频道描述更改未成功!");
                            }
                        });
	                }
	            }
	        });
	        AsyncTaskUtils.executeOnExecutor(httpGetFromServer);
		 
	 }
}
