/*
 * Serializable holder for a state string, a message and a list of strings, each with a getter and
 * a setter.
 */
package com.dalvebex.panda.voice.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ItemVoiceChannalInfo implements Serializable {
	private String state;
	private String msg;
	/**
	 * Null until setData or deserialization fills it.
	 */
	private ArrayList<String> data;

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

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}

}
