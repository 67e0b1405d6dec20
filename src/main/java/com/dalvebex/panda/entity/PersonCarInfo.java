/*
 * Holds three String fields, each with a plain getter and setter, as a Serializable bean whose
 * serialVersionUID is fixed at 1L. clhp and cjh are declared after their accessors, which Java
 * allows.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

public class PersonCarInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cllx;
	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getClhp() {
		return clhp;
	}

	public void setClhp(String clhp) {
		this.clhp = clhp;
	}

	public String getCjh() {
		return cjh;
	}

	public void setCjh(String cjh) {
		this.cjh = cjh;
	}

	private String clhp;
	private String cjh;
}
