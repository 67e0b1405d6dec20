/*
 * Holds twenty Type_rgzn entries, one per field, each with a getter and setter that store and
 * return the reference unchanged. No constructor is declared, so the default one creates an
 * instance with every field null.
 */
package com.dj.zigonglanternfestival.info;

/**
 * 人工智能
 * 
 */
public class Artificial_intelligence {
	private Type_rgzn type_rgzn_xxdy;// 信息定义
	private Type_rgzn type_rgzn_wfjf_tw;// 是什么? 补充词语： 违法什么... 释义
										// 补充词语：违法、释义
	private Type_rgzn type_rgzn_ywxx;
	private Type_rgzn type_rgzn_jgyw;// 结果在哪
	private Type_rgzn type_rgzn_wfcl_wbdwfcl;// 我不懂违法处理
	private Type_rgzn type_rgzn_wftp;// 处罚类型 扣分吊销 罚款罚单 拘留 暂扣罚没 待定类型
	/**
	 * Separate from the _tw and _cjwt fields of the same prefix; setting one never fills the
	 * others.
	 */
	private Type_rgzn type_rgzn_wfjf;// 什么要被扣分怎么办
	private Type_rgzn type_rgzn_wfdd;// 违法地点
	private Type_rgzn type_rgzn_cfjf_cjwj;// 扣分吊销时，将面临什么问题？ 补充词语： 司机异地市 伊能被扣除
										// 解除限制；影响补领证件 补领证件；影响考试
	private Type_rgzn type_rgzn_zzcf;// 补充词语： 怎么处罚 具体规则 我要交多少钱 会不会被扣分
	private Type_rgzn type_rgzn_wfjf_cjwt;// 违法根据可能出现的问题 可能伴随症状 会怎么样
	private Type_rgzn type_rgzn_bdjz_cjwt;// 绑定驾照时可能出现的问题 可能伴随症状
	private Type_rgzn type_rgzn_bdjz;// 我要绑定驾照
	/**
	 * Distinct from type_rgzn_bdcl_tw and type_rgzn_bdcl_cjwt; each of the three has its own
	 * setter.
	 */
	private Type_rgzn type_rgzn_bdcl;
	private Type_rgzn type_rgzn_bdcl_cjwt;// 补充词语：绑定车辆常见问题 可能伴随症状 会怎么样
	private Type_rgzn type_rgzn_wfcl_clwt;// 补充词语： 违法车辆 违法车辆处理 违法车辆解绑 疑似违法车辆
	private Type_rgzn type_rgzn_wfxw;// 怎么样
	private Type_rgzn type_rgzn_wfcx;// 违法查询或者 扣分查询
	private Type_rgzn type_rgzn_bdcl_tw;// 车辆什么问题
	/**
	 * Null until setType_rgzn_gyxm is called, like every other field here.
	 */
	private Type_rgzn type_rgzn_gyxm;

	/**
	 * Getters and setters follow neither field order nor any other order, so finding a pair means
	 * searching by name.
	 */
	public Type_rgzn getType_rgzn_wfcl_wbdwfcl() {
		return type_rgzn_wfcl_wbdwfcl;
	}

	public void setType_rgzn_wfcl_wbdwfcl(Type_rgzn type_rgzn_wfcl_wbdwfcl) {
		this.type_rgzn_wfcl_wbdwfcl = type_rgzn_wfcl_wbdwfcl;
	}

	public Type_rgzn getType_rgzn_bdcl_tw() {
		return type_rgzn_bdcl_tw;
	}

	public void setType_rgzn_bdcl_tw(Type_rgzn type_rgzn_bdcl_tw) {
		this.type_rgzn_bdcl_tw = type_rgzn_bdcl_tw;
	}

	public Type_rgzn getType_rgzn_bdjz_cjwt() {
		return type_rgzn_bdjz_cjwt;
	}

	public void setType_rgzn_bdjz_cjwt(Type_rgzn type_rgzn_bdjz_cjwt) {
		this.type_rgzn_bdjz_cjwt = type_rgzn_bdjz_cjwt;
	}

	public Type_rgzn getType_rgzn_wfjf_tw() {
		return type_rgzn_wfjf_tw;
	}

	public void setType_rgzn_wfjf_tw(Type_rgzn type_rgzn_wfjf_tw) {
		this.type_rgzn_wfjf_tw = type_rgzn_wfjf_tw;
	}

	public Type_rgzn getType_rgzn_bdcl() {
		return type_rgzn_bdcl;
	}

	public void setType_rgzn_bdcl(Type_rgzn type_rgzn_bdcl) {
		this.type_rgzn_bdcl = type_rgzn_bdcl;
	}

