/*
 * Binds four privacy switches to string flags in SharedPreferencesUtil and confirms every change
 * with the server before keeping it. A toggle posts the stored phone and password plus the one
 * changed field to set.php. If the answer's state is "true", the new value is saved and shown. On
 * a refusal, an unreadable answer or an unsent request, the switch is redrawn from the old value,
 * which is still stored. Until an answer arrives, the switch shows the user's choice while the
 * stored value stays the old one.
 */
package com.dalvebex.panda.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 隐私设置：位置显示，以及登录时服务器下发的隐私开关（user_szkg）。
 * Each switch shows the value LoginUtil stored ("1" on) and sends a change to set.php under the
 * same field name as the login answer; the new value is kept only when the server accepts it.
 */
public class PrivacySettintActivity extends BaseActivity {

	private String url = Config.BASEURL + "/panda_api_new/set.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_set);

		hideToolButton();
		setTitle("隐私设置");

		//在地图上显示我的位置
		bindSwitch((SlideSwitch1) findViewById(R.id.id_position_show_switch), "user_positon_show", "wzxs");
		//保存移车历史记录
		bindSwitch((SlideSwitch1) findViewById(R.id.id_privacy_bcyclsj_switch), "USER_PRIVACY_BCYCLSJ", "bcyclsj");
		//短信提醒
		bindSwitch((SlideSwitch1) findViewById(R.id.id_privacy_szdxtx_switch), "USER_PRIVACY_SZDXTX", "szdxtx");
		//保存证件识别结果
		bindSwitch((SlideSwitch1) findViewById(R.id.id_privacy_bczjsbjg_switch), "USER_PRIVACY_BCZJSBJG", "bczjsbjg");
	}

	private void bindSwitch(final SlideSwitch1 slideSwitch, final String prefKey, final String field) {
		// An unset key reads "0", so every privacy switch starts off until login or a save stores
		// "1".
		GeneralSetActivity.showStatus(slideSwitch, "1".equals(SharedPreferencesUtil.getString(prefKey, "0")));
		slideSwitch.setOnSwitchChangedListener(new SlideSwitch1.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch1 view, int status) {
				if (status == SlideSwitch1.SWITCH_ON) {
					saveSetting(slideSwitch, prefKey, field, "1");
				} else if (status == SlideSwitch1.SWITCH_OFF) {
					saveSetting(slideSwitch, prefKey, field, "0");
				}
			}
		});
	}

	/**
	 * field is the server's name for the setting (wzxs, bcyclsj, szdxtx, bczjsbjg), while prefKey
	 * is the local key; both must name the same setting.
	 */
	private void saveSetting(final SlideSwitch1 slideSwitch, final String prefKey, String field, final String value) {
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
		params.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
		// Only the one changed field is sent, as "1" or "0"; the other settings are left out of
		// the request.
		params.add(new BasicNameValuePair(field, value));
		HttpPostFromServer httpPostFromServer = new HttpPostFromServer(context, url, true, params);
		httpPostFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String jsonString) {
				if (state != 1) {
					// Not sent (2): the switch goes back to the stored value; the 0 that comes before the answer is ignored.
					if (state == 2) {
						GeneralSetActivity.showStatus(slideSwitch, "1".equals(SharedPreferencesUtil.getString(prefKey, "0")));
					}
					return;
				}
				try {
					JSONObject jsonObject = JSON.parseObject(jsonString);
					// Any state other than the exact string "true", including a missing one,
					// counts as a refusal.
					if ("true".equals(jsonObject.getString("state"))) {
						// Saving before redrawing keeps the stored value and the switch in step,
						// so a later rollback shows this value.
						SharedPreferencesUtil.saveString(prefKey, value);
						GeneralSetActivity.showStatus(slideSwitch, "1".equals(value));
					} else {
						String msg = jsonObject.getString("msg");
						if (!TextUtils.isEmpty(msg)) {
							// A refusal with an empty message reverts without a toast.
							ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						GeneralSetActivity.showStatus(slideSwitch, "1".equals(SharedPreferencesUtil.getString(prefKey, "0")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while reading the answer also puts the switch back to the
					// stored value.
					GeneralSetActivity.showStatus(slideSwitch, "1".equals(SharedPreferencesUtil.getString(prefKey, "0")));
				}
			}
		});
		httpPostFromServer.execute();
	}
}
