/*
 * Holds one entry's data as eleven string properties, each read and written only through its own
 * plain getter and setter, with no checks, defaults or derived values. The properties share no
 * state and no call order is needed; a property that is never set stays null. The class is
 * Serializable without a declared serialVersionUID, so Java computes one from the class shape, and
 * adding, removing or renaming a field changes it and makes earlier serialized copies unreadable.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

/**
 * 容城TopicModuleEntity 项之一
 */

public class RongchengTMEItemInfo implements Serializable {

    private String channelid;
    private String title;
    private String icon_url;
    /**
     * Kept as raw text rather than a boolean, so any caller deciding on it must compare strings
     * and treat null as a case of its own.
     */
    private String sort_by_distance;
    private String show;
    private String cityid;
    private String short_title;
    private String template;
    private String parent_channelid;
    private String content;
    /**
     * Stored as the unparsed string with no format check, so any conversion to a time happens
     * elsewhere and must cope with null or malformed text.
     */
    private String create_ts;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getSort_by_distance() {
        return sort_by_distance;
    }

    public void setSort_by_distance(String sort_by_distance) {
        this.sort_by_distance = sort_by_distance;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getParent_channelid() {
        return parent_channelid;
    }

    public void setParent_channelid(String parent_channelid) {
        this.parent_channelid = parent_channelid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }

}
