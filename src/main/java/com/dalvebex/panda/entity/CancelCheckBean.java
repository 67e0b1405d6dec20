/*
 * Carries state and msg strings plus a List of CancelCheckData. The field accepts any List
 * implementation, and getData hands back that same instance, which is null until set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class CancelCheckBean implements Serializable {
	private String state;
	private String msg;
	private List<CancelCheckData> data;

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

	public List<CancelCheckData> getData() {
		return data;
	}

	public void setData(List<CancelCheckData> data) {
		this.data = data;
	}

}
