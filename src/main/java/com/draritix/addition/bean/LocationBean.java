/*
 * Plain holder filled through setters. state is an int that defaults to 0, so an unfilled bean
 * reads as not located, while every text field starts null.
 */
package com.draritix.addition.bean;


/**
 * The location answer a page gets: state (1 located, 0 not), province, county, city, city code,
 * latitude (la), longitude (lo) and address.
 */
public class LocationBean {
    private int state;
    private String provincie;
    private String county;
    private String city;
    private String city_code;
    /**
     * Latitude and longitude are strings, kept as given with no number parsing or range check
     * here.
     */
    private String la;
    private String lo;
    private String address;

    /**
     * This is the one field with a default a reader can rely on, so check it before reading the
     * others.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProvincie() {
        return provincie;
    }

    public void setProvincie(String provincie) {
        this.provincie = provincie;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
