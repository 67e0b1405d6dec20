/*
 * Lets a user change a trade password: three fields are read, hashed with SHA256.Encrypt, checked
 * and posted with the phone number stored in the "Panda_DATA" preferences. A text watcher on the
 * new and confirm fields toggles a hint view by input length. The request listener parses the
 * reply into a shared field on state 0 and reads it on state 1, closing the screen unless the
 * reply's state is "false". Analytics page tracking brackets onResume and onPause, and onDestroy
 * dismisses the request's dialog.
 */
package com.dalvebex.panda.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.SHA256;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class UpdateDealPassword extends BaseThemeActivity implements
		View.OnClickListener {
	private String TAG = getClass().getName();
	private String host = Config.BASEURL + "api30";
	private String url = host + "/yh/xgjymm.php";
	private HttpGetFromServer hpGetFromServer;
	private TextView tv_deal_txt4;
	private EditText txt_deal_oldpwd;
	private EditText txt_deal_newpwd;
	private EditText txt_deal_confirmpwd;
	private TextView tv_commit_update_deal;
	/**
	 * Written by the listener's state 0 branch and read by its state 1 branch, so state 1 depends
	 * on a state 0 call having come first.
	 */
	private JSONObject jsonString;
	private Context mContext;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_deal_password);
		txt_deal_oldpwd = (EditText) findViewById(R.id.txt_deal_oldpwd);
		txt_deal_newpwd = (EditText) findViewById(R.id.txt_deal_newpwd);
		txt_deal_confirmpwd = (EditText) findViewById(R.id.txt_deal_confirmpwd);
		findViewById(R.id.update_deal_password_ok).setOnClickListener(this);
		findViewById(R.id.quit_update_deal_password).setOnClickListener(this);
		tv_deal_txt4 = (TextView) findViewById(R.id.tv_deal_txt4);

		findViewById(R.id.icon_quit_update_dealpwd).setOnClickListener(this);
		tv_commit_update_deal = (TextView) findViewById(R.id.tv_commit_update_deal);
		tv_commit_update_deal.setOnClickListener(this);
		mContext = this;
		// Holds the user's phone number under "WEIBO_PHONE", which UpdateDealPWD sends with each
		// request.
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		mEditor = mPrefs.edit();
		// Both fields share the same hint view, so whichever field was edited last decides whether
		// it shows.
		setListener(txt_deal_newpwd);
		setListener(txt_deal_confirmpwd);
	}

	private void setListener(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Any length but exactly 6 shows the hint: "12345" shows it, "123456" hides it.
				if (s.length() != 6) {
					tv_deal_txt4.setVisibility(View.VISIBLE);
				} else {
					tv_deal_txt4.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commit_update_deal:
		// Both submit views run the same request path.
		case R.id.update_deal_password_ok:
			UpdateDealPWD();
			break;
		case R.id.quit_update_deal_password:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/* 修改交易密码. */
	private final void UpdateDealPWD() {
		// Falls back to an empty phone number when none is stored.
		String phone = mPrefs.getString("WEIBO_PHONE", "");
		String oldpwd = SHA256.Encrypt(txt_deal_oldpwd.getText().toString()
				.trim(), null);
		final String newpwd = SHA256.Encrypt(txt_deal_newpwd.getText()
				.toString().trim(), null);
		String confirmpwd = SHA256.Encrypt(txt_deal_confirmpwd.getText()
				.toString().trim(), null);

		// These checks and the match test compare the hashed strings, not the raw input.
		if ("".equals(oldpwd)) {
			ToastUtil.makeText(mContext, "旧密码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(newpwd)) {
			ToastUtil.makeText(mContext, "新密码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(confirmpwd)) {
			ToastUtil.makeText(mContext, "确认密码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Equal input text hashes to equal strings, so comparing hashes still tells whether the
		// two new entries match.
		if (!newpwd.equals(confirmpwd)) {
			ToastUtil.makeText(mContext, "两次输入的密码不一样，请重新输入！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
		parames.add(new BasicNameValuePair("phone", phone));
		// The old password hash is sent under both "pass" and "jmm".
		parames.add(new BasicNameValuePair("pass", oldpwd));
		parames.add(new BasicNameValuePair("jmm", oldpwd));
		parames.add(new BasicNameValuePair("xmm", newpwd));

		final String urlString = url;
		Log.e(TAG, "urlString=====" + urlString);
		// Replaces any earlier request object, so onDestroy only reaches the dialog of the latest
		// submission.
		hpGetFromServer = new HttpGetFromServer(mContext, urlString, "密码修改中...",
				parames);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String result) {
				switch (state) {
				case 0:
					try {
						jsonString = new JSONObject(result);
					} catch (JSONException e) {
						jsonString = null;
						e.printStackTrace();
					}
					Log.e(TAG, "jsonString=====" + jsonString);
					break;
				case 1:
					if (jsonString == null) {
						break;
					}
					try {
						// Only the string "false" counts as failure; any other value, or a missing
						// "msg" key throwing JSONException, follows the other paths.
						if ("false".equals(jsonString.get("state"))) {
							ToastUtil.makeText(mContext,
									jsonString.get("msg").toString(),
									Toast.LENGTH_SHORT).show();

						} else {
							ToastUtil.makeText(UpdateDealPassword.this,
									jsonString.get("msg").toString(),
									Toast.LENGTH_LONG).show();
							// A successful change closes the screen after the long toast.
							finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
		hpGetFromServer.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}

	private void destroyAsyncTask() {
		// Guards the case where no submission was made before the activity is destroyed.
		if (hpGetFromServer != null)
			hpGetFromServer.destoryDialog();
	}
}
