/*
 * Shows the signed-in user's masked file number and user name, fetches their point total and
 * violation count from the server, and links to several related screens. onStart reads the stored
 * credentials and file number, masks them into the text views and calls getInfo, so the data is
 * refetched each time the screen becomes visible. A loading animation on two placeholder images
 * runs from onCreate until getInfo's callback hides them. onCreate uses total_image and
 * illegal_image, so initView must already have assigned them by then.
 */
package com.dalvebex.panda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 消息中心
 */
public class MessageCenterActivity extends AjaxBaseActivity {

	private LinearLayout car_save;

	private TextView license_id;
	private String userName;
	private String fileNum;
	private String password;
	private RelativeLayout change_pass;
	private RelativeLayout quit;
	private TextView info_id, total_deduction, illegal_text;
	private String TAG = "MessageCenterActivity";
	private Context mContext;
	private Animation info_getting_anim;
	private ImageView total_image, illegal_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		mContext = this;

		// One Animation instance is attached to both images, so the single cancel() in each
		// callback stops both.
		info_getting_anim = AnimationUtils.loadAnimation(this, R.anim.info_getting_anim);// 引入XML文件
		total_image.setAnimation(info_getting_anim);
		illegal_image.setAnimation(info_getting_anim);
		info_getting_anim.start();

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
	protected void onStart() {
		super.onStart();
		// These credentials authenticate getInfo and are reused as the "driver" extra in onClick.
		userName = SharedPreferencesUtil.getString("WEIBO_PHONE");
		password = SharedPreferencesUtil.getString("WEIBO_PASSWORD");

		fileNum = SharedPreferencesUtil.getString("filenumber");
		// A length above 10 keeps substring(3, 9) in range. replace swaps every occurrence of
		// those six characters for stars, not only positions 3 to 8. Example: "12345678901" gives
		// "456789", so the text shows "123******01".
		if (!"".equals(fileNum) && fileNum != null && fileNum.length() > 10) {
			info_id.setText(fileNum.replace(fileNum.substring(3, 9), "******"));
		}
		// substring(3, 15) needs at least 15 characters and masks 12 of them. Example: an
		// 18-character "ABCDEFGHIJKLMNOPQR" is shown as "ABC************PQR". Shorter names leave
		// license_id unchanged.
		if (!"".equals(userName) && userName != null && userName.length() >= 15) {
			license_id.setText(userName.replace(userName.substring(3, 15), "************"));
		}


		Log.i(TAG, "fileName : = " + fileNum);
		// Runs on every onStart, including on return from the screens opened in onClick.
		getInfo();
	}

	@Override
	public void initView() {
		super.initView();

		hideToolButton();
		hideToolImageButton();
		showBackButton();
		setTitle(getResources().getString(R.string.message_center));

		license_id = (TextView) this.findViewById(R.id.license_id);
		info_id = (TextView) this.findViewById(R.id.info_id);
		total_deduction = (TextView) this.findViewById(R.id.total_deduction);
		illegal_text = (TextView) this.findViewById(R.id.illegal_text);
		total_image = (ImageView) this.findViewById(R.id.total_image);
		illegal_image = (ImageView) this.findViewById(R.id.illegal_image);

		car_save = (LinearLayout) this.findViewById(R.id.carsave);
		change_pass = (RelativeLayout) this.findViewById(R.id.change_pass);
		quit = (RelativeLayout) this.findViewById(R.id.quit);

		car_save.setOnClickListener(this);
		change_pass.setOnClickListener(this);
		quit.setOnClickListener(this);

		findViewById(R.id.driver_illegal_query).setOnClickListener(this);
		findViewById(R.id.panda_ljkf).setOnClickListener(this);
	}


	/**
	 * Sends a GET to the user-info endpoint with the stored user name and password. A reply is
	 * expected to be JSON with string fields "state" and "msg", plus a "data" object holding
	 * "ljjf" and "wfzls" when state is "true".
	 */
	public void getInfo() {
		String mURL = Config.BASEURL + "/api/get_user_info.php";

		accessNetworkGet(mURL, userName, password, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "getInfo t = " + t);
				String result = t.toString();
				String state = "";
				String msg = "";
				try {
					JSONObject json = new JSONObject(result);
					state = json.getString("state").toString();
					msg = json.getString("msg").toString();
					// state is compared as the text "true", so any other value, including "false",
					// takes the error branch.
					if(state.equals("true")) {
						JSONObject data = json.getJSONObject("data");
						String ljjf = data.getString("ljjf");
						String wfzls = data.getString("wfzls");

						// Stops the loading animation and hides the placeholder images before the
						// fetched values are shown.
						info_getting_anim.cancel();
						total_image.clearAnimation();
						total_image.setVisibility(View.GONE);
						illegal_image.clearAnimation();
						illegal_image.setVisibility(View.GONE);
						illegal_text.setVisibility(View.VISIBLE);
						total_deduction.setText(ljjf);
						illegal_text.setText(wfzls);
					} else {
						// The server's own msg text is shown to the user instead of the values.
						info_getting_anim.cancel();
						total_image.clearAnimation();
						total_image.setVisibility(View.GONE);
						illegal_image.clearAnimation();
						illegal_image.setVisibility(View.GONE);
						ToastUtil.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				info_getting_anim.cancel();
				total_image.clearAnimation();
				total_image.setVisibility(View.GONE);
				illegal_image.clearAnimation();
				illegal_image.setVisibility(View.GONE);
				ToastUtil.makeText(getApplicationContext(), getString(R.string.app_network_error), Toast.LENGTH_SHORT)
						.show();
				Log.i(TAG, "getInfo strMsg" + strMsg);
			}
		});
	}

	@Override
	public void onReload(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.carsave:
				Intent carintent = new Intent();
				carintent.setClass(mContext, CarSaveActivity.class);
				startActivity(carintent);
				startCoverToRight();
				break;
			case R.id.change_pass:
				Intent intent = new Intent();
				intent.setClass(mContext, ChangePassActivty.class);
				startActivity(intent);
				startCoverToRight();

				break;

			// No "jump_fragment_key" extra is put here, so MsgCenterActivity forwards a null key.
			case R.id.panda_ljkf:
				Intent panda_ljkf = new Intent();
				panda_ljkf.setClass(mContext, MsgCenterActivity.class);
				startActivity(panda_ljkf);
				startCoverToRight();
				break;
			// Passes the user name as "driver" along with a marker naming this screen. Unlike the
			// other branches, it closes this activity after navigating.
			case R.id.driver_illegal_query:
				Intent driver_illegal_query = new Intent();
				driver_illegal_query.setClass(mContext, DriverIllegalQuery.class);
				driver_illegal_query.putExtra("driver", userName);
				driver_illegal_query.putExtra("fromActivity", "MessageCenterActivity");
				startActivity(driver_illegal_query);
				startCoverToRight();
				finish();

				break;

			// Logging out resets both the persisted "login" flag and the in-memory Config.isLogin
			// before closing the screen.
			case R.id.quit:
				SharedPreferencesUtil.saveBoolean("login", false);
				Config.isLogin = false;
				finish();

				break;
		}

	}

}
