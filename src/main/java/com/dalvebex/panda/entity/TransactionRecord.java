package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * Data object of the server's JSON answer (and of local tables), read through its getters.
 */
public class TransactionRecord implements Serializable {
	private String id;
	private String type;
	private String hphm;
	private String jdsbh;
	private String fkje;
	private String znj;
	private String wfjf;
	private String wfsj;
	private String wfdz;
	private String wfxw;
	private String tn;
	private String creat_time;
	private String pay_time;
	private String pay_success;
	private String really_success;
	private String really_success_ts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getZnj() {
		return znj;
	}

	public void setZnj(String znj) {
		this.znj = znj;
	}

	public String getWfjf() {
		return wfjf;
	}

	public void setWfjf(String wfjf) {
		this.wfjf = wfjf;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getCreat_time() {
		return creat_time;
	}

	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_success() {
		return pay_success;
	}

	public void setPay_success(String pay_success) {
		this.pay_success = pay_success;
	}

	public String getReally_success() {
		return really_success;
	}

	public void setReally_success(String really_success) {
		this.really_success = really_success;
	}

	public String getReally_success_ts() {
		return really_success_ts;
	}

	public void setReally_success_ts(String really_success_ts) {
		this.really_success_ts = really_success_ts;
	}

}
