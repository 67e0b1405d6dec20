/*
 * Holds twelve String fields, each with one getter and one setter and no other behaviour. No value
 * is parsed or checked, so a caller doing arithmetic or comparisons must convert it and handle
 * null, since each field is null until its setter runs. No serialVersionUID is declared, so the
 * JVM derives one from the class shape, and adding or removing a field changes it. hphm shares its
 * name with fields in CarSave and CollectList, but nothing here links these objects.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class DriverOutcome implements Serializable {
	private String bz;
	private String cljgmc;
	private String clsj;
	private String fkje;
	private String hphm;
	private String jdsbh;
	private String jkbj;
	private String wfdd;
	private String wfjfs;
	private String wfxw;
	private String znj;
	private String zt;

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getCljgmc() {
		return cljgmc;
	}

	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getJkbj() {
		return jkbj;
	}

	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}

	public String getWfdd() {
		return wfdd;
	}

	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}

	public String getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getZnj() {
		return znj;
	}

	public void setZnj(String znj) {
		this.znj = znj;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

}
