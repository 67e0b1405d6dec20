/*
 * Holds one record as a Serializable bean of nine String fields. Each field has a plain getter and
 * setter, with no checks and a null default. serialVersionUID is fixed at 1L, so data from earlier
 * compiles can still be read.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

public class PayHistoryOutCome implements Serializable{
	private static final long serialVersionUID = 1L;
	private String wfxw;
	private String fkje;
	private String clsj;
	private String state;
	private String jdsh;
	private String wfdd;
	private String jfsj;
	private String cph;
	private String cnj;

	public String getJdsh() {
		return jdsh;
	}

	public void setJdsh(String jdsh) {
		this.jdsh = jdsh;
	}

	public String getWfdd() {
		return wfdd;
	}

	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	public String getJfsj() {
		return jfsj;
	}

	public void setJfsj(String jfsj) {
		this.jfsj = jfsj;
	}

	/**
	 * Amount kept as text. Parse it before totalling a list of records, and skip null entries.
	 */
	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getCnj() {
		return cnj;
	}

	public void setCnj(String cnj) {
		this.cnj = cnj;
	}

	public String getCph() {
		return cph;
	}

	public void setCph(String cph) {
		this.cph = cph;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Static, so it can be called without an instance. It returns the same constant 1L that Java
	 * serialization compares when reading a stream.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
