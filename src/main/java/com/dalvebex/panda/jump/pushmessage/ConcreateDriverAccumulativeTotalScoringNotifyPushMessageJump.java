/*
 * Handles a licence point-total push by passing the context and message to the inherited
 * startCommonWap.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dalvebex.panda.entity.MyPushMsg;

/** 具体的驾驶证累计扣分提醒推送消息跳转 */
public class ConcreateDriverAccumulativeTotalScoringNotifyPushMessageJump extends PushMessageJump{

	@Override
	public void pushMessageJump(Context context, MyPushMsg msg) {
		startCommonWap(context, msg);
	}

}
