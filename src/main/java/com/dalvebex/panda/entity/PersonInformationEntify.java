/*
 * Holds a profile response as plain mutable fields: status and error text, profile details, points
 * and rank, coin count, membership codes, and three lists of followed topics, followed voice
 * channels and module entries. Every getter returns its field directly, and every setter
 * overwrites it with no checks or copying, so the object carries data but enforces no rule between
 * fields. No field is initialised, so each reads as null until its setter runs. Numbers and flags
 * are all strings, so callers parse or compare them themselves.
 */
package com.dalvebex.panda.entity;

import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.GGList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人信息返回的实体类
 */
public class PersonInformationEntify implements Serializable {



    /**
     * Points, counts and ranks in this class are strings, so arithmetic needs parsing first, e.g.
     * "120" to 120; a null or non-numeric value makes Integer.parseInt throw.
     */
    private String ljjf; // 用户累计积分
    private String yypdid;//应用频道id
    /**
     * Held as a single String rather than a list type.
     */
    private String bdclwzs;//绑定的车辆列表

    /**
     * Codes such as this one, user_type and is_robot are strings, so compare them with equals, for
     * example "1".equals(getIs_robot()), not with ==.
     */
    private String state;//登录状态
    private String msg;//错误提示
    private String xb;//用户性别
    private String nl;//用户年龄
    private String nc;//用户昵称
    private String txdt;//默认头像的id
    private String touxiang;//头像地址
    private String jrsj;//加入时间
    private String jf;//积分
    private String jfpm;//积分排名
    private String sd;//省地编码
    private String qm;//个性签名
    private String gold_quantity;//金币数量
    private String user_type;//用户类型： 1:普通用户|2：骑兵Vip会员
    private String vip_type;//用户vip类型编码，需要匹配标签对照表中的值来获取具体的VIP名称标签等，对照表顶层item是user_type=1时使用的，user_type=2时使用内层vip_type的值
    /**
     * The three list fields hand out the stored ArrayList itself, so a caller that adds or removes
     * items changes this object's list too.
     */
    private ArrayList<ChannelInfo> gzht;//关注的话题
    private ArrayList<MyMoreVoiceChannel> gzyypd;//关注的语音频道
    private ArrayList<GGList> user_center_module;
    private String is_robot;//是否是骑兵客服|0：否|1：是
    private String car_brand_url;//车标地址
    
    private String vip_new;
	public String getVip_new() {
		return vip_new;
	}

	public void setVip_new(String vip_new) {
		this.vip_new = vip_new;
	}

	public String getLjjf() {
		return ljjf;
	}

	public String getYypdid() {
		return yypdid;
	}

	public void setYypdid(String yypdid) {
		this.yypdid = yypdid;
	}

	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}


	public String getBdclwzs() {
		return bdclwzs;
	}


	public void setBdclwzs(String bdclwzs) {
		this.bdclwzs = bdclwzs;
	}


	public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}

			public String getMsg() {
				return msg;
			}

			public void setMsg(String msg) {
				this.msg = msg;
			}

			public String getXb() {
				return xb;
			}

			public void setXb(String xb) {
				this.xb = xb;
			}

			public String getNl() {
				return nl;
			}

			public void setNl(String nl) {
				this.nl = nl;
			}

			public String getNc() {
				return nc;
			}

			public void setNc(String nc) {
				this.nc = nc;
			}

			public String getTxdt() {
				return txdt;
			}

			public void setTxdt(String txdt) {
				this.txdt = txdt;
			}

			public String getTouxiang() {
				return touxiang;
			}

			public void setTouxiang(String touxiang) {
				this.touxiang = touxiang;
			}

			public String getJrsj() {
				return jrsj;
			}

			public void setJrsj(String jrsj) {
				this.jrsj = jrsj;
			}

			public String getJf() {
				return jf;
			}

			public void setJf(String jf) {
				this.jf = jf;
			}

			public String getJfpm() {
				return jfpm;
			}

			public void setJfpm(String jfpm) {
				this.jfpm = jfpm;
			}

			public String getSd() {
				return sd;
			}

			public void setSd(String sd) {
				this.sd = sd;
			}

			/**
			 * Returns null until setGzht runs, since the field has no initial value; check before
			 * iterating.
			 */
			public ArrayList<ChannelInfo> getGzht() {
				return gzht;
			}

			public void setGzht(ArrayList<ChannelInfo> gzht) {
				this.gzht = gzht;
			}

			public ArrayList<MyMoreVoiceChannel> getGzyypd() {
				return gzyypd;
			}

			public void setGzyypd(ArrayList<MyMoreVoiceChannel> gzyypd) {
				this.gzyypd = gzyypd;
			}

			public String getQm() {
				return qm;
			}

			public void setQm(String qm) {
				this.qm = qm;
			}

			public String getGold_quantity()
			{
				return gold_quantity;
			}

			public void setGold_quantity(String gold_quantity)
			{
				this.gold_quantity = gold_quantity;
			}

			public String getUser_type()
			{
				return user_type;
			}

			public void setUser_type(String user_type)
			{
				this.user_type = user_type;
			}

			public String getVip_type()
			{
				return vip_type;
			}

			public void setVip_type(String vip_type)
			{
				this.vip_type = vip_type;
			}

			/**
			 * May return null like the other lists, and the reference is shared with whoever set
			 * it.
			 */
			public ArrayList<GGList> getUser_center_module()
			{
				return user_center_module;
			}

			public void setUser_center_module(ArrayList<GGList> user_center_module)
			{
				this.user_center_module = user_center_module;
			}

			public String getIs_robot()
			{
				return is_robot;
			}

			public void setIs_robot(String is_robot)
			{
				this.is_robot = is_robot;
			}

			public String getCar_brand_url()
			{
				return car_brand_url;
			}

			public void setCar_brand_url(String car_brand_url)
			{
				this.car_brand_url = car_brand_url;
			}

}
