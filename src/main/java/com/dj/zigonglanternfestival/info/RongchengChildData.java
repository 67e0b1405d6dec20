/*
 * Wraps an ArrayList of RongchengChildContent with a page_num string; apart from that field it
 * matches RongchengTMEInfo.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RongchengChildData implements Serializable {
    private ArrayList<RongchengChildContent> data;
    /**
     * Text, not an int; no parsing or range check happens here.
     */
    private String page_num;

    public RongchengChildData() {
    }

    public ArrayList<RongchengChildContent> getData() {
        return data;
    }

    public void setData(ArrayList<RongchengChildContent> data) {
        this.data = data;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

}
