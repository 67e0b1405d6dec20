/*
 * Handles a licence inspection notice push by passing the context and message to the inherited
 * startCommonWap.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dalvebex.panda.entity.MyPushMsg;

/** 具体的驾驶证年检通知推送消息跳转 */
public class ConcreateDriverExaminedNotifyPushMessageJump extends PushMessageJump{

	@Override
	public void pushMessageJump(Context context, MyPushMsg msg) {
		startCommonWap(context, msg);
	}

}
