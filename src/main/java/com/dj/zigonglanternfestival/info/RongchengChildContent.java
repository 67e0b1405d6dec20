/*
 * Holds one content item as ccid, title, content and update_ts, all plain Strings that start as
 * null.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

/**
 * Used as the element type of the data lists in RongchengChildData and RongchengTMEInfo.
 */
public class RongchengChildContent implements Serializable {
    private String ccid;
    private String content;
    private String title;
    /**
     * Stored as a String, so ordering items by it needs parsing outside this class.
     */
    private String update_ts;

    public RongchengChildContent() {
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

}
