/*
 * Describes one channel to jump to by five strings: id, channelid, mc, tb and icon_name.
 * MasterChannal's inner entries reuse it unchanged.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class JumpChannels implements Serializable {
    /**
     * id and channelid are separate fields, set and read independently.
     */
    private String channelid;
    private String icon_name;
    private String id;
    /**
     * mc, tb and icon_name are stored as given, each null until set.
     */
    private String mc;
    private String tb;

    public JumpChannels() {
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

}
