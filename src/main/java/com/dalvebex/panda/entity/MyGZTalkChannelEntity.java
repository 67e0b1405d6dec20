/*
 * Holds state, msg and more strings plus an ArrayList of GroupChannelInfo, referred to by its
 * fully qualified name. Serializing an instance with a non-null list works only if
 * GroupChannelInfo is Serializable. getData returns the stored list, which is null until set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class MyGZTalkChannelEntity implements Serializable {
	private String state;
	private String msg;
	private String more;
	private ArrayList<com.dj.zigonglanternfestival.info.GroupChannelInfo> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public ArrayList<com.dj.zigonglanternfestival.info.GroupChannelInfo> getData() {
		return data;
	}

	public void setData(ArrayList<com.dj.zigonglanternfestival.info.GroupChannelInfo> data) {
		this.data = data;
	}

}
