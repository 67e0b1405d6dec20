/*
 * Holds a smaller profile: login state, gender, age, nickname, avatar, join time, points, rank,
 * region code, car brand URL and yypdid, all as strings. Every field name here also appears in
 * PersonInformationEntify, which adds error text, lists and membership data, so moving data
 * between the two is a matter of matching names. Accessors store and return values unchanged, and
 * fields start at null.
 */
package com.dalvebex.panda.entity;

import java.io.Serializable;

/**
 * 类名：UserInfoEntity
 * 作用：个人信息返回的实体类
 */
public class UserInfoEntity implements Serializable {



    /**
     * state is a string, so a check on it uses equals; null means it was never set.
     */
    private String state;//登录状态
    private String xb;//用户性别
    private String nl;//用户年龄
    private String nc;//用户昵称
    private String touxiang;//头像地址
    private String jrsj;//加入时间
    /**
     * Points and rank are strings, so "35" must be parsed to 35 before any sum or sort.
     */
    private String jf;//积分
    private String jfpm;//积分排名
    private String sd;//省地编码
    private String car_brand_url;//车标地址
    private String yypdid;
    
    public String getYypdid() {
		return yypdid;
	}

	public void setYypdid(String yypdid) {
		this.yypdid = yypdid;
	}

	public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

	public String getCar_brand_url() {
		return car_brand_url;
	}

	public void setCar_brand_url(String car_brand_url) {
		this.car_brand_url = car_brand_url;
	}
}
