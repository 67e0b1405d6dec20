/*
 * Runs the forgotten-password screen, where the user enters a phone number, an SMS verification
 * code and a new password twice. Tapping the send-code button first asks the inherited
 * isPhoneRegister to check the number, and checkPhoneRegisterFinish requests a code only when the
 * returned state reads "false". Submitting checks every field in a fixed order, hashes both
 * passwords with SHA256 and compares the hashes. It then posts the phone number, hash and code to
 * the reset endpoint. Unless the reply's state is the string "false", the user is sent to the
 * login screen.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.GetRandomNumberUtils;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.SomeMonitorEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @description 忘记密码
 */

public class ForgetPasswordActivity extends LoginOrRegisterCommonActivity {
	/**
	 * Endpoint for sending the reset verification code; onCreate hands it to the parent class
	 * through setSendYzmUrl rather than calling it here.
	 */
	private String yzmurl = Config.BASEURL_HTTPS
			+ "/login/panda_api_new1/phone_code_forget_password.php";
	/**
	 * Reset endpoint posted to by ForgetPWD.
	 */
	private String url = Config.BASEURL_HTTPS
			+ "/login/panda_api_new1/forget_password.php";

	private Context mContext;
	private LoadingButton btn_login;

	private HttpsPostFromServer httpsPostFromServer;
	private String TAG = getClass().getName();

