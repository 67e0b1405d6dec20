/*
 * Sends an inviter ID typed by the user, together with the stored phone and password, to the
 * inviter endpoint. The login is read from the "Panda_DATA" preferences that initView opens, so
 * UpdateYJH depends on initView having run. The request's listener parses the response into the
 * jsonString field on state 0 and acts on that field on state 1, so the code expects state 0 to
 * arrive first. A "true" state saves the ID and closes the screen, and the server's msg is shown
 * in every parsed case.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写邀请人云驾号。
 */
public class OtherActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Opened in initView and read by UpdateYJH for the stored phone and password, with "" as the
	 * default when a key is missing.
	 */
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	private ImageButton quit_car_acceptance_form;
	private EditText txt_email;
	private TextView tv_email_commit;// 保存按钮
	private Context mContext;

	private String url = Config.BASEURL + "/api30//yh/yqyjh.php";
	/**
	 * 得到json对象
	 */
	private JSONObject jsonString;
	/**
	 * Kept so onDestroy can dismiss the request's dialog if the screen closes while a request is
	 * running.
	 */
	private HttpGetFromServer hpGetFromServer;
	private String TAG = getClass().getName();
	private String emails;
	private Boolean emailformat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
	}

	@Override
	public void initView() {
		super.initView();

		setTitle("邀请人");

		txt_email = (EditText) findViewById(R.id.txt_email);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		tv_email_commit = (TextView) findViewById(R.id.tv_email_commit);
		// This text button in the title bar is the submit action, routed to UpdateYJH through
		// onClick.
		right_commit_txt.setVisibility(View.VISIBLE);

		quit_car_acceptance_form.setOnClickListener(this);
		right_commit_txt.setOnClickListener(this);
		mContext = this;
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		txt_email.setText(emails);
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
		// Both close controls share one branch that simply finishes the activity.
		case R.id.quit_penalty_decision_p:
			finish();
			break;
		case R.id.right_commit_txt:
			UpdateYJH();
			break;
		default:
			break;
		}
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



	/**
	 * 提交邀请人云驾号
	 */
	private void UpdateYJH() {
		String userCount = mPrefs.getString("WEIBO_PHONE", "");
		String userPsw = mPrefs.getString("WEIBO_PASSWORD", "");

		// A blank or whitespace-only entry shows a toast and sends nothing.
		if ("".equals(txt_email.getText().toString().trim())) {
			ToastUtil.makeText(mContext, "邀请人云驾号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}


		List<BasicNameValuePair> pairsJsgl = new ArrayList<BasicNameValuePair>();
		pairsJsgl.add(new BasicNameValuePair("phone", userCount));
		pairsJsgl.add(new BasicNameValuePair("pass", userPsw));
		// The same trimmed text is sent as "yjh" and saved later, so the stored value matches what
		// the server accepted.
		pairsJsgl.add(new BasicNameValuePair("yjh",txt_email.getText().toString().trim()));

		String urlString = url;

		Log.e(TAG, "urlString=====" + urlString);

		hpGetFromServer = new HttpGetFromServer(mContext, urlString, true,
				pairsJsgl);
		hpGetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String result) {
						switch (state) {
						case 0:
							try {
								// A parse failure sets the field to null, which makes the state 1
								// branch skip all handling.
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
								// On "true" the ID is stored under "pref_ysyyqryjh" and the screen
								// finishes. The msg toast below still appears in both the success
								// and failure cases.
								if (jsonString.get("state").toString().equals("true")) {
									SharedPreferencesUtil.saveString("pref_ysyyqryjh",
											txt_email.getText().toString().trim());
									finish();
								}

								ToastUtil.makeText(mContext,
										jsonString.get("msg").toString(), Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
		hpGetFromServer.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destoryAnsycTask();
	}

	/**
	 * Dismisses the request's dialog, but only if a request was ever started.
	 */
	private void destoryAnsycTask() {
		if (hpGetFromServer != null) {
			hpGetFromServer.destoryDialog();
		}
	}

}
