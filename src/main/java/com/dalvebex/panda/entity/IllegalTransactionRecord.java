/*
 * Carries state and msg strings and an ArrayList of TransactionRecord entries. getData returns the
 * stored list itself, so removing entries from it changes this object, and it is null until
 * setData runs.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class IllegalTransactionRecord implements Serializable {
	private String state;
	private String msg;
	private ArrayList<TransactionRecord> data;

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

	public ArrayList<TransactionRecord> getData() {
		return data;
	}

	public void setData(ArrayList<TransactionRecord> data) {
		this.data = data;
	}

}
