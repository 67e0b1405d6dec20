/*
 * Holds one record of string properties plus two public string constants, "1" and "2", with plain
 * getters and setters and no logic of its own. Every property starts null and changes only through
 * its setter, so no call order matters.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class SelfDriving implements Serializable {

    private String channelid;
    private String jd;
    private String wd;
    private String mc;
    private String marker_url;
    private String marker_name;
    /**
     * Any string is accepted here, and nothing in this class compares type with
     * JUMP_CHANNEL_TYPE_TRAVEL or JUMP_CHANNEL_TYPE_OTHER. Callers that branch on it must compare
     * with equals and decide what to do with null or other values.
     */
    private String type;
    private String anno_url;

    /** 跳转去娱乐 */
    public static final String JUMP_CHANNEL_TYPE_TRAVEL = "1";
    /** 跳转去其他Channel 除娱乐之外*/
    public static final String JUMP_CHANNEL_TYPE_OTHER = "2";
    /**
     * Stored as text like the other properties, so a caller needing a number must parse it and
     * handle null or non-numeric values.
     */
    private String zoom;
    private String tb;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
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

    public String getMarker_url() {
        return marker_url;
    }

    public void setMarker_url(String marker_url) {
        this.marker_url = marker_url;
    }

    public String getMarker_name() {
        return marker_name;
    }

    public void setMarker_name(String marker_name) {
        this.marker_name = marker_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnno_url() {
        return anno_url;
    }

    public void setAnno_url(String anno_url) {
        this.anno_url = anno_url;
    }
}
