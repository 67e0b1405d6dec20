/*
 * Pairs state and msg strings with a list of Gift, named by its fully qualified type instead of an
 * import. The list field is called list rather than data, and getList returns the stored instance,
 * which is null until set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class GiftListMsg implements Serializable {
	private String state;
	private String msg;
	private List<com.jallerel.talkback.data.Gift> list;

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

	public List<com.jallerel.talkback.data.Gift> getList() {
		return list;
	}

	public void setList(List<com.jallerel.talkback.data.Gift> list) {
		this.list = list;
	}

}
