/*
 * Base for handlers that open a screen for one kind of push message; subclasses implement
 * pushMessageJump and may keep a dispose-state requester set through the protected setter.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Utils;

/**
 * <p>类说明: 推送消息跳转抽象类</p>
 */
public abstract class PushMessageJump {

	protected void setRequestServerGetDisposeState(RequestServerGetCarAndDriverDisposeState state) {
		this.state = state;
	}

	protected RequestServerGetCarAndDriverDisposeState state;

	protected abstract void pushMessageJump(Context context, MyPushMsg msg);
	

	/**
	 * Opens the message's wap_url in the common web screen with ht_type "0" and the bottom bar
	 * hidden, passing the stored phone value.
	 */
	protected static void startCommonWap(Context context, MyPushMsg msg) {
		GGList gg = new GGList();
		gg.setWap_link(msg.getWap_url());
		gg.setHt_type("0");
		gg.setShowButtom(false);
		Utils.jumpActivity(context, SharedPreferencesUtil.getString("WEIBO_PHONE"), gg);
	}

}
