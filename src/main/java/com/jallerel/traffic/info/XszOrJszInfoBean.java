/*
 * Pairs a field name with its recognised text as two strings, set and read through plain
 * accessors; either stays null if never set.
 */
package com.jallerel.traffic.info;

/**
 * One recognised field of a licence: its name (item, e.g. "证号") and its text (itemstring).
 */
public class XszOrJszInfoBean {

	private String item;
	private String itemstring;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItemstring() {
		return itemstring;
	}

	public void setItemstring(String itemstring) {
		this.itemstring = itemstring;
	}

}
