/*
 * Wraps one String msg with a getter and setter; it stays null until setMsg is called.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class PublicEntity implements Serializable {
    private String msg;

    public PublicEntity() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
