/*
 * Holds the string codes "101" to "109" for reward and topic categories, which header views pass
 * to TalkListHeaderPensentor.onSelectReward. It also holds the key name for whether the user's own
 * rewards are shown.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

public class TalkListConst {
	/*****************************讨论主题列表星选红包*****************************/
	/** 互动有奖 */
	public static final String G_REWARD = "101";
	/** 讨论红包 */
	public static final String TK_REWARD = "102";
	/** 我的红包 */
	public static final String WD_REWARD = "103";
	/** 我的互动有奖 */
	public static final String WDHD_REWARD = "104";
	/** 我偷看的红包 */
	public static final String MY_PEEK_REWARD = "105";
	/** 发红包 */
	public static final String TYPE_TALK_REWARD = "106";
	/** 讨论主题 */
	public static final String TYPE_TK = "107";
	/** 群动态 */
	public static final String TYPE_QD = "108";
	/** 问答主题 */
	public static final String TYPE_WD = "109";
	/** 是否显示我的红包 */
	public static final String IS_SHOW_MY_REWARD_KEY = "IS_SHOW_MY_REWARD_KEY";
}
