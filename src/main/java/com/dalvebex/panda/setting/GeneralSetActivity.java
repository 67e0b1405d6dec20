/*
 * Binds four SlideSwitch1 controls to stored flags. Message, sound and vibration are booleans in
 * the private Panda_DATA preferences, while do-not-disturb is the string "1" or "0", kept through
 * SharedPreferencesUtil under Config.NO_DISTURB. Each switch first shows the stored value and then
 * writes every later change at once.
 */
package com.dalvebex.panda.setting;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dj.zigonglanternfestival.custom.sliderswitch.SlideSwitch1;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.BaseActivity;
import com.dalvebex.panda.R;
import com.dalvebex.panda.utils.Config;

/**
 * 通用设置：消息提醒、声音、震动、夜间免打扰（23:00-8:00）。
 * The switches write the "Panda_DATA" values that NotificationManagerUtil reads when it builds a
 * notification (message_switch_state, voice_switch_state, vibrate_switch_state, no_disturb_kg).
 */
public class GeneralSetActivity extends BaseActivity {

	/**
	 * Public so that code outside this screen can read the same keys from the same file.
	 */
	public static final String MESSAGE_SWITCH_STATE = "message_switch_state";
	public static final String VOICE_SWITCH_STATE = "voice_switch_state";
	public static final String VIBRATE_SWITCH_STATE = "vibrate_switch_state";

	private SharedPreferences mPrefs;
	private SlideSwitch1 id_message_switch, id_voice_switch, id_vibrate_switch, id_no_disturb_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_set);

		hideToolButton();
		setTitle("通用设置");
		// Must be assigned before the bindSwitch calls, which read and write through it.
		mPrefs = getSharedPreferences("Panda_DATA", MODE_PRIVATE);

		id_message_switch = (SlideSwitch1) findViewById(R.id.id_message_switch);
		id_voice_switch = (SlideSwitch1) findViewById(R.id.id_voice_switch);
		id_vibrate_switch = (SlideSwitch1) findViewById(R.id.id_vibrate_switch);
		id_no_disturb_switch = (SlideSwitch1) findViewById(R.id.id_no_disturb_switch);

		bindSwitch(id_message_switch, MESSAGE_SWITCH_STATE);
		bindSwitch(id_voice_switch, VOICE_SWITCH_STATE);
		bindSwitch(id_vibrate_switch, VIBRATE_SWITCH_STATE);

		// 免打扰: "1" on, "0" off (default)
		showStatus(id_no_disturb_switch, "1".equals(SharedPreferencesUtil.getString(Config.NO_DISTURB, "0")));
		// Unlike the other three, this switch is off when never set, and it is stored as a string
		// rather than a boolean.
		id_no_disturb_switch.setOnSwitchChangedListener(new SlideSwitch1.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch1 view, int status) {
				// Statuses other than SWITCH_ON and SWITCH_OFF store nothing.
				if (status == SlideSwitch1.SWITCH_ON) {
					SharedPreferencesUtil.saveString(Config.NO_DISTURB, "1");
				} else if (status == SlideSwitch1.SWITCH_OFF) {
					SharedPreferencesUtil.saveString(Config.NO_DISTURB, "0");
				}
			}
		});
	}

	/**
	 * A switch shows its stored flag (on when never set) and stores every change.
	 */
	private void bindSwitch(SlideSwitch1 slideSwitch, final String key) {
		showStatus(slideSwitch, mPrefs.getBoolean(key, true));
		slideSwitch.setOnSwitchChangedListener(new SlideSwitch1.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch1 view, int status) {
				if (status == SlideSwitch1.SWITCH_ON) {
					// commit writes synchronously and returns only once the change is saved, so a
					// reader right after sees the new value.
					mPrefs.edit().putBoolean(key, true).commit();
				} else if (status == SlideSwitch1.SWITCH_OFF) {
					mPrefs.edit().putBoolean(key, false).commit();
				}
			}
		});
	}

	/**
	 * Shows a stored state: setStatus alone would leave the switch picture unchanged.
	 */
	static void showStatus(SlideSwitch1 slideSwitch, boolean on) {
		// Package-private so PrivacySettintActivity can reuse it for its own string flags.
		if (on) {
			slideSwitch.setSwitchOpen();
		} else {
			slideSwitch.setSwitchClose();
		}
	}
}
