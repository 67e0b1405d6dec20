/*
 * Serializable bean of one report entry: an int lkid plus the strings cyh, lklx, address,
 * page_widgetid, tx, picurl and video_url, each behind a plain getter and setter with no checks.
 */
package com.dalvebex.panda.model;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ResponseReportCondition implements Serializable {
	/**
	 * The only numeric field; it reads 0 when never set, while every string field reads null.
	 */
	private int lkid;
	private String cyh;
	private String lklx;
	private String address;
	private String page_widgetid;
	private String tx;
	/**
	 * picurl and video_url are stored exactly as given; nothing here checks or builds an address.
	 */
	private String picurl;
	private String video_url;

	public int getLkid() {
		return lkid;
	}

	public void setLkid(int lkid) {
		this.lkid = lkid;
	}

	public String getCyh() {
		return cyh;
	}

	public void setCyh(String cyh) {
		this.cyh = cyh;
	}

	public String getLklx() {
		return lklx;
	}

	public void setLklx(String lklx) {
		this.lklx = lklx;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPage_widgetid() {
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid) {
		this.page_widgetid = page_widgetid;
	}

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

}
