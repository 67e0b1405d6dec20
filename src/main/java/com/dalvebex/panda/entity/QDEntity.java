package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class QDEntity implements Serializable {
	private String status;
	private String msg;
	private String msg2;
	private String lxqdts;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg2() {
		return msg2;
	}

	public void setMsg2(String msg2) {
		this.msg2 = msg2;
	}

	public String getLxqdts() {
		return lxqdts;
	}

	public void setLxqdts(String lxqdts) {
		this.lxqdts = lxqdts;
	}

}
