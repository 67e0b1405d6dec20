/*
 * Holds one record as a Serializable bean of String fields. Each field has a plain getter and
 * setter, with no checks and a null default. Several fields are declared below the accessors that
 * use them, which Java allows, so the field list is spread through the class. Flags are stored as
 * "0" or "1" text rather than booleans.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

public class Outcome implements Serializable{
	
	/**
	 * Fixed at 1L so data written by Java serialization can still be read after recompiling.
	 * Changing a field's type while keeping this value makes reading old data throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String wztpdz;
	public String getWztpdz() {
		return wztpdz;
	}

	public void setWztpdz(String wztpdz) {
		this.wztpdz = wztpdz;
	}

	private String hphm;
	private String hpzl;
	
	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	private String xh;
	
	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	private String wfsj;
	private String wfdz;
	private String wfxw;
	/**
	 * Amount kept as text and null until set. Parse it before adding or comparing amounts.
	 */
	private String fkje;
	private String jf;
	/**缴费状态：违法未处理、缴款成功、缴款失败、缴款中*/
	private String cljgmc;
	private String jdsbh;
	private String clsj;
	private String znj;
	private String sfzwt;

	
	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	public String getZnj() {
		return znj;
	}

	public void setZnj(String znj) {
		this.znj = znj;
	}

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getSfzwt() {
		return sfzwt;
	}

	public void setSfzwt(String sfzwt) {
		this.sfzwt = sfzwt;
	}

	/**是否支持在线处理：0-不支持 1-支持*/
	private String sfkcl;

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

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getJf() {
		return jf;
	}

	public void setJf(String jf) {
		this.jf = jf;
	}

	/**
	 * Returns the flag as text. A test such as "1".equals(getSfkcl()) treats null and unexpected
	 * values as 0.
	 */
	public String getSfkcl() {
		return sfkcl;
	}

	public void setSfkcl(String sfkcl) {
		this.sfkcl = sfkcl;
	}

	/**
	 * Returns the status text unchanged. Checks must match the listed status strings exactly, and
	 * a record that was never given a status returns null.
	 */
	public String getCljgmc() {
		return cljgmc;
	}

	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}

	/**
	 * Reads cjjgmc, which is declared further down. It is a different field from cljgmc, and the
	 * two names differ by only one letter.
	 */
	public String getCjjgmc() {
		return cjjgmc;
	}

	public void setCjjgmc(String cjjgmc) {
		this.cjjgmc = cjjgmc;
	}

	private String cjjgmc;
	/**自己追加字段*/
	private String subscribe_wap_url;
	private String subscribe_button_name;
	private String zt_url;
	private String clbj;
	
	public String getClbj() {
		return clbj;
	}

	public void setClbj(String clbj) {
		this.clbj = clbj;
	}

	public String getZt_url() {
		return zt_url;
	}

	public void setZt_url(String zt_url) {
		this.zt_url = zt_url;
	}

	public String getBind_content() {
		return bind_content;
	}

	public void setBind_content(String bind_content) {
		this.bind_content = bind_content;
	}

	public String getSubscribe_button_name() {
		return subscribe_button_name;
	}

	public void setSubscribe_button_name(String subscribe_button_name) {
		this.subscribe_button_name = subscribe_button_name;
	}

	public String getSubscribe_wap_url() {
		return subscribe_wap_url;
	}

	public void setSubscribe_wap_url(String subscribe_wap_url) {
		this.subscribe_wap_url = subscribe_wap_url;
	}
	
	/**
	 * Declared after its accessors; Java does not care about declaration order.
	 */
	private String bind_content;
	
	
	//能否发图片=0：不能 1：能  
	private String is_publish_illegal_img_switch;
	
	private String wztpmsg;

	public String getWztpmsg() {
		return wztpmsg;
	}

	public void setWztpmsg(String wztpmsg) {
		this.wztpmsg = wztpmsg;
	}

	/**
	 * Same "0"/"1" text convention as sfkcl. Comparing with "1" leaves null meaning images cannot
	 * be published.
	 */
	public String getIs_publish_illegal_img_switch() {
		return is_publish_illegal_img_switch;
	}

	public void setIs_publish_illegal_img_switch(
			String is_publish_illegal_img_switch) {
		this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
	}
	
}
