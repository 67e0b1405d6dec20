/*
 * Opens a video detail list. It builds a GGList from the message's jump_type and common_id and
 * calls Utils.jumpActivity with the stored WEIBO_PHONE.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dalvebex.panda.entity.MyPushMsg;
import com.dalvebex.panda.utils.Utils;

/**
 * 
 * ConcreateVideoDetailsJump
 * @Description: 具体的进入视频详情列表页的跳转。<br>
 */
public class ConcreateVideoDetailsJump extends PushMessageJump{

	@Override
	public void pushMessageJump(Context context, MyPushMsg msg) {
		GGList ggList = new GGList();
		// ht_type 取推送消息的 jump_type
		ggList.setHt_type(msg.getJump_type());
		// Unlike the fixed ht_type handlers, the type here follows the message; for example, a
		// jump_type of "7" with common_id "3" is passed on as type "7", id "3".
		ggList.setHt_id(msg.getCommon_id());
		String weibo_phone = SharedPreferencesUtil.getString("WEIBO_PHONE");
		Utils.jumpActivity(context, weibo_phone, ggList);
	}

}
