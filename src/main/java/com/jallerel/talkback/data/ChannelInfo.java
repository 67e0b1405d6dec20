/*
 * Plain data holder for a host's profile: nickname, sex, age, announcement, avatar address, and
 * counts with rankings for online viewers, follows and gifts. Every field is a String, counts and
 * ranks included, so callers must parse them before doing arithmetic or comparing numerically.
 */
package com.jallerel.talkback.data;

/**
 * 主播信息
 * 
 *
 */
public class ChannelInfo {

	private String zgzxzs;   //主观在线人数
	private String gzzs;   //关注总数
	private String slzs;   //送礼总数
	private String zgzxzssj;   //累计时间
	private String nicheng;  //昵称
	private String sex;
	private String nl;   //年龄
	private String slzspm;  //送礼总数-排名
	private String gzzspm;  //关注总数-排名
	private String sm;  //公告
	private String tb;  //头像网址
	
	
	/**
	 * Accessors only read and write the field, with no parsing, trimming or null checks, so unset
	 * fields stay null and numeric text is returned exactly as stored.
	 */
	public String getZgzxzs()
	
	{
		return zgzxzs;
	}
	public void setZgzxzs(String zgzxzs)
	{
		this.zgzxzs = zgzxzs;
	}
	public String getGzzs()
	{
		return gzzs;
	}
	public void setGzzs(String gzzs)
	{
		this.gzzs = gzzs;
	}
	public String getSlzs()
	{
		return slzs;
	}
	public void setSlzs(String slzs)
	{
		this.slzs = slzs;
	}
	public String getZgzxzssj()
	{
		return zgzxzssj;
	}
	public void setZgzxzssj(String zgzxzssj)
	{
		this.zgzxzssj = zgzxzssj;
	}
	public String getNicheng()
	{
		return nicheng;
	}
	public void setNicheng(String nicheng)
	{
		this.nicheng = nicheng;
	}
	public String getSex()
	{
		return sex;
	}
	public void setSex(String sex)
	{
		this.sex = sex;
	}
	public String getNl()
	{
		return nl;
	}
	public void setNl(String nl)
	{
		this.nl = nl;
	}
	public String getSlzspm()
	{
		return slzspm;
	}
	public void setSlzspm(String slzspm)
	{
		this.slzspm = slzspm;
	}
	public String getGzzspm()
	{
		return gzzspm;
	}
	public void setGzzspm(String gzzspm)
	{
		this.gzzspm = gzzspm;
	}
	public String getSm()
	{
		return sm;
	}
	public void setSm(String sm)
	{
		this.sm = sm;
	}
	public String getTb()
	{
		return tb;
	}
	public void setTb(String tb)
	{
		this.tb = tb;
	}
	
	
}
