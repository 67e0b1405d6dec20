/*
 * Holds a navigation point as two coordinate strings, with plain accessors; nothing here parses or
 * range-checks them.
 */
package com.draritix.addition.bean;

public class NavInfoBean {
    private String epointx;//X坐标
    private String epointy;//Y坐标

    public String getEpointx() {
        return epointx;
    }

    public void setEpointx(String epointx) {
        this.epointx = epointx;
    }

    public String getEpointy() {
        return epointy;
    }

    public void setEpointy(String epointy) {
        this.epointy = epointy;
    }
}
