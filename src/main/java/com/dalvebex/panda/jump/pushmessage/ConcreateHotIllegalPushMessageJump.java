/*
 * Opens a detail page for a hot violation push. It sends a GGList with the fixed ht_type "118" and
 * the message's common_id to Utils.jumpActivity, together with the stored WEIBO_PHONE.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Utils;

/** 具体的热点违章推送消息跳转 */
public class ConcreateHotIllegalPushMessageJump extends PushMessageJump{

	@Override
	public void pushMessageJump(Context context, MyPushMsg msg) {
		
		//直接跳转到一个详情页面，并且固定对应的类别
		GGList ggList = new GGList();
		ggList.setHt_type("118");
		ggList.setHt_id(msg.getCommon_id());
		String weibo_phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
		Utils.jumpActivity(context, weibo_phone, ggList);
	}

}
