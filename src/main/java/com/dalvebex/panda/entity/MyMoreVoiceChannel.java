/*
 * Holds one voice channel's settings and counters as a plain Serializable bean. Every field is a
 * String with a matching getter and setter. Nothing is checked, converted or derived, so each
 * value reads back exactly as it was set and stays null until its setter runs. Flags, counts,
 * limits, hosts and ports are all kept as text, so any caller that compares, adds or connects must
 * parse them first and handle null or non-numeric input.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * 对讲对象实体类
 * 
 */
public class MyMoreVoiceChannel implements Serializable {
	/**
	 * Identifier kept as text. Nothing here generates it or enforces that it is unique, so that
	 * falls to whoever calls setId.
	 */
	private String id;
	private String sfmm;//是否设置密码
	private String sfsqjr;//是否授权加入
	/**
	 * Because the value is a String, a check must compare against the text "1" or "0", not an int.
	 * Any other value, including null, matches neither case.
	 */
	private String type;//状态，1正常，0禁用
	private String img_url;//头像地址
	
	private String wap_link;
	private String ht_type;
	private String ht_id;
	
	//通道ID
	private String userid;
	//对讲对象名称
	private String mc;
	//对讲负责人
	private String tb;
	//通道说明
	private String sm;
	//对讲头像图片
	private String ggtp;
	//提示链接
	private String gg_url;
	//状态标签
	private String bq;
	//通道号（房间号）
	private String mm;
	//可人数上限
	private String rssx;
	//队列总人数
	private String mw;
	//评论总条数
	private String zxzs;
	//关注总数
	private String gzzs;
	
	//点赞总数
	private String dzzs;
	
	private String sfxs;
	
	/**
	 * htid and ht_id are two independent fields with their own accessors. Setting one leaves the
	 * other unchanged, so code that fills one must not expect to read it back through the other.
	 */
	private String htid;
	/**
	 * The TCP and UDP endpoints are separate host and port strings. A port must be parsed to an
	 * int in the range 0–65535 before a socket is opened. A null or non-numeric value fails at
	 * that parse, not here.
	 */
	private String tcp_service_ip;
	private String tcp_service_port;
	private String udp_service_ip;
	private String udp_control_port;
	private String udp_start_port;
	private String cjsj;
	
	
	private String jl;
	

	public String getJl() {
		return jl;
	}
	public void setJl(String jl) {
		this.jl = jl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSfmm() {
		return sfmm;
	}
	public void setSfmm(String sfmm) {
		this.sfmm = sfmm;
	}
	public String getSfsqjr() {
		return sfsqjr;
	}
	public void setSfsqjr(String sfsqjr) {
		this.sfsqjr = sfsqjr;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getWap_link() {
		return wap_link;
	}
	public void setWap_link(String wap_link) {
		this.wap_link = wap_link;
	}
	public String getHt_type() {
		return ht_type;
	}
	public void setHt_type(String ht_type) {
		this.ht_type = ht_type;
	}
	public String getHt_id() {
		return ht_id;
	}
	public void setHt_id(String ht_id) {
		this.ht_id = ht_id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getMc() {
		return mc;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public String getTb() {
		return tb;
	}
	public void setTb(String tb) {
		this.tb = tb;
	}
	public String getSm() {
		return sm;
	}
	public void setSm(String sm) {
		this.sm = sm;
	}
	public String getGgtp() {
		return ggtp;
	}
	public void setGgtp(String ggtp) {
		this.ggtp = ggtp;
	}
	public String getGg_url() {
		return gg_url;
	}
	public void setGg_url(String gg_url) {
		this.gg_url = gg_url;
	}
	public String getBq() {
		return bq;
	}
	public void setBq(String bq) {
		this.bq = bq;
	}
	public String getMm() {
		return mm;
	}
	public void setMm(String mm) {
		this.mm = mm;
	}
	/**
	 * Both the limit and the queue count are text. Comparing them as Strings puts "9" after "10",
	 * so parse both to numbers before checking whether the channel is full.
	 */
	public String getRssx() {
		return rssx;
	}
	public void setRssx(String rssx) {
		this.rssx = rssx;
	}
	public String getMw() {
		return mw;
	}
	public void setMw(String mw) {
		this.mw = mw;
	}
	public String getZxzs() {
		return zxzs;
	}
	public void setZxzs(String zxzs) {
		this.zxzs = zxzs;
	}
	public String getGzzs() {
		return gzzs;
	}
	public void setGzzs(String gzzs) {
		this.gzzs = gzzs;
	}
	public String getDzzs() {
		return dzzs;
	}
	public void setDzzs(String dzzs) {
		this.dzzs = dzzs;
	}
	public String getSfxs() {
		return sfxs;
	}
	public void setSfxs(String sfxs) {
		this.sfxs = sfxs;
	}
	
	public String getHtid() {
		return htid;
	}
	public void setHtid(String htid) {
		this.htid = htid;
	}
	public String getTcp_service_ip() {
		return tcp_service_ip;
	}
	public void setTcp_service_ip(String tcp_service_ip) {
		this.tcp_service_ip = tcp_service_ip;
	}
	public String getTcp_service_port() {
		return tcp_service_port;
	}
	public void setTcp_service_port(String tcp_service_port) {
		this.tcp_service_port = tcp_service_port;
	}
	public String getUdp_service_ip() {
		return udp_service_ip;
	}
	public void setUdp_service_ip(String udp_service_ip) {
		this.udp_service_ip = udp_service_ip;
	}
	public String getUdp_control_port() {
		return udp_control_port;
	}
	public void setUdp_control_port(String udp_control_port) {
		this.udp_control_port = udp_control_port;
	}
	public String getUdp_start_port() {
		return udp_start_port;
	}
	public void setUdp_start_port(String udp_start_port) {
		this.udp_start_port = udp_start_port;
	}
	public String getCjsj() {
		return cjsj;
	}
	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}
	
	
	
	
}
