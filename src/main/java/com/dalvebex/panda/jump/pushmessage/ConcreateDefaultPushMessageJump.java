/*
 * Opens a fixed category for older pushes. It builds a GGList from the message's common_id and
 * passes it with the stored WEIBO_PHONE value to Utils.jumpActivity.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Utils;

/**
 * 
 * ConcreateDefaultPushMessageJump
 * @Description: 用于兼容老版本的通用跳转<br>
 */
public class ConcreateDefaultPushMessageJump extends PushMessageJump{

	@Override
	public void pushMessageJump(Context context, MyPushMsg msg) {

		//老版本直接跳转到一个详情页面，并且固定对应的类别
		GGList ggList = new GGList();
		// Uses "2", the same ht_type that CommonPushMessageJump.jumpOther sets for channel jumps.
		ggList.setHt_type("2");
		ggList.setHt_id(msg.getCommon_id());
		String weibo_phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
		Utils.jumpActivity(context, weibo_phone, ggList);
	}

}
