/*
 * Signs the user in with a phone number and password, then routes them onward. onCreateView
 * inflates the layout, wires clicks and opens the private "Panda_DATA" preferences. The two text
 * links open the forgot-password and registration screens, and the button runs login(). login()
 * hands the trimmed phone number and the SHA256.Encrypt result of the password to LoginUtil.login,
 * whose callback either moves on through startNextPager or resets the button.
 */
package com.dalvebex.panda.slidingmean.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.ForgetPasswordActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.RegisterUserActivity;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.SHA256;

import org.json.JSONObject;

public class LoginFragement extends BaseFragment implements
		android.view.View.OnClickListener {
	private Context mContext;
	/**
	 * 密码
	 */
	private EditText txt_pwd;

	private HttpGetFromServer hpGetFromServer;
	private JSONObject jsonString;
	private TextView txt3;
	private TextView txt4;

	private EditText txt_phone;// 手机号码
	private LoadingButton btn_login;

	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	/**
	 * Fully qualified activity class name, started after login through Class.forName; ignored when
	 * jumpTargetFragmentNextPagerName is non-empty.
	 */
	private String jumpTargetNextPagerName = null;
	/**
	 * Passed to SlidingMeanActivity as the "jump_fragment_key" extra; when non-empty it takes
	 * precedence over jumpTargetNextPagerName.
	 */
	private String jumpTargetFragmentNextPagerName = null;

	private String TAG = LoginFragement.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity();
		// initView must run before setListener, because setListener attaches listeners to the
		// views that initView looks up.
		View view = initView(inflater, container);
		setRightIVGone();
		setListener();
		mPrefs = mContext.getSharedPreferences("Panda_DATA",
				Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
		return view;
	}

	/**
	 * Both jump targets are read only when login succeeds, so they must be set before then.
	 */
	public void setNextPagerName(String classname) {
		this.jumpTargetNextPagerName = classname;
	}

	public void setNextFragmentName(String classname) {
		this.jumpTargetFragmentNextPagerName = classname;
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View view = super.inflater(inflater, R.layout.userlogin, container,
				false);
		setTitle("登录");
		txt3 = (TextView) view.findViewById(R.id.txt3);
		txt4 = (TextView) view.findViewById(R.id.txt4);
		txt_phone = (EditText) view.findViewById(R.id.txt_phone);
		txt_pwd = (EditText) view.findViewById(R.id.txt_pwd);
		btn_login = (LoadingButton) view.findViewById(R.id.btn_login);
		btn_login.setText(getString(R.string.login),
				getString(R.string.login_loding));
		btn_login.setBackgroundResource(R.drawable.button_selector);
		btn_login.setTextColor(Color.WHITE);
		btn_login.setEnabled(true);
		return view;
	}

	@Override
	public void setListener() {
		super.setListener();
		txt3.setOnClickListener(this);
		txt4.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt3: {
			Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
			startActivity(intent);
		}break;
		case R.id.txt4: {
			Intent intent = new Intent(mContext, RegisterUserActivity.class);
			startActivity(intent);
		}break;
		case R.id.btn_login: {
			login();
		}break;
	default:
		break;
	}
	}

	private void login() {
		String username = txt_phone.getText().toString().trim();
		String pwd = SHA256.Encrypt(txt_pwd.getText().toString().trim(), null);
		if ("".equals(username)) {
			ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();;
			return;
		}
		if ("".equals(pwd)) {
			ToastUtil.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();;
			return;
		}

		// The failure callback and onDestroy stop this loading state again; on success the host
		// activity is finished instead.
		btn_login.start();

		LoginUtil.login(mContext, username, pwd, new LoginUtil.LoginBackListener() {
			@Override
			public void suc() {
				/**
				 * 登录成功后
				 */
				try {
					// A ClassNotFoundException for an unknown activity name is only logged here,
					// so in that case the host activity stays open.
					startNextPager();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void faild(LoginUtil.FAILD_TYPE type, String msg) {
				btn_login.stop();
			}
		});
	}
	private void startNextPager() throws ClassNotFoundException {
		// A non-empty fragment name wins; otherwise a non-empty activity name is started; with
		// neither set, nothing new starts and the host activity just closes. For example, with
		// both names set only SlidingMeanActivity opens. Every branch that returns normally
		// finishes the host activity.
		if (!TextUtils.isEmpty(jumpTargetFragmentNextPagerName)) {
			// 从任意Fragment跳转
			Intent intent = new Intent(mContext, SlidingMeanActivity.class);
			intent.putExtra("jump_fragment_key",
					jumpTargetFragmentNextPagerName);
			startActivity(intent);
		} else {
			if (!TextUtils.isEmpty(jumpTargetNextPagerName)) {
				// 从Activity跳转
				Intent intent = new Intent(mContext, Class.forName(jumpTargetNextPagerName));
				startActivity(intent);
			}
		}
		((Activity) mContext).finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the button's loading state in case the fragment goes away while a login is still
		// running.
		btn_login.stop();
		destoryAsyncTaskAndHttp(hpGetFromServer);
	}

}
