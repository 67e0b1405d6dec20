/*
 * Serializable bean of a bound-car violation answer: the state, msg and islock strings plus the
 * list of per-car IllegalAllData, all set and read through plain accessors.
 */
package com.dalvebex.panda.selfpunishment.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of get_binding_cars_illegal.php: state/msg of the request, the lock flag and one IllegalAllData per bound car.
 */
public class Illegal implements Serializable {

    private String state;
    private String msg;
    private String islock;
    /**
     * Null until set, so code walking the cars has to handle a null list as well as an empty one.
     */
    private ArrayList<IllegalAllData> data;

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

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public ArrayList<IllegalAllData> getData() {
        return data;
    }

    public void setData(ArrayList<IllegalAllData> data) {
        this.data = data;
    }

}
