/*
 * Carries six string fields as a Serializable bean with plain getter and setter pairs. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing
 * members changes it and stops older serialized instances from loading.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class BaseWebViewEntity implements Serializable {
	private String type;
	private String service_uid;
	private String state;
	private String nick_mark;
	private String nick;
	private String friend_Name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getService_uid() {
		return service_uid;
	}

	public void setService_uid(String service_uid) {
		this.service_uid = service_uid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNick_mark() {
		return nick_mark;
	}

	public void setNick_mark(String nick_mark) {
		this.nick_mark = nick_mark;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * The accessor keeps the field's capital N, as getFriend_Name.
	 */
	public String getFriend_Name() {
		return friend_Name;
	}

	public void setFriend_Name(String friend_Name) {
		this.friend_Name = friend_Name;
	}

}
