/*
 * Holds one channel item as eleven String fields, filled through setters and read back unchanged.
 * No field is parsed or checked here, so values that look numeric, such as distance or update_ts,
 * must be converted by the caller.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ChannelItemInfo implements Serializable {
    private String address;
    private String ccid;
    /**
     * Kept apart from ccid; the class never derives one from the other.
     */
    private String channelid;
    /**
     * Text, not a number, so sorting by it needs parsing first.
     */
    private String distance;
    /**
     * A String rather than a boolean; callers compare its text.
     */
    private String have_content;
    /**
     * head_big and head_small are set separately; neither falls back to the other when null.
     */
    private String head_big;
    private String head_small;
    private String jd;
    private String title;
    /**
     * Stored as given; no date format is applied.
     */
    private String update_ts;
    private String wd;

    public ChannelItemInfo() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHave_content() {
        return have_content;
    }

    public void setHave_content(String have_content) {
        this.have_content = have_content;
    }

    public String getHead_big() {
        return head_big;
    }

    public void setHead_big(String head_big) {
        this.head_big = head_big;
    }

    public String getHead_small() {
        return head_small;
    }

    public void setHead_small(String head_small) {
        this.head_small = head_small;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_ts() {
        return update_ts;
    }

    public void setUpdate_ts(String update_ts) {
        this.update_ts = update_ts;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

}
