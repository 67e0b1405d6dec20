/*
 * Wraps a list of XszOrJszInfoBean items. The list stays null until setItem_list is called.
 */
package com.jallerel.traffic.info;

import java.util.List;

public class XszOrJszBean {

	private List<XszOrJszInfoBean> item_list;

	public List<XszOrJszInfoBean> getItem_list() {
		return item_list;
	}

	public void setItem_list(List<XszOrJszInfoBean> item_list) {
		this.item_list = item_list;
	}

}
