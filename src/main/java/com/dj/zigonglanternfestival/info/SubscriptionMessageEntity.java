/*
 * Holds a response with a state, a message, a subscription flag and a list of Cars, where each
 * Cars carries one string. Cars is a non-static inner class, so each instance is tied to an
 * enclosing SubscriptionMessageEntity and must be created through one. Serializing a Cars also
 * serializes that enclosing object.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 违章预约到账短信 信息
 *
 */
public class SubscriptionMessageEntity implements Serializable {

    /** 返回状态 */
    private String state;
    /** 状态描述 */
    private String msg;
    /**
     * 是否订阅 1-已订阅，0-未订阅
     */
    private String sfdy;
    private ArrayList<Cars> data;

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

    public String getSfdy() {
        return sfdy;
    }

    public void setSfdy(String sfdy) {
        this.sfdy = sfdy;
    }

    public ArrayList<Cars> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getData.
     */
    public void setData(ArrayList<Cars> data) {
        this.data = data;
    }

    /**
     * 车
     */
    public class Cars implements Serializable{
        /** 车牌号 */
        private String clhp;

        public String getClhp() {
            return clhp;
        }

        public void setClhp(String clhp) {
            this.clhp = clhp;
        }
    }
}
