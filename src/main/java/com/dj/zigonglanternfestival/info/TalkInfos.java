/*
 * Wraps one TalkInfo under data with msg, state and yypdid strings, each null until set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class TalkInfos implements Serializable {
    /**
     * A single object, not a list; getData returns the same instance that was passed to setData.
     */
    private TalkInfo data;
    private String msg;
    private String state;
    /**
     * Stored as given; no check is made.
     */
    private String yypdid;

    public TalkInfos() {
    }

    public TalkInfo getData() {
        return data;
    }

    public void setData(TalkInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getYypdid() {
        return yypdid;
    }

    public void setYypdid(String yypdid) {
        this.yypdid = yypdid;
    }

}
