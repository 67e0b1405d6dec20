/*
 * Holds the string codes that a push message's jump type is matched against in the jump factory.
 */
package com.dalvebex.panda.jump.pushmessage;

public class PushMessageType {
	/**
	 * 这个是推送跳转类型
	 */
	 public final static String JUMP_TYPE_TALK_LIST = "10";
	 public final static String JUMP_TYPE_CAR_ILLEGAL_MESSAGE = "11";
	 public final static String JUMP_TYPE_CAR_EXAMINED_NOTIFY = "12";
	 public final static String JUMP_TYPE_CAR_INSURANCE_MATURITY_NOTIFY = "13";
	 public final static String JUMP_TYPE_DRIVER_CLEARING_NOTIFY = "14";
	 public final static String JUMP_TYPE_DRIVER_FIND_AND_OVERDUE_NOTIFY = "15";
	 public final static String JUMP_TYPE_DRIVER_EXAMINED_NOTIFY = "16";
	 public final static String JUMP_TYPE_DRIVER_ACCUMULATIVE_TOTAL_SCORING_NOTIFY = "17";
	 public final static String JUMP_TYPE_DEFAULT_VOICE_CHANNAL = "18";
	 /**
	  * Codes are compared as strings, so "118" is separate from "18", and these later codes do not
	  * continue the 10 to 18 run.
	  */
	 public final static String JUMP_TYPE_HOT_ILLEGAL = "118";
	 public final static String JUMP_TYPE_JUMP_VIDEO = "122";
	 public final static String JUMP_TYPE_JUMP_XCX = "123";
}
