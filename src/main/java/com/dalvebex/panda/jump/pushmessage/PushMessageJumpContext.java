package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dalvebex.panda.entity.MyPushMsg;

public class PushMessageJumpContext {
	/**
	 * Holder class: the single instance is built lazily on the first getInstance call, and JVM
	 * class initialization makes that thread-safe.
	 */
	static class InnerPushMessageJumpContext {
		static PushMessageJumpContext pushMessageJumpContext = new PushMessageJumpContext();
	}
	
	public static PushMessageJumpContext getInstance() {
		return InnerPushMessageJumpContext.pushMessageJumpContext;
	}
	
	public void jump(Context context, MyPushMsg msg) {
		PushMessageJump pushMessageJump = PushMessageJumpFactory.getInstance().create(msg);
		// create returns null for a null message or an unregistered jump type, so there is
		// nothing to jump to then.
		if (pushMessageJump == null) {
			return;
		}
		pushMessageJump.pushMessageJump(context, msg);
	}
}
