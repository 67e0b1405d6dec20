package com.dj.zigonglanternfestival.talk.list.presentor;

/**
 * ListView头部选择
 * 
 */
public interface TalkListHeaderPensentor {
	/**
	 * 选择红包类型
	 * @param rewardType 红包类型
	 */
	public void onSelectReward(String rewardType);
}
