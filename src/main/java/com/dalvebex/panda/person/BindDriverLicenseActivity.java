/*
 * Runs a screen where a signed-in user binds a driver's license to their account. Tapping btn_send
 * runs CheckPhone, which posts the license number, file number and name to the check endpoint.
 * MyAlertDialog then shows the reply. If that reply carries a usable mobile number, the dialog's
 * "发送" button runs GetYZM, which requests a verification code, keeps step_key and starts a
 * countdown (ResetBtn thread feeding uiHandler through the shared mTime). Tapping btn_save runs
 * add, which sends the code with step_key, stores the three values in "Panda_DATA" on success, and
 * re-runs onResume so masked values replace the inputs.
 */
package com.dalvebex.panda.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.BaseThemeActivity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpGetFromServer.VerCodeStateListener;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.AsyncJson;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.InputLowerToUpper;
import com.dalvebex.panda.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BindDriverLicenseActivity extends BaseThemeActivity implements OnClickListener {
	private Context mContext;
	private EditText mEdtDriverLicense, mEdtDocumentCode, mEdtName, mYZM;
	private SharedPreferences spre;
	private SharedPreferences.Editor mEditor;
	/**
	 * Verification-code endpoint; only GetYZM uses it, after the user confirms the phone number in
	 * the dialog.
	 */
	private String yzmurl = Config.BASEURL
			+ "/panda_api_new/phone_code_bind_license.php";

	//验证
	private String check_yzmurl = Config.BASEURL
			+ "/panda_api_new/check_driver_phone.php";

	private Button btn_send, btn_save;
	/**
	 * step_key comes from the last successful GetYZM reply and is sent back by add; phone comes
	 * from preferences.
	 */
	private String step_key, phone;
	private String password;
	/**
	 * Countdown seconds shared by the ResetBtn thread, which decrements it, and uiHandler, which
	 * resets it to 119 when the count ends.
	 */
	private int mTime = 119;
	private TextView txtdrivelicense, txtdabh, txtname;
	private LinearLayout relative4;
	private ImageView img1, img2, img3;

	private HttpGetFromServer hpGetFromServer1, hpGetFromServer12;
	/**
	 * Shared by both request listeners: each case 0 callback parses into it, and each case 1
	 * callback reads whatever was parsed last.
	 */
	private JSONObject jsonString;
	private String msg;

	/**
	 * Used both as the analytics page name and as the log tag.
	 */
	private String TAG = getClass().getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_drivelicense);
		mContext = BindDriverLicenseActivity.this;
		initView();

	}

	private void initView() {

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_save = (Button) findViewById(R.id.btn_save);

		relative4 = (LinearLayout) findViewById(R.id.relative4);

		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		findViewById(R.id.quit_car_acceptance_form).setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_send.setOnClickListener(this);

		txtdrivelicense = (TextView) findViewById(R.id.txtdrivelicense);
		txtdabh = (TextView) findViewById(R.id.txtdabh);
		txtname = (TextView) findViewById(R.id.txtname);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);

		mEdtDriverLicense = (EditText) findViewById(R.id.txt_drivelicense);
		mEdtDocumentCode = (EditText) findViewById(R.id.txt_dabh);
		mEdtName = (EditText) findViewById(R.id.txt_name);
		mYZM = (EditText) findViewById(R.id.txt_yzm);

		// Account phone and password saved elsewhere in "Panda_DATA" are sent with every request
		// on this screen; they fall back to "" if absent.
		spre = getSharedPreferences("Panda_DATA", Activity.MODE_PRIVATE);
		mEditor = spre.edit();
		phone = spre.getString("WEIBO_PHONE", "");
		password = spre.getString("WEIBO_PASSWORD", "");

		// A transformation method changes only how text is shown, so CheckPhone, GetYZM and add
		// still uppercase the typed text themselves.
		mEdtDriverLicense.setTransformationMethod(new InputLowerToUpper());

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

		// Runs on every resume and after a successful bind (add calls onResume), so the screen
		// always reflects what is stored.
		String jsr = spre.getString("WEIBO_JSZH", "");
		String dabh = spre.getString("WEIBO_DABH", "");
		String xm = spre.getString("WEIBO_NAME", "");

		if (!"".equals(jsr)) {

			// Masks all but the first 5 and last 3 characters, so values need at least 8
			// characters. Example: "510123456789012345" (18 chars) becomes "51012" + 10 stars +
			// "345".
			String s = jsr.substring(5, jsr.length() - 3);
			StringBuffer sb = new StringBuffer();
			sb.append(jsr.substring(0, 5));
			for (int i = 0; i < s.length(); i++) {
				sb.append("*");
			}
			sb.append(jsr.substring(jsr.length() - 3, jsr.length()));

			txtdrivelicense.setText(sb.toString());
			txtdrivelicense.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);

			mEdtDriverLicense.setVisibility(View.GONE);
		} else {
			txtdrivelicense.setVisibility(View.GONE);
			img1.setVisibility(View.GONE);

			mEdtDriverLicense.setVisibility(View.VISIBLE);
		}

		if (!"".equals(dabh)) {

			String s = dabh.substring(5, dabh.length() - 3);
			StringBuffer sb = new StringBuffer();
			sb.append(dabh.substring(0, 5));
			for (int i = 0; i < s.length(); i++) {
				sb.append("*");
			}
			sb.append(dabh.substring(dabh.length() - 3, dabh.length()));

			txtdabh.setText(sb.toString());
			txtdabh.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);

			mEdtDocumentCode.setVisibility(View.GONE);
		} else {
			txtdabh.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);

			mEdtDocumentCode.setVisibility(View.VISIBLE);
		}

		if (!"".equals(xm)) {
			txtname.setText(xm);
			txtname.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);

			mEdtName.setVisibility(View.GONE);
		} else {
			txtname.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);

			mEdtName.setVisibility(View.VISIBLE);
		}

		// The save button, the code row and view1 stay visible while any of the three values is
		// still unbound, and are hidden once all are stored.
		if ("".equals(jsr) || "".equals(dabh) || "".equals(xm)) {
			btn_save.setVisibility(View.VISIBLE);
			relative4.setVisibility(View.VISIBLE);
			findViewById(R.id.view1).setVisibility(View.VISIBLE);

		} else {
			btn_save.setVisibility(View.GONE);
			relative4.setVisibility(View.GONE);
			findViewById(R.id.view1).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both quit ids simply close the screen.
		case R.id.quit_penalty_decision_p:
			finish();
			break;
		case R.id.quit_car_acceptance_form:
			finish();
			break;
		case R.id.btn_send:
			CheckPhone();
			break;
		case R.id.btn_save:

			add();
			break;
		}
	}

	/**
	 * Sends only phone, password, step_key and the typed code. The license, file number and name
	 * are saved locally only after the server answers state "true".
	 */
	private void add() {
		String yzm = mYZM.getText().toString().trim();

		final String license = mEdtDriverLicense.getText().toString()
				.toUpperCase();
		final String document = mEdtDocumentCode.getText().toString();
		final String name = mEdtName.getText().toString();

		// Only license and file number are checked here; name is checked in CheckPhone and GetYZM.
		if (null != license && null != document && !"".equals(license)
				&& !"".equals(document)) {

			if ("".equals(yzm)) {
				ToastUtil
						.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			StringBuffer UserBuffer = new StringBuffer();
			UserBuffer.append(Config.BASEURL);
			UserBuffer.append("/panda_api_new/bind_license.php");
			String url = UserBuffer.toString();

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("pass", password));
			params.add(new BasicNameValuePair("step_key", step_key));
			params.add(new BasicNameValuePair("code", yzm));
			
			Log.e("url", "url====" + url);
			AsyncJson task = new AsyncJson(BindDriverLicenseActivity.this,
					true, url, params);
			task.setResult(new AsyncJson.Result() {

				@Override
				public void result(String json) {
					Log.e("json", "json====" + json);
					if (json == null)
						return;
					try {
						JSONObject jsons = new JSONObject(json);
						if ("true".equals(jsons.getString("state"))) {

							mEditor.putString("WEIBO_JSZH", license);
							mEditor.putString("WEIBO_DABH", document);
							mEditor.putString("WEIBO_NAME", name);

                            // The server's "jsrsjhm" value is stored as DRIVER_PHONE alongside the
                            // bound values; commit writes synchronously before onResume re-reads
                            // them.
                            mEditor.putString("DRIVER_PHONE",jsons.getString("jsrsjhm"));
							mEditor.commit();
							onResume();
							ToastUtil
									.makeText(
											BindDriverLicenseActivity.this,
											jsons.getString("msg"),
											Toast.LENGTH_SHORT).show();

						} else {

							ToastUtil
									.makeText(
											BindDriverLicenseActivity.this,
											jsons.getString("msg"),
											Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			task.execute();
		} else {
			ToastUtil.makeText(this, "请输入驾驶证号/档案编号", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Validates license, file number and name in that order after trimming, and toasts only the
	 * first empty one.
	 */
	private void CheckPhone() {

		final String license = mEdtDriverLicense.getText().toString().trim().toUpperCase();
		final String document = mEdtDocumentCode.getText().toString().trim();
		final String name = mEdtName.getText().toString().trim();

		if ("".equals(license)) {
			ToastUtil.makeText(mContext, "驾驶证号不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ("".equals(document)) {
			ToastUtil.makeText(mContext, "档案编号不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if ("".equals(name)) {
			ToastUtil.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pass", password));
		params.add(new BasicNameValuePair("driving_license", license));
		params.add(new BasicNameValuePair("file_number", document));
		params.add(new BasicNameValuePair("full_name", name));

		String urlString = check_yzmurl;
		Log.e(TAG, "urlString=====" + urlString);
		Log.e(TAG, "driving_license=====" + license);
		Log.e(TAG, "file_number=====" + document);
		Log.e(TAG, "full_name=====" + name);

		hpGetFromServer1 = new HttpGetFromServer(mContext, urlString, "数据获取中...",
				params);
		hpGetFromServer1.setStateListener(new VerCodeStateListener() {

			@Override
			public void state(int state, String message) {
				switch (state) {
				// Case 0 delivers the raw reply; case 1 then acts on the JSONObject parsed here.
				case 0: // 0 获得网络数据
					try {
						jsonString = new JSONObject(message);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Log.e(TAG, "jsonString=====" + jsonString);
					break;
				case 1:
					try {
						String msgString = (String) jsonString.get("state");
						// msg is kept in a field because MyAlertDialog shows it in the failure
						// branch.
						msg = jsonString.get("msg").toString();
						MyAlertDialog(msgString, jsonString);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
		hpGetFromServer1.execute();
	}

	/**
	 * Runs only from the dialog's "发送" button. It repeats CheckPhone's validation because the
	 * fields may have changed while the dialog was open.
	 */
	private void GetYZM() {

		final String license = mEdtDriverLicense.getText().toString().trim().toUpperCase();
		final String document = mEdtDocumentCode.getText().toString().trim();
		final String name = mEdtName.getText().toString().trim();

		if ("".equals(license)) {
			ToastUtil.makeText(mContext, "驾驶证号不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ("".equals(document)) {
			ToastUtil.makeText(mContext, "档案编号不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if ("".equals(name)) {
			ToastUtil.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pass", password));
		params.add(new BasicNameValuePair("driving_license", license));
		params.add(new BasicNameValuePair("file_number", document));
		params.add(new BasicNameValuePair("full_name", name));

		String urlString = yzmurl;
		Log.e(TAG, "urlString=====" + urlString);
		Log.e(TAG, "driving_license=====" + license);
		Log.e(TAG, "file_number=====" + document);
		Log.e(TAG, "full_name=====" + name);

		hpGetFromServer12 = new HttpGetFromServer(mContext, urlString,
				"验证码获取中...", params);
		hpGetFromServer12.setStateListener(new VerCodeStateListener() {

			@Override
			public void state(int state, String message) {
				switch (state) {
				case 0: // 0 获得网络数据
					try {
						jsonString = new JSONObject(message);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Log.e(TAG, "jsonString=====" + jsonString);
					break;
				case 1:

					try {
						// A "false" state only shows the server message. Otherwise the button is
						// locked, the countdown starts, and step_key is kept for add.
						if ("false".equals(jsonString.get("state"))) {
							ToastUtil
									.makeText(mContext,
											jsonString.get("msg").toString(),
											Toast.LENGTH_SHORT).show();
						} else {
							// The label starts at "120秒". The thread's first message, one second
							// later, shows "119秒" because mTime starts at 119.
							btn_send.setText("120秒");
							btn_send.setEnabled(false);
							ResetBtn();
							step_key = jsonString.get("step_key").toString();
							msgphoneString = jsonString.get("phone").toString();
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
		hpGetFromServer12.execute();
	}

	/**
	 * Sends the current mTime to uiHandler once per second, then decrements it. For example,
	 * messages carry 119, 118, ..., 1, and the loop ends when mTime reaches 0.
	 */
	private void ResetBtn() {

		new Thread() {
			public void run() {

				do {

					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Message msg = new Message();
					msg.what = 1;
					msg.obj = mTime + "";
					uiHandler.sendMessage(msg);

					mTime--;

					Log.e(TAG, "mTime===" + mTime);

				} while (mTime > 0);

			}

		}.start();

	}

	private String msgphoneString = "";

	/**
	 * Runs on the main thread, so the countdown thread never touches btn_send directly.
	 */
	public Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 1) {

				// The last message carries "1". Receiving it restores the button and resets mTime
				// to 119 so the next countdown starts from the same value.
				if ("1".equals(msg.obj.toString())) {
					btn_send.setText("发送验证码");
					btn_send.setEnabled(true);
					mTime = 119;
				} else {

					btn_send.setText(msg.obj + "秒");

				}

			}

		}
	};

	/**
	 * Shows one of four messages. A "true" state with no phone, a phone Tools.checkPhone rejects,
	 * or a valid mobile number each get their own text; any other state shows the server msg. Only
	 * the valid-mobile case offers "发送", which leads on to GetYZM.
	 */
	public void MyAlertDialog(final String mstate, JSONObject jsonObject)
			throws Exception {

		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog cannot be cancelled with back, so the user must choose one of its buttons.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop_dialog);

		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		final Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		Log.d(TAG, "--->msg:" + msg + "--->mstate:" + mstate);

		if (mstate.equals("true")) {

			msgphoneString = jsonObject.get("phone").toString();
			if (msgphoneString.isEmpty()) {

				txtinfo.setText("您的驾驶证尚未登记联系人电话，请到车管所进行联系方式备案。");
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");

			} else if (!Tools.checkPhone(msgphoneString)) { // 不是手机号

				txtinfo.setText("您的驾驶证登记的号码不是手机号，无法获取验证码，请到车管所办理驾驶证联系方式变更业务。");
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");

			} else {

				// Hides characters 4 to 7 of the number. For example, "13812345678" becomes
				// "1381****678".
				CharSequence newsp = "系统将发送验证码至"
						+ msgphoneString.substring(0, 4) + "****"
						+ msgphoneString.substring(8, msgphoneString.length())
						+ "，请核对该号码是否为您现在使用的手机号码，否则请到车管所办理联系方式变更业务。";
				StringBuffer sb = new StringBuffer();
				sb.append(newsp);

				SpannableStringBuilder style = new SpannableStringBuilder(
						sb.toString());
				// The prefix "系统将发送验证码至" is 9 characters and the fixed suffix is 39 characters, so
				// the red span covers exactly the masked number.
				style.setSpan(new ForegroundColorSpan(Color.RED), 9, sb
						.toString().length() - 39,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtinfo.setText(style);
				btn_ok.setText("发送");
				btn_cancel.setVisibility(View.VISIBLE);
				btn_cancel.setText("取消");
			}

		} else {

			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText("确定");
			txtinfo.setText(msg);
		}

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The button text tells the cases apart: only the valid-mobile branch sets "发送",
				// so the other cases just close the dialog.
				if (btn_ok.getText().equals("发送")) {
					GetYZM();

				}

			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAsyncTask();
	}
	/**
	 * Dismisses progress dialogs only for requests that were actually started; either reference
	 * may still be null.
	 */
	private void destroyAsyncTask(){
		if(hpGetFromServer1!=null)
			hpGetFromServer1.destoryDialog();
		if(hpGetFromServer12!=null)
			hpGetFromServer12.destoryDialog();
	}
}
