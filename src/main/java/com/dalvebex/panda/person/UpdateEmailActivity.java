/*
 * Edits the user's email. initView prefills the field from the WEIBO_EMAIL preference. A text
 * watcher added in onResume toggles the clear icon, text size and save button, and records in
 * emailformat whether the text matches a simple pattern. On save, UpdateEmailAddress rejects an
 * unchanged, empty or badly formed address, then posts the phone, stored password and new email to
 * set.php. The listener parses the reply on state 0 into jsonString. On state 1 it either shows
 * the server's failure message or stores the new email under WEIBO_EMAIL and closes.
 */
package com.dalvebex.panda.person;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;

public class UpdateEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = getClass().getName();
	private String url = Config.BASEURL + "/panda_api_new/set.php";
	private HttpGetFromServer hpGetFromServer;
	private EditText txt_email;
	private ImageButton quit_car_acceptance_form;
	private JSONObject jsonString;
	private Context mContext;
	private Button btn_save;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	/**
	 * Starts false and changes only in afterTextChanged, so the prefilled address counts as badly
	 * formed until the user edits the field.
	 */
	private Boolean emailformat = false;
	private TextView tv_email_commit;
	private ImageView img_delete_number;
	/**
	 * The address stored when the screen opened; UpdateEmailAddress compares against it to detect
	 * that nothing changed.
	 */
	private String emails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_email);
	}

	@Override
	public void initView() {
		super.initView();
		right_commit_txt.setVisibility(View.GONE);
		setTitle("邮箱");
		img_delete_number = (ImageView) findViewById(R.id.img_delete_number);
		
		btn_save = (Button) findViewById(R.id.btn_save);
		txt_email = (EditText) findViewById(R.id.txt_email);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		tv_email_commit = (TextView) findViewById(R.id.tv_email_commit);
		quit_car_acceptance_form.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		img_delete_number.setOnClickListener(this);
		mContext = this;
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);
		mEditor = mPrefs.edit();
		emails = mPrefs.getString("WEIBO_EMAIL", "");
		txt_email.setText(emails);
		txt_email.requestFocus();
		// Places the cursor after the prefilled text; with no stored address the position is 0.
		txt_email.setSelection(emails.length());
		// Starts disabled. The watcher is attached later, in onResume, so the setText above does
		// not re-enable it.
		btn_save.setEnabled(false);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_delete_number:
			// Clearing the text fires the watcher, which hides this icon and disables save.
			txt_email.setText("");
			break;

		case R.id.btn_save:
			UpdateEmailAddress();
			break;
		case R.id.quit_car_acceptance_form:
		case R.id.quit_penalty_decision_p:
			finish();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		txt_email.addTextChangedListener(new TextWatcher() {
			private String emailRegex = ".+@.+\\.[a-z]+";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Empty text drops the font to 15sp, hides the clear icon and disables save; any
				// text switches to 18sp and enables both.
				if (s.length() == 0) {
					txt_email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					img_delete_number.setVisibility(View.GONE);
					btn_save.setEnabled(false);
				} else {
					txt_email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					img_delete_number.setVisibility(View.VISIBLE);
					btn_save.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String check = txt_email.getText().toString();
				Pattern p = Pattern.compile(emailRegex);
				Matcher m = p.matcher(check);
				if (m.matches()) {
					Log.i("Test", "--------Valid Email--------");
					emailformat = true;
				} else {
					emailformat = false;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* 修改邮箱地址. */
	private final void UpdateEmailAddress() {
		String phone = mPrefs.getString("WEIBO_PHONE", "");
		String pass = mPrefs.getString("WEIBO_PASSWORD", "");
		final String email = txt_email.getText().toString().trim();
		// The no-change check runs only when both the stored and the entered values are non-empty;
		// an empty entry falls through to the empty check below.
		if (!TextUtils.isEmpty(emails) && !TextUtils.isEmpty(email)) {
			if (emails.equals(email)) {
				ToastUtil.makeText(mContext, "您没有对邮箱做修改", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		if ("".equals(email)) {
			ToastUtil.makeText(mContext, "邮件地址不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Relies on the watcher's last result rather than rechecking the text here.
		if (!emailformat) {
			ToastUtil.makeText(mContext, "邮件地址格式不正确！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
		parames.add(new BasicNameValuePair("phone", phone));
		parames.add(new BasicNameValuePair("pass", pass));
		parames.add(new BasicNameValuePair("email", email));
		final String urlString = url;
		Log.e(TAG, "urlString=====" + urlString);
		hpGetFromServer = new HttpGetFromServer(mContext, urlString, "邮件地址修改中...",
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
					if (jsonString == null) {
						break;
					}
					try {
						if ("false".equals(jsonString.get("state"))) {
							ToastUtil.makeText(mContext,
									jsonString.get("msg").toString(),
									Toast.LENGTH_SHORT).show();
						} else {
							// Stores the trimmed address so the next opening of this screen
							// prefills it.
							mEditor.putString("WEIBO_EMAIL", email);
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
		destoryAnsycTask();
	}

	private void destoryAnsycTask() {
		// Null when no save was attempted; otherwise dismisses the request's dialog so it does not
		// outlive the activity.
		if (hpGetFromServer != null)
			hpGetFromServer.destoryDialog();
	}
}
