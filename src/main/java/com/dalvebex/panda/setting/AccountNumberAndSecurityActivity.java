/*
 * Shows the account and security screen: the user id from SharedPreferencesUtil and the bound
 * phone number, masked, from the Panda_DATA preferences file. initView binds the views and click
 * listeners, and setDefultData fills them in onCreate, so it needs those views already bound.
 * Tapping the phone row opens a confirmation dialog before the change-phone flow. The other rows
 * start an activity or a web page directly.
 */
package com.dalvebex.panda.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yb.permissionlib.baseDialog.BaseCommonDialog;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.ActivityBindOtherPhoneActivity;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.RemoveAccountActivity;
import com.dalvebex.panda.person.UpdatePwdActivity;
import com.dalvebex.panda.utils.Config;

public class AccountNumberAndSecurityActivity extends BaseActivity {
	public static final String  TAG = AccountNumberAndSecurityActivity.class.getSimpleName();
	private TextView tv_bind_phone, tv_yjh;
	private RelativeLayout rl_bind_phone, rl_other_bind, rl_change_pwd, rl_remove_account, rl_account_authorization;
	/**
	 * Panda_DATA preferences; here they are read only for the bound phone number.
	 */
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_number_and_security);

		hideToolButton();
		setTitle("帐号与安全");
		mContext = this;
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		setDefultData();
	}

	private void setDefultData() {
		String userId = SharedPreferencesUtil.getString("PREF_USER_ID") ;
		// The stored user id is shown in tv_yjh as is.
		tv_yjh.setText(userId);
		setPhoneNumber();
	}

	private void setPhoneNumber() {
		String phoneNumber = mPrefs.getString("WEIBO_USER_PHONE", "");
		// A missing or empty number leaves tv_bind_phone with its layout text.
		if (!TextUtils.isEmpty(phoneNumber)) {
			try {
				// Keeps the first three characters and those at indexes 7 to 10, so "12345678901"
				// becomes "123****8901"; the catch below handles only Resources.NotFoundException
				// from the color lookup.
				phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
				L.d(TAG, "haoma:"+phoneNumber);
				if (!phoneNumber.equals("")) {
					tv_bind_phone.setText(phoneNumber);
					tv_bind_phone.setTextColor(getResources().getColor(R.color.public_999));
				}else {
					tv_bind_phone.setText("未设置");
					tv_bind_phone.setTextColor(getResources().getColor(R.color.public_999));
				}
			}catch (Resources.NotFoundException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		tv_yjh = (TextView) findViewById(R.id.tv_yjh);
		rl_bind_phone = (RelativeLayout) findViewById(R.id.el_bind_phone);
		tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
		rl_other_bind = (RelativeLayout) findViewById(R.id.rl_other_bind);
		rl_change_pwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
		rl_account_authorization = (RelativeLayout) findViewById(R.id.rl_account_authorization);
		rl_remove_account = (RelativeLayout) findViewById(R.id.rl_remove_account);
		setListener();
	}
	
	private void setListener(){
		rl_bind_phone.setOnClickListener(this);
		rl_other_bind.setOnClickListener(this);
		rl_change_pwd.setOnClickListener(this);
		rl_remove_account.setOnClickListener(this);
		rl_account_authorization.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each id matches one row registered in setListener; el_bind_phone is the phone row's id.
		switch (v.getId()) {
			case R.id.el_bind_phone:
				// 更改手机号
				BaseCommonDialog dialog = new BaseCommonDialog(mContext, R.style.custom_dialog);
				dialog.setView("更换已绑定的手机号?",
						"当前绑定的手机号码为 "+tv_bind_phone.getText().toString().trim(),
						"更换",
						false);
				// The dialog closes only through its buttons: cancel does nothing, and confirm
				// starts the change-phone activity.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCilckListener(new BaseCommonDialog.OnCilckListener() {
					@Override
					public void click() {
						ActivityBindOtherPhoneActivity.startUpdatePhoneActivity(AccountNumberAndSecurityActivity.this);
					}

					@Override
					public void clickCancle() {
					}
				});
				dialog.show();

				break;

			case R.id.rl_other_bind:    //三方绑定
				startActivity(new Intent(mContext, ThirdPartyAccountBindingActivity.class));
				break;


			case R.id.rl_change_pwd:
				startActivity(new Intent(mContext,UpdatePwdActivity.class));
				break;

			case R.id.rl_remove_account:
				startActivity(new Intent(mContext, RemoveAccountActivity.class));
				break;

			case R.id.rl_account_authorization://账号授权
				// The authorization list is a server page opened in the shared web view activity
				// under its own title.
				String url = Config.BASEURL + "/third_auth_api/index_auth_list.php";
				BaseWebViewUtils.startBaseWebViewActivity(context,url,"账号授权",false,null);
				break;
		}
	}
}
