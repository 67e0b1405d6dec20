/*
 * Every element of the data list is a MasterChannalInner, which adds nothing to JumpChannels, so
 * code written for JumpChannels handles the entries unchanged. Fields stay null until their
 * setters run.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channels the user is master of: {"state":"true","msg":"","data":[channel, ...]}.
 */
public class MasterChannal implements Serializable {
    /**
     * Kept as text, so a check compares the string "true" rather than a boolean.
     */
    private String state;
    private String msg;
    /**
     * Null, not empty, until setData is called.
     */
    private ArrayList<MasterChannalInner> data;

    public MasterChannal() {
    }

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

    public ArrayList<MasterChannalInner> getData() {
        return data;
    }

    public void setData(ArrayList<MasterChannalInner> data) {
        this.data = data;
    }

    /** One channel of the list (id, channelid, name mc, icon tb ...), as a jump target. */
    public static class MasterChannalInner extends JumpChannels {
    }
}
