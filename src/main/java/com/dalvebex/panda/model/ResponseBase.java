/*
 * Serializable envelope of a server answer: a state string, a message and an untyped data payload,
 * each with a plain getter and setter.
 */
package com.dalvebex.panda.model;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ResponseBase implements Serializable {
	private String state;
	private String msg;
	private Object data;

	public ResponseBase() {
	}

	/**
	 * Builds an answer without a payload; data stays null.
	 */
	public ResponseBase(String state, String msg) {
		this.state = state;
		this.msg = msg;
	}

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

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
