/*
 * Adds an islock string to the state and msg pair and holds an ArrayList of
 * CarAndDriverLicenseIllegal. islock stays raw text, so callers must compare it as a string. The
 * list getter returns the stored instance, which is null until set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class CarAndDriverLicenseIllegals implements Serializable {
	private String state;
	private String msg;
	private String islock;
	private ArrayList<CarAndDriverLicenseIllegal> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIslock() {
		return islock;
	}

	public void setIslock(String islock) {
		this.islock = islock;
	}

	public ArrayList<CarAndDriverLicenseIllegal> getData() {
		return data;
	}

	public void setData(ArrayList<CarAndDriverLicenseIllegal> data) {
		this.data = data;
	}

}
