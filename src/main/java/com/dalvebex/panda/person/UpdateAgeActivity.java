/*
 * Lets the user enter an age and posts it to the set.php endpoint through HttpGetFromServer, along
 * with the phone and password stored in the Panda_DATA preferences. The request listener parses
 * the reply into the shared jsonString field on state 0 and acts on it on state 1. If the reply's
 * state is "false", the server's message is shown. Otherwise the age is stored locally under
 * WEIBO_AGE and the screen closes. The MobclickAgent calls in onResume and onPause bracket the
 * page, and onDestroy dismisses the request's dialog.
 */
package com.dalvebex.panda.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class UpdateAgeActivity extends BaseThemeActivity implements
		View.OnClickListener {
	private String TAG = getClass().getName();
	/**
	 * Built once per instance from Config.BASEURL; the same endpoint also receives the email
	 * change in UpdateEmailActivity.
	 */
	private String url = Config.BASEURL + "/panda_api_new/set.php";

	private HttpGetFromServer hpGetFromServer;
	private EditText txt_age;
	private ImageButton quit_car_acceptance_form;
	/**
	 * Written by the state-0 branch of the request listener and read by the state-1 branch. It is
	 * null after a reply that is not valid JSON.
	 */
	private JSONObject jsonString;
	private Context mContext;
	private Button btn_save;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	private Boolean emailformat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_userage);
		txt_age = (EditText) findViewById(R.id.txt_age);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);

		btn_save = (Button) findViewById(R.id.btn_save);
		quit_car_acceptance_form.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		mContext = this;
		// Panda_DATA supplies the login phone and password that UpdateUserAge sends, and it
		// receives the saved age; the editor is kept for the success branch.
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			UpdateUserAge();
			break;
		case R.id.quit_car_acceptance_form:
		// Both close controls end the activity without saving anything.
		case R.id.quit_penalty_decision_p:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		txt_age.addTextChangedListener(new TextWatcher() {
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
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/* 保存用户年龄. */
	private final void UpdateUserAge() {
		String phone = mPrefs.getString("WEIBO_PHONE", "");
		String pass = mPrefs.getString("WEIBO_PASSWORD", "");
		// Trimmed but not otherwise checked, so an empty field is sent as an empty sr value.
		final String age = txt_age.getText().toString().trim();

		List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
		parames.add(new BasicNameValuePair("phone", phone));
		parames.add(new BasicNameValuePair("pass", pass));
		parames.add(new BasicNameValuePair("sr", age));

		final String urlString = url;
		Log.e(TAG, "urlString=====" + urlString);
		hpGetFromServer = new HttpGetFromServer(mContext, urlString, "年龄设置中...",
				true, parames);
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
					// Null means the state-0 parse failed, so the reply is ignored and the screen
					// stays open.
					if (jsonString == null)
						break;
					try {
						// Only the string "false" counts as failure. A missing state or msg key
						// throws JSONException, which is printed and leaves the screen open.
						if ("false".equals(jsonString.get("state"))) {
							ToastUtil.makeText(mContext,
									jsonString.get("msg").toString(),
									Toast.LENGTH_SHORT).show();
						} else {
							mEditor.putString("WEIBO_AGE", age);
							// commit writes synchronously, so the new age is on disk before finish
							// closes the screen.
							mEditor.commit();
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
		// Null until the first save, so closing before any request skips the dialog cleanup.
		if (hpGetFromServer != null)
			hpGetFromServer.destoryDialog();
	}
}
