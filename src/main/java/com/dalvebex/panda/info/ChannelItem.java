/*
 * Serializable holder for one channel: its id, title, default flag, order value, child item list,
 * web link and a GGList. It has only plain accessors and no validation, so every field may be
 * null.
 */
package com.dalvebex.panda.info;

import com.dj.zigonglanternfestival.info.GGList;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目信息
 */
public class ChannelItem implements Serializable {

	/**
	 * The fixed serialVersionUID keeps previously serialized instances readable only while this
	 * value stays unchanged.
	 */
	private static final long serialVersionUID = -6465237897027410019L;
	/**
	 * 栏目对应ID
	 */
	private String pageid;
	/**
	 * 栏目对应NAME
	 */
	private String title;
	/**
	 * 是否是默认显示栏目  1--是  0--否
	 */
	private String is_default;

	private String faq_order;
	private List<ChannelChildItem> data;
	
	//url
	private String wap_link;
	
	private GGList weexGglist;
	
	/**
	 * Leaves every field null; values are filled through the setters.
	 */
	public ChannelItem() {
	}

	/**
	 * data, wap_link and weexGglist stay null until their setters are called.
	 */
	public ChannelItem(String pageid, String title, String is_default,String faq_order) {
		this.pageid = pageid;
		this.title = title;
		this.is_default = is_default;
		this.faq_order=faq_order;
	}

	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		// Prints only pageid, title and is_default; faq_order, data, wap_link and weexGglist are
		// left out.
		return "ChannelItem [pageid=" + pageid + ", title=" + title
				+ ", is_default=" + is_default + "]";
	}
	
	public List<ChannelChildItem> getData() {
		return data;
	}

	public void setData(List<ChannelChildItem> data) {
		this.data = data;
	}

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getFaq_order() {
		return faq_order;
	}

	public void setFaq_order(String faq_order) {
		this.faq_order = faq_order;
	}

	public GGList getWeexGglist() {
		return weexGglist;
	}

	public void setWeexGglist(GGList weexGglist) {
		this.weexGglist = weexGglist;
	}

	public String getWap_link() {
		return wap_link;
	}

	public void setWap_link(String wap_link) {
		this.wap_link = wap_link;
	}




}
