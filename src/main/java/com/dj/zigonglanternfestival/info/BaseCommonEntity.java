/*
 * Holds the msg and state strings that several replies share; both are plain text, so a state is
 * compared as a String, not a boolean.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class BaseCommonEntity implements Serializable {
    private String msg;
    private String state;

    public BaseCommonEntity() {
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

}
