/*
 * Runs a verification-code screen that must pass before a car or driver query list opens. The user
 * requests a code, types it, and the code is then checked on the server. A "type" intent extra
 * picks car mode, meaning the car title and the car endpoints; otherwise the driver ones are used.
 * skip_key is sent with both the request and the check, and is passed on when the check succeeds.
 * Code requests are throttled per mode through timestamps in Config. A successful request starts
 * the ObtainVerCode countdown, whose Handler messages drive the request button's label and
 * clickability.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.ObtainVerCode;
import com.dalvebex.panda.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainCodeActivity extends AjaxBaseActivity{

	private Button get_verification_code;
	private Context mContext;
	/**
	 * Countdown helper created in initView with this activity's handler. It gets setRun(true) when
	 * the end message arrives, and setRun(false) after a successful check and in onDestroy.
	 */
	private ObtainVerCode obtain;
	/**
	 * Set only when the intent has a "number" extra, and forwarded to QueryInfoListActivity on
	 * success.
	 */
	private String licensePlate;
	private String plateTypeId;
	/**
	 * Sent as "step_key" to both the request and the check endpoints, and passed on to the next
	 * screen.
	 */
	private String skip_key;
	/**
	 * Refreshed after every edit of the code field and read by identyCheck when building the check
	 * URL.
	 */
	private String verificationCode; // 验证码
	private EditText mEdtVCode;
	private TextView mTvVerifyDescription;
	private LoadingButton quiry;
	/**
	 * Used only to build the masked description text.
	 */
	private String phone; // 预留电话号码
	private boolean isCarQuery;
	/**
	 * Read from SharedPreferences in onCreate, passed with every request and appended to the check
	 * URL.
	 */
	private String userName, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;


		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");

		// Plate and type are read only when "number" is present, while the title and endpoints
		// test for "type" instead.
		if(getIntent().hasExtra("number")){
			licensePlate = getIntent().getStringExtra("number");
			plateTypeId =  getIntent().getStringExtra("type");
		}
		skip_key =  getIntent().getStringExtra("skip_key");
		phone = getIntent().getStringExtra("phone");
		setContentView(R.layout.identy_code);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		super.initView();

		hideToolButton();
		hideToolImageButton();
		showBackButton();


		if (getIntent().hasExtra("type")){
			setTitle(getResources().getString(R.string.car_query));
		}else{
			setTitle(getResources().getString(R.string.driver_query));

		}

		quiry = (LoadingButton) findViewById(R.id.quiry);
		quiry.setText(getString(R.string.quiry),getString(R.string.query_loding));
		quiry.setBackgroundResource(R.drawable.button_default);
		// Starts disabled; the text watcher below enables it once the code field holds non-blank
		// text.
		quiry.setEnabled(false);
		quiry.setTextColor(Color.BLACK);
		quiry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start() switches to the loading text; both callbacks in searchAccessNet call
				// stop() to end it.
				quiry.start();
				identyCheck();
			}
		});

		get_verification_code = (Button) findViewById(R.id.get_verification_code);
		get_verification_code.setOnClickListener(this);
		mTvVerifyDescription = (TextView) findViewById(R.id.verify_description);
		// Masks the middle of the phone value. For "12345678901" it keeps "123", adds "****", then
		// appends "8901" from index 7, so phone needs at least seven characters.
		String description = getString(R.string.obtian_code_title)
				+ phone.substring(0, 3) + "****" + phone.substring(7)
				+ getString(R.string.next_step_obtain_code_message);
		mTvVerifyDescription.setText(description);

		mEdtVCode = (EditText) findViewById(R.id.verification_code);
		mEdtVCode.addTextChangedListener(new TextWatcher() {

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
				// trim() never returns null, so in practice only the empty check decides the
				// button state.
				verificationCode = mEdtVCode.getText().toString().trim();
				if (verificationCode == null || "".equals(verificationCode)) {
					quiry.setBackgroundResource(R.drawable.button_default);
					quiry.setEnabled(false);
					quiry.setTextColor(Color.BLACK);
				}else{
					quiry.setBackgroundResource(R.drawable.button_selector);
					quiry.setEnabled(true);
					quiry.setTextColor(Color.WHITE);
				}
			}
		});

		// The handler passed here is the one whose UPDATEVERIFYWORD and VERIFY cases update
		// get_verification_code.
		obtain = new ObtainVerCode(handler);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_verification_code:
			obtainVerCode();
			break;
		default:
			break;
		}
	}

	private void obtainVerCode() {
		get_verification_code.setTextColor(Color.WHITE);
		get_verification_code.setBackgroundResource(R.drawable.button_no_press);

		AjaxParams pramas = new AjaxParams();
		Log.i("", "url    ----skip_key " + skip_key);

		pramas.put("step_key", skip_key);

		String url = null;
		if (getIntent().hasExtra("type")) {
			// Timestamps live in Config, so the limit holds across screens. If the difference from
			// the stored time is 90000, it is below the 120000 limit, and the tap is refused with
			// a toast.
			long currentTime = Tools.getcurrentTimeto();
			// 两分钟内不能重复获取
			if (currentTime - Config.CAR_OBTAIN_CODE < 120000L) {
				ToastUtil.makeText(mContext,
						mContext.getString(R.string.get_code_more),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Stamped before the request is sent, so repeated taps are refused while the request
			// is still in flight.
			Config.CAR_OBTAIN_CODE = currentTime;
			url = Config.BASEURL+"/panda_api_new/get_captcha_wfcx.php" ;

		} else {
			long currentTime = Tools.getcurrentTimeto();
			if (currentTime - Config.DRIVER_OBTAIN_CODE < 120000L) {
				ToastUtil.makeText(mContext,
						mContext.getString(R.string.get_code_more),
						Toast.LENGTH_LONG).show();
				return;
			}
			Config.DRIVER_OBTAIN_CODE = currentTime;

			url = Config.BASEURL+"/panda_api_new/get_captcha_jsrwfcx.php" ;

		}
		verCodeAccessNetwork(url, pramas);
	}

	/**
	 * 获取验证码
	 */
	private void verCodeAccessNetwork(String url, AjaxParams pramas) {
		post(url,
				userName,
				password,
				pramas,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						// The countdown starts on any successful response, before parsing. A body
						// without "msg" only prints the JSONException and shows no toast.
						obtain.obtainIdentifyCodeTimer();
						String jsonString = t.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String msg = json.getString("msg");
							Log.i("msg----/api/get_captcha.php", msg);
							ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						ToastUtil.makeText(
								mContext,
								getString(R.string.app_network_error),
								Toast.LENGTH_SHORT).show();
						// Zeroing the car timestamp lets the next car-mode request pass the
						// two-minute check straight away.
						Config.CAR_OBTAIN_CODE = 0L;
						super.onFailure(t, errorNo, strMsg);
					}
				});

	}
	/**
	 * Builds a GET URL from the check endpoint chosen by the "type" extra. It appends the
	 * URL-encoded code, step_key, phone and pass as query parameters.
	 */
	private void identyCheck(){
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(Config.BASEURL);

		if(getIntent().hasExtra("type")){
			urlBuffer.append("/panda_api_new/check_captcha_wfcx.php");
		}else{
			urlBuffer.append("/panda_api_new/check_captcha_jsrwfcx.php");
		}

		urlBuffer.append("?").append("captcha").append("=");
		urlBuffer.append(URLEncoder.encode(verificationCode)).append("&");
		urlBuffer.append("step_key").append("=");
		urlBuffer.append(skip_key);
		urlBuffer.append("&phone=");
		urlBuffer.append(userName);
		urlBuffer.append("&pass=");
		urlBuffer.append(password);

		searchAccessNet(urlBuffer.toString());
	}

	/**
	 * 验证成功，查询！
	 * @param url
	 */
	private void searchAccessNet(String url) {

		// The regex hides the password in the log by replacing everything after "pass=" up to the
		// next "&".
		Log.i("", "url    ----url " + url.replaceAll("pass=[^&]*", "pass=***"));

		accessNetworkGet(url, userName, password, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				quiry.stop();
				Log.i("TAG", "args t = " + t);
				String jsonString = t.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					// state is compared as text, so both a JSON boolean true and the string "true"
					// count as success.
					String state = json.get("state").toString();
					String msg = json.getString("msg").toString();
					Intent intent = null;
					if("true".equals(state)){
						// Car mode forwards type and number, while the driver list gets only
						// skip_key.
						if(getIntent().hasExtra("number")){
							intent = new Intent(mContext,QueryInfoListActivity.class);
							intent.putExtra("type", plateTypeId);
							intent.putExtra("number", licensePlate);
						}else{
							intent = new Intent(mContext,DriverQueryListActivity.class);
						}
						intent.putExtra("skip_key", skip_key);
						startActivity(intent);
						startCoverToRight();
						// Stops the countdown and clears the car throttle before finishing, so a
						// fresh code can be requested at once.
						obtain.setRun(false);
						Config.CAR_OBTAIN_CODE = 0L;
						finish();
					}else{
						// On a rejected code the screen stays open and shows the server's msg.
						ToastUtil.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				quiry.stop();
				Log.i("", "strMsg = " + strMsg);
				ToastUtil.makeText(
						mContext,
						getString(R.string.app_network_error),
						Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Created while the activity is constructed, so it handles messages on that thread's looper.
	 * For UPDATEVERIFYWORD, arg1 carries the remaining seconds shown on the button.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Config.UPDATEVERIFYWORD: // 倒计时进行中
				get_verification_code.setClickable(false);
				get_verification_code.setText(getString(R.string.residue)
						+ msg.arg1 + getString(R.string.second));
				break;
			case Config.VERIFY: // 倒计时结束
				get_verification_code.setClickable(true);
				get_verification_code
						.setBackgroundResource(R.drawable.button_default);
				get_verification_code
						.setText(getString(R.string.obtain_identify_code));
				get_verification_code.setTextColor(Color.BLACK);
				// Re-arms the helper so that the next successful request can run a new countdown.
				obtain.setRun(true);
				break;
			}
		}

	};

	@Override
	public void onReload(View view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls setRun(false) once the screen is destroyed, the same call made after a successful
		// check.
		obtain.setRun(false);
	}
}
