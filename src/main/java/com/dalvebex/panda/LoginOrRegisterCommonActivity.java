/*
 * Base screen for login and registration forms. It adds SMS verification code sending, a
 * 120-second resend countdown, a check for whether a phone is registered, and input validators for
 * subclasses. Subclasses supply txt_phone, btn_send and the other views. uiHandler is the hub:
 * message 116 carries the random number that triggers the code request, and message 1 carries each
 * countdown tick from the thread started by ResetBtn. Each instance registers in MyStack and sets
 * up an SMS intercept when created, and removes both in onDestroy.
 */
package com.dalvebex.panda;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.utils.Config;
import com.dalvebex.panda.utils.GetRandomNumberUtils;
import com.dalvebex.panda.utils.MyStack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrRegisterCommonActivity extends BaseActivity {
	protected static final String TAG = ActivityBindOtherPhoneActivity.class.getSimpleName();
	protected EditText txt_phone, txt_yzm;
	protected Button btn_send;
	protected ImageView img_delete_number;
	protected String actionType;
	private String randomNumber;
	protected JSONObject jsonString;
	protected String regular_ph = "[0-9]{11}";
	/**
	 * Endpoint passed to both code-request calls; setSendYzmUrl only takes effect if it is called
	 * before message 116 arrives.
	 */
	private String sendYzmUrl = Config.BASEURL_HTTPS + "/login/panda_api_new1/phone_code.php";

	public void setSendYzmUrl(String sendYzmUrl) {
		this.sendYzmUrl = sendYzmUrl;
	}

	/**
	 * uiHandler实例对象
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Tick values are the remaining seconds as text. The value 1 is the last tick, so
				// the button text and clickability are restored and mTime is reset to 119 for the
				// next run.
				if ("1".equals(msg.obj.toString())) {
					btn_send.setText("获取验证码");
					btn_send.setClickable(true);
					mTime = 119;
				} else
					btn_send.setText(msg.obj.toString() + "秒");
				break;
			case 116:// 获取随机数
				randomNumber = (String) msg.obj;
				String phone = txt_phone.getText().toString().trim();
				// An actionType of 2 selects the change-phone variant of the code request; any
				// other or empty value uses the normal one.
				if (!TextUtils.isEmpty(actionType) && actionType.equals("2")) {
					GetRandomNumberUtils.GetYZMByUpdatePhone(context, phone, randomNumber, uiHandler, new GetRandomNumberUtils.GetYZMListener() {
						@Override
						public void suc() {
							// On success the button shows 120 at once, and ResetBtn then counts
							// down from 119.
							btn_send.setText("120秒");
							ResetBtn();
						}
					}, sendYzmUrl);
				} else {
					GetRandomNumberUtils.GetYZM(context, phone, randomNumber, uiHandler, new GetRandomNumberUtils.GetYZMListener() {
						@Override
						public void suc() {
							btn_send.setText("120秒");
							ResetBtn();
						}
					}, sendYzmUrl);
				}
				break;
			default:
				break;
			}
		};
	};

	private String className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.regisetSmsIntercept(context, txt_yzm);
		// The key is the runtime subclass name, so each concrete screen is registered under its
		// own name and removed under the same name in onDestroy.
		className = getClass().getSimpleName();
		MyStack.put(className, this);
		L.i(TAG, "--->>>SendYZMBaseActivity className:" + className);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every layout set through this class gets a white navigation bar with a black title and a
		// black back icon.
		super.setContentView(layoutResID);
		/*
		 * 【设置返回按钮颜色属性】
		 */
		mBackImageButton.setBackgroundResource(R.drawable.ic_title_icon_back_black_new);
		mTitleTextView.setTextColor(Color.BLACK);
		dl_navigation_rl.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.unRegisetSmsIntercept(context);
		MyStack.remove(className);
	}

	/**
	 * @description：手机号码是否已注册接口
	 * @param phone
	 */
	protected void isPhoneRegister(String phone) {
		String httpUrl = Config.BASEURL + "/api30/yh/zcyz.php";
		// Only a phone of exactly 11 digits is sent; otherwise checkPhone has already shown a
		// toast.
		if (!checkPhone(phone)) {
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		Log.e(TAG, "urlString=====" + httpUrl);
	
		HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, httpUrl, true, params);
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				try {
					switch (state) {
					// State 0 stores the parsed reply in jsonString; if parsing fails, the
					// previous value, possibly null, is kept.
					case 0:
						try {
							jsonString = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e(TAG, "jsonString=====" + jsonString);
						break;
					// State 1 hands whatever jsonString holds to the hook, so it depends on state
					// 0 having been delivered first.
					case 1:
						try {
							checkPhoneRegisterFinish(jsonString);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
		httpGetFromServer.execute();
	
	
	}

	/**
	 * @description：手机号码是否已注册接口回调接口
	 * @param jsonString
	 */
	protected void checkPhoneRegisterFinish(JSONObject jsonString) {
		// Does nothing by default; subclasses override it to act on the registration reply.
		return;
	}
    
	/**
	 * Countdown seconds, written by the ResetBtn thread and reset by uiHandler on the last tick.
	 */
	private int mTime = 119;

	    /**
		 * 验证码按钮倒计时
		 */
	    private void ResetBtn() {
	    	new Thread() {
	             @Override
	             public void run() {
	                 super.run();
	                 // Each pass sleeps one second, posts the current mTime, then decrements it.
	                 // Starting at 119 it posts 119 down to 1 and stops once mTime reaches 0, and
	                 // the tick of 1 makes the handler reset it to 119.
	                 do {
	                     try {
	                         Thread.sleep(1000);
	                     } catch (InterruptedException e) {
	                         e.printStackTrace();
	                     }
	                     Message msg = new Message();
	                     msg.what = 1;
	                     msg.obj = mTime+"";
	                     uiHandler.sendMessage(msg);
	                     mTime--;
	                     Log.e(TAG, "mTime===" + mTime);
	                 } while (mTime > 0);
	             }
	    	}.start();

	    }
	    
	    /**
		 * @description:验证手机号/云驾号是否合法
		 * @param phone
		 * @return
		 */
	    protected boolean checkPhoneOrYjh(String phone) {
	    	if (TextUtils.isEmpty(phone)) {
	    		showToast("手机号/云驾号不能为空！");
	    		return false;
	    	}
	    	// Any non-empty value of 5 or more characters passes; no format is checked.
	    	if (phone.length() < 5) {
	    		showToast("手机号/云驾号不能小于5位！");
	    		return false;
	    	}
	    	return true;
	    }

	    /**
	     * @description:验证手机号是否合法
	     * @param phone
	     * @return
	     */
	    protected boolean checkPhone(String phone) {
		    if (TextUtils.isEmpty(phone)) {
		    		showToast("手机号不能为空！");
		    		return false;
			}
			// matches requires the whole string to be 11 digits, so 13800138000 passes, while
			// spaces or a + prefix fail.
			if (!phone.matches(regular_ph)) {
				showToast("手机号格式不正确！");
				return false;
			}
			return true;
	    }

	    /**
		 * @description:验证密码的合法性
		 * @param password
		 * @return
		 */
	    protected boolean checkPassWord(String password) {
			if (TextUtils.isEmpty(password)) {
				showToast("密码不能为空！");
				return false;
			}
			if (password.length() < 6) {
				showToast("密码不能小于6位！");
				return false;
			}
			return true;
	    }

	    /**
		 * @description:验证确认密码的合法性
		 * @param confirmPassWord
		 * @return
		 */
	    protected boolean checkConfirmPassWord(String confirmPassWord) {
			// Applies the same rules as checkPassWord and does not compare the value with the
			// password itself.
			if (TextUtils.isEmpty(confirmPassWord)) {
				showToast("确认密码不能为空！");
				return false;
			}
			if (confirmPassWord.length() < 6) {
				showToast("确认密码不能小于6位！");
				return false;
			}
			return true;
	    }

	    /**
		 * @description:验证验证码的合法性
		 * @param yzm
		 * @return
		 */
	    protected boolean checkYzm(String yzm) {
			if (TextUtils.isEmpty(yzm)) {
				showToast("验证码不能为空！");
				return false;
			}
			// Codes of 4 or more characters pass; their content is not checked.
			if (yzm.length() < 4) {
				showToast("验证码不能小于4位！");
				return false;
			}
			return true;
	    }
}
