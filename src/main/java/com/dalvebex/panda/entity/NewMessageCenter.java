/*
 * Describes one message-center row with int iconRes and count and the strings title, content, time
 * and icon_url. It can be built empty and filled by setters, or in one call by the six-argument
 * constructor. iconRes and icon_url are separate fields, and nothing here chooses between them.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class NewMessageCenter implements Serializable {
	private int iconRes;
	private String title;
	private String content;
	private String time;
	private int count;
	private String icon_url;

	public NewMessageCenter() {
	}

	/**
	 * Arguments are stored in parameter order without checks. title, content and time are adjacent
	 * Strings, so a misordered call still compiles. count and iconRes are ints, so unset values
	 * read 0, not null.
	 */
	public NewMessageCenter(int iconRes, String title, String content, String time, int count, String icon_url) {
		this.iconRes = iconRes;
		this.title = title;
		this.content = content;
		this.time = time;
		this.count = count;
		this.icon_url = icon_url;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

}
