/*
 * Collects a name and ID number, checks them, and walks the user through a chain of server calls
 * that ends by launching the face-authentication helper. Values passed in the start intent are
 * shown masked, and two buttons let the user discard them and type new ones, while the unmasked
 * copies stay in nameNew and idCardNew. The start view works only while the terms checkbox is
 * ticked. A click runs judgeIdentity, then an info-check POST, then a notice POST whose is_vip and
 * is_pay_gold fields pick a dialog, then an optional gold-deduction GET, and finally the helper.
 * The helper's result arrives as an EventBus event that closes the screen according to faceType.
 */
package com.dalvebex.panda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.attestation.helper.AliPayFaceAuthenticationHelper;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.FaceIdentificationDialogFactory;
import com.dj.zigonglanternfestival.helper.GoldHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.FaceIdentityAythenticationEntity;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.FilterUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;
import com.netease.demoApp.plugins.LDPFace;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IdentityAuthenticationActivity extends com.dj.zigonglanternfestival.BaseActivity implements
		View.OnClickListener {

	private EditText id_name_et, id_identity_et;
	private String idCard, name;
	private CheckBox id_identity_cb;
	private TextView id_clause_tv;
	private Button button1, button2;
	private boolean isCheck;
	private ImageView name_right_cancle;
	private TextView startIdentity;
	private LinearLayout id_ll_check;
	/**
	 * Unmasked values from the start intent. They are sent instead of the field text while button1
	 * and button2 are visible, because the fields then hold masked text.
	 */
	private String nameNew, idCardNew;
	/**
	 * The pair every later step reads: the info-check POST and the face helper launch. Only
	 * prepareFaceAuthentication sets it.
	 */
	private String finalName, finalIdCard;
	private final String TAG = getClass().getName();
	public static final String NAME = "NAME";
	public static final String ID_CARD = "ID_CARD";
	public static final String FACE_TYPE = "FACE_TYPE";
	/**
	 * Read from the FACE_TYPE extra. Any value other than "1" or "2" makes onEventMainThread
	 * ignore every event.
	 */
	private String faceType = "1";// 1,默认来自行驶证扫描,2,来自扫脸认证
	/**
	 * Created in onCreate. Both the launch and onActivityResult go through this instance.
	 */
	private AliPayFaceAuthenticationHelper aliPayFaceAuthenticationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_authentication);
		aliPayFaceAuthenticationHelper = new AliPayFaceAuthenticationHelper(
				this);
		// getData must run before setViewData, which reads idCard and name. setViewData also uses
		// button1, button2 and the edit texts, so initView must have bound them by now.
		getData();
		setViewData();
		// Lets onEventMainThread receive the authentication result. onDestroy removes the
		// registration.
		EventBus.getDefault().register(this);

	}

	private void setViewData() {
		// The prefilled mode needs both values. If either is empty, the buttons are hidden and
		// judgeIdentity reads and validates the typed fields instead.
		if (!(TextUtils.isEmpty(idCard) | TextUtils.isEmpty(name))) {
			if (!TextUtils.isEmpty(idCard) && idCard.length() == 18) {

				// Only an 18-character ID is masked: the eight characters at indexes 6 to 13
				// become asterisks, so "123456789012345678" shows as "123456********5678". IDs of
				// any other length leave the field untouched.
				String hiddenPart = idCard.substring(6, 14);
				// 隐藏身份证号码
				id_identity_et.setText(idCard.replace(hiddenPart, "********"));
			}
			if (!TextUtils.isEmpty(name) && name.length() > 0) {
				// 隐藏名字
				String hiddenPart = name.substring(0, 1);
				// The first character becomes one asterisk, so a name "Abc" shows as "*bc".
				id_name_et.setText(name.replace(hiddenPart, "*"));
			}
			// Visible buttons mark the prefilled mode, which judgeIdentity checks.
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
		} else {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);

		}
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		setTitle("身份验证");
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		id_name_et = (EditText) findViewById(R.id.id_name_et);
		id_identity_et = (EditText) findViewById(R.id.id_identity_et);
		id_identity_cb = (CheckBox) findViewById(R.id.id_identity_cb);
		id_clause_tv = (TextView) findViewById(R.id.id_clause_tv);
		name_right_cancle = (ImageView) findViewById(R.id.name_right_cancle);
		startIdentity = (TextView) findViewById(R.id.startIdentity);
		id_ll_check = (LinearLayout) findViewById(R.id.id_ll_check);
		// The start view stays disabled with no listener until judgeIsChecked sees the terms box
		// ticked.
		startIdentity.setEnabled(false);
		startIdentity.setOnClickListener(null);
		name_right_cancle.setVisibility(View.GONE);
		name_right_cancle.setOnClickListener(this);
		id_identity_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheck = isChecked;
				judgeIsChecked();
			}

		});
		id_ll_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setChecked also fires the change listener above, which updates isCheck and the
				// start view as well.
				id_identity_cb.setChecked(!id_identity_cb.isChecked());
				isCheck = id_identity_cb.isChecked();
				judgeIsChecked();
			}
		});

	}

	/**
	 * Keeps the start view's enabled state and its click listener in step with isCheck, so a click
	 * can reach onClick only while the box is ticked.
	 */
	private void judgeIsChecked() {
		if (isCheck) {
			startIdentity.setEnabled(true);
			startIdentity.setOnClickListener(this);
		} else {
			startIdentity.setEnabled(false);
			startIdentity.setOnClickListener(null);
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		id_clause_tv.setOnClickListener(this);
	}

	/**
	 * 
	 * 输入数据是否正确
	 * 
	 * @param car_identification_code
	 * @param idCard
	 */
	private boolean checkInputData(String car_identification_code, String idCard) {

		// The checks run in order, and the first failure shows its toast and returns false: empty
		// name, name rejected by FilterUtils, empty ID, ID rejected, then an unticked terms box.
		// The first parameter holds the name.
		if (TextUtils.isEmpty(car_identification_code)) {
			ToastUtil.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (FilterUtils.filterSpecialCharacter(car_identification_code) == false) {
			ToastUtil.makeText(context, "姓名输入错误！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(idCard)) {
			ToastUtil.makeText(context, "驾驶证不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (FilterUtils.filterSpecialCharacter(idCard) == false) {
			ToastUtil.makeText(context, "驾驶证输入错误！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (id_identity_cb.isChecked() == false) {
			ToastUtil.makeText(context, "请同意身份验证条款！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_clause_tv:
			String str = ZiGongConfig.BASEURL
					+ "wap/identity/authorization.php";
			BaseWebViewUtils.startBaseWebViewActivity(context, str, null,
					false, null);
			break;
		case R.id.name_right_cancle:
			id_name_et.setText("");
			id_identity_et.setText("");
			name_right_cancle.setVisibility(View.GONE);
			break;
		case R.id.startIdentity:

			judgeIdentity();

			break;
		// Both buttons discard the prefilled values and hide themselves, which switches
		// judgeIdentity to validating the typed fields. They differ only in which field is made
		// focusable.
		case R.id.button1:
			id_name_et.setText("");
			id_identity_et.setText("");
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			id_name_et.setFocusable(true);
			break;
		case R.id.button2:
			id_name_et.setText("");
			id_identity_et.setText("");
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			id_identity_et.setFocusable(true);
			break;

		default:
			break;
		}
	}

	/**
	 * 判断身份
	 */
	private void judgeIdentity() {
		String name = id_name_et.getText().toString().trim();
		String idCard = id_identity_et.getText().toString().trim();
		// If either button is hidden, the typed text is validated and used. Otherwise the fields
		// show masked text, so the unmasked intent values are sent without validation.
		if (button1.getVisibility() == View.GONE
				|| button2.getVisibility() == View.GONE) {
			if (checkInputData(name, idCard)) {
				prepareFaceAuthentication(name, idCard);
			}
		} else {
			prepareFaceAuthentication(nameNew, idCardNew);
		}

	}

	/**
	 * Stores the chosen pair in fields rather than passing it on, because the asynchronous steps
	 * and the final helper launch read it later.
	 */
	private void prepareFaceAuthentication(String name, String idCard) {
		// 验证成功，传递姓名，驾驶证信息
		finalName = name;
		finalIdCard = idCard;
		judgeInputData();
	}

	/**
	 * 判断用户输入的数据
	 */
	private void judgeInputData() {

		// A result with state "true" moves on to showNotifyRequest, and any other state shows the
		// server's msg in a long toast. This listener ignores a state_finishtask other than 1, and
		// it only prints parse errors or missing keys, with no message to the user.
		String str = Config.BASEURL + "/user_api/face_info_authentication.php";
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id_card", finalIdCard));
		nameValuePairs.add(new BasicNameValuePair("name", finalName));
		HttpPostFromServer server = new HttpPostFromServer(context, str, true,
				nameValuePairs);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state_finishtask, String result) {
				if (state_finishtask == 1) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("state").equals("true")) {
							/** 发送扫脸认证请求 */
							showNotifyRequest();
						} else {
							ToastUtil.makeText(context,
									json.getString("msg"), Toast.LENGTH_LONG)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});
		server.execute();
	}

	private void showNotifyRequest() {
		String str = Config.BASEURL
				+ "/api40/face_authentication/index.php";
		// Sent with an empty parameter list.
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		HttpPostFromServer server = new HttpPostFromServer(context, str, true,
				nameValuePairs);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state_finishtask, String result) {
				if (state_finishtask == 1) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getString("state").equals("true")) {
							/**
							 * 1,显示提示框
							 */
							String content = "";
							// A missing or JSON-null content field becomes an empty string, which
							// the dialog methods read as "skip the dialog".
							if (!json.isNull("content")) {
								content = json.getString("content");
							}
							String content_describe = "";
							if (!json.isNull("content_describe")) {
								content_describe = json
										.getString("content_describe");
							}
							// Only is_vip "1" together with is_pay_gold "0" takes the no-charge
							// path. Every other combination goes to the charge path. A missing
							// is_vip or is_pay_gold throws, is caught, and nothing further
							// happens.
							if (json.getString("is_vip").equals("1")) { // 是会员
								if (json.getString("is_pay_gold").equals("0")) {// 不需要扣金币
									showIsMemberDialog(content);

								} else {
									showNotIsMemberDialog(content,
											content_describe);
								}

							} else {
								// 非会员
								showNotIsMemberDialog(content,
										content_describe);
							}

						} else {
							ToastUtil.makeText(context,
									json.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});
		server.execute();
	}

	/**
	 * No-charge path: empty content starts the face helper at once. Otherwise a confirm dialog
	 * gates it, and its cancel handler does nothing.
	 */
	private void showIsMemberDialog(String content) {
		if (TextUtils.isEmpty(content)) {
			startAliPayFaceAuthentication();
		} else {
			CommonDialogEntity entity = new CommonDialogEntity();
			entity.setContext(context);
			entity.setContentStr(content);
			entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

				@Override
				public void confirmClick() {
					startAliPayFaceAuthentication();
				}

				@Override
				public void cancelClick() {
				}
			});
			new CommonDialogFactory(entity).createDialog().show();
		}
	}

	/**
	 * Charge path: empty content calls deductGold at once. Otherwise a dialog with a checkbox,
	 * read through rFactory.isChecked, gates the deduction.
	 */
	private void showNotIsMemberDialog(String content, String content_describe) {
		if (TextUtils.isEmpty(content)) {
			deductGold();
		} else {
			/**
			 * 1.判断 content字段,如果content字段为空，直接走扣费支付流程
			 */

			final FaceIdentificationDialogFactory rFactory = new FaceIdentificationDialogFactory();
			RadioButtonDialogEntity entity = new RadioButtonDialogEntity();
			entity.setContentStr(content);
			entity.setCheckBoxContentStr(content_describe);
			entity.setContext(context);
			entity.setChecked(false);
			entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

				@Override
				public void confirmClick() {
					// If the box is unticked, the dialog stays open and a toast asks for it. If it
					// is ticked, the deduction request starts and then the dialog is dismissed.
					if (!rFactory.isChecked()) {
						ToastUtil.makeText(context, "请勾选方框", Toast.LENGTH_SHORT).show();
						return;
					} else {
						deductGold();
						rFactory.cDialog.dismiss();
					}

				}

				@Override
				public void cancelClick() {
				}
			});
			rFactory.setData(entity);
			rFactory.createDialog().show();
		}

	}

	/**
	 * 5,符合扣金币的会员(需要提醒扣金币)
	 */
	private void deductGold() {
		String str = ZiGongConfig.BASEURL
				+ "/user_api/face_authentication.php";

		HttpGetFromServer server = new HttpGetFromServer(context, str, false,
				null);
		server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state_finishtask, String result) {
				if (state_finishtask == 1) {
					try {
						com.alibaba.fastjson.JSONObject json = JSON
								.parseObject(result);
						// Parsed with fastjson for the reads. A state that is missing, empty or
						// anything other than "true" means the face step is not started.
						if (TextUtils.isEmpty(json.getString("state"))
								|| !json.getString("state").equals("true")) {
							// 判断是否不需要支付金币
							JSONObject allJson = new JSONObject(result);
							// pay_gold defaults to "true" when it is absent or JSON null, which
							// opens the pay-gold dialog. Any other present value, such as "false",
							// shows the server's msg in a toast; a duration of 0 is LENGTH_SHORT.
							String str = "true";
							if (!allJson.isNull("pay_gold")) {
								str = json.getString("pay_gold");
							}
							if (str.equals("true")) {
								GoldHelper.showPayGoldDialog(context);
							} else {
								ToastUtil
										.makeText(context,
												json.getString("msg"), 0)
										.show();
							}
						} else {
							// 执行人脸验证url
							startAliPayFaceAuthentication();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		server.execute();
	}

	/**
	 * 激活支付宝人脸识别
	 * 
	 * 
	 */
	private void startAliPayFaceAuthentication() {
		// Uses the pair stored by prepareFaceAuthentication, not what the fields show at this
		// moment.
		aliPayFaceAuthenticationHelper.startAliPayFaceAuthentication(finalName,
				finalIdCard);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the helper unfiltered. This screen checks no request code itself.
		aliPayFaceAuthenticationHelper.onActivityResult(requestCode,
				resultCode, data);
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Without extras, idCard and name stay null, faceType stays "1", and setViewData hides
		// both buttons.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			idCard = b.getString(ID_CARD);
			name = b.getString(NAME);
			// The default also applies when the extra is present but its value is null.
			faceType = b.getString(FACE_TYPE, "1");
			idCardNew = idCard;
			nameNew = name;
		}

	}

	/**
	 * 1,识别身份验证成功,2,扫脸认证成功
	 * 
	 * @param info
	 */
	public void onEventMainThread(FaceIdentityAythenticationEntity info) {
		// In type "1", the screen closes only on a successful event. In type "2" (an H5 page's
		// face_verify), any event hands its state to that page and closes the screen.
		if (faceType.equals("1")) {// 行车证识别
			if (info.getState().equals("true")) {
				finish();
			}
		} else if (faceType.equals("2")) {// 扫脸认证
			// The event's state string is passed on unchanged, whatever its value.
			LDPFace.requestJsMethed(info.getState());
			finish();
			/** 关闭该页面 */
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
