package com.jallerel.talkback.data;

/**
 * A plain answer of the talk server: success flag and message text.
 */
public class SimpleMsg implements java.io.Serializable {

    private boolean suc;
    private String msg;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
