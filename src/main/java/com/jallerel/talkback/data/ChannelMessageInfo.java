/*
 * Holds one chat message in a channel: sender, type code, text, timestamp, mention data and an
 * optional SpannableStringBuilder. equals treats two messages as the same when type, channel id,
 * sender and text all match.
 */
package com.jallerel.talkback.data;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * 消息
 * 
 *
 */
public class ChannelMessageInfo
{
	private UserData userData;

	/**
	 * Defaults to 0, the plain-text code, when the no-argument constructor is used; setType
	 * accepts any int without a range check.
	 */
	private int type = 0;; // -1测试数据,0文本数据 1.语音数据 2.开通相应特权之美女
							// 3.被挤出去了，4，被禁糯25,被禁言 26：分享
							// 38：礼物 27:系统公告，28：有人提到了我 29:开播 30:停播 31:转移
	
	private String message;

	private int row;// 控件行数;

	private int channel_id;// 频道id

	private String create_ts;//消息发送的时间戳 
	
	private String reward_type;//惩罚类型
	
	private int jump_topic_id;//跳转话题ID
	
	/**
	 * Null until setMentionUsers is called; the getter returns the same list instance, so callers
	 * share it and can modify it.
	 */
	private  ArrayList<Integer> mentionUsers;
	
	private int is_mention = 0;//0普通消息 1.金榜题名(提到)
	private SpannableStringBuilder messageSpannableStringBuilder;
	
	private int mentionCompere;//0 否 1 是，是否在中提到主播

	
	
	public int getMentionCompere()
	{
		return mentionCompere;
	}

	public void setMentionCompere(int mentionCompere)
	{
		this.mentionCompere = mentionCompere;
	}

	public SpannableStringBuilder getMessageSpannableStringBuilder()
	{
		return messageSpannableStringBuilder;
	}

	public void setMessageSpannableStringBuilder(
			SpannableStringBuilder messageSpannableStringBuilder)
	{
		this.messageSpannableStringBuilder = messageSpannableStringBuilder;
	}

	public int getIs_mention()
	{
		return is_mention;
	}

	public void setIs_mention(int is_mention)
	{
		this.is_mention = is_mention;
	}

	public ArrayList<Integer> getMentionUsers()
	{
		return mentionUsers;
	}

	public void setMentionUsers(ArrayList<Integer> mentionUsers)
	{
		this.mentionUsers = mentionUsers;
	}

	public int getJump_topic_id()
	{
		return jump_topic_id;
	}

	public void setJump_topic_id(int jump_topic_id)
	{
		this.jump_topic_id = jump_topic_id;
	}

	public String getReward_type()
	{
		return reward_type;
	}

	public void setReward_type(String reward_type)
	{
		this.reward_type = reward_type;
	}

	/**
	 * Sender, row, timestamp and mention fields stay at their defaults (null or 0) and must be set
	 * separately.
	 */
	public ChannelMessageInfo(int channel_id, int type, String message)
	{
		this.channel_id = channel_id;
		this.type = type;
		this.message = message;
	}

	public ChannelMessageInfo()
	{

	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public UserData getUserData()
	{
		return userData;
	}

	public void setUserData(UserData userData)
	{
		this.userData = userData;
	}

	public int getChannel_id()
	{
		return channel_id;
	}

	public void setChannel_id(int channel_id)
	{
		this.channel_id = channel_id;
	}

	public String getCreate_ts()
	{
		return create_ts;
	}

	public void setCreate_ts(String create_ts)
	{
		this.create_ts = create_ts;
	}
	
	/**
	 * Any exception during the comparison falls back to identity: a null o, a
	 * non-ChannelMessageInfo o, or, once reached, a null sender on o or a null message here all
	 * end in super.equals. Example: type 0, channel 5, equal senders and text "hi" on both gives
	 * true; changing one text to "ok" gives false.
	 */
	@Override
	public boolean equals(Object o)
	{
		try
		{
			ChannelMessageInfo channelInfo = (ChannelMessageInfo) o;
			if (type==channelInfo.getType()&&channelInfo.getChannel_id() == channel_id&&channelInfo.getUserData().equals(userData)&&message.equals(channelInfo.getMessage()))
			{
				return true;
			}
		}
		catch (Exception e)
		{
			return super.equals(o);
		}
		return false;
	}
}
