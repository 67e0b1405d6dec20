/*
 * Keeps sixteen String fields with plain accessors and no other logic. Several fields share a
 * stem: ljjf with ljjf_mes, syrq with syrq_mes, zt with zt_mes, and yxqz with yxqz_mes1 and
 * yxqz_mes2. Each member of a group is set on its own, and nothing keeps the group consistent.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class LinceseOver implements Serializable {
	/**
	 * Only the implicit no-argument constructor exists, so every field starts null and each value
	 * arrives through its setter.
	 */
	private String cclzrq;
	private String dabh;
	private String fzjg;
	private String jszh;
	private String ljjf;
	private String ljjf_mes;
	private String qfrq;
	private String syrq;
	private String syrq_mes;
	private String xm;
	private String yxqz;
	/**
	 * Two separate fields follow yxqz. Setting one leaves the other untouched, and either may be
	 * null while yxqz holds a value.
	 */
	private String yxqz_mes1;
	private String yxqz_mes2;
	private String zjcx;
	private String zt;
	/**
	 * Like the other _mes fields, it is stored independently, so updating zt does not clear or
	 * change it.
	 */
	private String zt_mes;

	public String getCclzrq() {
		return cclzrq;
	}

	public void setCclzrq(String cclzrq) {
		this.cclzrq = cclzrq;
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getFzjg() {
		return fzjg;
	}

	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}

	public String getJszh() {
		return jszh;
	}

	public void setJszh(String jszh) {
		this.jszh = jszh;
	}

	public String getLjjf() {
		return ljjf;
	}

	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}

	public String getLjjf_mes() {
		return ljjf_mes;
	}

	public void setLjjf_mes(String ljjf_mes) {
		this.ljjf_mes = ljjf_mes;
	}

	public String getQfrq() {
		return qfrq;
	}

	public void setQfrq(String qfrq) {
		this.qfrq = qfrq;
	}

	public String getSyrq() {
		return syrq;
	}

	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}

	public String getSyrq_mes() {
		return syrq_mes;
	}

	public void setSyrq_mes(String syrq_mes) {
		this.syrq_mes = syrq_mes;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getYxqz() {
		return yxqz;
	}

	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}

	public String getYxqz_mes1() {
		return yxqz_mes1;
	}

	public void setYxqz_mes1(String yxqz_mes1) {
		this.yxqz_mes1 = yxqz_mes1;
	}

	public String getYxqz_mes2() {
		return yxqz_mes2;
	}

	public void setYxqz_mes2(String yxqz_mes2) {
		this.yxqz_mes2 = yxqz_mes2;
	}

	public String getZjcx() {
		return zjcx;
	}

	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getZt_mes() {
		return zt_mes;
	}

	public void setZt_mes(String zt_mes) {
		this.zt_mes = zt_mes;
	}

}
