/*
 * Holds one entry of TrafficMainConfig's wzcjIcon list: id, plate and type strings, a brand name,
 * several status strings, a list of icon items and two GGList values. Every accessor passes its
 * value through unchanged, and all fields start as null.
 */
package com.dalvebex.panda.entity;

import com.dj.zigonglanternfestival.info.GGList;

import java.util.List;

public class TrafficMainWzcjIcon
{

    private String id;
    private String clhp;
    private String cllx;
    private String carBrandName;
    private String clsf;
    /**
     * kf, fk and dcl are plain strings with no parsing here, so any numeric use needs conversion
     * first.
     */
    private String kf;
    private String fk;
    private String dcl;
    /**
     * 1=申请中2=审核不通过3=已审核 新增=5
     */
    private String state;
    /**
     * The list returned by getIconList is the stored one, so edits by a caller show up here.
     */
    private List<TrafficMainWzcjIconItem> iconList;
    private GGList wzListHref;
    private GGList changeHref;
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public String getClhp() {
        return clhp;
    }
    public void setClhp(String clhp) {
        this.clhp = clhp;
    }

    public String getCllx() {
        return cllx;
    }
    public void setCllx(String cllx) {
        this.cllx = cllx;
    }

    public String getClsf() {
        return clsf;
    }
    public void setClsf(String clsf) {
        this.clsf = clsf;
    }

    public String getKf() {
        return kf;
    }
    public void setKf(String kf) {
        this.kf = kf;
    }

    public String getFk() {
        return fk;
    }
    public void setFk(String fk) {
        this.fk = fk;
    }

    public String getDcl() {
        return dcl;
    }
    public void setDcl(String dcl) {
        this.dcl = dcl;
    }

    public List<TrafficMainWzcjIconItem> getIconList() {
        return iconList;
    }
    public void setIconList(List<TrafficMainWzcjIconItem> iconList) {
        this.iconList = iconList;
    }

    public String getCarBrandName() {
        return carBrandName;
    }
    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }
	public GGList getChangeHref() {
		return changeHref;
	}
	public void setChangeHref(GGList changeHref) {
		this.changeHref = changeHref;
	}
	public GGList getWzListHref() {
		return wzListHref;
	}
	public void setWzListHref(GGList wzListHref) {
		this.wzListHref = wzListHref;
	}

	/**
	 * State codes are strings, so a check against the documented values needs equals, e.g.
	 * "3".equals(getState()); a null state matches none of them.
	 */
	public String getState()
	{
		return state;
	}
	public void setState(String state)
	{
		this.state = state;
	}
}
