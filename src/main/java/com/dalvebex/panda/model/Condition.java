/*
 * Holds one road-condition report as plain fields with getters and setters, and implements
 * Serializable so the whole object can be passed on. The ten-argument constructor fills the core
 * report data. The thirteen-argument one calls it first, then adds the video URL, linked topic id
 * and reporter head picture. Fields left unset keep Java defaults: null strings, 0 counts, 0.0
 * distance.
 */
package com.dalvebex.panda.model;

import java.io.Serializable;

public class Condition implements Serializable
{
	private int lkid;           // 路况id
	private String cyh;         // 上报人id
	private int Lklx;           // 路况类型
	private String gps;         // gps信息
	private String picurl;      // 图片地址，可选
	private int pls;            // 评论数
	private int zs;             // 赞数
	private String sbsj;        // 上报时间
	private double distance;    // 距离
	private String address;
	private String video_url;   // 视频地址，可选
	private String page_widgetid; // 对应话题id，非空且非"0"时打开话题
	private String tx;          // 上报人头像
	
	
	/**
	 * Leaves every field at its default, so callers fill the report through the setters.
	 */
	public Condition()
	{
		super();
	}
	/**
	 * When this form is used, video_url, page_widgetid and tx stay null.
	 */
	public Condition(int lkid, String cyh, int lklx, String gps,
			String picurl, int pls, int zs, String sbsj, double distance,
			String address)
	{
		super();
		this.lkid = lkid;
		this.cyh = cyh;
		// The field is spelled Lklx and the parameter lklx, so no this prefix is needed; renaming
		// the parameter to Lklx would make this a self-assignment that leaves the field at 0.
		Lklx = lklx;
		this.gps = gps;
		this.picurl = picurl;
		this.pls = pls;
		this.zs = zs;
		this.sbsj = sbsj;
		this.distance = distance;
		this.address = address;
	}
	/**
	 * Full form used for a report made on the road-condition map: also carries the video, the
	 * linked topic (page_widgetid) and the reporter's head picture.
	 */
	public Condition(int lkid, String cyh, int lklx, String gps,
			String picurl, String video_url, int pls, int zs, String sbsj, double distance,
			String address, String page_widgetid, String tx)
	{
		// The argument order differs from the shorter constructor, with video_url between picurl
		// and pls, so swapped string arguments still compile; the ten shared fields are set here
		// before the three extras.
		this(lkid, cyh, lklx, gps, picurl, pls, zs, sbsj, distance, address);
		this.video_url = video_url;
		this.page_widgetid = page_widgetid;
		this.tx = tx;
	}

	public String getVideo_url()
	{
		return video_url;
	}

	public void setVideo_url(String video_url)
	{
		this.video_url = video_url;
	}

	public String getPage_widgetid()
	{
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid)
	{
		this.page_widgetid = page_widgetid;
	}

	public String getTx()
	{
		return tx;
	}

	public void setTx(String tx)
	{
		this.tx = tx;
	}

	public int getLkid()
	{
		return lkid;
	}
	public void setLkid(int lkid)
	{
		this.lkid = lkid;
	}
	public String getCyh()
	{
		return cyh;
	}
	public void setCyh(String cyh)
	{
		this.cyh = cyh;
	}
	public int getLklx()
	{
		return Lklx;
	}
	public void setLklx(int lklx)
	{
		Lklx = lklx;
	}
	public String getGps()
	{
		return gps;
	}
	public void setGps(String gps)
	{
		this.gps = gps;
	}
	public String getPicurl()
	{
		return picurl;
	}
	public void setPicurl(String picurl)
	{
		this.picurl = picurl;
	}
	public int getPls()
	{
		return pls;
	}
	public void setPls(int pls)
	{
		this.pls = pls;
	}
	public int getZs()
	{
		return zs;
	}
	public void setZs(int zs)
	{
		this.zs = zs;
	}
	public String getSbsj()
	{
		return sbsj;
	}
	public void setSbsj(String sbsj)
	{
		this.sbsj = sbsj;
	}
	public double getDistance()
	{
		return distance;
	}
	public void setDistance(double distance)
	{
		this.distance = distance;
	}
	public String getAddress()
	{
		return address;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
}
