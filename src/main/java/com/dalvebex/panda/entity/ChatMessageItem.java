/*
 * Holds one chat conversation entry: the other party, group flags, last content, send state and a
 * new-message counter. It can be built empty and filled by setters, or filled at once by the
 * eleven-argument constructor; body and isNewChatMessage are only reachable through setters.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

public class ChatMessageItem implements Serializable {
	/**
	 * Fixed at 1, so serialized copies keep loading after fields are added or removed, with added
	 * fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int friendId;// 对话者ID,好友ID or 群Id
	private int groupId;// 群聊ID
	private String createTime;// 开始通信时间
	private String friendNick;// 对话者昵称
	private String friendHeadUrl;// 对话者头像URL
	private int state;// 发送状态
	private int from_uid;// 与消息发送者uuid
	private String content;// 通讯内容
	private int type;// 消息类型
	private int newMsgCount = 0;// 新消息数量
	private int isGroup;// 是否群聊
	private String body;
	public ChatMessageItem() {

	}

	/**
	 * Starts true for both constructors, since neither assigns it.
	 */
	private boolean isNewChatMessage = true;

	public boolean isNewChatMessage() {
		return isNewChatMessage;
	}

	public void setNewChatMessage(boolean isNewChatMessage) {
		this.isNewChatMessage = isNewChatMessage;
	}


	/**
	 * Argument order differs from field order: count is the fourth argument and goes to
	 * newMsgCount, and friendNick and friendHeadUrl come after isGroup. Several int arguments sit
	 * side by side, so swapping two still compiles. body stays null.
	 */
	public ChatMessageItem(int friendId, int groupId, String createTime, int count, String content, int type, int isGroup, String friendNick, String friendHeadUrl, int state,int from_uid) {
		this.friendId = friendId;
		this.groupId = groupId;
		this.friendHeadUrl = friendHeadUrl;
		this.friendNick = friendNick;
		this.createTime = createTime;
		this.content = content;
		this.type = type;
		this.newMsgCount = count;
		this.isGroup = isGroup;
		this.state = state;
		this.from_uid = from_uid;
	}


	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setNewMsgCount(int count) {
		this.newMsgCount = count;
	}

	public void setfriendNick(String nick) {
		this.friendNick = nick;
	}

	public void setfriendHeadUrl(String url) {
		this.friendHeadUrl = url;
	}

	public void setFriendId(int id) {
		this.friendId = id;
	}

	public void setGroupId(int id) {
		this.groupId = id;
	}

	/**
	 * Named setfCreateTime while the getter is getCreateTime, so code setting the time must use
	 * this exact name.
	 */
	public void setfCreateTime(String time) {
		this.createTime = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public String getfriendNick() {
		return friendNick;
	}

	public String getfriendHeadUrl() {
		return friendHeadUrl;
	}

	public int getFriendId() {
		return friendId;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public int getIsGroup() {
		return isGroup;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(int from_uid) {
		this.from_uid = from_uid;
	}
}
