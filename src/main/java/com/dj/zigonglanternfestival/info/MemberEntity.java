/*
 * Holds a member-status reply: state, msg and an is_vip flag, all three kept as strings.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class MemberEntity implements Serializable {
    /**
     * Text, not a boolean, so a check compares its string value; it is null until set.
     */
    private String is_vip;
    private String msg;
    private String state;

    public MemberEntity() {
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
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
