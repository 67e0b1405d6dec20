/*
 * Serializable bean holding three strings, userid, nc and tx, each read and written through its
 * own getter and setter; it has no logic, and every field starts as null.
 */
package com.dalvebex.panda.info;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class NearbyPersonInfo implements Serializable {
	private String userid;
	private String nc;
	private String tx;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}

}
