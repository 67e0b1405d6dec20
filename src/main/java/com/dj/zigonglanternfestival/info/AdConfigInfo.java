/*
 * Holds one ad slot's id, position and on/off flag, with isShow kept as text rather than a
 * boolean.
 */
package com.dj.zigonglanternfestival.info;

public class AdConfigInfo {
	private String ad_id;//广告 id
	private String pos;//位置 
	private String isShow;//是否开启 yes开启 no关闭
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	
}
