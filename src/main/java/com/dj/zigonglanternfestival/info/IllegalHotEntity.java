/*
 * Groups a list of IllegalHotListEntity points, their IllegalHotTypesEntity categories and two
 * lists of GGList items together with state, msg, distance and two marker-count bounds. Every
 * value is stored as set and returned as is, with no checks or copies.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class IllegalHotEntity implements Serializable {

    /**
     * This distance is one string for the whole reply, apart from the per-point distance that
     * IllegalHotListEntity sorts on.
     */
    private String distance;
    private String state;
    private String msg;
    private ArrayList<IllegalHotListEntity> data;
    private ArrayList<IllegalHotTypesEntity> types;

    /**
     * ad_marquee and ad_position are separate GGList lists; because nothing copies or checks them,
     * the same GGList object can sit in both.
     */
    private ArrayList<GGList> ad_marquee;
    private ArrayList<GGList> ad_position;

    /**
     * minShowMarkerNumber and maxShowMarkerNumber are strings; nothing here checks that either one
     * parses as a number or that min is at most max.
     */
    private String minShowMarkerNumber;
    private String maxShowMarkerNumber;

    public ArrayList<GGList> getAd_marquee() {
        return ad_marquee;
    }

    public void setAd_marquee(ArrayList<GGList> ad_marquee) {
        this.ad_marquee = ad_marquee;
    }

    public ArrayList<GGList> getAd_position() {
        return ad_position;
    }

    public void setAd_position(ArrayList<GGList> ad_position) {
        this.ad_position = ad_position;
    }

    public String getMinShowMarkerNumber() {
        return minShowMarkerNumber;
    }

    public void setMinShowMarkerNumber(String minShowMarkerNumber) {
        this.minShowMarkerNumber = minShowMarkerNumber;
    }

    public String getMaxShowMarkerNumber() {
        return maxShowMarkerNumber;
    }

    public void setMaxShowMarkerNumber(String maxShowMarkerNumber) {
        this.maxShowMarkerNumber = maxShowMarkerNumber;
    }

    public ArrayList<IllegalHotTypesEntity> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<IllegalHotTypesEntity> types) {
        this.types = types;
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

    public ArrayList<IllegalHotListEntity> getData() {
        return data;
    }

    public void setData(ArrayList<IllegalHotListEntity> data) {
        this.data = data;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
