/*
 * Wraps a recognition answer as an int result code plus one nested XszOrJszBean, filled through
 * setters by whatever parses the response.
 */
package com.jallerel.traffic.info;

/**
 * Answer of the licence OCR: ret 0 means recognised, data holds the recognised items.
 */
public class XszOrJszBaseBean {

	private int ret;
	private XszOrJszBean data;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public XszOrJszBean getData() {
		return data;
	}

	public void setData(XszOrJszBean data) {
		this.data = data;
	}

}
