package com.vise.bledemo.bean;

/**
 * The server's answer to a device read or write relay: state ("1" ok, "0" failed), the command to
 * send to the device and the data that goes with it.
 */
public class BleWriteAndReadBean {
    private String state;
    private String cmd;
    private String data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
