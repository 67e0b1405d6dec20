package com.dalvebex.panda.selfpunishment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of get_binding_cars_illegal.php: state/msg of the request, the lock flag and one IllegalAllData per bound car.
 */
public class Illegal implements Serializable {

    private String state;
    private String msg;
    private String islock;
    private List<IllegalAllData> data;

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

    public List<IllegalAllData> getData() {
        return data;
    }

    public void setData(List<IllegalAllData> data) {
        this.data = data;
    }

}
