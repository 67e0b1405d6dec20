package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class PaymentPlatformEntity implements Serializable {
	private String state;
	private String msg;
	private String selectPosition;
	private String uninstall_msg;
	private ArrayList<MyData> data;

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

	public String getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(String selectPosition) {
		this.selectPosition = selectPosition;
	}

	public String getUninstall_msg() {
		return uninstall_msg;
	}

	public void setUninstall_msg(String uninstall_msg) {
		this.uninstall_msg = uninstall_msg;
	}

	public ArrayList<MyData> getData() {
		return data;
	}

	public void setData(ArrayList<MyData> data) {
		this.data = data;
	}

}
