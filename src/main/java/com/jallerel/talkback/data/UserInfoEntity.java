/*
 * Serializable holder of one user's profile values, all stored as Strings with getter/setter pairs
 * and no logic. Because every field is a String, Java serialization needs no other class to be
 * serializable. Accessor order differs from field order but has no effect on behavior.
 */
package com.jallerel.talkback.data;

import java.io.Serializable;

/**
 * The field names are short abbreviations, and the accessors keep them exactly as written.
 */
public class UserInfoEntity implements Serializable {
    private String nc;
    private String nl;
    private String xb;
    private String touxiang;
    /**
     * All eleven fields are Strings and null until set; no accessor converts, trims or checks a
     * value, even where a number might be expected.
     */
    private String state;
    private String jrsj;
    private String jf;
    private String jfpm;
    private String sd;
    private String user_type;

    /**
     * Like the rest, it is stored and returned as given, with no URL check.
     */
    private String car_brand_url;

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

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getCar_brand_url() {
        return car_brand_url;
    }

    public void setCar_brand_url(String car_brand_url) {
        this.car_brand_url = car_brand_url;
    }
}