	private EditText et_mm_password;// 密码
	private EditText et_mm_again;// 重复密码
	/**
	 * Both flags start false, meaning masked: the first tap on an eye icon switches its field to
	 * plain text.
	 */
	private boolean miIsShow = false;
	private boolean againIsShow = false;
	private ImageView img_mm_look;
	// 密码时，显示密码图标
	private LinearLayout ll_mm_look;
	// 重复密码，显示图标
	private ImageView img_again_look;
	private LinearLayout ll_again_look;
	private View view_mi_line, view_again_line;// 密码，重复密码下划线
	private EditText et_yzm;
	private View view_yzm_line;// 验证码下划线
	private String phoneNumber;
	private View view_number_line;
	private ImageView img_delete_number;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.forget_password_new);
		setTitle("");
		hideToolButton();
		this.mContext = this;
		setSendYzmUrl(yzmurl);
	}

	@Override
	public void initView() {
		super.initView();
		et_mm_password = (EditText) findViewById(R.id.et_mm_password);
		ll_mm_look = (LinearLayout) findViewById(R.id.ll_mm_look);
		img_mm_look = (ImageView) findViewById(R.id.img_mm_look);
		view_mi_line = (View) findViewById(R.id.view_mi_line);

		et_mm_again = (EditText) findViewById(R.id.et_mm_again);
		ll_again_look = (LinearLayout) findViewById(R.id.ll_again_look);
		img_again_look = (ImageView) findViewById(R.id.img_again_look);
		view_again_line = (View) findViewById(R.id.view_again_line);

		txt_phone = (EditText) findViewById(R.id.et_login_number);
		img_delete_number = (ImageView) findViewById(R.id.img_delete_number);
		btn_send = (Button) findViewById(R.id.tv_send_yzm);
		view_number_line = (View) findViewById(R.id.view_number_line);

		et_yzm = (EditText) findViewById(R.id.et_yzm);
		view_yzm_line = (View) findViewById(R.id.view_yzm_line);

		// The button starts disabled and is passed, with the four input fields, to the
		// SomeMonitorEditText set up in addEditTextlisntener.
		btn_login = (LoadingButton) findViewById(R.id.btn_login);
		btn_login.setText("提交", "提交中...");
		btn_login.setEnabled(false);
		setFatherLayoutBackground(getResources().getColor(
				R.color.color_farther_layout));
		setListenner();
		addEditTextlisntener();
	}

	/**
	 * 添加手机号码、验证码、密码输入框焦点改变的监听事件
	 */
	private void addEditTextlisntener() {
		// Each of the four input fields gets the same pattern: its underline turns the
		// public_ff8800 color while focused and public_ddd when focus leaves.
		txt_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				L.i(TAG, "---> onFocusChange hasFocus:" + hasFocus);
				if (hasFocus) {
					view_number_line.setBackgroundColor(getResources()
							.getColor(R.color.public_ff8800));
				} else {
					view_number_line.setBackgroundColor(getResources()
							.getColor(R.color.public_ddd));
				}
			}
		});
		txt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The clear icon is shown only while the phone field holds at least one character, so
			// it disappears once the field is emptied by typing or by tapping it.
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > 0) {
					img_delete_number.setVisibility(View.VISIBLE);
				} else {
					img_delete_number.setVisibility(View.GONE);
				}
			}
		});

		et_yzm.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				L.i(TAG, "---> onFocusChange et_yzm hasFocus:"
						+ hasFocus);
				if (hasFocus) {
					view_yzm_line.setBackgroundColor(getResources().getColor(
							R.color.public_ff8800));
				} else {
					view_yzm_line.setBackgroundColor(getResources().getColor(
							R.color.public_ddd));
				}
			}
		});

		ll_mm_look.setOnClickListener(this);
		ll_again_look.setOnClickListener(this);

		et_mm_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					view_mi_line.setBackgroundColor(getResources().getColor(
							R.color.public_ff8800));
				} else {
					view_mi_line.setBackgroundColor(getResources().getColor(
							R.color.public_ddd));
				}
			}
		});
		et_mm_again.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					view_again_line.setBackgroundColor(getResources().getColor(
							R.color.public_ff8800));
				} else {
					view_again_line.setBackgroundColor(getResources().getColor(
							R.color.public_ddd));
				}
			}
		});

		// Takes the submit button together with the phone, code, password and confirm fields.
		new SomeMonitorEditText().SetMonitorEditText(btn_login, txt_phone,
				et_yzm, et_mm_password, et_mm_again);
	}

	private void setListenner() {
		btn_send.setOnClickListener(this);
		btn_login.setOnClickListener(this);

		img_delete_number.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The parent handles its own view ids first; this switch only adds the ids specific to
		// this screen.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_login:
			ForgetPWD();
			break;
		case R.id.img_delete_number:
			txt_phone.setText("");
			break;
		case R.id.ll_again_look:
			// Flips the confirm field between masked and plain text. After the transformation is
			// swapped, the cursor is put back after the last character. The flag is inverted only
			// after the branch has used its old value.
			if (againIsShow) {
				img_again_look.setImageResource(R.drawable.ic_mi_kbj);
				et_mm_again
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Editable etable = et_mm_again.getText();
				Selection.setSelection(etable, etable.toString().length());
			} else {
				img_again_look.setImageResource(R.drawable.ic_mi_kj);
				et_mm_again
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable etable = et_mm_again.getText();
				Selection.setSelection(etable, etable.toString().length());
			}
			againIsShow = !againIsShow;
			break;
		case R.id.ll_mm_look:
			if (miIsShow) {
				img_mm_look.setImageResource(R.drawable.ic_mi_kbj);
				et_mm_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Editable etable = et_mm_password.getText();
				Selection.setSelection(etable, etable.toString().length());
			} else {
				img_mm_look.setImageResource(R.drawable.ic_mi_kj);
				et_mm_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable etable = et_mm_password.getText();
				Selection.setSelection(etable, etable.toString().length());
			}
			miIsShow = !miIsShow;
			break;

		case R.id.tv_send_yzm:
			// Trimmed before the registration check, so leading or trailing spaces never reach the
			// server.
			phoneNumber = txt_phone.getText().toString().trim();
			isPhoneRegister(phoneNumber);
			break;

		default:
			break;
		}
	}

	/**
	 * 此方法用于修改忘记密码
	 */
	private void ForgetPWD() {
		String phoneNumber = txt_phone.getText().toString().trim();
		// Both entries are hashed before any validation; the plain texts are still passed to the
		// check methods below.
		String chanpassword = SHA256
				.Encrypt(et_mm_password.getText().toString().trim(), null);
		String phoneconmach = SHA256
				.Encrypt(et_mm_again.getText().toString().trim(), null);
		String yzm = et_yzm.getText().toString().trim();
		String url = ForgetPasswordActivity.this.url;
		// Checks run in order: phone, code, password, confirmation. The first one that fails stops
		// the submit, presumably after showing its own message, and the hashes are then never
		// used.
		if (!checkPhone(phoneNumber)) {
			return;
		}
		if (!checkYzm(yzm)) {
			return;
		}
		if (!checkPassWord(et_mm_password.getText().toString().trim())) {
			return;
		}
		if (!checkConfirmPassWord(et_mm_again.getText().toString().trim())) {
			return;
		}
		// Compares hashes rather than raw text; the same input gives the same hash, so "abc123"
		// against "abc124" produces different hashes and this toast.
		if (!chanpassword.equals(phoneconmach)) {
			showToast("两次输入的密码不一样，请重新输入！");
			return;
		}
		// Puts the button into its loading state; both handled callback states call stop() to end
		// it.
		btn_login.start();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("panda_phone", phoneNumber);
		// Only the hash of the first password is sent; the confirmation exists purely for the
		// local comparison.
		params.put("new_pass", chanpassword);

		params.put("code", yzm);
		httpsPostFromServer = new HttpsPostFromServer(
				false,
				this,
				url,
				params,
				false,
				"密码修改中...");

		httpsPostFromServer
				.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int state, String result) {
						// State 1 parses the reply, state 2 only ends the loading state, and any
						// other value does nothing.
						switch (state) {
						case 1:// 返回数据成功
							try {
								// stop() runs before parsing, so the button leaves the loading
								// state even when updateSuccess throws and the generic
								// load-failure toast appears instead.
								btn_login.stop();
								updateSuccess(result);// 修改成功
							} catch (Exception e) {
								ToastUtil
										.makeText(
												mContext,
												mContext.getResources()
														.getString(
																R.string.app_load_data_fail),
												Toast.LENGTH_SHORT).show();
							}
							break;

						case 2:
							// 返回的数据失败
							try {
								btn_login.stop();
							} catch (Exception e) {
								ToastUtil
										.makeText(
												mContext,
												mContext.getResources()
														.getString(
																R.string.app_load_data_fail),
												Toast.LENGTH_SHORT).show();
							}
							break;
						}
					}
				});
		httpsPostFromServer.execute();
	}

	/**
	 * 修改成功
	 * 
	 * @param result
	 */
	private void updateSuccess(String result) {
		try {
			// jsonString is inherited. If the reply does not parse, the trace is printed and the
			// code continues with whatever jsonString already held.
			jsonString = new JSONObject(result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			ToastUtil.makeText(mContext, jsonString.get("msg").toString(),
					Toast.LENGTH_SHORT).show();
			// get returns the raw JSON value, and only a string exactly equal to "false" keeps the
			// user here. Any other state, including a JSON boolean, leads to the login screen.
			if (!"false".equals(jsonString.get("state"))) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginPanDaAccountActivity.class);
				// Passes the canonical name of SlidingMeanActivity under "nextActivity" to the
				// login screen.
				intent.putExtra("nextActivity", SlidingMeanActivity.class
						.getCanonicalName());
				startActivity(intent);
				finish();
				MyStack.destoryAllActivity(LoginPanDaAccountActivity.class
						.getSimpleName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only delegates to the parent; the cleanup for this screen's request is the private
	 * destroyAsyncTask below.
	 */
	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen's entry from MyStack, then dismisses any dialog left by the last
		// submit.
		MyStack.remove(ForgetPasswordActivity.class.getSimpleName());
		destroyAsyncTask();
	}

	private void destroyAsyncTask() {
		// httpsPostFromServer stays null until the first submit, so a screen closed without
		// submitting skips this.
		if (httpsPostFromServer != null) {
			httpsPostFromServer.destoryDialog();

		}

	}

	@Override
	protected void checkPhoneRegisterFinish(JSONObject result) {
		super.checkPhoneRegisterFinish(result);
		try {
			// Unlike updateSuccess, this compares toString(), so a JSON boolean false and the
			// string "false" both request a code. Any other state shows the not-registered toast.
			// context and uiHandler are inherited.
			if ("false".equals(result.get("state").toString())) {
				GetRandomNumberUtils.GetRandomNumber(context, uiHandler);
			} else {
				ToastUtil.makeText(context, "该手机号码没有注册", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
