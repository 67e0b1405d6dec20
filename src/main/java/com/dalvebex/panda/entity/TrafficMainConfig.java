/*
 * Top of a nested config tree: a state string, a list of TrafficMainWzcjIcon entries that each
 * carry their own icon items, a list of TrafficMainBottomInfo sections that each carry data items,
 * and one TrafficMainPageInfo. Accessors store and return references unchanged, so the tree is
 * shared, not copied.
 */
package com.dalvebex.panda.entity;

import java.util.List;

public class TrafficMainConfig
{

    private String state;
    private List<TrafficMainWzcjIcon> wzcjIcon;
    private List<TrafficMainBottomInfo> bottomInfo;
    private TrafficMainPageInfo pageInfo;

    public void setState(String state) {
        this.state = state;
    }
    public String getState() {
        return state;
    }

    public void setWzcjIcon(List<TrafficMainWzcjIcon> wzcjIcon) {
        this.wzcjIcon = wzcjIcon;
    }
    public List<TrafficMainWzcjIcon> getWzcjIcon() {
        return wzcjIcon;
    }

    public void setBottomInfo(List<TrafficMainBottomInfo> bottomInfo) {
        this.bottomInfo = bottomInfo;
    }
    public List<TrafficMainBottomInfo> getBottomInfo() {
        return bottomInfo;
    }

    public void setPageInfo(TrafficMainPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    public TrafficMainPageInfo getPageInfo() {
        return pageInfo;
    }

}