	public Type_rgzn getType_rgzn_bdcl_cjwt() {
		return type_rgzn_bdcl_cjwt;
	}

	public void setType_rgzn_bdcl_cjwt(Type_rgzn type_rgzn_bdcl_cjwt) {
		this.type_rgzn_bdcl_cjwt = type_rgzn_bdcl_cjwt;
	}

	public Type_rgzn getType_rgzn_bdjz() {
		return type_rgzn_bdjz;
	}

	public void setType_rgzn_bdjz(Type_rgzn type_rgzn_bdjz) {
		this.type_rgzn_bdjz = type_rgzn_bdjz;
	}

	public Type_rgzn getType_rgzn_cfjf_cjwj() {
		return type_rgzn_cfjf_cjwj;
	}

	public void setType_rgzn_cfjf_cjwj(Type_rgzn type_rgzn_cfjf_cjwj) {
		this.type_rgzn_cfjf_cjwj = type_rgzn_cfjf_cjwj;
	}

	/**
	 * Returns whatever reference was last set, or null; the class adds no default entry.
	 */
	public Type_rgzn getType_rgzn_gyxm() {
		return type_rgzn_gyxm;
	}

	public void setType_rgzn_gyxm(Type_rgzn type_rgzn_gyxm) {
		this.type_rgzn_gyxm = type_rgzn_gyxm;
	}

	public Type_rgzn getType_rgzn_jgyw() {
		return type_rgzn_jgyw;
	}

	public void setType_rgzn_jgyw(Type_rgzn type_rgzn_jgyw) {
		this.type_rgzn_jgyw = type_rgzn_jgyw;
	}

	public Type_rgzn getType_rgzn_wfcl_clwt() {
		return type_rgzn_wfcl_clwt;
	}

	public void setType_rgzn_wfcl_clwt(Type_rgzn type_rgzn_wfcl_clwt) {
		this.type_rgzn_wfcl_clwt = type_rgzn_wfcl_clwt;
	}

	public Type_rgzn getType_rgzn_wfcx() {
		return type_rgzn_wfcx;
	}

	public void setType_rgzn_wfcx(Type_rgzn type_rgzn_wfcx) {
		this.type_rgzn_wfcx = type_rgzn_wfcx;
	}

	public Type_rgzn getType_rgzn_wfdd() {
		return type_rgzn_wfdd;
	}

	public void setType_rgzn_wfdd(Type_rgzn type_rgzn_wfdd) {
		this.type_rgzn_wfdd = type_rgzn_wfdd;
	}

	public Type_rgzn getType_rgzn_wfjf() {
		return type_rgzn_wfjf;
	}

	public void setType_rgzn_wfjf(Type_rgzn type_rgzn_wfjf) {
		this.type_rgzn_wfjf = type_rgzn_wfjf;
	}

	public Type_rgzn getType_rgzn_wfjf_cjwt() {
		return type_rgzn_wfjf_cjwt;
	}

	public void setType_rgzn_wfjf_cjwt(Type_rgzn type_rgzn_wfjf_cjwt) {
		this.type_rgzn_wfjf_cjwt = type_rgzn_wfjf_cjwt;
	}

	public Type_rgzn getType_rgzn_wftp() {
		return type_rgzn_wftp;
	}

	public void setType_rgzn_wftp(Type_rgzn type_rgzn_wftp) {
		this.type_rgzn_wftp = type_rgzn_wftp;
	}

	public Type_rgzn getType_rgzn_wfxw() {
		return type_rgzn_wfxw;
	}

	public void setType_rgzn_wfxw(Type_rgzn type_rgzn_wfxw) {
		this.type_rgzn_wfxw = type_rgzn_wfxw;
	}

	public Type_rgzn getType_rgzn_xxdy() {
		return type_rgzn_xxdy;
	}

	public void setType_rgzn_xxdy(Type_rgzn type_rgzn_xxdy) {
		this.type_rgzn_xxdy = type_rgzn_xxdy;
	}

	public Type_rgzn getType_rgzn_ywxx() {
		return type_rgzn_ywxx;
	}

	public void setType_rgzn_ywxx(Type_rgzn type_rgzn_ywxx) {
		this.type_rgzn_ywxx = type_rgzn_ywxx;
	}

	/**
	 * Last pair in the class; a new Type_rgzn field needs its own getter and setter added the same
	 * way.
	 */
	public Type_rgzn getType_rgzn_zzcf() {
		return type_rgzn_zzcf;
	}

	public void setType_rgzn_zzcf(Type_rgzn type_rgzn_zzcf) {
		this.type_rgzn_zzcf = type_rgzn_zzcf;
	}
}
