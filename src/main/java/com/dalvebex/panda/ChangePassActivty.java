/*
 * Lets the user change their password. The phone and stored password are read from preferences in
 * onStart, and initView wires the change button to this activity's onClick. A click first checks
 * that the new and confirm entries match. It then builds a request URL carrying MD5 hashes of the
 * old and new passwords and sends it through accessNetwork with the stored credentials. On the
 * expected success message, it saves the new hash and closes the screen.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvebex.panda.util.Log;
import com.dalvebex.panda.utils.SharedPreferencesUtil;
import com.dalvebex.panda.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivty extends AjaxBaseActivity {
	private EditText old_pass;
	private EditText new_pass;
	private EditText confirm_pass;
	private RelativeLayout change;
	private Context mContext;
	private String password;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.change_pass);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// These are read on every start, so changePassNet always sends whatever credentials are
		// currently saved.
		userName=SharedPreferencesUtil.getString("WEIBO_PHONE");
		password =SharedPreferencesUtil
				.getString("WEIBO_PASSWORD");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		super.initView();
		hideToolButton();
		hideToolImageButton();
		setTitle(getResources().getString(R.string.changepass));
		old_pass = (EditText) findViewById(R.id.old_pass_edt);
		new_pass = (EditText) findViewById(R.id.new_pass_edt);
		confirm_pass = (EditText) findViewById(R.id.confirm_pass_edt);
		change = (RelativeLayout) findViewById(R.id.change_pass);
		// The activity is its own click listener, and onClick dispatches by view id.
		change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pass:
			changePass();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void changePass() {
		// Nothing is sent unless the two new-password entries match, and two empty entries also
		// match.
		if (confirmPass()) {
			String urlHost = "http://panda.example/api/reset_password.php";
	        StringBuffer sb = new StringBuffer(urlHost);
	        sb.append("?");
	        sb.append("password");
	        sb.append("=");
	        sb.append(Tools.getMD5(old_pass.getText().toString()));
	        sb.append("&");
	        sb.append("new_password");
	        sb.append("=");
	        sb.append(Tools.getMD5(new_pass.getText().toString()));
	        String url = sb.toString();
	        changePassNet(url);
		}
	}

	/**
	 * 修改密码请求
	 */
	private void changePassNet(String url) {
		accessNetwork(url, userName, password, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				Log.i("TAG","args t = "+t);
				String json = t.toString();
				try {
					JSONObject obj = new JSONObject(json);
					// If the response has no "msg" key, getString throws JSONException, which is
					// caught below, so no toast appears and the screen stays open.
					String msg = obj.getString("msg").toString();
					Toast.makeText(ChangePassActivty.this, msg,
							Toast.LENGTH_SHORT).show();
					Log.i("", "--------"+msg+"---");
					// Only this exact server text, after trimming, counts as success; any other
					// message is shown as a toast while the screen stays open.
					if(msg.trim().equals("重设密码成功")){
						SharedPreferencesUtil.saveString(
								"WEIBO_PASSWORD", Tools
										.getMD5(new_pass.getText().toString().trim()));
						// Reloads the field from preferences so it matches the hash just saved.
						password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");
						ChangePassActivty.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs whether or not the parsing above succeeded.
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("", "strMsg = " + strMsg);
				// Any transport failure shows a generic network message and leaves the stored
				// password unchanged.
				Toast.makeText(ChangePassActivty.this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 验证两次新密码是否相同
	 * @return boolean
	*/
	public boolean confirmPass() {
		boolean pass;
		String newPass = new_pass.getText().toString();
		String confirmPass = confirm_pass.getText().toString();
		// An exact, case-sensitive comparison with no trimming, so trailing spaces make the
		// entries differ.
		if (newPass.equals(confirmPass)) {
			pass = true;
		} else {
			Toast.makeText(getApplicationContext(), "确认密码与密码不相同",
					Toast.LENGTH_SHORT).show();
			pass = false;
		}
		return pass;
	}

	/**
	 * Left empty, so a reload does nothing on this screen.
	 */
	@Override
	public void onReload(View v) {		
	}
}
