/*
 * Holds the reply that starts an Alipay face authentication: app_id, params and sign strings
 * alongside the usual state and msg, all stored and returned exactly as set.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class InitAlipayFaceAuthenticationEntity implements Serializable {
    private String app_id;
    private String msg;
    /**
     * Kept as one opaque string; nothing here splits it into parts.
     */
    private String params;
    /**
     * Not checked against params here; the class only carries it.
     */
    private String sign;
    private String state;

    public InitAlipayFaceAuthenticationEntity() {
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
