/*
 * Serializable reply-list response: state, msg and more strings, an is_delete flag, and a data
 * list of ReplyContent items. Each value is stored as set with no defaults, so all start null.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyEntity implements Serializable {

    private String state;
    private String more;
    private String msg;
    /**
     * Returned by reference from getData; null when setData was never called.
     */
    private ArrayList<ReplyContent> data;
    private String is_delete;

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<ReplyContent> getData() {
        return data;
    }

    public void setData(ArrayList<ReplyContent> data) {
        this.data = data;
    }

}
