package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class PhoneContactsInfo implements Serializable {
	private int friend_uid;
	private String head_url;
	private String nick;
	private String nick_mark;
	private String phoneNumber;

	public int getFriend_uid() {
		return friend_uid;
	}

	public void setFriend_uid(int friend_uid) {
		this.friend_uid = friend_uid;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick_mark() {
		return nick_mark;
	}

	public void setNick_mark(String nick_mark) {
		this.nick_mark = nick_mark;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
