package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class GroupChannelInfo implements Serializable {
    private String cityid;
    private List<ChannelInfo> project_info;

    public GroupChannelInfo() {
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public List<ChannelInfo> getProject_info() {
        return project_info;
    }

    public void setProject_info(List<ChannelInfo> project_info) {
        this.project_info = project_info;
    }

}
