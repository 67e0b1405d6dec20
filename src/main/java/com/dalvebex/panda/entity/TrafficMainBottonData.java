package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class TrafficMainBottonData implements Serializable {
	private String iconUrl;
	private com.dj.zigonglanternfestival.info.GGList htInfo;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public com.dj.zigonglanternfestival.info.GGList getHtInfo() {
		return htInfo;
	}

	public void setHtInfo(com.dj.zigonglanternfestival.info.GGList htInfo) {
		this.htInfo = htInfo;
	}

}
