/*
 * Holds a channel list reply: channels grouped per city as GroupChannelInfo, a single headgg
 * ChannelInfo next to a headgg_new list of GGList items, and more and msg strings.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyTopicChannelListEntity implements Serializable {
    private ArrayList<GroupChannelInfo> data;
    private ChannelInfo headgg;
    /**
     * Kept alongside headgg rather than replacing it; each can be set or left null independently.
     */
    private ArrayList<GGList> headgg_new;
    /**
     * Text only; callers interpret it.
     */
    private String more;
    private String msg;

    public MyTopicChannelListEntity() {
    }

    public ArrayList<GroupChannelInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GroupChannelInfo> data) {
        this.data = data;
    }

    public ChannelInfo getHeadgg() {
        return headgg;
    }

    public void setHeadgg(ChannelInfo headgg) {
        this.headgg = headgg;
    }

    public ArrayList<GGList> getHeadgg_new() {
        return headgg_new;
    }

    public void setHeadgg_new(ArrayList<GGList> headgg_new) {
        this.headgg_new = headgg_new;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
