/*
 * Pairs a state and msg string with an ArrayList of CollectList. getData returns the stored list
 * itself, so a caller that changes it changes this object. The list is null until set.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class AllCollectList implements Serializable {
	private String state;
	private String msg;
	private ArrayList<CollectList> data;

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

	public ArrayList<CollectList> getData() {
		return data;
	}

	public void setData(ArrayList<CollectList> data) {
		this.data = data;
	}

}
