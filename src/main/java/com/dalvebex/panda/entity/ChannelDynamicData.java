/*
 * Describes one channel row with seven strings, an int resId and a boolean xsts, all set through
 * plain setters. icon_url is text and resId an int that defaults to 0, and nothing here links the
 * two or picks between them. unReadMsgCount is text, so a caller that shows or compares it as a
 * number must parse it and handle null.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ChannelDynamicData implements Serializable {
	private String channelid;
	private String create_ts;
	private String friendUid;
	private String icon_url;
	/**
	 * Stays 0 until setResId runs, so a caller can't tell an unset value from an explicit 0.
	 */
	private int resId;
	private String title;
	private String jianjie;
	private String unReadMsgCount;
	/**
	 * Defaults to false; only isXsts reads it and only setXsts changes it.
	 */
	private boolean xsts;

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	public String getFriendUid() {
		return friendUid;
	}

	public void setFriendUid(String friendUid) {
		this.friendUid = friendUid;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public void setUnReadMsgCount(String unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public boolean isXsts() {
		return xsts;
	}

	public void setXsts(boolean xsts) {
		this.xsts = xsts;
	}

}
