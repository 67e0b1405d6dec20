package com.jallerel.talkback.data;

import java.util.List;

/**
 * Button settings of a channel sent by the server.
 * state is "true" when valid; sfkysb (是否可以上报) is "1" when members may report road conditions here;
 * channelmenu holds the extra menu plugs.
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
