/*
 * Opens a talk topic list. It copies the message's common_id, send_title and jump_type into a new
 * ChannelInfo and hands that to AdvertisementJump.jumpTalkList.
 */
package com.dalvebex.panda.jump.pushmessage;

import android.content.Context;

import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.entity.MyPushMsg;

/**
 * 
 * ConcreateTalkChannalPushMessageJump
 * @description  <br>具体的热议专题<br>
 */
public class ConcreateTalkChannalPushMessageJump extends PushMessageJump
{
	@Override
	public void pushMessageJump(Context context, MyPushMsg msg)
	{
		String id = msg.getCommon_id();
		String title = msg.getSend_title();
		String ChannalTemplate = msg.getJump_type();
		
		ChannelInfo channelInfo = new ChannelInfo();
		channelInfo.setPageid(id);
		channelInfo.setTitle(title);
		// The template is the jump_type itself, so the same value that selected this handler also
		// selects the list template.
		channelInfo.setTemplate(ChannalTemplate);
		AdvertisementJump.jumpTalkList(context, channelInfo);

	}
}
