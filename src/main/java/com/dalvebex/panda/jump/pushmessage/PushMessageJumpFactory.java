/*
 * Maps a push message's jump type string to a shared handler instance, using a static table that
 * is filled once when the nested holder class is first initialized. getInstance triggers that
 * initialization, so the table is ready whenever create is reached through the singleton. create
 * then scans the keys for one equal to the message's jump type.
 */
package com.dalvebex.panda.jump.pushmessage;

import static com.dalvebex.panda.jump.pushmessage.PushMessageType.*;

import com.dalvebex.panda.entity.MyPushMsg;

import java.util.HashMap;
import java.util.Set;

public class PushMessageJumpFactory {
	/**
	 * Each type holds a single handler instance that is reused for every message of that type, so
	 * any state a handler keeps is shared across calls.
	 */
	private static HashMap<String, PushMessageJump> strategy = new HashMap<String, PushMessageJump>();
	
	/**
	 * Returns null for a null message or for a jump type with no entry; for example, "11" yields
	 * the instance registered under JUMP_TYPE_CAR_ILLEGAL_MESSAGE.
	 */
	public PushMessageJump create(MyPushMsg entify) {
		PushMessageJump pushMessageJump = null;
		if (entify != null) {
			Set<String> mset = strategy.keySet();
			for(String s: mset) {
	        	// The comparison calls equals on the message's type, so a null type throws
	        	// NullPointerException while the table has entries.
	        	if (entify.getJump_type().equals(s)) {
	        		pushMessageJump = strategy.get(s);
        			break;
	        	}
	        }	
		}
		return pushMessageJump;
	}
	public static class InnerPushMessageJumpFactory {
		static PushMessageJumpFactory pushMessageJumpFactory = new PushMessageJumpFactory();
		
		static {
			// Registers one handler per type constant; putting the same key twice would keep only
			// the later handler.
			strategy.put(JUMP_TYPE_TALK_LIST, new ConcreateTalkChannalPushMessageJump());
			strategy.put(JUMP_TYPE_CAR_ILLEGAL_MESSAGE, new ConcreateCarIllegalPushMessageJump());
			strategy.put(JUMP_TYPE_CAR_EXAMINED_NOTIFY, new ConcreateCarExaminedNotifyPushMessageJump());
			strategy.put(JUMP_TYPE_CAR_INSURANCE_MATURITY_NOTIFY, new ConcreateCarInsuranceMaturityPushMessageJump());
			strategy.put(JUMP_TYPE_DRIVER_CLEARING_NOTIFY, new ConcreateDriverClearingNotifyPushMessageJump());
			strategy.put(JUMP_TYPE_DRIVER_FIND_AND_OVERDUE_NOTIFY, new ConcreateDriverFindAndOverduePushMessageJump());
			strategy.put(JUMP_TYPE_DRIVER_EXAMINED_NOTIFY, new ConcreateDriverExaminedNotifyPushMessageJump());
			strategy.put(JUMP_TYPE_DRIVER_ACCUMULATIVE_TOTAL_SCORING_NOTIFY, new ConcreateDriverAccumulativeTotalScoringNotifyPushMessageJump());
			strategy.put(JUMP_TYPE_DEFAULT_VOICE_CHANNAL, new ConcreateDefaultPushMessageJump());
			strategy.put(JUMP_TYPE_HOT_ILLEGAL, new ConcreateHotIllegalPushMessageJump());
			strategy.put(JUMP_TYPE_JUMP_VIDEO, new ConcreateVideoDetailsJump());
			strategy.put(JUMP_TYPE_JUMP_XCX, new ConcreateXcxJump());
		}
	}
	public static PushMessageJumpFactory getInstance() {
		return InnerPushMessageJumpFactory.pushMessageJumpFactory;
	}
}
