package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class TrafficMainPageInfo implements Serializable {
	private String title;
	private String msg;
	private String icon;
	private com.dj.zigonglanternfestival.info.GGList htInfo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public com.dj.zigonglanternfestival.info.GGList getHtInfo() {
		return htInfo;
	}

	public void setHtInfo(com.dj.zigonglanternfestival.info.GGList htInfo) {
		this.htInfo = htInfo;
	}

}
