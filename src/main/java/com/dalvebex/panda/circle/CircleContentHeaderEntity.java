/*
 * Wraps one CircleBeanMoreEntity together with a state and msg string pair. All three start null,
 * and nothing here checks state before data is read.
 */
package com.dalvebex.panda.circle;

import java.io.Serializable;

/**
 * Answer of api/topic/detail.php: state/msg and the topic itself.
 */
public class CircleContentHeaderEntity implements Serializable {

    private String state;
    private String msg;
    /**
     * Serializing a non-null data works only if CircleBeanMoreEntity is Serializable itself.
     */
    private CircleBeanMoreEntity data;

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

    public CircleBeanMoreEntity getData() {
        return data;
    }

    public void setData(CircleBeanMoreEntity data) {
        this.data = data;
    }

}
