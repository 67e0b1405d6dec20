/*
 * Four String fields, hpzl, hphm, phone and illegal_num. An instance is either built empty and
 * filled through setters, or filled all at once by the four-argument constructor.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class CarSave implements Serializable {
	private String hpzl;
	private String hphm;
	private String phone;
	private String illegal_num;

	public CarSave() {
	}

	/**
	 * Arguments are stored in order without checks. All four are String, so swapping two at a call
	 * site still compiles and silently mislabels the values.
	 */
	public CarSave(String hpzl, String hphm, String phone, String illegal_num) {
		this.hpzl = hpzl;
		this.hphm = hphm;
		this.phone = phone;
		this.illegal_num = illegal_num;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIllegal_num() {
		return illegal_num;
	}

	public void setIllegal_num(String illegal_num) {
		this.illegal_num = illegal_num;
	}

}
