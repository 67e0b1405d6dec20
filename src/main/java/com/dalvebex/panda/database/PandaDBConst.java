/*
 * Names the message tables and the message_type codes and read flags used with them.
 */
package com.dalvebex.panda.database;

public class PandaDBConst {
	
	public static final String ZG_MESSAGE = "zg_message";
	public static final String CHANNEL_DYNAMIC = "channel_dynamic";
	public static final String MESSAGES_BOX = "messages_box";
	public static final String USER_FRIENDS = "user_friends";
	
	/**
	 * The type codes are 1 to 3 and 5 to 7; no constant here takes 4.
	 */
	public static final int MESSSGE_TYPE_TOPIC_DYNAMIC = 1;//话题动态
	public static final int MESSSGE_TYPE_SYSTEM = 2;//系统消息
	public static final int MESSSGE_TYPE_TRAFFIC_MANAGEMENT_MESSAGE_NOFITY = 3;//交管消息通知
	public static final int MESSSGE_TYPE_REWARD = 5;// 打赏
	public static final int MESSSGE_TYPE_VOICE_CHANNEL = 6;// 语音频道@我
	public static final int MESSSGE_TYPE_TJ = 7;// 推荐语音频道
	/**
	 * These match the state values insertPushMessage writes to messages_box: 0 for unread, 1 for
	 * read.
	 */
	public static final int FLAG_UNREAD = 0;//未读
	public static final int FLAG_ALL = 1;//已读
	
	

}
