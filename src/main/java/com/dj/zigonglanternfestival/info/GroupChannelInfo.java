/*
 * Groups a list of ChannelInfo entries under a cityid string; MyTopicChannelListEntity keeps a
 * list of these groups.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupChannelInfo implements Serializable {
    private String cityid;
    /**
     * Null until setProject_info is called, not an empty list.
     */
    private ArrayList<ChannelInfo> project_info;

    public GroupChannelInfo() {
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public ArrayList<ChannelInfo> getProject_info() {
        return project_info;
    }

    public void setProject_info(ArrayList<ChannelInfo> project_info) {
        this.project_info = project_info;
    }

}
