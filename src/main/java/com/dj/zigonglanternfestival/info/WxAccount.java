/*
 * Holds three strings, nicheng, openid and tx, each stored as given and null until set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class WxAccount implements Serializable {
    private String nicheng;
    /**
     * No check for empty or duplicate values is made here.
     */
    private String openid;
    private String tx;

    public WxAccount() {
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

}
