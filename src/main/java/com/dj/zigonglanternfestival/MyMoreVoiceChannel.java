/*
 * Holds one record's values as plain fields with a getter and setter each, and no logic of its
 * own. Every field is a String except isGz_type, an int that starts at 0; the String fields are
 * null until set, so readers must allow for null. The TCP and UDP address and port values are also
 * kept as text, so any code that connects with them has to parse the ports itself.
 */
package com.dj.zigonglanternfestival;

public class MyMoreVoiceChannel {
	
	
	
	/**
	 * Setters store the argument as given, with no trimming, parsing or null check, and getters
	 * return that same reference.
	 */
	private String id;
	private String sfmm;
	private String sfsqjr;
	private String type;
	private String img_url;
	private String wap_link;
	private String ht_type;
	private String ht_id;
	private String userid;
	private String mc;
	private String tb;
	private String sm;
	private String ggtp;
	private String gg_url;
	private String bq;
	private String mm;
	private String rssx;
	private String mw;
	private String zxzs;
	private String gzzs;
	private String dzzs;
	private String sfxs;
	private String htid;
	/**
	 * Address and port are kept separately for TCP and UDP; UDP has one address but two ports, a
	 * control port and a start port.
	 */
	private String tcp_service_ip;
	private String tcp_service_port;
	private String udp_service_ip;
	private String udp_control_port;
	private String udp_start_port;
	private String cjsj;
	
	/**
	 * 判断是否关注
	 */
	private int isGz_type;
	private String jl;
	/**
	 * Returns 0 when never set, since the field is a primitive int.
	 */
	public int getIsGz_type() {
		return isGz_type;
	}
	public void setIsGz_type(int isGz_type) {
		this.isGz_type = isGz_type;
	}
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
	/**
	 * Returned as text exactly as stored; no numeric or range check is done here.
	 */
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
	/**
	 * Like the other port fields, a String with no validation, so a non-numeric value passes
	 * through unchanged.
	 */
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
