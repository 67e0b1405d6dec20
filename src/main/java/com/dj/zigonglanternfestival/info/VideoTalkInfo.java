/*
 * Serializable data holder describing one live room channel: its id and ChannelInfo, the channels
 * it can switch to, map position and zoom, stream upload, push and pull addresses, and a set of
 * String and boolean flags. Values are stored exactly as given through getter and setter pairs
 * with no checks or conversion, mostly as Strings, so callers parse any numbers themselves.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; when set, the
 * nested ChannelInfo, GroupChannelInfo, SelfDriving and MasterUserInfo objects must also be
 * Serializable or writing this object throws NotSerializableException.
 */
public class VideoTalkInfo implements Serializable {

	private String id; // 直播间的频道id
	private ChannelInfo info; // 频道详细信息
	private ArrayList<GroupChannelInfo> myChannels; // 可切换的频道信息
	/**
	 * Defaults to false; its accessors are isShowRewardLayout and setShowRewardLayout, so the
	 * setter name drops the field's is prefix.
	 */
	private boolean isShowRewardLayout; // 标识是否显示赠送金额界面的条件
	private String is_official; // 是否是官方频道
	private SelfDriving selfDriving; // 自驾游物件
	private MasterUserInfo master_user_info; // 使用该频道赠送打赏功能时的主播信息

	/**
	 * jd and wd are Strings separate from the double latitude and longitude fields below; each
	 * setter writes only its own field, so setting one pair never updates the other.
	 */
	private String jd; // 经度(设置用户所在位置)
	private String wd; // 纬度(设置用户所在位置)
	private String sfmm; // 是否加密
	private String sfsqjr; // 是否是授权接入
	private String marker_url; // 地图标点
	private String zoom; // 地图放大比例
	private String tcp_service_ip; // 直播间上传地址
	/**
	 * The port is kept as a String, so a caller opening the connection must parse it to a number
	 * first.
	 */
	private String tcp_service_port; // 直播间上传端口
	private String sm;// 波道的简要描述
	/**
	 * Both default to 0.0 until set, which is itself a valid coordinate rather than a marker for a
	 * missing position.
	 */
	private double latitude;
	private double longitude;
	private String sfgz; // 当前用户是否关注了该频道
	private String mc; // 频道数据
	private String anno_url; // 动画图片（或gif图片）
	private String tb; // 频道列表图
	private String gzzs;
	private String zxzs;
	private boolean first;
	private String live_default_img; // 可赠送时，直播间背景图片
	private String live_push_url; // 主播推流地址
	private String ishuatichannel; // 直播频道 1
	private String voiceurl; // 当在直播间时，用来播放的语音URL
	/**
	 * Stays null until set; the getter returns the stored list itself, so changes a caller makes
	 * to it are visible here.
	 */
	private ArrayList<String> live_play_url; // 多个拉流地址

	private String room_type; // 频道关联的直播间类型

	public String getSfgz() {
		return sfgz;
	}

	public void setSfgz(String sfgz) {
		this.sfgz = sfgz;
	}

	public MasterUserInfo getMaster_user_info() {
		return master_user_info;
	}

	public void setMaster_user_info(MasterUserInfo master_user_info) {
		this.master_user_info = master_user_info;
	}

	public String getLive_default_img() {
		return live_default_img;
	}

	public void setLive_default_img(String live_default_img) {
		this.live_default_img = live_default_img;
	}

	public String getLive_push_url() {
		return live_push_url;
	}

	public void setLive_push_url(String live_push_url) {
		this.live_push_url = live_push_url;
	}

	public String getAnno_url() {
		return anno_url;
	}

	public void setAnno_url(String anno_url) {
		this.anno_url = anno_url;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getMarker_url() {
		return marker_url;
	}

	public void setMarker_url(String marker_url) {
		this.marker_url = marker_url;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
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

	public String getSfsqjr() {
		return sfsqjr;
	}

	public void setSfsqjr(String sfsqjr) {
		this.sfsqjr = sfsqjr;
	}

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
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

	public String getIshuatichannel() {
		return ishuatichannel;
	}

	public void setIshuatichannel(String ishuatichannel) {
		this.ishuatichannel = ishuatichannel;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public ChannelInfo getInfo() {
		return info;
	}

	public void setInfo(ChannelInfo info) {
		this.info = info;
	}

	/**
	 * Returns the stored list instance, not a copy, or null before setMyChannels is called.
	 */
	public ArrayList<GroupChannelInfo> getMyChannels() {
		return myChannels;
	}

	public void setMyChannels(ArrayList<GroupChannelInfo> myChannels) {
		this.myChannels = myChannels;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isShowRewardLayout() {
		return isShowRewardLayout;
	}

	public void setShowRewardLayout(boolean isShowRewardLayout) {
		this.isShowRewardLayout = isShowRewardLayout;
	}

	public SelfDriving getSelfDriving() {
		return selfDriving;
	}

	public void setSelfDriving(SelfDriving selfDriving) {
		this.selfDriving = selfDriving;
	}

	public String getIs_official() {
		return is_official;
	}

	public void setIs_official(String is_official) {
		this.is_official = is_official;
	}

	public ArrayList<String> getLive_play_url() {
		return live_play_url;
	}

	public void setLive_play_url(ArrayList<String> live_play_url) {
		this.live_play_url = live_play_url;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}
}
