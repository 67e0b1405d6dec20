/*
 * Pairs a zt string with a msg string through plain accessors; both start null.
 */
package com.dalvebex.panda.entity;

public class CancelCheckData {
	private String zt;
	private String msg;

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getZt() {
		return this.zt;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return this.msg;
	}

}
