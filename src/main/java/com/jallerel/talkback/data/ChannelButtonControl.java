package com.jallerel.talkback.data;

import java.util.List;

/**
 * Button settings of a channel sent by the server.
 * state is "true" when valid; sfkysb is "1" when the channel may share location.
 */
public class ChannelButtonControl implements java.io.Serializable {

    private String state;
    private String sfkysb;
    private List<ChannelButtonBean> channelmenu;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSfkysb() {
        return sfkysb;
    }

    public void setSfkysb(String sfkysb) {
        this.sfkysb = sfkysb;
    }

    public List<ChannelButtonBean> getChannelmenu() {
        return channelmenu;
    }

    public void setChannelmenu(List<ChannelButtonBean> channelmenu) {
        this.channelmenu = channelmenu;
    }

}
