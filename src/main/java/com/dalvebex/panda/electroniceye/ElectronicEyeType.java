/*
 * Keeps an int type_id, desc, an int distance and text_content, with plain accessors and no
 * validation. distance defaults to 0 and the strings to null. Nothing here ties this type_id to
 * the one stored in ElectronicEye.
 */
package com.dalvebex.panda.electroniceye;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class ElectronicEyeType implements Serializable {
	private int type_id;
	private String desc;
	private int distance;
	private String text_content;

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getText_content() {
		return text_content;
	}

	public void setText_content(String text_content) {
		this.text_content = text_content;
	}

}
