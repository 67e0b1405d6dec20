/*
 * Holds one location as seven strings (address, provincie, city, county, cityCode, jd and wd),
 * each stored and returned exactly as set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class OneLocatinBean implements Serializable {
    private String address;
    private String city;
    /**
     * Kept apart from city; neither is derived from the other here.
     */
    private String cityCode;
    private String county;
    /**
     * jd and wd are text, so callers must parse them before any computation; a null or empty value
     * stays as given.
     */
    private String jd;
    private String provincie;
    private String wd;

    public OneLocatinBean() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getProvincie() {
        return provincie;
    }

    public void setProvincie(String provincie) {
        this.provincie = provincie;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

}
