package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class RequestServerGetDisposeStateEntify implements Serializable {
	private String zt;
	private String common_id;
	private String wap_link;

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getCommon_id() {
		return common_id;
	}

	public void setCommon_id(String common_id) {
		this.common_id = common_id;
	}

	public String getWap_link() {
		return wap_link;
	}

	public void setWap_link(String wap_link) {
		this.wap_link = wap_link;
	}

}
